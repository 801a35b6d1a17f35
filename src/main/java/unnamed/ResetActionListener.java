/*
 * For any action event, calls InputRow.commit on the captured input row with false, whatever the
 * event contains.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
    ResetActionListener(InputRow inputRow, LayoutHost owner) {
        this.inputRow = inputRow;
        this.host     = owner;
    }

    public void actionPerformed(ActionEvent e) {
        InputRow.commit(inputRow, false);
    }

    final LayoutHost host;
    final InputRow   inputRow;
}
