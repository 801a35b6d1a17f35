/*
 * Keeps the main frame's file source in step with file events: open and close refresh the file's
 * parent directory, open first invalidating TextFileIndex for the file, and save refreshes just
 * that file.
 */
package unnamed;

import java.io.File;

class FileActionHandler implements FileActionListener
{
    final MainFrame mainFrame;

    FileActionHandler(MainFrame mainFrame)
    {
        this.mainFrame = mainFrame;
    }

    public void onFileOpened(File file)
    {
        TextFileIndex.invalidate(file);
        mainFrame.fileSource.updateDirectory(file.getParentFile());
    }
    
    public void onFileClosed(File file)
    {
        mainFrame.fileSource.updateDirectory(file.getParentFile());
    }
    
    public void onFileSaved(File file)
    {
        mainFrame.fileSource.updateFile(file);
    }
}
