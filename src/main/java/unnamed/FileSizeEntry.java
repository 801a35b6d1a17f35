package unnamed;

import java.io.File;

/**
 * Pairs a file with its size, for sorting.
 *
 */
class FileSizeEntry implements Comparable {
    
    private float size;
    File file;
    
    public FileSizeEntry(float size, File file) {
        this.size = size;
        this.file = file;
    }
    
    /**
     * Compare two objects based on their size, then on their files in reverse order
     * @param sizeEntry Object to compare
     * @return 1 if this size is > that of sizeEntry, -1 if it is smaller, otherwise
     *         the reversed file comparison
     */
    public int compareBySize(FileSizeEntry sizeEntry) {
        if(sizeEntry.size>this.size)
            return -1;
        else if(sizeEntry.size<this.size)
            return 1;
        else
            return sizeEntry.file.compareTo(this.file);
    }
    
    public boolean equals(Object o) {
        if(!(o instanceof FileSizeEntry))
            return false;
        FileSizeEntry f = (FileSizeEntry)o;
        return this.size==f.size && this.file.equals(f.file);
    }
    
    public int hashCode() {
        return (int)(this.size * 8.987191E06F) + this.file.hashCode();
    }
    
    public int compareTo(Object o) {
        return this.compareBySize((FileSizeEntry)o);
    }
    
}
