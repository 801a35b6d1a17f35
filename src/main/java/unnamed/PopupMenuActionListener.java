/*
 * Resolves a popup menu click back to the toolbar button that opened the menu and to that button's
 * panel model. The action command is then matched against six command strings decoded at class
 * load. A match either sets the toolbar's open state, flips its compact flag, sets the model's
 * current state, or closes the model.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

/**
 * Handles action events from the popup menu of a toolbar button.
 *
 * This class maps the menu commands to operations such as toggling the open state,
 * toggling compact mode, changing the item's state, or closing the item.
 */
class PopupMenuActionListener implements ActionListener {
    final ToolbarPanel owner;
    // Stored masked, decoded when the class is loaded.
    private static String[] commands = {decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask(""))};

    PopupMenuActionListener(ToolbarPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        // Only events from items inside a JPopupMenu whose invoker is a ToolbarButton are handled;
        // anything else is ignored.
        Container parent = ((Component) event.getSource()).getParent();
        if (parent instanceof JPopupMenu) {
            Component invoker = ((JPopupMenu) parent).getInvoker();
            if (invoker instanceof ToolbarButton) {
                PanelModel item = ToolbarButton.itemOf((ToolbarButton) invoker);
                String command = event.getActionCommand();
                // The sixth string is tested first, and it needs the source to be a
                // JCheckBoxMenuItem, whose current check state is passed on. The second string is
                // matched as a prefix, so any command starting with it toggles compact mode.
                if (command.equals(commands[5])) {
                    boolean state = ((JCheckBoxMenuItem) event.getSource()).getState();
                    this.owner.setOpen(state);
                } else if (command.startsWith(commands[1])) {
                    // Flips the toolbar's own compact flag rather than reading the menu item's
                    // state.
                    this.owner.setCompact(!this.owner.compact);
                } else if (command.equals(commands[2])) {
                    item.setCurrent(ItemData.NORMAL);
                } else if (command.equals(commands[4])) {
                    item.setCurrent(ItemData.MAXIMIZED);
                } else if (command.equals(commands[3])) {
                    item.setCurrent(ItemData.ICONIFIED);
                } else if (command.equals(commands[0])) {
                    item.close();
                }

            }
        }
    }

    /**
     * Only a one-character input is changed, with its character XORed with 72, the same key decode
     * uses for positions 4, 9 and so on.
     */
    private static char[] unmask(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 72);
        }

        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo five. For example,
     * position 3 uses 122 and position 5 wraps back to 24. The resulting string is interned.
     */
    private static String decode(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            int key;
            switch (i % 5) {
            case 0:
                key = 24;
                break;
            case 1:
                key = 90;
                break;
            case 2:
                key = 99;
                break;
            case 3:
                key = 122;
                break;
            default:
                key = 72;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }
}
