/*
 * Converts styled text into an RTF document string: a header with the font, a color table limited
 * to the colors in use, a font size, then the characters. Output for style, bold, italic or color
 * is appended only when the value differs from the previous character. appendColorTable must run
 * before the body, because it returns the map from style index to color table entry that every
 * character uses. Style codes with bit 0x200 use slot 19; the others use their low five bits as a
 * palette index that also supplies the bold and italic flags.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

public final class RtfWriter {

    /**
     * Count at which the line position counter restarts.
     */
    private static final int MAX_RTF_LINE_LEN = 40;

    /**
     * Builds an RTF document from the given characters and their style codes,
     * using the given font name and size and a color table of the colors that
     * are in use.
     */
    public static StringBuilder toRtf(char[] sourceData, char[] sourceStyle, int sourceCount, String copyFontName, int copyFontSize, boolean usePlainTextColor, boolean escapeLineBreaks) {
        StringBuilder output = new StringBuilder();
        output.append(strings[13]);
        output.append(strings[10] + new Font(copyFontName, Font.PLAIN, 1).getFontName() + strings[12]);
        int[] mapping = appendColorTable(output, sourceData, sourceStyle, sourceCount, usePlainTextColor);
        output.append(strings[14]);
        output.append(strings[4]);
        // Appends twice the font size; for example, 12 gives 24.
        output.append(copyFontSize * 2);
        // Style and color start at -1, so the first character always writes both. Bold and italic
        // start at 0 and are written only once a character turns them on. etColor is the mapping
        // slot used for 0x200 text.
        int etColor = 19, curColor = -1, curStyle = -1, curBold = 0, curItalic = 0;
        int linepos = 0;
        boolean needSpace = false;
        for (int i = 0; i < sourceCount; i++) {
            // linepos counts characters since the last restart; on reaching MAX_RTF_LINE_LEN it
            // restarts at 1 and drops any pending separator.
            if (++linepos == MAX_RTF_LINE_LEN) {
                linepos = 1;
                needSpace = false;
            }
            char chr = sourceData[i];
            // A newline appends its own text and leaves the next character owing a space
            // separator. If the 0x200 style was active, the newline first switches back to style
            // 1.
            if (chr == '\n') {
                if (curStyle == 2) {
                    curStyle = 1;
                    output.append(strings[8]);
                }
                output.append(strings[21]);
                needSpace = true;
                continue;
            }
            int style = sourceStyle[i];
            boolean tStyle = (style & 0x200) != 0;
            int temp = tStyle ? 2 : 1;
            // Slot 19 is the last mapping slot; it holds the UI color when plain text colors are
            // used.
            int temp2 = mapping[tStyle ? etColor : style & 31];
            int bold = 0, italic = 0;
            if (!tStyle) {
                int palette = GlyphCache.getPaletteValue(style & 31);
                bold = (palette & 2) != 0 ? 1 : 0;
                italic = (palette & 1) != 0 ? 1 : 0;
            }
            // A separator is owed when a newline preceded this character or when any setting below
            // changes; for example, a bold switch alone still appends a space before the
            // character.
            boolean needSpaceT = needSpace;
            needSpace = false;
            if (temp != curStyle) {
                curStyle = temp;
                needSpaceT = true;
                output.append(strings[20] + curStyle);
            }
            if (bold != curBold) {
                curBold = bold;
                needSpaceT = true;
                output.append(bold != 0 ? strings[19] : strings[7]);
            }
            if (italic != curItalic) {
                curItalic = italic;
                needSpaceT = true;
                output.append(italic != 0 ? strings[18] : strings[5]);
            }
            if (temp2 != curColor) {
                curColor = temp2;
                needSpaceT = true;
                output.append(strings[16] + curColor);
            }
            if (needSpaceT)
                output.append(" ");
            // Characters above 255 are written as a signed number. For example, U+9000 (36864) is
            // written as 36864 - 65536 = -28672, while a character below U+8000 is written
            // unchanged.
            if (chr == '\f' && escapeLineBreaks)
                output.append(strings[6]);
            else if (chr != (chr & 255)) {
                output.append(strings[11]);
                if (chr < '\u8000')
                    output.append((int) chr);
                else
                    output.append(chr - 65536);
                output.append("");
            } else if (chr == '\t')
                output.append(strings[9]);
            else if (chr < ' ' || chr > 127 || chr == '\\' || chr == '{' || chr == '}') {
                output.append(strings[17]);
                int ii = (chr & 240) / 16;
                output.append((char) (ii <= 9 ? 48 + ii : (97 + ii - 10)));
                ii = chr & 15;
                output.append((char) (ii <= 9 ? 48 + ii : (97 + ii - 10)));
            } else
                output.append(chr);
        }
        output.append(strings[15]);
        return output;
    }

    /**
     * Builds a 20-slot mapping from style index to color table entry. Slots 0 to 18 take
     * GlyphCache palette colors and slot 19 the UI color, and equal colors share one entry.
     * Entries that no non-newline character uses are then dropped and the rest renumbered; for
     * example, if only entries 0 and 2 are used they become 0 and 1, and entry 1 maps to -1.
     * Without usePlainTextColor, a single black entry serves every slot.
     */
    private static int[] appendColorTable(StringBuilder output, char[] sourceData, char[] sourceStyle, int sourceCount, boolean usePlainTextColor) {
        int[] mapping = new int[20];
        Color[] etColors = new Color[20];
        int etColorCount = 0;
        int i;
        if (!usePlainTextColor) {
            etColorCount = 1;
            etColors[0] = Color.black;
            // construct a trivial mapping
            for (i = 0; i < mapping.length; i++)
                mapping[i] = 0;
        } else {
            for (i = 0; i < mapping.length; i++) {
                Color c;
                if (i == mapping.length - 1)
                    c = GlyphCache.getUiColor(1);
                else
                    c = GlyphCache.getPaletteColor(i);
                int index = -1;
                for (int j = 0; j < etColorCount; j++) {
                    if (etColors[j].equals(c)) {
                        index = j;
                        break;
                    }
                }
                if (index >= 0)
                    mapping[i] = index;
                else {
                    mapping[i] = etColorCount;
                    etColors[etColorCount++] = c;
                }
            }
        }
        boolean[] tUsed = new boolean[etColorCount];
        if (!usePlainTextColor) {
            tUsed[0] = true;
        } else {
            for (i = 0; i < sourceCount; i++) {
                if (sourceData[i] != '\n')
                    if ((sourceStyle[i] & 0x200) != 0)
                        tUsed[mapping[19]] = true;
                    else
                        tUsed[mapping[sourceStyle[i] & 31]] = true;
            }
        }
        int[] redirect = new int[etColorCount];
        int counter = 0;
        for (i = 0; i < etColorCount; i++) {
            if (tUsed[i])
                redirect[i] = counter++;
            else
                redirect[i] = -1;
        }
        for (i = 0; i < mapping.length; i++)
            mapping[i] = redirect[mapping[i]];
        output.append(strings[3]);
        // Only used entries are written, in their original order, which matches the numbering
        // assigned in redirect.
        for (i = 0; i < etColorCount; i++) {
            if (tUsed[i])
                output.append(strings[0] + etColors[i].getRed() + strings[1] + etColors[i].getGreen() + strings[2] + etColors[i].getBlue() + "");
        }
        output.append("");
        return mapping;
    }

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private RtfWriter() {
    }

    private static char[] toXorChars(String plain) {
        char[] chars = plain.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 102;
        return chars;
    }

    private static String decode(char[] chars) {
        char[] keyBytes = {86, 100, 69, 66, 102};
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= keyBytes[i % keyBytes.length];
        return new String(chars).intern();
    }

    /**
     * Texts indexed by toRtf and appendColorTable, built once at class load.
     */
    private static String[] strings = { decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), };
}
