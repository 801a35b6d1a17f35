/*
 * Pairs an index URL with a data URL. Both are set once in the constructor and have no setters.
 */
package solsavo.tool;

import java.net.URL;

public class CompilerEnvironmentLocation
{
	public CompilerEnvironmentLocation(URL indexURL, URL dataURL)
	{
		m_indexURL = indexURL;
		m_dataURL = dataURL;
	}
	
	public URL getIndex()
	{
		return m_indexURL;
	}
	
	public URL getData()
	{
		return m_dataURL;
	}
	
	@Override
	public String toString()
	{
		// Concatenates strings[1], the index URL, strings[0] and the data URL, in that order;
		// string concatenation prints a null URL as "null".
		return strings[1] + m_indexURL + 
			strings[0] + m_dataURL;
	}
	
	private URL m_indexURL;
	
	private URL m_dataURL;
	
	private static String strings[] = 
	{
		xorDecode(splitChars("")),
		xorDecode(splitChars(""))
	};
	private static char[] splitChars(String str)
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1) ((char[])chars)[0] = (char)(chars[0] ^ 62);
		return chars;
	}
	private static String xorDecode(char[] chars)
	{
		for (int i = 0, _len = chars.length; i < _len; i++)
		{
			((char[])chars)[i] = (char)(chars[i] ^ (i % 5 == 0? 17 : (i % 5 == 1? 52 : (i % 5 == 2? 94 : (i % 5 == 3? 73 : 62)))));
		}
		return new String(chars).intern();
	}
}
