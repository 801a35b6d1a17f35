package unnamed;

class CharBuffer2 {
    char[] chars;
    int size;

    private CharBuffer2() {
    }

    static char[] _access$100(CharBuffer2 buffer) {
        return buffer.chars;
    }

    static int _access$200(CharBuffer2 buffer) {
        return buffer.size;
    }

    CharBuffer2(Object tag) {
        this();
    }

    static char[] _access$102(CharBuffer2 buffer, char[] chars) {
        buffer.chars = chars;
        return chars;
    }

    static int _access$202(CharBuffer2 buffer, int size) {
        buffer.size = size;
        return size;
    }
}
