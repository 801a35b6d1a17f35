package unnamed;

/**
 * Ends the program.
 */
public final class ExitHandler
{
	private ExitHandler()
	{}
	
	public static void exit(int status)
	{
		System.exit(status);
	}
}
