package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the download state flag when an action is performed.
 */
class EnableFlagListener implements ActionListener {
	/**
	 * Sets the flag.
	 *
	 * @param e the action event
	 */
	public void actionPerformed(ActionEvent e) {
	    DownloadState.aborted = true;
	}
}
