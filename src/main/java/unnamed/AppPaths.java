package unnamed;

import java.io.File;
import java.net.URI;

/**
 * Where the program's own files are: everything the program ships stands in the folder
 * that holds its classes.
 */
public final class AppPaths
{
	private static File installDir;
	
	private AppPaths()
	{}
	
	/**
	 * Sets the folder that holds the program.
	 * 
	 * @param bootstrapDir the folder of the start class
	 */
	public static void init(File bootstrapDir)
	{
		installDir = bootstrapDir;
	}
	
	public static File getInstallDir()
	{
		return installDir;
	}
	
	public static URI getBaseUri()
	{
		return installDir.toURI();
	}
	
	public static URI getResourceDir()
	{
		return getBaseUri();
	}
	
	public static URI getRoot()
	{
		return getBaseUri();
	}
	
	public static File getConfigFile()
	{
		return installDir;
	}
	
	public static File getAppDir()
	{
		return installDir;
	}
	
	public static File getHomeDir()
	{
		return installDir;
	}
	
	public static File getProgramDir()
	{
		return installDir;
	}
	
	public static File getSystemDir()
	{
		return installDir;
	}
	
	public static File getLibDir()
	{
		return installDir;
	}
	
	public static File getToolsDir()
	{
		return installDir;
	}
	
	public static File getSharedDir()
	{
		return installDir;
	}
	
	public static File getDataDir()
	{
		return installDir;
	}
	
	public static File getFolder()
	{
		return installDir;
	}
}
