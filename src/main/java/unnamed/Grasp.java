/*
 * Starts the application. main runs run inside a catch-all that prints any Throwable and exits
 * with a failure code. run parses the command line and may resolve a launch target, which includes
 * a Windows-only check on the event thread. It warns about certain display or property values,
 * sets up application paths and the icon base URI, then queues MainRunner. showSplash loads native
 * code where allowed, builds a probe frame, and either starts Main directly or shows the startup
 * window. All label and message strings are built at class load through scramble then unscramble.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import nativ.NativeLoader;

/**
 * Application bootstrap entry point.
 */
public final class Grasp
{
	static boolean ready;
	private static String[] aboutLines = {
		unscramble(scramble("")),
		unscramble(scramble("")),
		unscramble(scramble("")),
		unscramble(scramble("")),
	};
	private static String defaultMessage = unscramble(scramble(""));
	private static String alternateMessage = unscramble(scramble(""));
	private static String warningMessage = unscramble(scramble(""));
	private static String[] labels = {
			unscramble(scramble("")),
			unscramble(scramble("")),
			unscramble(scramble("")),
			unscramble(scramble("")),
			unscramble(scramble("")),
			unscramble(scramble("")),
			unscramble(scramble("")),
			unscramble(scramble("")),
			unscramble(scramble("")),
			unscramble(scramble("")),
			unscramble(scramble("")),
			unscramble(scramble("")),
			unscramble(scramble("")),
			unscramble(scramble("")),
			unscramble(scramble("")),
	};
	
	private Grasp()
	{}
	
	/**
	 * Application's main entry point.
	 * 
	 * @param args  command-line arguments
	 */
	public static void main(String[] args)
	{
		/* Top-level exception handler */
		try
		{
			run(args);
		}
		catch (Throwable throwable)
		{
			// labels[13] prefixes the message, and exitOnFailure then picks the exit code.
			String sPrefix = labels[13];
			System.err.println(sPrefix + throwable.getMessage() + '\n');
			throwable.printStackTrace();
			exitOnFailure();
		}
	}
	
	public static void run(String[] args)
	{
		/* Locate the directory containing the bootstrap class */
		File bootstrapDir = ClassLocator.getClassDirectory(Grasp.class);
		
		// A failed parse exits before any target or display check runs.
		if (CommandLine.parse(args) == false)
		{
			exitOnFailure();
		}
		
		String sTarget = CommandLine.getLaunchTarget();
		if (sTarget != null)
		{
			// Only a target equal to labels[4] takes the pick path; any other target string is
			// registered as given.
			boolean bPickTarget = labels[4].equals(sTarget);
			if (bPickTarget)
			{
				// The pick path works only on Windows; elsewhere it prints labels[7] and exits.
				if (PlatformInfo.isWindowsPlatform() == false)
				{
					String sMessage = labels[7];
					System.err.println(sMessage);
					exitOnFailure();
				}
				
			 // runs on the event dispatch thread; it sets aResults[0] and may update aDirs[0]
				File [] aDirs = {bootstrapDir};
				// One-element arrays let the Runnable hand results back across threads.
				// aResults[0] stays false if the wait is interrupted or the task throws, because
				// both exceptions are swallowed.
				boolean [] aResults = new boolean[1];
				try
				{
					SwingUtilities.invokeAndWait(new DriveCheckRunnable(aDirs, aResults));
				}
				catch (InterruptedException e)
				{}
				catch (InvocationTargetException e)
				{}
				// A false result ends the run, including one left by a failed or interrupted
				// check.
				if (aResults[0] == false)
				{
					String sExit = labels[11];
					System.err.println(sExit);
					exitOnFailure();
				}
				// When no output path was given, it defaults to labels[3] inside the parent of the
				// bootstrap directory.
				if (CommandLine.getOutputPath() == null)
				{
					File parentDir = bootstrapDir.getParentFile();
					if (aDirs != null)
					{
						File outputFile = new File(
							parentDir,
							labels[3]
						);
						CommandLine.setOutputPath(outputFile.getAbsolutePath());
					}
					
				}
				// The target becomes whatever directory the check left in aDirs[0], which starts
				// as the bootstrap directory.
				sTarget = aDirs[0].getAbsolutePath();
				
			}
			PathAliasRegistry parser = PathAliasRegistry.getInstance();
			parser.registerPath(sTarget);
		}
		
		String sProperty = SystemUtils.getProperty(labels[6]);
		if (PlatformInfo.isMacPlatform())
		{
			DisplayInfo displayInfo = DisplayInfo.getInstance();
			
			// On Mac, a getMajor value of 1 together with a getMinor value below 7 prints
			// warningMessage and shows it in a dialog, but startup goes on.
			int iMonitorCount = displayInfo.getMajor();
			if (iMonitorCount == 1)
			{
				int iBitsPerPixel = displayInfo.getMinor();
				if (iBitsPerPixel < 7)
				{
					String sErrorMessage = warningMessage;
					System.err.println(sErrorMessage + '\n');
					
					try
					{
						SwingUtilities.invokeAndWait(
							new ErrorMessageRunner(sErrorMessage)
						);
					}
					catch (InterruptedException e)
					{}
					catch (InvocationTargetException e)
					{}
					
				}
			}
		}
		
		boolean bMatch1 = sProperty.startsWith(
			labels[9]
		);
		boolean bMatch2 = sProperty.startsWith(
			labels[12]
		);
		boolean bMatch3 = sProperty.startsWith(
			labels[8]
		);
		boolean bMatch4 = sProperty.startsWith(
			labels[5]
		);
		// When the property starts with none of the four accepted prefixes, a message is shown but
		// startup still continues. A labels[10] prefix picks alternateMessage, and anything else
		// picks defaultMessage.
		if (!bMatch1 && !bMatch2 && !bMatch3 && !bMatch4)
		{
			String sErrorMessage = sProperty.startsWith(
				labels[10]
			)
			? alternateMessage : defaultMessage;
			System.err.println(sErrorMessage + '\n');
			
			try
			{
				SwingUtilities.invokeAndWait(
					new ErrorDialogTask(sErrorMessage)
				);
			}
			catch (InterruptedException exc)
			{}
			catch (InvocationTargetException exc)
			{}
			
		}
		
		// AppPaths must be initialised before its base URI is read on the next line.
		AppPaths.init(bootstrapDir);
		WindowIcons.setBaseUri(AppPaths.getBaseUri());
		
		// The rest of startup runs later on the event thread; run returns without waiting for it.
		SwingUtilities.invokeLater(
			new MainRunner(args)
		);
		
	}
	
