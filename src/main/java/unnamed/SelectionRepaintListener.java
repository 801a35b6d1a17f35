/*
 * Action handler for the link checkbox: it stores the checkbox state on the dialog and, while
 * linking is on, snaps scrollOffset to clampedRow and repaints the grid view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionRepaintListener implements ActionListener {

        final SpectrogramDialog dialog;

        SelectionRepaintListener(SpectrogramDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent event) {
            dialog.linked = dialog.linkCheckBox.isSelected();
            if (dialog.linked && dialog.scrollOffset != dialog.clampedRow && dialog.scrollOffset != dialog.clampedRow) {
                // Repaints only when the offset actually changes, so toggling the checkbox while
                // it is already aligned costs no repaint.
                dialog.scrollOffset = dialog.clampedRow;
                dialog.gridView.repaint();
            }
        }
}
