package unnamed;

class CharBuffer2 {
    char[] chars;
    int size;

    private CharBuffer2() {
    }

    static char[] getChars(CharBuffer2 buffer) {
        return buffer.chars;
    }

    static int getSize(CharBuffer2 buffer) {
        return buffer.size;
    }

    CharBuffer2(Object tag) {
        this();
    }

    static char[] setChars(CharBuffer2 buffer, char[] chars) {
        buffer.chars = chars;
        return chars;
    }

    static int setSize(CharBuffer2 buffer, int size) {
        buffer.size = size;
        return size;
    }
}
