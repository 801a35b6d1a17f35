/*
 * Wraps the call that places the given subview at the bottom of the owning StringListViewWSV, so
 * it can be handed over as a Runnable.
 */
package solsavo.viewer.text;

import javax.swing.JComponent;

import solsavo.viewer.SubviewerPosition;

class ListSubviewPlacer implements Runnable {
	final JComponent svp;
	final StringListViewWSV owner;

	ListSubviewPlacer(StringListViewWSV owner, JComponent svp) {
		this.owner = owner;
		this.svp = svp;
		return;
	}

	public void run() {
		this.owner.getVIData().setSubviewPanel(this.svp, SubviewerPosition.BOTTOM);
		return;
	}

}
