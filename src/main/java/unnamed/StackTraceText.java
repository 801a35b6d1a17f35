package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceText
{
	/**
	 * Returns the results of calling e.printStackTrace as a String, truncating
	 * the middle of the stack trace if necessary.
	 * @param e the exception to be formatted.
	 * @return truncated stack trace.
	 */
    public static String stackTraceToString(Throwable e)
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        String all = sw.toString();
        int length = all.length();
        final int MAX_TOTAL = 8000;
        if (length < MAX_TOTAL)
        {
        	return all;
        }
        else
        	return all.substring(0, MAX_TOTAL / 2 - 200)
        		+ truncationMarker + all.substring(length - MAX_TOTAL / 2 + 200);
    }
    
    private static String truncationMarker = decodeString(decodeChars(
    		//$NON-NLS$
    		""));
    
    private static char [] decodeChars(String encoded)
    {
        char [] chars = encoded.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 'z';
        return chars;
    }
    private static String decodeString(char [] chars)
    {
        for (int i = 0, n = chars.length; i < n; i++)
            chars[i] ^= (new char[] { 'z', 0102, '<', 'f', 'z' })[i % 5];
        return new String(chars).intern();
    }

}
