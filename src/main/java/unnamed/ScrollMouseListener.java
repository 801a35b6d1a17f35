/*
 * Mouse listener that clears the selection of the zip viewer dialog's table whenever the component
 * it is attached to is clicked.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ScrollMouseListener extends MouseAdapter {
	final ZipViewerDialog zipViewerDialog;

	ScrollMouseListener(ZipViewerDialog zipViewerDialog) {
		super();
		this.zipViewerDialog = zipViewerDialog;
	}

    public void mouseClicked(MouseEvent parameterEvent) {
        this.zipViewerDialog.table.clearSelection();
    }
}
