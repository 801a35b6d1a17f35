package solsavo;

public interface Language
{
	/**
	 * Programming language name.
	 */
	public String getName();
}
