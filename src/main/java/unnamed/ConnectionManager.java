/*
 * Starts and stops external tool processes for the main window and tracks each run's state, with
 * one lazily created instance for each of two scopes. runTargetSession picks the scope from the
 * exec type, asks the running session to give way, checks files, reads the project settings and
 * calls launchProcess. launchProcess expands macros and placeholders in the command template,
 * splits it into arguments, may write a temporary file, starts the process and then starts
 * outputTimer. Output reaches MainFrame through writeOutput or printChars, chosen by embeddedMode.
 * Stopping goes through shutdownProcess, reportStopStatus or stopAndReset, and cleanupAfterRun
 * resets the shared state so another launch can claim the session.
 */
package unnamed;

import com.sun.jdi.connect.ListeningConnector;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import solsavo.tool.DateTestType;
import solsavo.tool.ExecType;
import solsavo.tool.OutputListener;

public final class ConnectionManager
{
	/**
	 * Scope ids for canStopScopes; any other value selects no session, so the call then returns
	 * true.
	 */
	public static final int SCOPE_PRIMARY = 0;
	public static final int SCOPE_SECONDARY = 1;

	/**
	 * Created on first access by the getters and never set back to null in this class.
	 */
	private static ConnectionManager primarySessionHolder;
	private static ConnectionManager secondarySessionHolder;

	/**
	 * Bit values for launchProcess flags: FLAG_1 turns on debugMode, FLAG_64 is session mode,
	 * FLAG_1024 marks a session that canStartWithEnvironment asks about, and FLAG_32, FLAG_128,
	 * FLAG_256 and FLAG_512 are passed on as launcher bits 0x20, 0x40 and 0x100 and as the third
	 * setRunState argument.
	 */
	public static final int FLAG_1 = 1;
	public static final int FLAG_2 = 2;
	public static final int FLAG_32 = 32;
	public static final int FLAG_64 = 64;
	public static final int FLAG_128 = 128;
	public static final int FLAG_256 = 256;
	public static final int FLAG_512 = 512;
	public static final int FLAG_1024 = 1024;

	public static final int MODE_NONE = 0;
	public static final int MODE_ONE = 1;

	private static final int MODE_MASK = 3;

	/**
	 * Static, so both sessions share it; each non-session launch resets it to the current time and
	 * prints it when timestamps are on.
	 */
	private static Date startTime = new Date();

	public static final int OPT_1 = 1;
	public static final int OPT_2 = 2;
	public static final int OPT_4 = 4;
	public static final int OPT_8 = 8;
	public static final int OPT_16 = 16;
	public static final int OPT_32 = 32;
	public static final int OPT_64 = 64;
	public static final int OPT_128 = 128;
	public static final int OPT_512 = 512;
	public static final int OPT_1024 = 1024;
	public static final int OPT_2048 = 2048;
	public static final int OPT_4096 = 4096;
	public static final int OPT_8192 = 8192;

	/**
	 * The running child process, or null. shutdownProcess and stopAndReset set it to null, so a
	 * second stop call does nothing to it.
	 */
	Process process;

	/**
	 * Set from process by launchProcess, swapped when the launcher reports altered output, and
	 * closed and set to null by cleanupAfterRun.
	 */
	InputStream processStdout;

	InputStream processStderr;

	OutputStream processStdin;

	InputStreamReader processReader;

	/**
	 * True when the launch flags lack bit 4. It selects the encoded MainFrame output calls, skips
	 * the active-tab logic and uses run-state index 0 instead of 1.
	 */
	boolean embeddedMode;

	/**
	 * Reset at each non-session launch. terminatedEarly chooses the interrupted wording in
	 * reportStopStatus; stoppedByUser makes cleanupAfterRun report success even when errors were
	 * counted.
	 */
	private boolean terminatedEarly;
	private boolean stoppedByUser;

	/**
	 * Reading state for the process output; launchProcess zeroes bufferStart, bufferEnd,
	 * pendingNewline, outputLineCount and errorCount before each start.
	 */
	char[] outputBuffer = new char[4096];
	int bufferStart;
	int bufferEnd;
	char lastChar = ' ';
	boolean pendingNewline;
	int outputLineCount;
	/**
	 * Drives the success or failure summary in cleanupAfterRun and is handed to ExecResult.
	 */
	int errorCount;

	/**
	 * byteCount is reset to 0 and inputClosed to false at each successful launch.
	 */
	byte[] byteBuffer = new byte[10];
	int byteCount;

	boolean inputClosed;

	CharBuffer charBuffer;

	private ActionListener outputListener = new ListenerForPrimary(this);

	/**
	 * Started at the end of a successful launchProcess and stopped by stopAndReset.
	 */
	ActionSource outputTimer = new ActionSource(10, outputListener);

	private boolean sessionActive;
	private boolean sessionHasStartArgs;
	private String sessionName;

	private File tempFile;

	private DateFormat timeFormat = DateFormat.getDateTimeInstance();

	private ResultCallback sessionListener;
	private ProjectDocument projectRef;
	private FileTask completionCallback;

	private String pendingLabel;

	private boolean debugMode;

	private String lastInputName;
	private String lastTransport;

	/**
	 * Queue returned by beginSession. Its autoFlush flag also marks whether an idle session is
	 * open: false while open, set back to true by closeIdleSession and endSession.
	 */
	OutputQueue sessionResult = new OutputQueue();

	private ActionListener idleListener = new ListenerForSecondary(this);

	/**
	 * Started by beginSession and stopped by stopAndReset.
	 */
	ActionSource idleTimer = new ActionSource(10, idleListener);

