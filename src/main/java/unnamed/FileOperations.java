package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nativ.NativeLoader;

/**
 * Utility class to perform file removal operations and display GUI for them if
 * necessary.
 */
public class FileOperations {
	/**
	 * Remove an array of files and directories after the user has confirmed
	 * the deletion, and report the files that could not be removed.
	 * 
	 * @param files
	 *            Files and directories to delete.
	 * @param myself
	 *            Parent component for the dialogs.
	 * @param root
	 *            Window passed to the native deletion.
	 * @param callback
	 *            Notified of project changes before files are deleted.
	 */
	public static void deleteFiles(File[] files, Component myself, Window root,
			DeletionListener callback) {
		if (files.length == 0)
			return;
		if (!confirmHiddenFiles(files, myself))
			return;

		// Create a message box describing the removals
		boolean x = PlatformInfo.isWindows51Plus()
				&& NativeLoader.isLoaded();

		String message = null;
		String noun = x ? strings[16]
				: strings[35];
		if (files.length == 1) {
			// Handle deletion of only one thing
			if (DirectoryUtil.isDirectory(files[0]))
				message = noun + strings[31] + files[0].getAbsolutePath()
						+ strings[17];
			else
				message = noun + strings[11] + files[0].getAbsolutePath()
						+ strings[17];
		} else {
			// Handle deletion of more than one thing
			boolean containsDirectories = false;
			boolean containsFiles = false;
			for (int i = 0; i < files.length; i++) {
				if (DirectoryUtil.isDirectory(files[i]))
					containsDirectories = true;
				else
					containsFiles = true;
			}
			if (containsDirectories && containsFiles)
				message = noun + strings[4] + files.length + strings[21];
			else if (containsDirectories)
				message = noun + strings[4] + files.length + strings[34];
			else
				message = noun + strings[4] + files.length + strings[30];
		}

		// Determine which files will get removed
		Map filesToClose = new HashMap();
		Map projectMemberships = new HashMap();
		Map projectDocuments = new HashMap();
		Set classesToRemove = new HashSet();
		for (int i = 0; i < files.length; i++) {
			// Determine whether the file is open
			ContextOwner tracker = ContextOwner
					.findByFile(files[i]);
			if (tracker != null)
				filesToClose.put(files[i], tracker); // Is open

			// See if the file is a member of a project
			List projectsContainingFile = ProjectDocument
					.findAllContaining(files[i]);
			if (projectsContainingFile.size() == 0)
				projectsContainingFile = null; // Not a member
			if (projectsContainingFile != null)
				projectMemberships.put(files[i], projectsContainingFile);

			// Determine if the file is a project
			ProjectDocument project2 = ProjectDocument.findOpen(files[i]);
			if (project2 != null)
				projectDocuments.put(files[i], project2);
			// Collect the files that belong to this one
			if (files[i].getName().endsWith(strings[20])) {
				Set classes = new HashSet();
				if (projectsContainingFile != null) {
					Iterator iter = projectsContainingFile.iterator();
					while (iter.hasNext()) {
						ProjectDocument doc = (ProjectDocument) iter.next();
						ProjectDocument.collectFiles(files[i], false, false,
								classes, new Object[2], doc);
					}
				} else
					ProjectDocument.collectFiles(files[i], false, false,
							classes, new Object[2], null);
				if (classes.size() > 0)
					classesToRemove.addAll(classes);
			}
		}
		// Confirm the deletion with the user
		EnumSet openFlags = EnumSet.noneOf(OpenFlag.class);
		if (files.length > 1)
			openFlags.add(OpenFlag.MULTIPLE);
		if (filesToClose.size() > 0)
			openFlags.add(OpenFlag.OPEN);
		if (projectMemberships.size() > 0)
			openFlags.add(OpenFlag.IN_PROJECTS);
		if (projectDocuments.size() > 0)
			openFlags.add(OpenFlag.IS_PROJECT);
		if (classesToRemove.size() > 0)
			openFlags.add(OpenFlag.HAS_CLASSES);
		DeleteFileOptions fo = FileOptionsDialog.showOptionsDialog(
				message, openFlags, myself);
		if (fo == null)
			return; // Canceled by user

		// Handle project disassociation
		if (fo.shouldRemoveFromProjects()) {
			// Build a map where we can group files for disassociation by
			// project document
			Map map = new HashMap();
			Iterator toRemove = projectMemberships.entrySet().iterator();
			while (toRemove.hasNext()) {
				Map.Entry entry = (Map.Entry) toRemove.next();
				// For each project, add the file
				Iterator projs = ((List) entry.getValue()).iterator();
				while (projs.hasNext()) {
					ProjectDocument doc = (ProjectDocument) projs.next();
					List deadFiles = (List) map.get(doc);
					if (deadFiles == null) {
						deadFiles = new ArrayList();
						map.put(doc, deadFiles);
					}
					deadFiles.add(entry.getKey());
				}
			}
			// Remove all dead files from all projects
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry me = (Map.Entry) iter.next();
				callback.removeFromProject(
						(ProjectDocument) me.getKey(), (List) me.getValue());
			}
		}
		// Handle the files that are projects themselves
		if (fo.shouldCloseProjects()) {
			Iterator iter = projectDocuments.values().iterator();
			while (iter.hasNext())
				callback.closeProject(
						(ProjectDocument) iter.next());
		}
		// Marks each file that is still present after the deletion attempt
		boolean[] deleted = new boolean[files.length];

