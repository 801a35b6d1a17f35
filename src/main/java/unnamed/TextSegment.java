package unnamed;

/**
 * A piece of editor text: its characters, their style attributes (may be null) and its length.
 */
class TextSegment {
    char[] chars;
    char[] attributes;
    int length;

    TextSegment(char[] chars, char[] attributes, int length) {
        this.chars = chars;
        this.attributes = attributes;
        this.length = length;
    }

    boolean sameAs(TextSegment other) {
        if (other == null || other.length != length) return false;
        for (int i = 0; i < length; i++)
            if (chars[i] != other.chars[i]) return false;
        return true;
    }

    // Appends other when this segment is a prefix of it; tells whether it was.
    boolean appendSegment(TextSegment other) {
        if (other.length < length) return false;
        for (int i = 0; i < length; i++)
            if (chars[i] != other.chars[i]) return false;
        chars = other.chars;
        attributes = other.attributes;
        length = other.length;
        return true;
    }
}
