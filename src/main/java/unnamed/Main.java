package unnamed;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts the program proper once the splash is up.
 */
public final class Main
{
	/** Temporary files deleted when the program ends. */
	static File tempFileA;
	static File tempFileB;
	
	private Main()
	{}
	
	/**
	 * Makes the settings folders, then builds the main window.
	 * 
	 * @param starter     shows the main window when the splash goes, or null to show it at once
	 * @param dummyFrame  the placeholder frame, or null
	 * @param libLoadResult what loading the native library said
	 */
	public static void start(AppStarter starter, JFrame dummyFrame, String libLoadResult)
	{
		String error = AppDirectories.initRootDir(CommandLine.getOutputPath());
		if (error != null)
		{
			System.err.println(error);
		}
		else
		{
			AppDirectories.setUserDir(AppDirectories.getRootDir().getAbsolutePath(), dummyFrame);
		}
		Runtime.getRuntime().addShutdownHook(new FlushOnExitThread());
		SwingUtilities.invokeLater(new AppStarter2(starter, dummyFrame));
	}
}
