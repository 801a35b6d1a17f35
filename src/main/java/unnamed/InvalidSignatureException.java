package unnamed;

/**
 * Thrown when a text is no method signature or type name (TypeSignatures).
 */
class InvalidSignatureException extends Exception
{
	InvalidSignatureException(String text)
	{
		super(text);
	}
}
