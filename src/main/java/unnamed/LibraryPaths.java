package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nativ.RegistryHive;
import nativ.NativeException;
import nativ.RegistryMissingChildException;
import nativ.RegistryReader;

/* Library paths */
public class LibraryPaths {
	private static String[] strings = {
		decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")), decodeChars(toXorChars("")),
		decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
		decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
	};

	static String mode=strings[1];
	static String version=strings[1];
	static FileEntry primaryPath=new FileEntry("");
	static FileEntry secondaryPath=new FileEntry("");
	static String label=strings[0];
	static List installs;

	static File cachedRoot; // folder scanned last
	static VersionedLibraries cachedInstall; // scan results for cachedRoot

	static FileEntry fallbackPath=new FileEntry((File)null);
	
	/**
	 * @return The folder of the latest install found, null if there is none.
	 */
	public static File getLatestInstall() {
		if (installs == null) {
			scanInstalls();
		}
		return installs.size() > 0 ? ((FileSizeEntry)installs.get(installs.size() - 1)).file : null;
	}

	static void scanInstalls() {
		installs=new ArrayList();
		if (PlatformInfo.isWindows51Plus()) {
			String[] keys={strings[19],strings[17]};
			for (String key : keys) {
				for (int i = 0; i < 100; ++i) {
					String version=null;
					try {
						version = RegistryReader.readChildValue(RegistryHive.HKEY_LOCAL_MACHINE, key, i);
					} catch (RegistryMissingChildException | NativeException ex) {
						break;
					}
					try {
						float f = Float.parseFloat(version);
						String path=RegistryReader.readStringValue(RegistryHive.HKEY_LOCAL_MACHINE, key + "" + version, strings[18]);
						File file=new File(path);
						if (file.exists()) {
							installs.add(new FileSizeEntry(f, file));
						}
					} catch (NativeException|NumberFormatException ex) {
					}
				}
			}
		}
		Collections.sort(installs);
	}

	/**
	 * @return the selected library folders joined with the path separator,
	 * or an empty string
	 */
	public static String getLibraryPaths() {
		refreshInstalls();
		if (cachedInstall.second==null && cachedInstall.first==null) {
			return "";
		}
		File firstPath = primaryPath.file==null && cachedInstall.first!=null ? cachedInstall.first.file : primaryPath.file;
		if (cachedInstall.second==null) {
			return firstPath.getAbsolutePath();
		}
		File secondPath=secondaryPath.file==null ? cachedInstall.second.file : secondaryPath.file;
		return firstPath==null ? secondPath.getAbsolutePath() : secondPath.getAbsolutePath()+File.pathSeparator+firstPath.getAbsolutePath();
	}

	public static String getPrimaryDisplayPath() {
		refreshInstalls();
		if (cachedInstall.second==null) {
			return strings[2];
		}
		return secondaryPath.file==null ? cachedInstall.second.label : secondaryPath.label;
	}

	public static String getSecondaryDisplayPath() {
		refreshInstalls();
		if (cachedInstall.first==null) {
			return strings[3];
		}
		return primaryPath.file==null ? cachedInstall.first.label : primaryPath.label;
	}
	static void refreshInstalls() {
		String path=getBasePath();
		if (path==null) return;
		setCurrentPath(path);
	}

	/**
	 * Scan an install for the newest library paths, unless it was the last one scanned.
	 */
	private static void setCurrentPath(String path) {
		File base=new File(path);
		if (base.equals(cachedRoot)) {
			return;
		}
		cachedInstall=scanVersions(base);
		cachedRoot=base;
	}

	public static String resolvePath(String rootDirectory) {
		if (rootDirectory.equals(strings[1])) {
			File file=getLatestInstall();
			if (file == null) return "";
			return file.getAbsolutePath();
		}
		return rootDirectory;
	}

	/**
	 * @return the versioned library files found below base, with the newest of each kind
	 */
	static VersionedLibraries scanVersions(File base) {
		VersionedLibraries result=new VersionedLibraries();
		File lib=new File(base,strings[11]);
		if (!lib.exists()) {
			return result;
		}
		File[] files=lib.listFiles();
		if (files==null) {
			return result;
		}

		int second=0;
		int first=0;
		for (int i=0;i<files.length;i++) {
			String name=files[i].getName();
			if (name.startsWith(strings[10]) && name.endsWith(strings[9])) {
				try {
					String versionstr=name.substring(7,name.length()-4);
					int version=Integer.parseInt(versionstr);
					FileEntry p=new FileEntry(files[i]);
					result.secondList.add(p);
					if (version>second) { // highest number wins
						result.second=p;
						second=version;
					}
				} catch (NumberFormatException ex) {
				}
			} else if (name.startsWith(strings[13]) && name.endsWith(strings[9])) {
				try {
					String versionStr=name.substring(7,name.length()-4);
					int version=Integer.parseInt(versionStr);
					FileEntry p=new FileEntry(files[i]);
					result.firstList.add(p);
					if (version>first) {
						result.first=p;
						first=version;
					}
				} catch (NumberFormatException ex) {
					continue;
				}
			}
		}
		if (result.firstList.size()==0) {
			File file=new File(lib,strings[12]);
			if (file.exists()) {
				FileEntry p=new FileEntry(file,strings[2]);
				result.firstList.add(p);
				result.first=p;
			}
		}
		return result;
	}

