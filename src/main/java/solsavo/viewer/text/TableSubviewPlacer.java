package solsavo.viewer.text;

import javax.swing.JComponent;

import solsavo.viewer.SubviewerPosition;

/**
 * Wraps the call that places the given subview at the bottom of the owning StringTableViewWSV, so
 * it can be handed over as a Runnable.
 */
class TableSubviewPlacer implements Runnable {
	final JComponent svp;
	final StringTableViewWSV owner;

	TableSubviewPlacer(StringTableViewWSV owner, JComponent svp) {
		this.owner = owner;
		this.svp = svp;
		return;
	}

	public void run() {
		this.owner.getVIData().setSubviewPanel(this.svp, SubviewerPosition.BOTTOM);
		return;
	}

}
