/*
 * Handles a file chooser's action events; only the command equal to actionCommand starts a save.
 * saveCodePad passes the file through three checks in order: it must be non-null, pass
 * PathGuard.warnIfOutside, then pass PromptDialog.confirmFile. Only then is the project asked to
 * save. The static ProjectDocument.savedFile is set, and the chooser hidden, only when every step
 * succeeds; any refusal or failed save leaves the chooser open.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Listener for a file chooser's action.  Once the selected file passes the checks, hands it to the default project and closes the chooser.
 */
class OpenProjectListener implements ActionListener {

	final ExportFileDialog chooser;
	final ProjectDocument defaultProject;
	final Frame frame;
	private static String actionCommand = decodeText(toCharBuffer(""));

	OpenProjectListener(ExportFileDialog chooser, ProjectDocument defaultProject, Frame frame) {
		this.chooser = chooser;
		this.defaultProject = defaultProject;
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent evt) {
		// Any other command is ignored and leaves the chooser as it is.
		if (evt.getActionCommand().equals(actionCommand)) {
			if (saveCodePad(chooser.getSelectedFile(), frame)) {
				chooser.setDialogVisible(false);
			}
		}

	}
	
	private boolean saveCodePad(File f, Frame owner) {
		if (f == null) {
			return false;
		}
		
		// Each check returns false to stop the chain, so a refused file leaves the chooser open
		// for another choice.
		if (!PathGuard.warnIfOutside(chooser, f)) {
	    		return false;
    		}
		if (!PromptDialog.confirmFile(chooser, f)) {
			return false;
		}
		
		if (defaultProject.saveAs(f, owner)) {
			// Set only after saveAs reports success, so a failed save keeps the previous value.
			ProjectDocument.savedFile = f;
			return true;
		}

        return false;
	}

	private static char[] toCharBuffer(String obfuscated) {
		char[] chars = obfuscated.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 127);
		}
		return chars;
	}

	private static String decodeText(char[] data) {
		for (int i = 0; i < data.length; i++) {
			int key;
			switch ((i % 5) + 0) {
			case 0:
				key = 103;
				break;
			case 1:
				key = 40;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 127;
				break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		return new String(data).intern();
	}
}
