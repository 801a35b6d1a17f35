/*
 * Sets start and end marks in a flag array that runs parallel to a char range. It skips leading
 * positions whose flag has bit 0x200, then clears the low byte of each later flag that has neither
 * 0x200 nor 0x100. It stores the first index whose flag actually changed in the counter, or -1 if
 * none changed. It always returns 0.
 */
package unnamed;

public class WhitespaceScanner implements Handler
{
    public int findMatch(final OptionsStore optionsStore, final char[] chars, final char[] flags, final int start, final int end, final int contextStart, final int contextLimit, final Counter counter) {
        int j;
        for (j = start; j < end && (flags[j] & '\u0200') != 0x0; ++j) {}
        int firstChanged = -1;
        for (int l = j; l < end; ++l) {
            final char c;
            if (((c = flags[l]) & '\u0200') == 0x0 && (c & '\u0100') == 0x0) {
                flags[l] &= '\uff00';
                if (firstChanged < 0 && flags[l] != c) {
                    firstChanged = l;
                }
            }
        }
        while (j < end) {
            // Each char above space gets 0x40. If classify(c, 3) holds for a one-byte char, j then
            // moves over the following one-byte chars that pass classify(…, 11), and 0x80 lands on
            // the last of them; a run of three such chars gets 0x40 on the first and 0x80 on the
            // third.
            if (chars[j] > ' ') {
                flags[j] |= '@';
                if ((chars[j] & '\u00ff') == chars[j] && CharClassifier.classify(chars[j], 3)) {
                    while (j + 1 < end && (chars[j + 1] & '\u00ff') == chars[j + 1] && CharClassifier.classify(chars[j + 1], 11)) {
                        ++j;
                    }
                }
                flags[j] |= '\u0080';
            }
            ++j;
        }
        if (counter != null) {
            counter.setValue(firstChanged);
        }
        return 0;
    }
}
