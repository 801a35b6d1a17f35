/*
 * Handles the Enter key in the file browser list by acting on the current selection.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyAdapter extends KeyAdapter {
	final FileBrowserPanel owner;

	EnterKeyAdapter(FileBrowserPanel owner) {
	    this.owner = owner;
	}
	
	@Override
	public void keyPressed(KeyEvent ev) {
	    if (ev.getKeyCode() != KeyEvent.VK_ENTER) {
	        return;
	    }
	    
	    Object[] entries = owner.fileList.getSelectedValues();
	    if (entries == null || entries.length == 0) {
        	return;
        }

        int n = entries.length;
        
        // Activate every selected entry that is not a directory
	    for (int i = 0; i < n; ++i) {
	        if (!DirectoryUtil.isRealDirectory(
	            BrowserFileEntry.getFile
	                ((BrowserFileEntry)entries[i]))) {
	            // Directories in the selection are skipped here. The last argument is true only
	            // when exactly one entry is selected, so selecting three files sends three
	            // notifications, each with false.
	            owner.notifyFileSelected(
	                BrowserFileEntry.getFile
	                    ((BrowserFileEntry)entries[i]),
	                n == 1);
	        }
	    }
	    
	    // If a single directory is selected, switch to it
	    if (n == 1 && DirectoryUtil.isRealDirectory
	            (BrowserFileEntry.getFile
	                ((BrowserFileEntry)entries[0]))) {
	        // A directory is entered only when it is the sole selection. Directories inside a
	        // multiple selection are ignored.
	        owner.changeDirectory(
	            BrowserFileEntry.getFile
	                ((BrowserFileEntry)entries[0]),
	                false, false, true, true);
	    }
	}
}
