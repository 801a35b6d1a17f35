package unnamed;

class SizedCharArray {
    char[] chars;
    int size;

    private SizedCharArray() {
    }

    static char[] getChars(SizedCharArray buffer) {
        return buffer.chars;
    }

    static int getSize(SizedCharArray buffer) {
        return buffer.size;
    }

    SizedCharArray(Object tag) {
        this();
    }

    static char[] setChars(SizedCharArray buffer, char[] chars) {
        buffer.chars = chars;
        return chars;
    }

    static int setSize(SizedCharArray buffer, int size) {
        buffer.size = size;
        return size;
    }
}
