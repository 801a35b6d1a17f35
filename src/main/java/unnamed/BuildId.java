package unnamed;

/**
 * Identifies this build of the program.
 */
public final class BuildId
{
	private static final String ID = "1.0";
	
	private BuildId()
	{}
	
	public static String getId()
	{
		return ID;
	}
}