		// Collect the paths for the native deletion
		List fileNames = null;
		if (x)
			fileNames = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (!f.exists())
				continue;
			if (!x) {
				deleted[i] = !f.delete();
			} else
				fileNames.add(f.getAbsolutePath());
		}
		// Remove the collected class files
		if (fo.shouldDeleteClasses()) {
			Iterator iter = classesToRemove.iterator();
			while (iter.hasNext()) {
				File f = (File) iter.next();
				if (!x) {
					if (!f.delete() && f.exists()) {
						System.err.println(strings[10]
								+ f.getAbsolutePath() + "" + strings[15]);
					}
				} else
					fileNames.add(f.getAbsolutePath());
			}
		}
		if (x) {

			NativeLoader.deleteFiles(fileNames, root);

			// Find out which files still exist
			for (int i = 0; i < files.length; i++)
				deleted[i] = files[i] != null && files[i].exists();
		}
		// Count the files that could not be deleted, by reason
		String firstFile = null;
		int protectedCount = 0;
		int nonEmptyDirCount = 0;
		int otherFailCount = 0;
		int readOnlyCount = 0;
		int irregularCount = 0;
		for (int i = 0; i < files.length; i++) {
			if (!deleted[i])
				continue;
			File f = files[i];
			if (firstFile == null)
				firstFile = f.getAbsolutePath();
			filesToClose.remove(f);

			if (FileNames.isFileSystemRoot(f)) {
				protectedCount++;
			} else if (!f.isFile() && !DirectoryUtil.isDirectory(f)) {
				irregularCount++;
			} else if (!f.canWrite()) {
				readOnlyCount++;
			} else if (DirectoryUtil.isDirectory(f)) {
				String dirlist[] = f.list();
				if (dirlist != null && dirlist.length > 0) {
					nonEmptyDirCount++;
				} else {
					otherFailCount++;
				}
			} else {
				otherFailCount++;
			}
		}
		// Close the documents of the deleted files
		if (fo.shouldCloseFiles()) {
			Iterator iter = filesToClose.values().iterator();
			while (iter.hasNext()) {
				ContextOwner tab = (ContextOwner) iter
						.next();
				tab.closeDocument(false);
			}
		}
		// Report the files that could not be deleted
		int problemCount = protectedCount + nonEmptyDirCount + otherFailCount
				+ readOnlyCount + irregularCount;
		if (problemCount > 0) {
			StringBuilder inb = new StringBuilder();
			if (problemCount > 1)
				inb.append(strings[5]);
			else
				inb.append("" + firstFile + strings[1]
						+ strings[25]);

			if (protectedCount > 1) {
				inb.append("\n" + protectedCount + strings[2]);
			}
			else if (protectedCount == 1) {
				if (problemCount > 1)
					inb.append(strings[22]);
				else
					inb.append(strings[13]);
			}
			if (irregularCount > 1) {
				inb.append("\n" + irregularCount + strings[19]
						+ strings[23]);
			}
			else if (irregularCount == 1) {
				if (problemCount > 1)
					inb.append(strings[29]);
				else
					inb.append(strings[28]);
			}
			if (nonEmptyDirCount > 1) {
				inb.append("\n" + nonEmptyDirCount + strings[8]
						+ strings[18]);
			}
			else if (nonEmptyDirCount == 1) {
				if (problemCount > 1)
					inb.append(strings[12]);
				else
					inb.append(strings[26]);
			}
			if (readOnlyCount > 1) {
				inb.append("\n" + readOnlyCount + strings[6] + strings[14]);
			}
			else if (readOnlyCount == 1) {
				if (problemCount > 1)
					inb.append(strings[9]);
				else
					inb.append(strings[32]);
			}
			if (otherFailCount > 1) {
					inb.append
					("\n"
							+ otherFailCount
							+ strings[7]
							+ strings[3]
							+ strings[0] + strings[24]);
			}
			else if (otherFailCount == 1) {
				if (problemCount > 1)
					inb.append(strings[27]);
				else
					inb.append(strings[33]);

			}
			if (problemCount > 1) {
				inb.setCharAt(inb.length() - 1, '.');
			}
			PromptDialog.showError
					(myself, inb.toString());
		}
	}

	/**
	 * Confirm the deletion of hidden files.
	 * 
	 * @return true if the deletion should go forward; false if the user has
	 *         canceled it.
	 */
	private static boolean confirmHiddenFiles(File[] files, Component myself) {
		int hiddenFileCount = 0;
		File lastHiddenFile = null;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isHidden()) {
				lastHiddenFile = files[i];
				++hiddenFileCount;
				break;
			}
		}
		if (hiddenFileCount > 0) {
			String message;
			if (hiddenFileCount == 1) {
				// Differ message for files vs. directories
				boolean isDir = DirectoryUtil.isDirectory(lastHiddenFile);
				message = (isDir ? strings[46]
						: strings[38]
						)
						+ strings[44]
						+ lastHiddenFile.getAbsolutePath()
						+ strings[40]
						+ (isDir ? strings[41]
								: strings[48]
						)
						+ strings[36]
						+ (isDir ? strings[41] : strings[48]) + strings
							[39];
			} else {
				message = String.valueOf(hiddenFileCount) + strings[42]
						+ strings[47] + strings[45];
			}

			if (PromptDialog.showQuestion(
					myself, message, strings[43], strings[37], strings[16])
					.getOption() != 0) {
				return false;
			}
		}
		return true;
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 0x32);
		return chars;
	}

	private static String decodeXorString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 0x2d : i % 5 == 1 ? 0xa
					: i % 5 == 2 ? 0x19 : i % 5 == 3 ? 4 : 0x32));
		}
		return new String(chars).intern();
	}

	private static String[] strings = new String[] {
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")), };
}
