/*
 * Tree selection listener that calls MainFrame.access$5900 with the frame, null and true, but only
 * while the frame's activeOpener is null. The event itself is not read.
 */
package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionHandler implements TreeSelectionListener {
  final MainFrame frame;

  TreeSelectionHandler(MainFrame frame) {
		this.frame = frame;
	}

	public void valueChanged(TreeSelectionEvent event){
		if(this.frame.activeOpener == null){
      MainFrame.access$5900(this.frame, null, true);
    }
  }
}
