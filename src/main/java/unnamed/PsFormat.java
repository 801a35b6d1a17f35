package unnamed;

import java.awt.Color;

/**
 * Writes text and colours in PostScript form.
 */
final class PsFormat {

    private PsFormat() {
    }

    /** The characters as a PostScript string literal; other than printable ASCII goes as octal escapes of its low byte. */
    static String quoteChars(char[] chars, int offset, int length) {
        StringBuilder sb = new StringBuilder(length + 2);
        sb.append('(');
        for (int i = offset; i < offset + length; i++) {
            char c = chars[i];
            if (c == '(' || c == ')' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 32 || c > 126) {
                String octal = Integer.toOctalString(c & 255);
                sb.append('\\').append("000", octal.length(), 3).append(octal);
            } else {
                sb.append(c);
            }
        }
        return sb.append(')').toString();
    }

    static String quoteString(String text) {
        return quoteChars(text.toCharArray(), 0, text.length());
    }

    /** The PostScript command that sets the colour. */
    static String colorCommand(Color color) {
        return color.getRed() / 255.0 + " " + color.getGreen() / 255.0 + " " + color.getBlue() / 255.0 + " setrgbcolor";
    }
}