	/**
	 * The exit code is 123 in strict mode and 1 otherwise.
	 */
	private static void exitOnFailure()
	{
		if (CommandLine.isStrict())
		{
			ExitHandler.exit(123);
		}
		else
		{
			ExitHandler.exit(1);
		}
		
	}
	
	/**
	 * Shows the splash window, or starts the application directly
	 * when the environment asks for it.
	 * 
	 * @param args command-line arguments
	 */
	static void showSplash(String [] args)
	{
		new JFrame();
		
		String sLibDir = null;
		// Native code is loaded only where isWindows51Plus holds; otherwise sLibDir stays null and
		// is passed on as null.
		if (PlatformInfo.isWindows51Plus())
		{
			sLibDir = NativeLoader.loadLibrary(
				AppPaths.getLibDir()
			);
		}
		
		File configFile = AppPaths.getConfigFile();
		
		JFrame parent = createProbeFrame(configFile);
		
		// A dry run skips the startup window and calls Main.start directly with a null first
		// argument.
		if (CommandLine.isDryRun())
		{
			Main.start(null, parent, sLibDir);
		}
		else
		{
			URL imgResource;
			try
			{
				imgResource = ResourceLocator.resolve(
					AppPaths.getBaseUri(),
					labels[0]
				).toURL();
			}
			catch (MalformedURLException e)
			{
				// A bad URL leaves the image null instead of aborting, and the window is still
				// built.
				imgResource = null;
			}
			
			AppStarter starter = new AppStarter();
			
			// The rectangles are fixed bounds given as x, y, width, height; for example, the first
			// starts at 10,145 and is 250 by 65. The text between them is labels[2] followed by
			// the build id.
			SplashScreen splashWindow = new StartupWindow(
				null,
				imgResource,
				labels[1],
				aboutLines,
				new Rectangle(
					10,
					145,
					250,
					65
				),
				labels[2] + BuildId.getId(),
				new Rectangle(
					280,
					185,
					130,
					25
				),
				starter,
				parent,
				sLibDir
			);
			
			// The listener gets the same AppStarter instance that the window holds.
			splashWindow.addWindowListener(
				new SplashWindowListener(splashWindow, starter)
			);
			
			splashWindow.setVisible(true);
			
			// Syncs the toolkit's graphics state so the newly shown window is drawn promptly.
			Toolkit.getDefaultToolkit().sync();
			
		}
		
	}
	
	/**
	 * Builds an undecorated zero-size frame and keeps it only if packing leaves both its width and
	 * height at zero or below. A kept frame is centred, kept on top, titled labels[1], shown, and
	 * given icons when a config file exists. Otherwise the frame is disposed and null is returned.
	 */
	private static JFrame createProbeFrame(File configFile)
	{
		JFrame parent = new JFrame();
		parent.setUndecorated(true);
		parent.setSize(0, 0);
		parent.pack();
		
		Dimension spatialContract = parent.getSize();
		if (spatialContract.width <= 0 && spatialContract.height <= 0)
		{
			Toolkit jToolKit = Toolkit.getDefaultToolkit();
			Dimension screenSize = jToolKit.getScreenSize();
			// With a zero size this is the screen centre; for example, a 1920 by 1080 screen gives
			// 960, 540.
			parent.setLocation(
				(screenSize.width  - spatialContract.width) / 2,
				(screenSize.height - spatialContract.height) / 2
			);
			
			
			parent.setAlwaysOnTop(true);
			String sLabel = labels[1];
			parent.setTitle(sLabel);
			
			parent.setVisible(true);
			
			if (configFile != null)
			{
				WindowIcons.setIcons(
					parent,
					null,
					labels[14]
				);
				
			}
			
		}
		else
		{
			parent.dispose();
			parent = null;
		}
		
		return parent;
	}
	
	/**
	 * Converts a string to characters, flipping the character of a one-character string.
	 */
	private static char[] scramble(String string)
	{
		char[] data = string.toCharArray();
	
		if (data.length == 1)
		{
			data[0] = (char)(data[0] ^ 2);
		}
		return data;
	}

	/**
	 * XORs the characters with a repeating five-value key and interns the result.
	 */
	private static String unscramble(char[] data)
	{
		// The key is rebuilt on each call, and data is changed in place, so the caller's array is
		// overwritten.
		char[] clue = {0x4c, '1', 0x50, 'm', 0x02,};
		for(int x = 0, len = data.length; x<len; ++x)
		{
			data[x] ^= clue[x % 5];
		}
		
		return new String(data).intern();
	}

}
