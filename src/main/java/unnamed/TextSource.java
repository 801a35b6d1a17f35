/*
 * Holds one piece of source input, given either as a char array with an offset or as a string,
 * together with a name, a charset and three flags. Auto-detect starts true in every constructor.
 * The static setters let package code change a source and return the value just set, so they can
 * be used inside expressions.
 */
package unnamed;

import java.nio.charset.Charset;

public class TextSource {
    /**
     * Set together with offset when the source is built from an array; otherwise null unless set
     * later.
     */
    char[] chars;
    int offset;

    /**
     * Set when built from a string; the array constructors leave it null.
     */
    String text;
    String name;
    boolean autoDetect;
    boolean fromFile;
    boolean forced;
    /**
     * Null until set through setCharset.
     */
    Charset charset;

    public TextSource() {
        this.autoDetect = true;
    }

    public TextSource(char[] chars, int offset) {
        this.autoDetect = true;

        // The array is kept as given, not copied, so later changes to it show through getChars.
        this.chars = chars;
        this.offset = offset;
    }

    public TextSource(String text) {
        this.autoDetect = true;

        this.text = text;
    }

    public char[] getChars() {
        return this.chars;
    }

    public int getOffset() {
        return this.offset;
    }

    public String getText() {
        return this.text;
    }

    public String getName() {
        return this.name;
    }

    public boolean isAutoDetect() {
        return this.autoDetect;
    }

    public boolean isFromFile() {
        return this.fromFile;
    }

    public boolean isForced() {
        return this.forced;
    }

    public Charset getCharset() {
        return this.charset;
    }

    /**
     * This setter and the ones below write the field directly and return their argument unchanged.
     */
    static boolean setAutoDetect(TextSource source, boolean autoDetect) {
        source.autoDetect = autoDetect;
        return autoDetect;
    }

    static boolean isAutoDetect(TextSource source) {
        return source.autoDetect;
    }

    static String setText(TextSource source, String text) {
        source.text = text;
        return text;
    }

    static String setName(TextSource source, String name) {
        source.name = name;
        return name;
    }

    static boolean setForced(TextSource source, boolean forced) {
        source.forced = forced;
        return forced;
    }

    static Charset setCharset(TextSource source, Charset charset) {
        source.charset = charset;
        return charset;
    }

    static boolean setFromFile(TextSource source, boolean fromFile) {
        source.fromFile = fromFile;
        return fromFile;
    }

    static char[] setChars(TextSource source, char[] chars) {
        source.chars = chars;
        return chars;
    }

    static int setOffset(TextSource source, int offset) {
        source.offset = offset;
        return offset;
    }
}
