/*
 * Copies the item chosen in the control panel's item box into its current model and refreshes the
 * panel, but only for action events whose command equals expectedCommand and only while the
 * panel's updating flag is clear.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
    final ControlPanel controlPanel;
    /**
     * Computed once when the class loads, from a literal run through toXorChars and then decrypt.
     */
    private static String expectedCommand = decrypt(toXorChars((""))); 
    ApplyActionListener(ControlPanel controlPanel) {
        this.controlPanel = controlPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        if (!actionEvent.getActionCommand().equals(expectedCommand)) {
            return;
        }
        // Events that arrive while the panel is updating are ignored, so they are not written back
        // to the model.
        if (controlPanel.updating) {
            return;
        }
        controlPanel.currentModel.setSelectedChoice((SelectableItem)controlPanel.itemBox.getSelectedItem());
        controlPanel.refreshContents();
    }

    private static char[] toXorChars(String text) {
        char[] buffer = text.toCharArray();
        if (buffer.length == 1) {
            buffer[0] ^= 71;
            return buffer;
        }
        return buffer;
    }

    private static String decrypt(char[] text) {
        int length = text.length;
        char[] buffer = text;
        for (int i = 0; length > i; ++i) {
            buffer[i] = (char)(buffer[i] ^ (char)(i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 71 : 38) : 27) : 42) : (int)'v'));
        }
        return new String(buffer).intern();
    }
}
