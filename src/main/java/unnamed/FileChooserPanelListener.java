package unnamed;

import java.awt.Component;
import java.io.File;

/**
 * Told what the user does in a file browser (FileBrowserPanel).
 */
public interface FileChooserPanelListener
{
	void directoryChanged(File directory);
	
	void fileSelected(File file);
	
	void filesSelected(File[] files);
	
	void popupRequested(File[] files, Component component, int x, int y);
}
