/*
 * Routes action commands from a frame's controls to the frame, its control panel and its owner's
 * binding. It compares the command string with a table of names built once when the class loads.
 * The else-if chain stops at the first match, so a command equal to two table entries runs only
 * the branch tested earlier.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

class ControlActionListener implements ActionListener {
    final ControlPanel panel;

    final OuterFrame frame;

    /**
     * Each literal goes through toXorChars and then decodeString. Entries 0 to 7 are matched as
     * commands, while entry 8 is used only as a text prefix placed before currentName in the
     * information dialog.
     */
    private static String[] commandNames = {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
    };

    ControlActionListener(OuterFrame frame, ControlPanel panel) {
        this.frame = frame;
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {

        String comm = e.getActionCommand();
        if (comm.equals(commandNames[0])) {
            frame.controlPanel.showDialog();
        } else if (comm.equals(commandNames[2])) {
            frame.controlPanel.setActiveModel(OuterFrame.getScope(frame));
        } else if (comm.equals(commandNames[4])) {
            // Without a long description there is nothing to show, so no dialog opens.
            if (frame.controlPanel.longDescription == null) return;
            PromptDialog.showInformationDialog(frame, commandNames[8] +
                    frame.controlPanel.currentName, frame.controlPanel.longDescription);
        } else if (comm.equals(commandNames[7])) {
            // A vetoed deselection is swallowed, so the frame is still sent to the back.
            try {
                frame.setSelected(false);
            } catch (PropertyVetoException pve) {
                // veto
            }
            frame.toBack();
        } else if (comm.equals(commandNames[3])) {
            // Once the owner's binding is ready this branch returns at once, so the label is
            // removed from the entries and the layout redone only on the first such command.
            if (ComponentBinding.isReady(OuterFrame.getOwner(frame))) return;
            ComponentBinding.setReady(OuterFrame.getOwner(frame), true);
            ComponentBinding.getEntries(OuterFrame.getOwner(frame)).
                    remove(ComponentBinding.getLabel(OuterFrame.getOwner(frame)));
            frame.getRootPane().revalidate();
            frame.onLayout();
        } else if (comm.equals(commandNames[5])) {
            // The static flag is raised only around the reloadModel call and lowered straight
            // after it.
            ControlPanel.stateInitialized = true;
            frame.controlPanel.reloadModel(OuterFrame.getScope(frame));
            ControlPanel.stateInitialized = false;
        } else if (comm.equals(commandNames[6])) {
            frame.controlPanel.removeFrame(OuterFrame.getScope(frame));
        } else if (comm.equals(commandNames[1])) {
            frame.controlPanel.showFormatDialog(OuterFrame.getScope(frame));
        }
    }

    /**
     * A one-character string has its character XORed with 0x50 in the returned array; strings of
     * any other length come back as their plain characters.
     */
    private static char[] toXorChars(String olds) {
        char[] chars = olds.toCharArray();
        if (chars.length == 1) {
            char[] tmp = chars;
            tmp[0] ^= 0x50;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, so indexes 0, 5 and 10
     * share one key, then returns the interned string.
     */
    private static String decodeString(char[] src) {
        // simple xor decoding with a five-value key
        for (int i = 0, il = src.length; i < il; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 80;
                    break;
            }
            src[i] = (char)(src[i] ^ key);
        }
        return new String(src).intern();
    }

}
