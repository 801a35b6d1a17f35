/*
 * Commits the given InputRow by calling InputRow.commit with false whenever the watched component
 * loses focus. The LayoutHost is stored but not used here.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostHandler extends FocusAdapter {
    final LayoutHost host;
    final InputRow row;

    FocusLostHandler(InputRow inputRow, LayoutHost layoutHost) {
        this.row = inputRow;
        this.host = layoutHost;
    }

    public void focusLost(FocusEvent focusEvent) {
        InputRow.commit(this.row, false);
    }
}