	/**
	 * Message texts looked up by index throughout the class; each entry runs through toXorChars
	 * and then xorDecode when the class loads.
	 */
	private static String[] messages = new String[] {xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars(""))
	};

	/**
	 * Private so instances come only from getPrimarySession and getSecondarySession.
	 */
	private ConnectionManager()
	{
	}

	/**
	 * Creates the primary-scope instance on the first call and returns the same one afterwards.
	 */
	public static ConnectionManager getPrimarySession()
	{
		if (primarySessionHolder == null)
			primarySessionHolder = new ConnectionManager();
		return primarySessionHolder;
	}

	public static ConnectionManager getSecondarySession()
	{
		if (secondarySessionHolder == null)
			secondarySessionHolder = new ConnectionManager();
		return secondarySessionHolder;
	}

	/**
	 * Unlike getSecondarySession this never creates the instance and returns null when none exists
	 * yet.
	 */
	public static ProjectDocument getSecondaryProject()
	{
		if (secondarySessionHolder == null)
			return null;
		return secondarySessionHolder.getProject();
	}

	/**
	 * Asks the session of the given scope to give way through canStartWithNames, with msgA as the
	 * file name and msgB as the new session label. With checkBoth, the other scope's session is
	 * then asked through canStartWithEnvironment, which prompts only if that session was started
	 * with FLAG_1024. Returns false as soon as one refuses; a session that doesn't exist counts as
	 * agreeing.
	 */
	public static boolean canStopScopes(int scope, Component component, String msgA, String msgB, boolean checkBoth)
	{
		ConnectionManager session = null;
		if (scope == SCOPE_PRIMARY)
			session = primarySessionHolder;
		else if (scope == SCOPE_SECONDARY)
			session = secondarySessionHolder;

		if (session != null)
		{
			if (!session.canStartWithNames(component, msgA, msgB))
				return false;
		}

		// Without checkBoth only the chosen scope matters.
		if (!checkBoth)
			return true;

		ConnectionManager other = null;
		if (scope == SCOPE_PRIMARY)
			other = secondarySessionHolder;
		else if (scope == SCOPE_SECONDARY)
			other = primarySessionHolder;

		if (other == null)
			return true;

		return other.canStartWithEnvironment(component, msgB);
	}

	/**
	 * Copies each file flagged FLAG_FORCE into dir at the path built from its class name, with
	 * slashes turned into the platform separator and messages[24] appended; on Windows a name
	 * a/b/C gives a\b\C plus that suffix. An existing copy is deleted first.
	 */
	private static void copyClassFilesTo(ProjectDocument doc, File dir)
	{
		for (File file : (Set<File>) doc.getFilesByFlags(ProjectDocument.FLAG_FORCE))
		{
			String className = ClassFileScanner.readClassInfo(file, null, null, null, true);
			String newName = className.replace('/', File.separatorChar) + messages[24];
			File dest = new File(dir, newName);
			if (dest.exists())
				FileUtils.deleteOrWarn(dest, messages[83]);
			FileCreator.copyFile(file, dest);
		}
	}

	/**
	 * Scans each FLAG_RESET file for referenced class names and copies the matching file for each
	 * one, found under the project's path list 90, into dir at the same relative path.
	 * processedClasses holds both scanned and referenced names, so a class referenced from several
	 * files is looked up only once.
	 */
	private static void copyDependencyClassesTo(ProjectDocument doc, File dir)
	{
		List sourcepathList = doc.getSettings().getPathList(90, false, true, false);
		// With no roots to search nothing could be copied, so the class files are not scanned at
		// all.
		if (sourcepathList.size() == 0)
			return;

		List sourcepaths = new ArrayList(sourcepathList.size());
		for (String path : (List<String>) sourcepathList)
			sourcepaths.add(new File(path));

		// A copy, so the project's own set is not iterated directly.
		List classFiles = new ArrayList(doc.getFilesByFlags(ProjectDocument.FLAG_RESET));
		Set processedClasses = new HashSet();
		for (int i = 0; i < classFiles.size(); i++)
		{
			Set refClasses = new HashSet();
			String className = ClassFileScanner.readClassInfo((File) classFiles.get(i), null, null, refClasses, true);
			// A file whose class name can't be read contributes no references.
			if (className == null)
				continue;
			processedClasses.add(className);
			for (String refClass : (Set<String>) refClasses)
			{
				if (processedClasses.contains(refClass))
					continue;
				processedClasses.add(refClass);
				// Dots become separators here, so a.b.C maps to a/b/C plus messages[24] under each
				// root.
				String relPath = refClass.replace('.', File.separatorChar) + messages[24];
				for (int j = 0; j < sourcepaths.size(); j++)
				{
					File srcRoot = (File) sourcepaths.get(j);
					File srcFile = new File(srcRoot, relPath);
					if (srcFile.exists())
					{
						File dest = new File(dir, relPath);
						if (dest.exists())
							FileUtils.deleteOrWarn(dest, messages[23]);
						FileCreator.copyFile(srcFile, dest);
						// Stops at the first root holding the file, so roots earlier in the list
						// take precedence.
						break;
					}
				}
			}
		}
	}

	/** Splits a command line into arguments using Windows-style quoting; marker tokens are replaced by the given lists. */
	private static List splitArguments(String s, List list, List list1)
	{
		List result = new ArrayList();
		int len = s.length();
		int i = 0;
		while (i < len)
		{
			// Characters below '!' (space, tab and control characters) separate tokens.
			while (i < len && s.charAt(i) < '!')
				i++;
			int tokenStart = i;
			if (i == len)
				break;

			// A token opening with a double quote runs to the closing quote, spaces included;
			// otherwise it ends at the first whitespace.
			StringBuilder builder = new StringBuilder();
			boolean quoted = s.charAt(i) == '"';
			if (quoted)
				i++;

			while (i < len)
			{
				char ch = s.charAt(i);
				// Counts a run of backslashes so they can be treated as escapes when a quote
				// follows.
				if (ch == '\\')
				{
					int count = 1;
					i++;
					while (i < len && s.charAt(i) == '\\')
					{
						i++;
						count++;
					}

					// Before a quote each pair of backslashes becomes one and an odd leftover
					// escapes the quote: three backslashes and a quote give one backslash and a
					// literal quote, while two backslashes and a quote give one backslash and
					// leave the quote to close a quoted token.
					if (i < len && s.charAt(i) == '"')
					{
						for (; count >= 2; count -= 2)
							builder.append('\\');

						if (count == 1)
						{
							builder.append('"');
							i++;
							continue;
						}

						i++;
						if (quoted)
							break;
						builder.append("");
						continue;
					}
					// No quote follows, so every backslash is kept; stepping back one lets the
					// shared i++ below land on the first character after the run.
					i--;
					for (; count > 0; count--)
						builder.append('\\');
				}
				else
				{
					// A quote closes a quoted token; in an unquoted token it is dropped and the
					// token goes on, so an empty pair of quotes yields an empty token that
					// launchProcess later skips.
					if (ch == '"')
					{
						i++;
						if (quoted)
							break;
						builder.append("");
						continue;
					}
					// Whitespace ends only an unquoted token.
					if (!quoted && ch <= ' ')
						break;
					builder.append(ch);
				}
				i++;
			}

			// With list given, any of four marker tokens is replaced by every element of list and
			// any of four others by every element of list1; without list, markers stay ordinary
			// tokens.
			String token = builder.toString();
			if (list != null)
			{
				if (token.equals(messages[88]) || token.equals(messages[85]) || token.equals(messages[90]) || token.equals(messages[91]))
					result.addAll(list);
				else if (token.equals(messages[86]) || token.equals(messages[87]) || token.equals(messages[92]) || token.equals(messages[89]))
					result.addAll(list1);
				else
					result.add(token);
			}
			else
			{
				result.add(token);
			}
		}
		return result;
	}

	public static String expandMacros(String s, boolean x)
	{
		boolean isNameMode = ContextOwner.getConditionMode() == 1;
		String result = expandConditionals(s, 'D', 'N', isNameMode);
		result = expandConditionals(result, 'K', 'I', x);

		boolean isStrict = ContextOwner.isStrictMode();
		return expandConditionals(result, 'S', 'T', isStrict);
	}

	/**
	 * Text between a pair of %trueCond markers is kept only when condition holds, text between a pair of
	 * %falseCond markers only when it does not. A marker may also be written as %&lt;X&gt;.
	 */
	private static String expandConditionals(String s, char trueCond, char falseCond, boolean condition)
	{
		// Returns the input unchanged when it has no '%' or contains neither marker letter.
		if (s.indexOf('%') == -1)
			return s;
		if (s.indexOf(trueCond + "") == -1 && s.indexOf(falseCond + "") == -1 && s.indexOf(messages[26] + trueCond + "") == -1 && s.indexOf(messages[26] + falseCond + "") == -1)
			return s;

		StringBuilder builder = new StringBuilder();
		boolean inConditional = false;
		boolean collecting = true;
		int pos = 0;
		int percent = 0;
		char expectedMacro = ' ';
		// Copies text up to each '%' only while collecting, then decides whether that '%' starts a
		// marker.
		while ((percent = s.indexOf('%', pos)) != -1)
		{
			if (collecting)
				builder.append(s.substring(pos, percent));

			// A '%' as the last character can't start a marker; leaving pos on it lets the tail
			// copy below keep it.
			if (percent >= s.length() - 1)
			{
				pos = percent;
				break;
			}

			pos = percent + 1;
			char macro = s.charAt(percent + 1);
			boolean braceEnd = false;
			// The braced form counts only when '>' sits two places after '<'; its inner character
			// is the marker letter and the marker is four characters long.
			if (macro == '<' && percent + 3 < s.length() && s.charAt(percent + 3) == '>')
			{
				braceEnd = true;
				macro = s.charAt(percent + 2);
			}
			// Treated as a literal '%' when the letter is neither condition letter, when a
			// different letter appears while a block is open, so blocks don't nest, or when the
			// short form is followed by anything but a space. pos is already past the '%', so the
			// letter is copied on the next pass.
			if ((macro != trueCond && macro != falseCond) || (inConditional && macro != expectedMacro) || (!braceEnd && percent + 2 < s.length() && s.charAt(percent + 2) != ' '))
			{
				builder.append('%');
				continue;
			}

			inConditional = !inConditional;
			if (inConditional)
			{
				expectedMacro = macro;
				collecting = (macro == trueCond) == condition;
			}
			else
			{
				collecting = true;
			}

			// The short form skips only '%' and the letter, so the following space stays in the
			// text; the braced form skips all four characters.
			pos = braceEnd ? percent + 4 : percent + 2;
		}

		// A block left open keeps collecting false, so the text after its marker is dropped.
		if (collecting)
			builder.append(s.substring(pos, s.length()));

		return builder.toString();
	}

	/**
	 * Replaces %\ and %/ with the platform file separator and %: and %; with the path separator;
	 * on Unix a%/b%;c becomes a/b:c.
	 */
	public static String expandPathSeparators(String s)
	{
		if (s.indexOf('%') == -1)
			return s;

		int len = s.length();
		StringBuilder result = new StringBuilder(len);
		for (int i = 0; i < len; i++)
		{
			// A '%' in the last position has no partner character and is copied as is.
			if (s.charAt(i) != '%' || i + 1 >= len)
			{
				result.append(s.charAt(i));
				continue;
			}

			i++;
			switch (s.charAt(i))
			{
			case '\\':
			case '/':
				result.append(File.separator);
				break;
			case ':':
			case ';':
				result.append(File.pathSeparator);
				break;
			}
		}
		return result.toString();
	}

	/**
	 * Stops both timers and kills the process of each session that exists; neither instance is
	 * created here.
	 */
	public static void stopAllSessions()
	{
		if (primarySessionHolder != null)
			primarySessionHolder.stopAndReset();
		if (secondarySessionHolder != null)
			secondarySessionHolder.stopAndReset();
	}

	/**
	 * Returns true at once when neither session is active. Otherwise asks one question naming the
	 * running sessions, with fallback labels for unnamed ones, and returns true only when the
	 * first option is chosen.
	 */
	public static boolean confirmTerminateRunning(Component component)
	{
		boolean primaryActive = primarySessionHolder != null && primarySessionHolder.sessionActive;
		boolean secondaryActive = secondarySessionHolder != null && secondarySessionHolder.sessionActive;
		if (!primaryActive && !secondaryActive)
			return true;

		String primaryName = null;
		String secondaryName = null;
		if (primaryActive)
			primaryName = primarySessionHolder.sessionName != null ? primarySessionHolder.sessionName : messages[22];
		// The fallback label of an unnamed secondary session depends on whether the primary
		// session is also running.
		if (secondaryActive)
			secondaryName = secondarySessionHolder.sessionName != null ? secondarySessionHolder.sessionName : primaryActive ? messages[17] : messages[13];

		String detail = null;
		if (primaryActive && secondaryActive)
			detail = primaryName + messages[21] + secondaryName + messages[15];
		else if (primaryActive)
			detail = primaryName + messages[19];
		else if (secondaryActive)
			detail = secondaryName + messages[19];

		return PromptDialog.showQuestion(component, detail + messages[14], messages[20], messages[18], messages[16]).getOption() == 0;
	}

	/**
	 * When the compiler isn't free the files are checked and a refusal returns false; otherwise
	 * only ensureWritable is called, its result is ignored, and the method returns true.
	 */
	public static boolean prepareSourceFile(String name, ProjectDocument doc)
	{
		MainFrame frame = MainFrame.getInstance();
		if (!ContextOwner.isCompilerFree())
		{
			boolean ok = ContextOwner.checkFiles(frame, messages[82] + name, false, null, null, doc, true, true, true, false);
			if (!ok)
				return false;
		}
		else
		{
			ContextOwner.ensureWritable(false);
		}
		return true;
	}

	/**
	 * RUN and DEBUG use the secondary session and every other type the primary one; this only
	 * checks that the session can make way and starts nothing.
	 */
	public static boolean launchForType(ExecType type, String source)
	{
		MainFrame frame = MainFrame.getInstance();
		ConnectionManager session;
		if (type == ExecType.RUN || type == ExecType.DEBUG)
			session = getSecondarySession();
		else
			session = getPrimarySession();
		return session.canStartWithNames(frame, null, source);
	}

	/**
	 * Picks the session as launchForType does, lets the running session make way, runs the date
	 * check chosen by dateCheck, reads the source and test texts, builds the flag word and a mode
	 * number from execType, and calls launchProcess with the project's stored start options and
	 * arguments. The label waits in pendingLabel for cleanupAfterRun and is dropped again if the
	 * launch fails.
	 */
	public static boolean runTargetSession(String root, ExecType execType, String dir, String empty, String mainSource, String sourceFile, String classDir, ResultCallback callback, Charset charset, ProjectDocument doc, FileTask completion, OutputListener outListener, String label, DateTestType dateCheck, Collection collection, Collection collection2)
	{
		MainFrame frame = MainFrame.getInstance();
		int opts = 0;
		ConnectionManager session;
		if (execType == ExecType.RUN || execType == ExecType.DEBUG)
			session = getSecondarySession();
		else
			session = getPrimarySession();

		boolean started = session.canStartWithNames(frame, null, mainSource);
		if (!started)
			return false;

		// TARGETS and STRICT differ only in the last checkFiles argument; any other dateCheck
		// value skips the check.
		if (dateCheck == DateTestType.TARGETS)
		{
			boolean ok = ContextOwner.checkFiles(frame, messages[82] + mainSource, false, collection, collection2, doc, collection == null || collection2 != null, false, false, false);
			if (!ok)
				return false;
		} else if (dateCheck == DateTestType.STRICT)
		{
			boolean ok = ContextOwner.checkFiles(frame, messages[82] + mainSource, false, collection, collection2, doc, collection == null || collection2 != null, false, false, true);
			if (!ok)
				return false;
		} else if (dateCheck == DateTestType.SOURCES)
		{
			// SOURCES checks only for RUN and DEBUG, or for any type when the compiler isn't free.
			boolean needCheck = (execType == ExecType.RUN || execType == ExecType.DEBUG || !ContextOwner.isCompilerFree());
			if (needCheck)
			{
				boolean ok = ContextOwner.checkFiles(frame, messages[82] + mainSource, false, collection, collection2, doc, collection == null || collection2 != null, false, true, false);
				if (!ok)
					return false;
			}
		}

		// Settings come from the project containing sourceFile, falling back to the global project
		// settings when there is no source file or no containing project.
		OptionsStore options = null;
		if (sourceFile != null)
		{
			ProjectDocument project = ProjectDocument.findContaining(new File(sourceFile));
			if (project != null)
				options = project.getSettings();
		}

		if (options == null)
			options = OptionsStore.getProjectSettings();

		String startMode = options.getString(89);
		String runMode = options.getString(90);
		String runArgs = options.getCurrentString(55);

		// The charset is taken from the argument, then from the source file, then from the global
		// read charset.
		String fileText = null;
		Charset fileCharset = charset;
		if (sourceFile != null)
		{
			if (fileCharset == null)
			{
				File f = new File(sourceFile);
				fileCharset = ContextOwner.getCharset(f);
			}
			fileText = TextFileUtil.readFile(new File(sourceFile), fileCharset);
		}

		if (fileCharset == null)
			fileCharset = OptionsStore.getReadCharset();

		// The project's test file, when there is one, supplies the run text instead of the source
		// text.
		String runFileText = null;
		File runFile = null;
		if (doc != null)
			runFile = doc.getTestFile();
		if (runFile != null)
			runFileText = TextFileUtil.readFile(runFile, fileCharset);
		else
			runFileText = fileText;

		// 0xc00 includes FLAG_1024, so a running session started here is asked about by
		// canStartWithEnvironment. DEBUG with a whitespace-like index gives 0xc00 | 256 | 4 | 1 =
		// 0xd05.
		opts = 0xc00;
		if (TokenKinds.isWhitespaceLike(options.getSelectedIndex()))
			opts |= FLAG_256;
		// Bit 4 is process mode in launchProcess, so RUN and DEBUG run with embeddedMode false and
		// every other type runs embedded.
		if (execType == ExecType.RUN || execType == ExecType.DEBUG)
			opts |= 4;
		if (execType == ExecType.DEBUG)
			opts |= FLAG_1;

		// Passed to launchProcess as timerFrequency, which hands it to
		// OptionsStore.extractDefinitions.
		int mode;
		if (execType == ExecType.RUN)
			mode = 23;
		else if (execType == ExecType.DEBUG)
			mode = 33;
		else if (execType == ExecType.COMPILE)
			mode = 10;
		else
			mode = 15;

		session.pendingLabel = label;

		OutputSink sink = new OutputSink(completion, doc);
		UsageTracker.recordEvent(mainSource, options.getSelectedIndex());
		LaunchResult result = session.launchProcess(root, mainSource, messages[84] + mainSource + "", null, startMode, runMode,
				null, null, sourceFile, runArgs, frame, classDir, fileText, runFileText, "", "", dir, "", "", empty,
				opts, sink, outListener,
				mode, callback, null, fileCharset, doc, null, false);
		boolean success = (result == LaunchResult.SUCCESS);
		if (!success)
			session.pendingLabel = null;
		return success;
	}

	/**
	 * With a process, stops it through shutdownProcess and returns that result; without one,
	 * closes an open idle session and returns null.
	 */
	public String stopProcessWithOutput(boolean parallel)
	{
		if (process != null)
			return shutdownProcess(false, parallel);

		if (!sessionResult.autoFlush)
			closeIdleSession();

		return null;
	}

	public String stopProcessDefault()
	{
		return shutdownProcess(false, false);
	}

	/**
	 * Stops without asking when the window's mode equals type. Otherwise asks a question chosen by
	 * the current mode and returns null without stopping unless the first option is picked; in
	 * NONE mode it asks only when a file tab is active.
	 */
	public String stopProcessChecked(InteractionType type, Component component)
	{
		if (MainFrame.getInstance().getMode() == type)
			return shutdownProcess(false, true);

		if (MainFrame.getInstance().getMode() == InteractionType.WORKBENCH)
		{
			if (PromptDialog.showQuestion(component, messages[34], messages[37], messages[18], messages[16]).getOption() != 0)
				return null;
		}
		else if (MainFrame.getInstance().getMode() == InteractionType.INTERACTIONS)
		{
			if (PromptDialog.showQuestion(component, messages[33], messages[36], messages[18], messages[16]).getOption() != 0)
				return null;
		}
		else if (MainFrame.getInstance().getMode() == InteractionType.NONE)
		{
			if (MainFrame.getInstance().getActiveFile() != null)
			{
				if (PromptDialog.showQuestion(component, messages[32], messages[35], messages[18], messages[16]).getOption() != 0)
					return null;
			}
		}
		return shutdownProcess(false, false);
	}

	/**
	 * Kills the process and returns the active tab's file name, or null. process is cleared before
	 * destroy so a later call won't kill it again. When a tab is shown the tab is detached and
	 * cleanup is not done here; without a tab the stop message is written and cleanupAfterRun runs
	 * at once.
	 */
	public String shutdownProcess(boolean byUser, boolean suppressed)
	{
		ContextOwner tab = null;
		if (!embeddedMode)
			tab = MainFrame.getInstance().getActiveFile();
		if (process != null)
		{
			Process toKill = process;
			process = null;
			stoppedByUser = byUser;
			// A stop not made by the user marks the run as cut short.
			if (!byUser)
				terminatedEarly = true;
			toKill.destroy();
			String name = null;
			if (tab != null)
			{
				MainFrame.getInstance().setActiveFile((ContextOwner) null);
				name = tab.getFileName();
			}
			if (tab == null)
			{
				writeOutput(messages[31], null, 128);
				writeOutput("\n", null, 130);
				cleanupAfterRun(true, true);
			}
			return name;
		}
		else if (tab != null)
		{
			terminatedEarly = true;
			MainFrame.getInstance().setActiveFile((ContextOwner) null);
		}
		return null;
	}

	/**
	 * Does nothing while a process is still set. Otherwise writes a status line chosen by type, by
	 * whether the run was cut short and by whether doc is known, then calls cleanupAfterRun.
	 */
	public void reportStopStatus(InteractionType type, ProjectDocument doc)
	{
		if (process != null)
			return;

		boolean needsNewline = true;
		if (type == InteractionType.WORKBENCH)
		{
			// In WORKBENCH a user stop reads as a normal finish; INTERACTIONS and the default case
			// give the interrupted wording for any early stop.
			if (terminatedEarly && !stoppedByUser)
			{
				if (doc != null)
					writeOutput(messages[100] + doc.getName() + "", null, 128);
				else
					writeOutput(messages[96], null, 128);
			}
			else if (doc != null)
			{
				writeOutput(messages[97] + doc.getName() + "", null, 128);
			}
			else
			{
				writeOutput(messages[99], null, 128);
			}
		}
		else if (type == InteractionType.INTERACTIONS)
		{
			if (terminatedEarly)
			{
				if (doc != null)
					writeOutput(messages[94] + doc.getName() + "", null, 128);
				else
					writeOutput(messages[95], null, 128);
			}
			else if (doc != null)
			{
				writeOutput(messages[93] + doc.getName() + "", null, 128);
			}
			else
			{
				writeOutput(messages[98], null, 128);
			}
		}
		else
		{
			// For the default case a normal finish writes no status line and no trailing newline.
			if (terminatedEarly)
			{
				writeOutput(messages[31], null, 128);
			}
			else
			{
				needsNewline = false;
			}
		}

		if (needsNewline)
			writeOutput("\n", null, 130);

		// needsNewline is passed as skipStatus, so the error summary appears only when no status
		// line was written here.
		cleanupAfterRun(true, needsNewline);
	}

	/**
	 * The field stays set; cleanupAfterRun closes it again and clears it.
	 */
	public void closeOutputStream()
	{
		if (processStdin != null)
			FileUtils.closeQuietly(processStdin);
	}

	/**
	 * Returns true when no session is active. Unless the active tab has unsaved changes, first
	 * asks whether to stop the running session. The stop then runs through stopProcessWithOutput;
	 * a returned file name is shown as an error and refuses the start, as does a session still
	 * active afterwards.
	 */
	private boolean canStartWithNames(Component component, String fileName, String newSession)
	{
		if (!sessionActive)
			return true;

		boolean saveFlag = MainFrame.getInstance().isAutoSave();
		boolean hasModifications = hasPendingInput();
		if (!hasModifications)
		{
			String sessionLabel = sessionName;
			if (sessionLabel == null)
				sessionLabel = messages[1];
			// Picks the wording for restarting the same session versus switching to newSession.
			boolean atSession = (sessionLabel != null && sessionLabel.equals(newSession));
			if (PromptDialog.showQuestion(component, (sessionName != null ? sessionLabel : messages[10]) + messages[2] + (fileName != null ? fileName : "") + messages[4] + sessionLabel + (atSession ? messages[0] : messages[9] + newSession) + "", messages[3] + sessionLabel + "", messages[11] + (sessionName != null ? sessionLabel : messages[8]) + messages[7], messages[11] + (sessionName != null ? sessionLabel : messages[8])).getOption() != 0)
				return false;
		}

		// With unsaved changes no question was asked, and this flag is passed on as the parallel
		// argument.
		String fileError = stopProcessWithOutput(hasModifications);
		if (fileError != null)
		{
			PromptDialog.showError(component, messages[6] + fileError);
			return false;
		}

		// If the stop didn't clear sessionActive the start is refused.
		if (sessionActive)
		{
			PromptDialog.showError(component, messages[5]);
			return false;
		}

		// Waits 500 ms when auto-save is on before allowing the new start.
		if (saveFlag)
			ThreadUtil.sleepQuietly(500);

		return true;
	}

	/**
	 * Prompts only when the session is active and was started with FLAG_1024; without unsaved
	 * changes, option 0 lets the new start go ahead beside the running session, option 1 stops it
	 * first, and any other answer refuses.
	 */
	private boolean canStartWithEnvironment(Component component, String name)
	{
		if (!sessionActive || !sessionHasStartArgs)
			return true;

		boolean hasModifications = hasPendingInput();
		if (!hasModifications)
		{
			String sessionLabel = sessionName;
			if (sessionLabel == null)
				sessionLabel = messages[1];
			String item = messages[11] + sessionLabel + messages[79];
			String detail = "" + sessionLabel + messages[80] + name + messages[81];
			String question = messages[78] + name + "";
			int choice = PromptDialog.showQuestion(component, detail, question, messages[77] + item + messages[7], item).getOption();
			if (choice == 0)
				return true;
			if (choice != 1)
				return false;
		}

		String fileError = stopProcessWithOutput(hasModifications);
		if (fileError != null)
		{
			PromptDialog.showError(component, messages[6] + fileError);
			return false;
		}

		if (sessionActive)
		{
			PromptDialog.showError(component, messages[5]);
			return false;
		}
		return true;
	}

	public ProjectDocument getProject()
	{
		return projectRef;
	}

	/**
	 * Starts a tool process from a command template and many context strings. With FLAG_64,
	 * session mode, it leaves the session fields alone, shows no dialogs and only drains the
	 * started process's streams. Otherwise it claims the session, expands every template through
	 * Options, splits the command into arguments, may write a temporary file, sets up the window
	 * and starts outputTimer. Each failure after the claim resets sessionActive, sessionName and
	 * projectRef so the session can be claimed again.
	 */
	public LaunchResult launchProcess(String command, String workingDir, String envPrepend, String platformText, String outputFilePath, String outputFileType, String paramIndices, String paramVisibility, String sourceFile, String args, Component component, String options, String inputFile, String docType, String inputText, String auxInfo, String executionTypeName, String embedType, String javaPath, String shellFolderList, int flags, FileTask completion, OutputListener outListener, int timerFrequency, ResultCallback sessionCb, String rescheme, Charset charset, ProjectDocument doc, File output, boolean batchMode)
	{
		boolean sessionMode = (flags & 64) != 0;
		// A normal launch is refused while a session is active; session-mode launches may run
		// beside one.
		if (sessionActive && !sessionMode)
			return LaunchResult.FAILURE;

		boolean processMode = (flags & 4) != 0;
		boolean queueOutput = (flags & 8) != 0;

		// Session-mode launches keep the running session's callback, debug flag and stop markers.
		if (!sessionMode)
		{
			terminatedEarly = false;
			stoppedByUser = false;
			completionCallback = completion;
			debugMode = (flags & 1) != 0;
		}

		boolean requiresName = (flags & 2) != 0;
		if (!sessionMode)
		{
			sessionActive = true;
			sessionHasStartArgs = (flags & FLAG_1024) != 0;
			sessionName = workingDir;
			embeddedMode = !processMode;
			projectRef = doc;
		}

		// These lists replace the marker tokens when the command is split below.
		List outputExclude = null;
		if (paramIndices != null)
			outputExclude = splitArguments(paramIndices, null, null);

		List inputExclude = null;
		if (paramVisibility != null)
			inputExclude = splitArguments(paramVisibility, null, null);

		// optParam becomes the working directory; when it is empty the source file's parent
		// directory is used instead.
		String optParam = options;
		if (optParam.length() == 0)
			optParam = null;

		String sourceDir = null;
		if (doc != null)
		{
			File dirFile = doc.getOptionalFile(93);
			if (dirFile != null)
				sourceDir = dirFile.getAbsolutePath();
		}

		SourceFile sourceInfo = new SourceFile(sourceFile, inputFile, sourceDir);
		String rootPath = MainFrame.getInstance().getSourceRoot();

		// An empty args string makes the source file itself the run parameter; otherwise args is
		// expanded leniently against the source context.
		String sourceFileParam = args;
		if (sourceFileParam.length() == 0)
		{
			sourceFileParam = sourceFile;
		}
		else
		{
			FileEntryInfo info = new Options(sourceInfo, sourceInfo, outputFilePath, outputFileType, rootPath, embedType, javaPath, charset, doc, auxInfo).expandLenient(sourceFileParam);
			String err = info.getLabel();
			if (err != null)
			{
				if (sessionMode)
					return LaunchResult.FAILURE;

				PromptDialog.showError(component, messages[60] + sourceFileParam + messages[65] + err);
				sessionActive = false;
				sessionName = null;
				projectRef = null;
				return LaunchResult.FAILURE;
			}
			sourceFileParam = info.getName();
		}

		SourceFile runInfo = new SourceFile(sourceFileParam, docType, sourceDir);
		Options ctx = new Options(sourceInfo, runInfo, outputFilePath, outputFileType, rootPath, embedType, javaPath, charset, doc, auxInfo);

		boolean needsInputFile = false;
		boolean needsClassList = false;
		boolean needsSourceFile = false;
		boolean needsPassFile = false;
		// Each expansion reports which context it used: bit 1 requires sourceFile, bit 2 requires
		// the run parameter, and bit 16 counts as bit 1 when there is no project.
		if (optParam != null)
		{
			FileEntryInfo info = ctx.expandLenient(expandMacros(optParam, requiresName));
			String err = info.getLabel();
			if (err != null)
			{
				if (sessionMode)
					return LaunchResult.FAILURE;

				PromptDialog.showError(component, messages[38] + optParam + messages[58] + err);
				sessionActive = false;
				sessionName = null;
				projectRef = null;
				return LaunchResult.FAILURE;
			}
			optParam = info.getName();
			needsInputFile |= info.hasBit1();
			needsClassList |= info.hasBit2();
			if (info.hasBit16() && doc == null)
				needsInputFile = true;
		}

		String inputDirCandidate = null;
		if (sourceFile != null)
			inputDirCandidate = FileUtils.parentPathOf(sourceFile);

		String inputDir = null;
		if (optParam != null)
			inputDir = optParam;
		else if (sourceFile != null)
			inputDir = inputDirCandidate;

		File inputDirFile = null;
		if (inputDir != null)
			inputDirFile = new File(inputDir);

		// When the working-directory name equals messages[66] and a project is given, its class
		// files and referenced sources are copied into an output folder under inputDir first.
		if (workingDir.equals(messages[66]) && doc != null)
		{
			File folder = new File(inputDir, messages[73]);
			File relocated = new File(ContextOwner.getOutputPath(folder, doc, OptionsStore.getReadCharset()));
			copyClassFilesTo(doc, relocated);
			copyDependencyClassesTo(doc, relocated);
		}

		// Find a temporary file name that is free or can be cleared, trying suffixes 'a' to 'z'.
		char baseName = 'a';
		File targetFile;
		if (!sessionMode)
		{
			targetFile = new File(inputDir, messages[71] + baseName + messages[54]);
			// An existing file is deleted when possible; one that can't be removed is reported and
			// the next letter tried. After 'z' the loop stops on that name, and the temporary-file
			// step below refuses it while it still exists.
			while (targetFile.exists())
			{
				if (targetFile.delete())
					break;
				if (!targetFile.exists())
					break;

				MainFrame.appendEncodedText(messages[61] + targetFile.getAbsolutePath() + messages[68], null, 0);
				baseName++;
				if (baseName > 'z')
					break;
				targetFile = new File(inputDir, messages[71] + baseName + messages[54]);
			}
		}
		else
		{
			// Session mode uses one fixed name and never writes the file.
			targetFile = new File(inputDir, messages[55]);
		}

		// The command is macro-expanded, conditionally expanded and split, with marker tokens
		// pulling in outputExclude and inputExclude.
		String argsParam = expandMacros(command, requiresName);
		FileEntryInfo listInfo = ctx.expandConditional(argsParam);
		String listErr = listInfo.getLabel();
		if (listErr != null)
		{
			if (sessionMode)
				return LaunchResult.FAILURE;

			PromptDialog.showError(component, messages[39] + argsParam + messages[58] + listErr);
			sessionActive = false;
			sessionName = null;
			projectRef = null;
			return LaunchResult.FAILURE;
		}
		List argList = splitArguments(listInfo.getName(), outputExclude, inputExclude);

		// First pass only validates each token strictly and gathers needs; bit 4 asks for a
		// generated temporary file and bit 8 for a transport name.
		for (int i = 0; i < argList.size(); i++)
		{
			String token = (String) argList.get(i);
			if (token.length() == 0) continue;
			FileEntryInfo tmp = ctx.expandStrict(token);
			String err = tmp.getLabel();
			if (err != null)
			{
				if (sessionMode)
					return LaunchResult.FAILURE;
				PromptDialog.showError(component, messages[47] + token + messages[58] + err);
				sessionActive = false;
				sessionName = null;
				projectRef = null;
				return LaunchResult.FAILURE;
			}
			needsInputFile |= tmp.hasBit1();
			needsClassList |= tmp.hasBit2();
			needsSourceFile |= tmp.hasBit4();
			needsPassFile |= tmp.hasBit8();
			if (doc == null && tmp.hasBit16())
				needsInputFile = true;
		}

		String extractedClassName = null;
		String extractedPackageName = null;
		boolean extractedMainDefined = false;

		// Only the first token starting with either prefix is read. Values start 10 characters
		// after messages[76] and 8 after messages[45] and end at the next comma or the token's
		// end; a value starting with '%' is ignored.
		for (int i = 0; i < argList.size(); i++)
		{
			String token = (String) argList.get(i);
			if (!token.startsWith(messages[41]) && !token.startsWith(messages[69]))
				continue;

			int start = token.indexOf(messages[76]);
			if (start >= 0)
			{
				start += 10;
				int end = token.indexOf(',', start);
				if (end == -1)
					end = token.length();
				String extracted = token.substring(start, end);
				if (extracted.length() > 0 && extracted.charAt(0) != '%')
					extractedClassName = extracted;
			}

			start = token.indexOf(messages[45]);
			if (start >= 0)
			{
				start += 8;
				int end = token.indexOf(',', start);
				if (end == -1)
					end = token.length();
				String extracted = token.substring(start, end);
				if (extracted.length() > 0 && extracted.charAt(0) != '%')
					extractedPackageName = extracted;
				extractedMainDefined = extractedPackageName != null || extracted.equals(messages[49]);
			}
			break;
		}

		// On Windows a needed transport with none given falls back to
		// ConnectorTransport.transportFor on the source root.
		boolean isDos = PlatformInfo.isWindowsPlatform();
		if (isDos && extractedClassName == null && needsPassFile)
			extractedClassName = ConnectorTransport.transportFor(MainFrame.getInstance().getSourceRoot());

		ConnectType inputSource = null;
		Session inputEcho = null;

		// A missing source file or run parameter fails; in batch mode without requiresName a NEED_
		// result goes back to the caller instead of a dialog.
		if (needsInputFile && sourceFile == null || needsClassList && sourceFileParam == null)
		{
			if (sessionMode)
				return LaunchResult.FAILURE;

			LaunchResult errorType = LaunchResult.FAILURE;
			if (needsInputFile)
				if (requiresName)
				{
					PromptDialog.showError(component, messages[40]);
				}
				else if (batchMode)
				{
					errorType = LaunchResult.NEED_NAMED;
				}
				else
				{
					PromptDialog.showError(component, messages[63]);
				}
			else if (requiresName)
				PromptDialog.showError(component, messages[56]);
			else if (batchMode)
				errorType = LaunchResult.NEED_NAMED_OR_MAIN;
			else
				PromptDialog.showError(component, messages[53]);

			sessionActive = false;
			sessionName = null;
			projectRef = null;
			return errorType;
		}

		// Debugging with a needed transport but none found is refused, with a platform-specific
		// message.
		if (!sessionMode && debugMode && needsPassFile && extractedClassName == null)
		{
			if (!isDos)
				PromptDialog.showError(component, messages[75] + TextFileUtil.detectPlatformName());
			else
				PromptDialog.showError(component, messages[50]);

			sessionActive = false;
			sessionName = null;
			projectRef = null;
			return LaunchResult.FAILURE;
		}

		// Writes the expanded inputText into targetFile, which becomes tempFile so cleanupAfterRun
		// deletes it; the file must not exist at this point.
		if (!sessionMode && needsSourceFile)
		{
			String inputFileArg = inputText;
			if (inputFileArg == null)
			{
				PromptDialog.showError(component, messages[57]);
				sessionActive = false;
				sessionName = null;
				projectRef = null;
				return LaunchResult.FAILURE;
			}

			FileEntryInfo tmp = ctx.expandWithContext(expandMacros(inputFileArg, requiresName), targetFile, extractedClassName, extractedPackageName, inputDirFile);
			String err = tmp.getLabel();
			if (err != null)
			{
				PromptDialog.showError(component, messages[52] + inputFileArg + messages[58] + err);
				sessionActive = false;
				sessionName = null;
				projectRef = null;
				return LaunchResult.FAILURE;
			}

			String content = tmp.getName();
			tempFile = targetFile;
			if (tempFile.exists())
			{
				PromptDialog.showError(component, messages[46] + tempFile.getAbsolutePath() + messages[74] + messages[51] + messages[67] + messages[70]);
				sessionActive = false;
				sessionName = null;
				projectRef = null;
				return LaunchResult.FAILURE;
			}
			String pigeonholeError = FileUtils.writeText(tempFile, OptionsStore.getReadCharset(), false, content);
			if (pigeonholeError != null)
			{
				PromptDialog.showError(component, pigeonholeError);
				sessionActive = false;
				sessionName = null;
				projectRef = null;
				return LaunchResult.FAILURE;
			}
		}

		// Second pass expands each token with the final context and the temporary file; the last
		// token that names a connection type or echo setting wins.
		boolean stdinNeeded = false;
		for (int i = 0; i < argList.size(); i++)
		{
			String token = (String) argList.get(i);
			if (token.length() == 0)
				continue;

			FileEntryInfo tmp = ctx.expandWithContext(token, targetFile, extractedClassName, extractedPackageName, inputDirFile);
			String err = tmp.getLabel();
			if (err != null)
			{
				if (sessionMode)
					return LaunchResult.FAILURE;

				PromptDialog.showError(component, messages[47] + token + messages[58] + err);
				sessionActive = false;
				sessionName = null;
				projectRef = null;
				return LaunchResult.FAILURE;
			}

			// Tokens that expand to nothing become null and are left out of launchArgs below.
			String content = tmp.getName();
			if (content.length() == 0)
				argList.set(i, null);
			else
				argList.set(i, content);

			if (tmp.getSource() != null)
				inputSource = tmp.getSource();
			if (tmp.getTarget() != null)
				inputEcho = tmp.getTarget();
			stdinNeeded |= tmp.hasAttribute(1);
		}

		ArrayList launchArgs = new ArrayList();
		for (int i = 0; i < argList.size(); i++)
		{
			if (argList.get(i) != null)
				launchArgs.add(argList.get(i));
		}

		// With flag 8, input goes through DOSWIN_CONNECT when there is no transport or there is an
		// input name; a transport alone writes four note lines instead.
		if (!sessionMode && queueOutput)
		{
			if (extractedClassName == null || extractedPackageName != null)
			{
				inputSource = ConnectType.DOSWIN_CONNECT;
			}
			else
			{
				writeOutput("\n", null, 128);
				writeOutput(messages[64], null, 129);
				writeOutput(messages[59], null, 128);
				writeOutput(messages[48], null, 130);
			}
		}

		// The default connection is a pipe, and echo is off only for the debug connection.
		if (inputSource == null)
			inputSource = ConnectType.PIPE_CONNECT;

		if (inputEcho == null)
		{
			if (inputSource == ConnectType.DEBUG_CONNECT)
				inputEcho = Session.ECHO_OFF;
			else
				inputEcho = Session.ECHO_ON;
		}

		if (!embeddedMode && !sessionMode)
		{
			MainFrame.getInstance().setEchoMode(inputEcho);
			MainFrame.getInstance().setDebugMode(inputSource == ConnectType.DEBUG_CONNECT);
		}

		// Starts with 2 in process mode or 1 when embedded, plus the connection type's value;
		// caller bits 0x100, 0x1000 and 0x2000 map to 0x100, 0x200 and 0x400. Process mode with
		// flags 0x1100 gives 2 | type value | 0x100 | 0x200.
		int launchFlags = (processMode ? 2 : 1) | inputSource.getFlagValue();

		if ((flags & 0x100) != 0)
			launchFlags |= 0x100;

		if ((flags & 0x1000) != 0)
			launchFlags |= 0x200;

		if ((flags & 0x2000) != 0)
			launchFlags |= 0x400;

		// Each line is macro-expanded and leniently expanded, the lines are rejoined with
		// newlines, and extractDefinitions turns the result into the environment text given to the
		// launcher.
		String envPrependProcessed = shellFolderList;
		if (envPrependProcessed != null)
		{
			String[] lines = TextUtils.splitLines(envPrependProcessed);
			StringBuilder result = new StringBuilder();
			for (int i = 0; i < lines.length; i++)
			{
				String line = expandMacros(lines[i], requiresName);
				FileEntryInfo tmp = ctx.expandLenient(line);
				String err = tmp.getLabel();
				if (err != null)
				{
					if (sessionMode)
						return LaunchResult.FAILURE;

					PromptDialog.showError(component, messages[44] + line + messages[58] + err);
					sessionActive = false;
					sessionName = null;
					projectRef = null;
					return LaunchResult.FAILURE;
				}
				if (i > 0)
					result.append('\n');
				String content = tmp.getName();
				result.append(content);
				needsInputFile |= tmp.hasBit1();
				needsClassList |= tmp.hasBit2();

				if (doc == null && tmp.hasBit16())
					needsInputFile = true;
			}
			envPrependProcessed = OptionsStore.extractDefinitions(result.toString(), timerFrequency, requiresName);
		}

		// Embedded launches check the output destination first, with FLAG_1024 choosing the check
		// variant.
		if (!sessionMode && embeddedMode)
		{
			String warning = ContextOwner.validateOutput((flags & 0x400) != 0);
			if (warning != null)
			{
				ContextOwner.clearOutput();
				PromptDialog.showError(component, warning);
				sessionActive = false;
				sessionName = null;
				projectRef = null;
				return LaunchResult.FAILURE;
			}
		}

		// An argument carrying attribute 1 needs ensureWritable to succeed when the compiler is
		// free and the run isn't embedded.
		if (stdinNeeded && !sessionMode && !embeddedMode && ContextOwner.isCompilerFree())
		{
			if (!ContextOwner.ensureWritable(false))
			{
				PromptDialog.showError(component, messages[42]);
				sessionActive = false;
				sessionName = null;
				projectRef = null;
				return LaunchResult.FAILURE;
			}
		}

		PathHistory.dedupPath(platformText);

		// Sets the run state and label, attaches the working directory and source to the window,
		// and for process runs points the log at the project's optional file 92.
		if (!sessionMode)
		{
			MainFrame.getInstance().setRunState(embeddedMode ? 0 : 1, true, (flags & 0x200) != 0);
			MainFrame.getInstance().setRunLabel(envPrepend, embeddedMode ? 0 : 1);
			if (inputDirFile != null)
			{
				File dirExtra = null;
				if (inputDirCandidate != null)
				{
					dirExtra = new File(inputDirCandidate);
				}

				MainFrame.getInstance().attachSource(inputDirFile, executionTypeName, outListener, doc, sourceFileParam, dirExtra, output, embeddedMode);
			}

			if (!embeddedMode && doc != null)
			{
				File f = doc.getOptionalFile(92);
				if (f != null)
					MainFrame.setLogFile(f.getAbsolutePath());
			}

			writeOutput("\n", null, 128);
			startTime.setTime(System.currentTimeMillis());
		}

		// Session mode never prints a timestamp; otherwise the window setting decides.
		boolean withTimestamp = true;
		if (sessionMode)
			withTimestamp = false;
		else
			withTimestamp = MainFrame.getInstance().isTimestampEnabled();

		if (!sessionMode)
		{
			// A rescheme line replaces the echoed command only when timestamps are off.
			if (rescheme != null && !withTimestamp)
			{
				writeOutput(rescheme + "\n", null, 129);
			}
			else
			{
				writeOutput(messages[43] + TextUtils.join(launchArgs, " ") + "\n", null, 129);
			}

			if ((flags & 32) != 0)
				launchFlags |= 0x20;

			if (withTimestamp)
			{
				launchFlags |= 0x80;
				writeOutput(messages[72] + timeFormat.format(startTime) + "\n", null, 128);
			}
		}

		// Unlike the bits above, FLAG_128 maps to 0x40 in session mode too.
		if ((flags & 0x80) != 0)
			launchFlags |= 0x40;

		Process started = null;

		String errorMessage = null;
		// One-element array the launcher can set; when true, stdout and stderr are swapped below.
		boolean[] outputAltered = new boolean[1];
		try
		{
			started = ProcessLauncher.launchChecked(launchArgs, inputDir, envPrependProcessed, launchFlags, component, outputAltered);
		}
		catch (LaunchException exc)
		{
			errorMessage = exc.getMessage();
		}

		// Session-mode processes are not kept: their streams go to drainProcessStreams and the
		// current process field stays as it was.
		if (sessionMode)
		{
			if (started == null)
				return LaunchResult.FAILURE;
			ProcessRunner.drainProcessStreams(started);
			return LaunchResult.SUCCESS;
		}

		// Failure undoes the window setup and session claim the way cleanupAfterRun does, but
		// prints no summary and calls no completion callback.
		if (started == null)
		{
			writeOutput(errorMessage + "\n", null, 130);
			MainFrame.getInstance().attachSource(null, null, null, null, null, null, null, embeddedMode);
			if (!embeddedMode)
			{
				MainFrame.setLogFile((String) null);
				MainFrame.setOutputStream((OutputStream) null, (Charset) null);
			}
			if (embeddedMode)
				ContextOwner.clearOutput();
			sessionActive = false;
			sessionName = null;
			projectRef = null;
			MainFrame.getInstance().setRunState(embeddedMode ? 0 : 1, false, false);
			MainFrame.getInstance().setRunLabel("", embeddedMode ? 0 : 1);
			if (tempFile != null)
				FileUtils.deleteOrWarn(tempFile, messages[62]);
			tempFile = null;
			return LaunchResult.FAILURE;
		}

		// The callback stays highlighted until cleanupAfterRun clears it.
		if (sessionCb != null)
		{
			sessionListener = sessionCb;
			sessionListener.setHighlighted(true);
		}

		// Output state is reset before the timer starts reading.
		process = started;
		errorCount = 0;
		bufferEnd = 0;
		pendingNewline = false;
		outputLineCount = 0;
		byteCount = 0;
		inputClosed = false;
		processStdout = process.getInputStream();
		processStderr = process.getErrorStream();
		// With swapped streams reading begins with bufferEnd at 2 and lastChar a space.
		if (outputAltered[0])
		{
			InputStream tmp = processStderr;
			processStderr = processStdout;
			processStdout = tmp;
			bufferEnd = 2;
			lastChar = ' ';
		}
		processStdin = process.getOutputStream();
		// In debug mode the names are kept for getLastInputName and getLastTransport.
		if (debugMode && extractedClassName != null)
		{
			lastInputName = extractedPackageName;
			lastTransport = extractedClassName;
			MainFrame.getInstance().setBreakpoints(true);
		}
		bufferStart = 0;

		outputTimer.start();
		return LaunchResult.SUCCESS;
	}

	/**
	 * Ends a run: unhighlights the callback, closes and drops the streams, writes the summary
	 * unless skipStatus, with a blank line first when appendNewline is set, detaches the source,
	 * deletes the temporary file, clears the session, restores the title and output pane, and
	 * calls the completion callback. Every caller here has cleared process first.
	 */
	private void cleanupAfterRun(boolean appendNewline, boolean skipStatus)
	{
		if (sessionListener != null)
		{
			sessionListener.setHighlighted(false);
			sessionListener = null;
		}
		FileUtils.closeQuietly(processStdout);
		FileUtils.closeQuietly(processStderr);
		FileUtils.closeQuietly(processStdin);
		processStdout = null;
		processStderr = null;
		processStdin = null;
		processReader = null;
		charBuffer = null;
		if (!skipStatus)
		{
			if (appendNewline)
				writeOutput("\n", null, 128);
			// A run counts as a success with no errors or when the user stopped it; errorCount 3
			// without a user stop gives colour 0x80 and a line reporting 3.
			boolean success = (errorCount == 0 || stoppedByUser);
			writeOutput(messages[29], null, 0x80 | (success ? 2 : 0));
			if (!success)
				writeOutput(messages[27] + errorCount + messages[28], null, 130);
		}
		// Read before clearOutput runs below.
		boolean resultAvailable = false;
		if (embeddedMode)
			resultAvailable = MainFrame.hasRunningOutput();
		MainFrame.getInstance().attachSource(null, null, null, null, null, null, null, embeddedMode);
		if (!embeddedMode)
		{
			MainFrame.setLogFile((String) null);
			MainFrame.setOutputStream((OutputStream) null, (Charset) null);
		}
		if (embeddedMode)
			ContextOwner.clearOutput();
		// Tries the delete up to 20 times, sleeping 100 ms after each failed attempt.
		if (tempFile != null)
		{
			int waitCount = 0;
			while (tempFile.exists() && waitCount++ < 20)
				if (tempFile.delete())
					break;
				else
					ThreadUtil.sleepQuietly(100);

			if (waitCount == 20)
				FileUtils.deleteOrWarn(tempFile, messages[30]);
		}
		tempFile = null;
		sessionActive = false;
		sessionName = null;
		projectRef = null;
		MainFrame.getInstance().setRunState(embeddedMode ? 0 : 1, false, false);
		MainFrame.getInstance().setRunLabel("", embeddedMode ? 0 : 1);
		if (embeddedMode)
		{
			if (pendingLabel != null)
			{
				MainFrame.setOutputTitle(pendingLabel);
				pendingLabel = null;
			}
			MainFrame.showOutputPane();
		}
		else
		{
			if (pendingLabel != null)
			{
				MainFrame.setOutputTitleLine(pendingLabel);
				pendingLabel = null;
			}
			MainFrame.hideOutputPane();
		}
		// The field is cleared before the call, so the same callback can't run twice.
		if (completionCallback != null)
		{
			FileTask taskRef = completionCallback;
			completionCallback = null;
			taskRef.handleResult(new ExecResult(errorCount, appendNewline, resultAvailable));
		}
		if (embeddedMode)
			MainFrame.refreshDisplay();
	}

	/**
	 * Process runs append plain text; embedded runs use the encoded path with the charset.
	 */
	private void writeOutput(String text, Charset charset, int color)
	{
		if (!embeddedMode)
		{
			MainFrame.appendText(text, color);
		}
		else
		{
			MainFrame.appendEncodedText(text, charset, color);
		}
	}

	private void printChars(char[] chars, int start, Charset charset, int color)
	{
		if (!embeddedMode)
		{
			MainFrame.appendChars(chars, start, color);
		}
		else
		{
			MainFrame.appendEncodedChars(chars, 0, start, charset, color);
		}
	}

	/**
	 * Stops both timers even with no process; with one, kills it, writes the stop message and runs
	 * cleanupAfterRun with the summary and a blank line.
	 */
	private void stopAndReset()
	{
		if (outputTimer != null)
			outputTimer.stop();
		if (idleTimer != null)
			idleTimer.stop();
		if (process == null)
			return;

		process.destroy();
		writeOutput(messages[12], null, 128);
		process = null;
		cleanupAfterRun(true, false);
	}

	public boolean isActive()
	{
		return sessionActive;
	}

	public boolean isDebugActive()
	{
		return sessionActive && debugMode;
	}

	public String getLastInputName()
	{
		return lastInputName;
	}

	public String getLastTransport()
	{
		return lastTransport;
	}

	private void attachConnector(ListeningConnector connector, Map options)
	{
	}

	/**
	 * Opens an idle session that holds the active flag without a process, or returns null when a
	 * session is already active. Clearing autoFlush marks it open for closeIdleSession and
	 * stopProcessWithOutput.
	 */
	public OutputQueue beginSession(String label, String jvmArgs)
	{
		if (sessionActive)
			return null;

		sessionResult.autoFlush = false;
		sessionResult.discardOnError = false;
		sessionActive = true;
		sessionName = label;
		MainFrame.getInstance().setRunState(2, true, false);
		MainFrame.getInstance().setRunLabel(jvmArgs, 2);
		MainFrame.getInstance().attachSource(null, MainFrame.getDefaultDir(), null, null, null, null, null, true);
		idleTimer.start();
		return sessionResult;
	}

	/**
	 * Restores the queue's defaults, empties it, clears the session state and resets run-state
	 * index 2 in the window.
	 */
	final void endSession()
	{
		sessionResult.discardOnError = true;
		sessionResult.autoFlush = true;
		sessionResult.clear();
		sessionActive = false;
		pendingLabel = null;
		sessionName = null;
		MainFrame.getInstance().setRunState(2, false, false);
		MainFrame.getInstance().setRunLabel("", 2);
	}

	/**
	 * Returns at once when no idle session is open, that is when autoFlush is true.
	 */
	public void closeIdleSession()
	{
		if (sessionResult.autoFlush)
			return;

		MainFrame.showStatus(messages[25]);
		MainFrame.appendEncodedText("\n", null, 2);
		sessionResult.autoFlush = true;
		endSession();
	}

	/**
	 * False for embedded runs or without an active tab; otherwise the tab's modified flag, which
	 * lets callers skip the confirmation.
	 */
	private boolean hasPendingInput()
	{
		if (embeddedMode)
			return false;

		ContextOwner tab = MainFrame.getInstance().getActiveFile();
		if (tab == null)
			return false;

		return tab.isModified();
	}

	/**
	 * Static bridge to the private printChars for code holding an instance.
	 */
	static void printChars(ConnectionManager q, char[] chars, int start, Charset charset, int color) {
		q.printChars(chars, start, charset, color);
	}

	/**
	 * Static bridge to the private cleanupAfterRun for code holding an instance.
	 */
	static void cleanupAfterRun(ConnectionManager q, boolean appendNewline, boolean skipStatus) {
		q.cleanupAfterRun(appendNewline, skipStatus);
	}

	/** First decoding step: flips the first character of strings shorter than two characters. */
	private static char[] toXorChars(String s) {
		// Works on the fresh array from toCharArray; arrays of any other length pass through
		// unchanged.
		char[] data = s.toCharArray();
		if(data.length== 1) data[0]^=91;
		return data;
	}

	/** Second decoding step: XORs every character with a five-value repeating key and interns the result. */
	private static String xorDecode(char[] data) {
		// The starting 31 is never used, since the switch sets the key from i % 5 before each XOR;
		// the sixth character therefore gets the same key as the first.
		int key = 31;
		for (int i = 0; i < data.length; i++) {
			switch(i%5) {
			case 0: key = 98;break;
			case 1: key = 54;break;
			case 2: key = 31;break;
			case 3: key = 45;break;
			default: key = 91;break;
			}
			data[i] ^= key;
		}
		// Interning makes equal results share one String instance.
		return new String(data).intern();
	}
}
