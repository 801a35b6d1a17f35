/*
 * On each componentMoved event, reconfigures the owning StringTableView and repaints its main
 * panel and both headers.
 */
package solsavo.viewer.text;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ViewResizeListener extends ComponentAdapter {
    final StringTableView owner;

	ViewResizeListener(StringTableView owner) {
		this.owner = owner;
		return;
	}

	@Override
	public void componentMoved(ComponentEvent event) {
		this.owner.configure();
		this.owner.getMainPanel().repaint();
		this.owner.rowHeader.repaint();
		this.owner.columnHeader.repaint();
		return;
	}
}
