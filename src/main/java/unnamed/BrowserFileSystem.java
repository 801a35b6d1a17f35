package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.Icon;

/**
 * Queries on the file system used when browsing files.
 */
public interface BrowserFileSystem {

    List getFileSystemRoots();

    String getDisplayName(File file);

    FileChooserHandler getHomeEntry();

    Object resolveEntry(File file);

    String getTypeDescription(File file);

    File getParentDirectory(File file);

    boolean isFloppyDrive(File file);

    boolean isComputerNode(File file);

    boolean isFileSystem(File file);

    boolean isHiddenFile(File file);

    File[] listFiles(File file);

    File[] getFileRoots();

    File createFileObject(String path);

    Icon getFileIcon(File file, int size);

    int compareEntries(Object objA, Object objB);

    String normalizePath(String path);

    String getLocalizedName(String path);

    void refreshCache();

}
