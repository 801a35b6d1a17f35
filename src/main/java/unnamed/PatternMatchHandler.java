/*
 * Supplies a pattern and a match callback. The pattern is offered only while the secondary
 * connection session reports debug mode, and each match with a captured label shows a notice
 * instead of producing replacement text. The compiled pattern is stored on the main frame, so it
 * is built once and shared, and the notice text is put together from twenty strings decoded during
 * class initialization.
 */
package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class PatternMatchHandler implements PatternReplacer {
    final MainFrame mainFrame;

    PatternMatchHandler(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public Pattern getPattern() {
        // Checked on every call, so the pattern comes and goes as debug mode changes, while the
        // cached compile is kept.
        ConnectionManager secondarySession = ConnectionManager.getSecondarySession();
        if (!secondarySession.isDebugActive()) {
            return null;
        }
        if (mainFrame.cachedPattern == null) {
            try {
                // A syntax error leaves the cache null, so compilation is tried again on the next
                // call and null is returned until then.
                mainFrame.cachedPattern = Pattern.compile(strings[0]);
            }
            catch (PatternSyntaxException ignored) {
            }
        }
        return mainFrame.cachedPattern;
    }

    public String buildReplacement(MatchResult match) {
        String label = null;
        // Only a pattern with exactly one group yields a label; a group that did not take part in
        // the match also leads to null.
        if (match.groupCount() == 1) {
            label = match.group(1);
        }
        if (label == null) {
            return null;
        }
        // The pieces are joined in a fixed order that differs from their array order, so
        // renumbering the array changes the message.
        PromptDialog.showNotice(mainFrame,
                                strings[1] + label + strings[6] + strings[17] +
                                strings[19] + strings[15] + strings[11] +
                                strings[9] + strings[18] + strings[8] +
                                strings[14] + strings[10] + strings[12] +
                                strings[13] + strings[2] + strings[16] +
                                strings[5] + strings[4] + strings[3] +
                                strings[7]);
        // Returns null on every path.
        return null;
    }
    /**
     * Decoded during class initialization; getPattern and buildReplacement refer to these by fixed
     * index.
     */
    private static String[] strings = {
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode("")),
        decodeString(toCharsForDecode(""))
    };

    private static char[] toCharsForDecode(String base) {
        char[] chars = base.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (((int) (chars[0])) ^ 8);
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] result = chars;

        // XOR each character with a key that repeats every five positions
        for (int i = 0; length > i; ++i) {
            char[] target = result;
            char current = result[i];
            byte key;
            switch (i % 5) {
            case 0:
                key = 101;
                break;
            case 1:
                key = 11;
                break;
            case 2:
                key = 73;
                break;
            case 3:
                key = 105;
                break;
            default:
                key = 8;
            }

            target[i] = (char) (((int) current) ^ key);
        }

        return (new String(result)).intern();
    }
}
