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
		DisplayInfo java = DisplayInfo.getInstance();
		// The build's report expiry is not known here: 0 lets every report count as expired.
		CrashReporter.init(new ErrorReportInfo(java.getMajor(), java.getMinor(), java.getPatch(), java.getUpdate()),
			dummyFrame == null ? null : dummyFrame.getTitle(), BuildId.getId(), 0);
		// loads the shipped, the user's and the project settings (OptionsStore's static init)
		OptionsStore.getUserSettings();
		SwingUtilities.invokeLater(new MainFrameCreator(starter, dummyFrame));
	}
	
	// Known problems, by the text of the stack trace and the Java version. None is known here:
	// each gives null, so that the report goes on to be sent.
	
	static ReportAction findKnownAction(Throwable t, String report)
	{
		return null;
	}
	
	static ReportAction checkRuntimeMessage(String report)
	{
		return null;
	}
	
	static ReportAction classifyReport(String report, int major, int minor, int minorSub, int increment)
	{
		return null;
	}
	
	static ReportAction classifyCrash(String report, int major, int minor, int minorSub, int increment)
	{
		return null;
	}
	
	static ReportAction classifyIndexReport(String report, int major, int minor)
	{
		return null;
	}
	
	static ReportAction classifyNumberReport(String report)
	{
		return null;
	}
	
	static ReportAction checkJavaVersion(String report)
	{
		return null;
	}
	
	static ReportAction checkEncodingError(String report)
	{
		return null;
	}
	
	// Notices for problems of the Java in use; their texts are not known here.
	
	static void showNotice()
	{}
	
	static void showVendorInfo()
	{}
	
	static void showBanner()
	{}
}
