package unnamed;

import java.io.File;

/**
 * Encapsulates file and cached display information.
 */

class BrowserFileEntry implements Comparable {
    final FileBrowserPanel owner;

    File file;
    long lastModified; // cached modification time
    Object cachedValue; // cached value from the file system
    String cachedText;
    
    /**
     * Constructor.
     */
    public BrowserFileEntry(FileBrowserPanel owner, File f) {
        this.owner=owner;
        this.file=f;
    }
    
    static File getFile(BrowserFileEntry entry) {
        return entry.file;
    }
    /**
    * Returns name to display in list etc..
    */
    public String toString() {
        return owner.fileSystem.getDisplayName(file);
    }
    
    /**
    * Compares two files. 
    */
    public int compareFile(BrowserFileEntry other) {
        if ((file==null) && (other.file==null)) {return 0;}
        else if ((file==null) || (other.file==null)) {return file==null? -1:1;}
        else {return file.compareTo(other.file);}
    }

    public boolean equals(Object other) {
        if ( ! (other instanceof BrowserFileEntry)) {return false;}
        if (file==null) {return ((BrowserFileEntry)other).file==null;}
        else {return file.equals(((BrowserFileEntry)other).file);}
    }
    
    public int hashCode() {
        if (file==null) {return 0;}
        else {return file.hashCode();}
    }

    /**
    * Refreshes cached information.
    * @param which 3 for the modification time, 1 for value and text, 2 for text only.
    */
    public void refresh(int which) {
        switch (which) {
            case 3: lastModified=file.lastModified(); break;
            case 1: cachedValue=owner.fileSystem.resolveEntry(file); break;
            case 2: break;
        }
        switch (which) {
            case 1:
            case 2: cachedText=owner.fileSystem.getDisplayName(file);
        }
    }

    /**
    * Clears cached information
    */
    public void clear() {
        cachedText=null;
        cachedValue=null;
    }
    
    public int compareTo(Object other) {return compareFile((BrowserFileEntry)other);}
}
