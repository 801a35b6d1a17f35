package unnamed;

/**
 * Holds a character buffer and a length.
 */
public class ReadResult extends PathSetting {

    char[] chars;
    
    int count;

    public ReadResult(){super(null);}

    public char[] getBuffer(){return chars;}

    public int getLength(){return count;}
}
