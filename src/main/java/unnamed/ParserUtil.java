package unnamed;

/**
 * Reads numbers out of text.
 */
public final class ParserUtil
{
	private ParserUtil()
	{}
	
	/**
	 * Reads the decimal number that starts at the given position.
	 * 
	 * @return the number and the position after it; read-only when no digit stands there
	 */
	public static FileMetadata parseMetadata(String text, int start)
	{
		FileMetadata result = new FileMetadata();
		int p = start;
		long value = 0;
		while (p < text.length() && Character.isDigit(text.charAt(p)))
		{
			value = value * 10 + Character.digit(text.charAt(p), 10);
			p++;
		}
		result.readOnly = p == start;
		result.flags = p;
		result.lastModified = value;
		result.lineCount = (int) value;
		return result;
	}
}
