package unnamed;

/**
 * Holds a character buffer and a length.
 */
public class ReadResult extends PathSetting {

    private char[] buffer;
    
    private int length;

    public ReadResult(){super(null);}

    public char[] getBuffer(){return buffer;}

    public int getLength(){return length;}
}
