package unnamed;

/**
 * The kinds of platform that the program tells apart.
 */
public enum OsFamily
{
	WIN, MAC, NOT_WIN_OR_MAC;
	
	public int getID()
	{
		return ordinal();
	}
}
