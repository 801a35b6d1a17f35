/*
 * Supplies a regex and builds replacement text for its matches on behalf of the owning MainFrame.
 * getPattern returns null unless the secondary session has debugging active. Otherwise it compiles
 * patternStrings[1] once into the owner's pattern field and reuses it after that. buildReplacement
 * returns null while the owner holds a replacement lock, and otherwise formats groups of a
 * three-group match through MainFrame.formatReplacement.
 */
package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class PatternMatchProvider implements PatternReplacer {
    PatternMatchProvider(MainFrame owner) {
        this.owner = owner;
    }

    public Pattern getPattern() {
        if(!ConnectionManager.getSecondarySession().isDebugActive()) {
            return null;
        }

        if(owner.pattern == null) {
            try {
                // A syntax error is swallowed and owner.pattern stays null. The method then
                // returns null and tries to compile again on the next call.
                owner.pattern = Pattern.compile(PatternMatchProvider.patternStrings[1]);
            } catch(PatternSyntaxException e) {}
        }

        return owner.pattern;
    }

    public String buildReplacement(MatchResult match) {
        if(owner.replacementLock != null) {
            return null;
        }

        String replacement = null;

        // A match with groups 1 and 2 both present takes priority. Otherwise group 3 is paired
        // with patternStrings[0]. Any other match, including one from a pattern without exactly
        // three groups, gives null.
        if(match.groupCount() == 3 && match.group(1) != null
                && match.group(2) != null) {
            replacement = MainFrame.formatReplacement(owner, match.group(1),
                                                      match.group(2));
        }
        else if(match.groupCount() == 3 && match.group(3) != null) {
            replacement =
                MainFrame.formatReplacement(owner,
                                            PatternMatchProvider.patternStrings[0],
                                            match.group(3));
        }

        return replacement;
    }

    /**
     * Changes only a one-character input, by XOR with a fixed value; any other length is returned
     * unchanged.
     */
    private static char[] xorChars(String s) {
        char[] ach = s.toCharArray();
        int l = ach.length;

        if (l == 1) {
            ach[0] ^= 102;
        }

        return ach;
    }

    /**
     * XORs each char in place with one of five values picked by index modulo 5, then interns the
     * result.
     */
    private static String xorString(char[] ach) {
        int l = ach.length;
        char[] chars = ach;

        for(int i = 0; i < l; i++) {
            char c = chars[i];

            switch(i % 5) {
                case 0:
                    c ^= 86;
                    break;

                case 1:
                    c ^= 23;
                    break;

                case 2:
                    c ^= 29;
                    break;

                case 3:
                    c ^= 2;
                    break;

                default:
                    c ^= 102;
                    break;
            }

            chars[i] = c;
        }

        return new String(chars).intern();
    }

    final MainFrame owner;
    /**
     * Slot 0 is the fixed first argument for group-3 matches; slot 1 is the regex source compiled
     * by getPattern.
     */
    private static String[] patternStrings = {
        PatternMatchProvider.xorString(PatternMatchProvider.xorChars("")),
        PatternMatchProvider.xorString(PatternMatchProvider.xorChars(""))};
}
