/*
 * Holds either a byte buffer with its valid length or a text string, depending on which
 * constructor is used; the form not given stays null or zero.
 */
package unnamed;

public class ByteSource {

    private byte[] bytes;
    private int length;
    private String text;

    public ByteSource(byte[] bytes, int length)
    {
        this.bytes = bytes;
        this.length = length;
    }

    public ByteSource(String text)
    {
        this.text = text;
    }

    public byte[] getBytes()
    {
        return bytes;
    }

    public int getLength()
    {
        return length;
    }

    public String getText()
    {
        return text;
    }
}
