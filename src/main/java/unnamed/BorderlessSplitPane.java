/*
 * Split pane that keeps a ControlPanel reference and clears its border whatever border is passed
 * in.
 */
package unnamed;

import javax.swing.JSplitPane;
import javax.swing.border.Border;

class BorderlessSplitPane extends JSplitPane {
	final ControlPanel controlPanel;

	BorderlessSplitPane(ControlPanel cp, int orientation) {
		super(orientation);
		this.controlPanel = cp;
  	}

  	@Override
  	public void setBorder(Border b) {
  		super.setBorder(null);		
  	}
}
