package unnamed;

/**
 * Display item for a project document, or for the absence of one.
 */
class RootComboItem
{
    ProjectDocument value;

    private static String nullText =
        xorDecode(toXorChars(""));

    
    /**
     * Constructor
     * @pre true
     * @post a new RootComboItem is created
     * @param   inValue any document, or null
     * @return  none
     * @exception   none
     */
    public RootComboItem(ProjectDocument inValue)
    {
        value = inValue;
    }
    
    /**
     * Overrides method Object.toString
     * Gets the document's name, or a fixed text when there is no document
     * @pre true
     * @post the display text is returned
     * @param   none
     * @return  String the display text for the item
     * @exception   none
     */
    public String toString()
    {
        String ret;
        
        if (value == null)
        {
            ret = nullText;
        }
        else
        {
            ret = value.getName();
        }
        
        return ret;
    }

    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 72;
        }
        return chars;
    }

    private static String xorDecode(char[] chars)
    {
        for (int i = 0, n = chars.length; i < n; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 7;
                    break;
                case 3:
                    mask = 10;
                    break;
                default:
                    mask = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
