/*
 * A file chooser filter that accepts every directory, plus files whose names end in the stored
 * extension.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter
    extends FileFilter {
    
    private String _extension;
    private String _description;
    
    public ExtensionFileFilter(String extension, String description) {
        // A leading dot keeps the value as given, so ".TXT" stays as it is, while "TXT" becomes
        // ".txt".
        if (extension.startsWith(".")) {
            _extension = extension;
        } else {
            _extension = "." + extension.toLowerCase();
        }
        _description = description;
    }
    
    public boolean accept(File file) {
        // The name test is case-sensitive.
        return DirectoryUtil.isDirectory(file) || file.getName().endsWith(_extension);
    }
    
    public String getDescription() {
        return _description;
    }
    
    public String toString() {
        return getDescription();
    }
    
    public String getExtension() {
        return _extension;
    }
}
