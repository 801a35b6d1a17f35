package unnamed;

public class TextBuffer2 {

    public char[] source;
    public char[] target;
    public int count;
}
