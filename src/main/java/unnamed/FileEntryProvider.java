package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

// File system view for dialog.  This provides specialized handling for
// symbolic names, but otherwise behaves normally.
public class FileEntryProvider implements BrowserFileSystem {

  private static PathAliasRegistry translator;
  private FileChooserHandler settings;


  private List fileEntries;

  // Encoded suffixes appended by getDisplayName.
  private static String[] encodedStrings = {  decodeString(prepareChars("")), 
           decodeString(prepareChars("")) };

  static {
    translator = PathAliasRegistry.getInstance();
  }

  // Return the extra text for a file: one suffix if it is read-only and
  // another if it is open.
  public String getDisplayName(File f) {
    String s = "";
    if (!f.canWrite())
      s += encodedStrings[0];
    if (ProjectDocument.isFileOpen(f))
      s += encodedStrings[1];
    return s;
  }

  // Return the home entry.
  public FileChooserHandler getHomeEntry() {
    if (settings == null)
      settings = new FileChooser();
    return settings;
  }

  // Return the cached entries: -1, -2 and every kind except 7.
  public List getFileSystemRoots() {
    if (fileEntries == null) {
      fileEntries = new ArrayList();
      int nrKinds = TokenKinds.getKindCount();
      fileEntries.add(FileTypeFilter.of(-1));
      fileEntries.add(FileTypeFilter.of(-2));
      for (int i = 0; i < nrKinds; i++) {
        if (i == 7)
          continue;
        fileEntries.add(FileTypeFilter.of(i));
      }
    }
    return fileEntries;
  }

  // Look up the entry list for a file from its parent path and its type
  // description.
  public List lookupEntryList(File f) {
    return TextFileIndex.lookupList(FileUtils.parentPath(f),
        getTypeDescription(f));
  }

  // The name a file is shown under (what the browser takes as its type description).
  public String getTypeDescription(File f) {
    return FileNames.getDisplayName(f);
  }

  // Get the parent directory.
  public File getParentDirectory(File dir) {
    return FileNames.getParentDirectory(dir);
  }

  // Is this a floppy drive?
  public boolean isFloppyDrive(File dir) {
    return FileNames.isFloppyDrive(dir);
  }

  // Is this a computer node?
  public boolean isComputerNode(File dir) {
    return FileNames.isComputer(dir);
  }

  // Is this a file system?
  public boolean isFileSystem(File f) {
    return FileNames.isFileSystem(f);
  }

  // Is this a hidden file?
  public boolean isHiddenFile(File f) {
    return f.isHidden();
  }

  // List the files in a directory.
  public File[] listFiles(File dir) {
    return FileNames.listFiles(dir, false);
  }

  // Return all the roots.
  public File[] getFileRoots() {
    return FileNames.getRoots();
  }

  // Return the file object for a full path name.
  public File createFileObject(String s) {
    return FileNames.createFileObject(s);
  }

  // Compare two lists.
  public int compareLists(List l1, List l2) {
    if (l1 == null && l2 != null)
      return 1;
    if (l2 == null && l1 != null)
      return -1;
    if (l1 == null || l2 == null)
      return 0;

    int size1 = l1.size();
    int size2 = l2.size();
    if (size1 < size2)
      return -1;
    if (size1 > size2)
      return 1;
    if (size1 != 1 || size2 != 1)
      return 0;
    int first1 = ((Integer) l1.get(0)).intValue();
    int first2 = ((Integer) l2.get(0)).intValue();
    if (first1 < first2)
      return -1;
    if (first1 > first2)
      return 1;
    return 0;
  }

  // Get the icon for a file.
  public Icon getFileIcon(File f, int i) {
    return IconFactory.forFile(f, i);
  }

  // Normalize path. This calls the PathAliasRegistry.
  public String normalizePath(String s) {
    return translator.compactPath(s);
  }

  // Convert special directory name to real directory name.  This calls
  // the PathAliasRegistry.
  public String getLocalizedName(String s) {
    return translator.expandPath(s);
  }

  // Refresh cached data.  This does nothing.
  public void refreshCache() {
  }

  // Compare two entries of this type.  They're both lists.
  public int compareEntries(Object o1, Object o2) {
    return compareLists((List) o1, (List) o2);
  }

  // Get the entry for a file object.  The entry is produced from a List.
  public Object resolveEntry(File file) {
    return lookupEntryList(file);
  }

  private static char[] prepareChars(String str) {
    char[] arr = str.toCharArray();
    if (arr.length == 1) {
      arr[0] ^= 44;
    }
    return arr;
  }

  private static String decodeString(char[] enc) {
    for (int i = 0, l = enc.length; i < l; i++) {
      char c = enc[i];
      switch (i % 5) {
      case 0: 
        c ^= 63;
        break;
      case 1: 
        c ^= 2;
        break;
      case 2: 
        c ^= 57;
        break;
      case 3: 
        c ^= 6;
        break;
      default: 
        c ^= 44;
        break;
      }
      enc[i] = c;
    }
    return new String(enc).intern();
  }
}
