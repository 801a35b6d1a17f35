/*
 * Finds the runnable programs among the compiled class files of a project or a single file and
 * starts one, in debug or export mode according to the build flags. launch first asks the user to
 * save and may build a RerunAction. It then gathers files through collectSources or
 * ProjectDocument.collectFiles, together with an owner map from each file to the target it came
 * from, and classify sorts them into applications, applets and mobile apps. Class scans are kept
 * in the static fileCache, and the last dialog choice per main file is kept in directoryNames.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DialogLauncher {
	/**
	 * Orders each of the three runnable lists before they go to ItemPanel, so the dialog lists
	 * them in KeyComparator's order.
	 */
	private static Comparator comparator = new KeyComparator();
	// last dialog choice per main file, used when there is no project
	private static Map directoryNames = null;
	/**
	 * Scan results per class file, each a TaggedValue stamped with the file's lastModified time;
	 * classify discards an entry whose stamp no longer matches and rescans that file.
	 */
	private static LruCache fileCache = new LruCache(100, 10000);

	private static String[] messages = { xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
			};

	/**
	* Finds the runnable classes for the project or file, lets the user
	* choose one if there are several, and runs or debugs it.
	*/

	public static void launch(final ProjectDocument project, final ContextOwner activeDoc,
			final File mainFile, final Component window, final ResultCallback callback,
			final EnumSet buildFlags, final String projectProperty, final int sourceOpen1) {

		boolean isDebugging = buildFlags.contains(BuildFlag.DEBUG);
		boolean isCanvas = buildFlags.contains(BuildFlag.CANVAS);
		// Label passed to the save check: messages[2] when debugging with the canvas, messages[5]
		// for plain debugging, messages[4] when not debugging.
		String action = isDebugging
			? (
				isCanvas
					? messages[2]
					: messages[5]
				)
			: messages[4]; 
		RerunAction rerun;
		// A RerunAction holding every argument of this call is made only when this is not already
		// a rerun and both ContextOwner settings are on; if canCloseAll(true) returns false the
		// launch stops here.
		if (!buildFlags.contains(BuildFlag.RERUN)
				&& ContextOwner.getWarningsEnabled()
				&& ContextOwner.getDebugEnabled()) {
			if (!ContextOwner.canCloseAll(true))
				return;
			rerun = new RerunAction(buildFlags, project, activeDoc, mainFile,
				window, callback, projectProperty, sourceOpen1);
		}
		else
			rerun = null;
		// Nothing is collected unless saveWithCheck succeeds; a false result ends the launch
		// without a message.
		if (!ContextOwner.saveWithCheck(3, project, activeDoc,
			action, window, rerun))
			return;

		// Sources come from the project's output file if there is one, else from mainFile alone,
		// else from every shown project target; fileFilter is set only when the files were
		// gathered from mainFile itself.
		File mainTarget = project == null ? null : project.resolveOutputFile();
		Set files = new HashSet();
		Map owners = new HashMap();
		File fileFilter = null;
		if (mainTarget != null) {
			ProjectDocument.collectFiles(mainTarget, false, false, files, new Object[2],
				project);
			for (Iterator i = files.iterator();  i.hasNext();  )
				owners.put(i.next(), mainTarget);
			if (mainTarget.equals(mainFile))
				fileFilter = mainTarget;
		}
		else if (mainFile != null) {
			ProjectDocument.collectFiles(mainFile, false, false, files, new Object[2],
				project);
			for (Iterator i = files.iterator();  i.hasNext();  )
				owners.put(i.next(), mainFile);
			fileFilter = mainFile;
		}
		else {
			collectSources(project, files, owners);
		}

		// extract sets of programs that can be run;
		Set applications = new HashSet();
		Set applets = new HashSet();
		Set mobileApps = new HashSet();
		boolean j2me = buildFlags.contains(BuildFlag.J2ME);
		classify(files, owners, applications, applets, mobileApps, j2me);

		int totalRunnables = applications.size() + applets.size() + mobileApps.size();
		// Fallback when a main file yields nothing runnable: if there is a project but no output
		// target, the whole project is scanned again and the filter is dropped.
		if (totalRunnables == 0 && mainTarget == null && mainFile != null
				&& project != null) {
			// nothing found for mainFile alone; try again for the whole project
			fileFilter = null;
			files.clear();
			owners.clear();
			collectSources(project, files, owners);
			classify(files, owners, applications, applets, mobileApps, j2me);
			totalRunnables = applications.size() + applets.size() + mobileApps.size();
		}

		// advise if nothing runnable
		if (totalRunnables == 0) {
			PromptDialog.showInformation(window, messages[3]
				+ (project == null ? messages[6] : messages[0]));
			return;
		}
		File outputFile; // project file
		File srcFile; // selected input file
		String className;
		ProgramType progType;

		// prompt about which one if multiple
		if (totalRunnables > 1) {
		    // initial choice comes from the project, or from directoryNames
		    // if there is no project
			List sortedApplications = new ArrayList();
			sortedApplications.addAll(applications);
			Collections.sort(sortedApplications, comparator);
			List sortedApplets = new ArrayList();
			sortedApplets.addAll(applets);
			Collections.sort(sortedApplets, comparator);
			List sortedMobileApps = new ArrayList();
			sortedMobileApps.addAll(mobileApps);
			Collections.sort(sortedMobileApps, comparator);
			// The dialog starts at the label stored in the project property, or in directoryNames
			// for mainFile when there is no project; a null result ends the launch, otherwise the
			// chosen label is written back to the same place.
			FieldHolder fh = new ItemPanel(window,
				sortedApplications, sortedApplets, sortedMobileApps,
				project == null ? getDirectoryName(mainFile)
					: project.getProperty(messages[1]),
				isDebugging).showDialog();
			if (fh == null)
				return;
			srcFile = FileItem.getFile(FieldHolder.getSecondary(fh));
			className = FileItem.getDisplayName(FieldHolder.getSecondary(fh));
			outputFile = FileItem.getFolder(FieldHolder.getSecondary(fh));
			progType = FieldHolder.getPrimary(fh);
			// put the value in the project, if it is being used
			if (project != null)
				project.setProperty(messages[1],
					FieldHolder.getLabel(fh));
			else
				setDirectoryName(mainFile,
					FieldHolder.getLabel(fh));
		}
		else {
			// Since the total is exactly 1, only one set holds an item; the sets are checked in
			// the order applications, applets, mobile apps.
			FileItem[] array = new FileItem[1];
			if (applications.size() == 1) {
				array = (FileItem[])applications.toArray(array);
				progType = ProgramType.APPLICATION;
			}
			else if (applets.size() == 1) {
				array = (FileItem[])applets.toArray(array);
				progType = ProgramType.APPLET;
			}
			else {
				array = (FileItem[])mobileApps.toArray(array);
				progType = ProgramType.MIDLET;
			}
			srcFile = FileItem.getFile(array[0]);
			className = FileItem.getDisplayName(array[0]);
			outputFile = FileItem.getFolder(array[0]);
		}

		String projectTitle = projectProperty;
		if (projectTitle == null && outputFile != null)
			projectTitle = ContextOwner.getTitle(outputFile);
		// CHECKED is always set, APPLET is added for applets and midlets, and the canvas options
		// are added only when debugging; debugging goes to ContextOwner.launch and everything else
		// goes to exportDocument.
		EnumSet buildOptions = EnumSet.of(BuildOption.CHECKED);
		if (progType == ProgramType.APPLET || progType == ProgramType.MIDLET)
			buildOptions.add(BuildOption.APPLET);
		Charset charset = ContextOwner.getCharset(outputFile);
		if (isDebugging) {
			if (isCanvas)
				buildOptions.add(BuildOption.CANVAS);
			if (buildFlags.contains(BuildFlag.CANVAS_OPEN))
				buildOptions.add(BuildOption.CANVAS_OPEN);
			ContextOwner.launch(srcFile.getAbsolutePath(), className,
				3, sourceOpen1, charset, project, fileFilter, activeDoc, projectTitle,
				window, callback, buildOptions);
		}
		else
			ContextOwner.exportDocument(srcFile.getAbsolutePath(), className,
				3, sourceOpen1, charset, project, fileFilter, activeDoc, projectTitle,
				window, callback, buildOptions);
	}

	/**
	 * Fills files and owners from every target flagged FLAG_SHOW; a file listed under two targets
	 * keeps the owner of the later one iterated, and one saveBaseFolder array is shared by all
	 * targets.
	 */
	private static void collectSources(ProjectDocument project, Collection files,
			Map owners) {
		// collect the files of all targets, mapping each to its target
		Set targets = project.getFilesByFlags(ProjectDocument.FLAG_SHOW);
		Object[] saveBaseFolder = new Object[2];
		for (Iterator i = targets.iterator();  i.hasNext();  ) {
			File file = (File)i.next();
			List targetFiles = new ArrayList();
			ProjectDocument.collectFiles(file, false, false, targetFiles,
				saveBaseFolder, project);
			for (Iterator i2 = targetFiles.iterator();  i2.hasNext();  ) {
				File j = (File)i2.next();
				owners.put(j, file);
				files.add(j);
			}
		}
	}

	/**
	 * Count bit 1 adds an application, bit 2 adds an applet outside J2ME mode, and bit 4 adds a
	 * mobile app in J2ME mode; for example, count 3 with j2me false lands in both applications and
	 * applets, but in J2ME mode it lands only in applications. Labels containing '$' are skipped.
	 */
	private static void classify(Set files, Map owners,
			Set applications, Set applets, Set mobileApps, boolean j2me) {
		boolean[] isAction = new boolean[1];
		String[] actionClassName = new String[1];
		for (Iterator j = files.iterator();  j.hasNext();  ) {
			File file = (File)j.next();
			TaggedValue ii = (TaggedValue)fileCache.get(file);
			long modified = file.lastModified();
			if (ii != null && modified != ii.timestamp)
				ii = null;
			if (ii == null) {
				String className = ClassFileScanner.readClassInfo(file,
					isAction, actionClassName, null, true);
				// A file that yields no class name is skipped without caching, so it is read again
				// on the next launch.
				if (className == null)
					continue;
				className = className.replace('/', '.');
				// Bit 1 records isAction; bits 2 and 4 come from comparing the dot-separated
				// action class name with fixed names in messages.
				int flags = isAction[0] ? 1 : 0;
				if (actionClassName[0] != null) {
					actionClassName[0] = actionClassName[0].replace('/', '.');
					if (actionClassName[0].equals(messages[8]) || actionClassName[0].equals(messages[7]))
						flags |= 2;
					if (actionClassName[0].equals(messages[9]))
						flags |= 4;
				}
				ii = new TaggedValue(modified, className, flags);
				fileCache.put(file, ii);
			}
			if (ii.label != null && ii.label.indexOf('$') < 0) {
				File projectFile = (File)owners.get(file);
				if ((ii.count & 1) != 0)
					applications.add(new FileItem(file, ii.label,
						projectFile));
				if (!j2me && (ii.count & 2) != 0)
					applets.add(new FileItem(file, ii.label,
						projectFile));
				else if (j2me && (ii.count & 4) != 0)
					mobileApps.add(new FileItem(file, ii.label,
						projectFile));
			}
		}
	}

	/**
	 * Returns null until setDirectoryName has created the map, or when mainFile has no stored
	 * choice.
	 */
	private static String getDirectoryName(File mainFile) {
		if (directoryNames == null)
			return null;
		return (String)directoryNames.get(mainFile);
	}

	private static void setDirectoryName(File mainFile, String directory) {
		if (directoryNames == null)
			directoryNames = new HashMap();
		directoryNames.put(mainFile, directory);
	}

	// decode obscured strings

	private static char[] toXorChars(String orig) {
		char[] ret2 = orig.toCharArray();
		if (ret2.length == 1)
			ret2[0] ^= 45;
		return ret2;
	}

	private static String xorToString(char[] ret2) {
		// XORs each char with a key chosen by its index mod 5, cycling through 15, 13, 9, 23 and
		// 45, then interns the result.
		for (int ix2 = 0, n2 = ret2.length;  ix2 < n2;  ix2++)
			ret2[ix2] ^= ix2 % 5 == 0 ? 15 : ix2 % 5 == 1 ? 13
				: ix2 % 5 == 2 ? 9 : ix2 % 5 == 3 ? 23 : 45;
		return new String(ret2).intern();
	}

	// end obscure string
}
