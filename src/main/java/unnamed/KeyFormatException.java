package unnamed;

/**
 * Thrown when a text is no version number.
 */
class KeyFormatException extends Exception
{
	KeyFormatException(String text)
	{
		super(text);
	}
}