	public static String getBasePath() {
		return resolvePath(mode);
	}
	public static String getVersion() {
		return version;
	}
	static List listLanguages(File pathFolder) {
		File lib=new File(pathFolder,strings[16]);
		if (!lib.exists())
			return null;
		File engine=new File(lib,strings[15]);
		if (!engine.exists())
			return null;
		File[] languages=engine.listFiles();
		if (languages==null) {
			return null;
		}
		List results=new ArrayList();
		for (int i=0;i<languages.length;i++) {
			if (languages[i].isDirectory()) {
				File xml=new File(languages[i],languages[i].getName() + strings[14]);
				if (xml.exists()) {
					results.add(languages[i].getName());
				}
			}
		}
		return results;
	}
	
	public static String getLabel() {
		return label;
	}
	
	private static String[] requiredDirs={
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
	};
	/**
	 * Creates the required subfolders of rootFolder that are missing.
	 * @return false after showing an error if one could not be created or is not a folder
	 */
	public static boolean checkFolders(Component parent, File rootFolder) {
		for (int i=0;i<requiredDirs.length;i++) {
			File dir=new File(rootFolder,requiredDirs[i]);
			if (!dir.exists()) {
				if (!FileCreator.makeDirectories(dir)) {
					PromptDialog.showError(parent, strings[5] + dir.getAbsolutePath() + strings[4] + strings[6]);
					return false;
				}
			} else if (!dir.isDirectory()) {
				PromptDialog.showError(parent, strings[5]+rootFolder.getAbsolutePath() + strings[8] + strings[7]);
				return false;
			}
		}
		return true;
	}
	private static LibraryPathsDialog dialog;
	public static void showDialog() {
		if (dialog == null) {
			dialog=new LibraryPathsDialog();
		}
		LibraryPathsDialog.callLoadSettings(dialog);
		dialog.setLocationRelativeTo(MainFrame.getInstance());
		dialog.setVisible(true);
	}

	private static PathAliasRegistry codec=PathAliasRegistry.getInstance();
	public static String encodeSettings() {
		if (mode.equals(strings[1]) && version.equals(strings[1])
				&& primaryPath.file == null && secondaryPath.file == null
				&& label.equals(strings[0]))
			return null;
		String[] fields=new String[5];
		fields[0]=codec.compactPath(mode);
		fields[1]=version;
		if (primaryPath.file !=null) {
			fields[2]=codec.compactPath(primaryPath.file.getAbsolutePath());
		} else {
			fields[2]="";
		}
		if (secondaryPath.file !=null) {
			fields[3]=codec.compactPath(secondaryPath.file.getAbsolutePath());
		} else {
			fields[3]="";
		}
		fields[4]=label;
		return StringEscapes.join(fields);
	}
	public static void decodeSettings(String values) {
		String[] fields=StringEscapes.split(values);
		if (fields.length != 5) {
			return;
		}
		mode=codec.expandPath(fields[0]);
		if (mode == null) {
			mode=strings[1];
		}
		version=fields[1];
		if (version == null) {
			version=strings[1];
		}
		String lib1=codec.expandPath(fields[2]);
		primaryPath=new FileEntry((lib1==null) ? "" : lib1);
		String lib2=codec.expandPath(fields[3]);
		secondaryPath=new FileEntry((lib2==null) ? "" : lib2);
		label=fields[4];
		if (label==null) {
			label=strings[0];
		}
		if (dialog != null) {
			LibraryPathsDialog.callLoadSettings(dialog);
		}
	}
	
	private static char[] toXorChars(String input) {
		char[] result = input.toCharArray();
		if (result.length == 1) {
			result[0] ^= 2;
		}
		return result;
	}

	private static String decodeChars(char[] data) {
		for (int i = 0, l = data.length; i < l; ++i) {
			data[i] ^= (char) "]\u0050j\u001e\u0002".charAt(i % 5);
		}
		return new String(data).intern();
	}
}
