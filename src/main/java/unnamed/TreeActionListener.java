/*
 * Handles action events from buttons inside a TreeNodeItem. The event source's parent is taken as
 * the item, and the action command is compared with entries of a string table decoded at class
 * load. Each matching branch reads the item's data through its static accessors, returns early
 * when that data is null, and calls into the EditorWindow, its node view, its status listeners or
 * helper classes. A command that matches no entry goes to editor.handleCommand.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

class TreeActionListener implements ActionListener {
    final EditorWindow editor;
    private static String[] encodedStrings = {
       decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), 
       decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), 
       decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), 
       decodeString(toXorChars("")), decodeString(toXorChars(""))
    };
    TreeActionListener(EditorWindow editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        // The source must be a JComponent whose parent is a TreeNodeItem; anything else throws
        // ClassCastException.
        TreeNodeItem component = (TreeNodeItem)((JComponent)e.getSource()).getParent();
        String command = e.getActionCommand();
        // Commands are tested in this fixed order and the first match returns, so the order
        // decides which branch handles a command equal to more than one entry.
        if (command.equals(encodedStrings[0])) {
            // An unselected node goes to setSelectedNode, and one already selected goes to
            // setNodeSelected with true. Either way, the layout is repainted and the view updated
            // afterwards.
            if (!editor.nodeView.isSelected(TreeNodeItem._access$7900(component))) {
                editor.nodeView.setSelectedNode(TreeNodeItem._access$7900(component));
            } else {
                editor.nodeView.setNodeSelected(TreeNodeItem._access$7900(component), true);
            }
            editor.nodeView.paintLayout(null, null);
            editor.updateView(1);
            return;
        }
        if (command.equals(encodedStrings[8])) {
            if (TreeNodeItem._access$8000(component) == null) {
                return;
            }
            // The single item is wrapped in a list for each status listener's showItems, and the
            // editor refreshes after all listeners have been called.
            List items = new ArrayList<>();
            items.add(TreeNodeItem._access$8000(component));
            for (int idx = 0; idx < editor.statusListeners.size(); ++idx) {
                ((StatusListener)editor.statusListeners.get(idx)).showItems(items, editor.getOwner());
            }
            editor.refresh(false);
            return;
        }
        if (command.equals(encodedStrings[6])) {
            if (TreeNodeItem._access$8300(component) == null) {
                return;
            }
            EditorWindow.access$8400(editor, false, TreeNodeItem._access$8300(component));
            return;
        }
        if (command.equals(encodedStrings[9])) {
            if (TreeNodeItem._access$8500(component) == null) {
                return;
            }
            File dir = new File(TreeNodeItem._access$8500(component));
            // The path must exist on disk; otherwise showMessage gets entry 2, the absolute path
            // and entry 3, and nothing else happens.
            if (!dir.exists()) {
                editor.showMessage(encodedStrings[2] + dir.getAbsolutePath() + encodedStrings[3]);
                return;
            }
            List files = new ArrayList<>();
            files.add(dir);
            EditorWindow.access$8600(editor, files);
            return;
        }
        if (command.equals(encodedStrings[5])) {
            // This branch needs both the path and the className value; if either is missing it
            // returns without a message.
            if (TreeNodeItem._access$8500(component) == null || TreeNodeItem._access$8300(component) == null) {
                return;
            }
            File dir = new File(TreeNodeItem._access$8500(component));
            if (!dir.exists()) {
                editor.showMessage(encodedStrings[2] + dir.getAbsolutePath() + encodedStrings[3]);
            } else {
                ContextOwner.open(TreeNodeItem._access$8500(component),
                                     editor.getOwner(), TreeNodeItem._access$8800(component), null, editor.controller,
                                     editor.options, TreeNodeItem._access$8300(component), false);
            }
            return;
        }
        if (command.equals(encodedStrings[10])) {
            // A stored path is shown directly. Otherwise a path is built from the source root and
            // className with dots turned into slashes, so a.b.C becomes root + a/b/C + entry 1.
            if (TreeNodeItem._access$8900(component) != null) {
                BuildChecker.show(TreeNodeItem._access$8900(component), true, editor.getOwner());
            } else {
                if (TreeNodeItem._access$8300(component) == null) {
                    return;
                }
                String className = TreeNodeItem._access$8300(component);
                BuildChecker.show(MainFrame.getInstance().getSourceRoot() + ""
                        + className.replace('.', '/') + encodedStrings[1], true, editor.getOwner());
            }
            return;
        }
        if (command.equals(encodedStrings[7])) {
            if (TreeNodeItem._access$8500(component) == null) {
                return;
            }
            // The command string itself, entry 7, is passed on as an argument together with the
            // number 10.
            ContextOwner.open(TreeNodeItem._access$8500(component),
                                 encodedStrings[7], 10, TreeNodeItem._access$9200(component), editor.context, null, editor.controller, true);
            return;
        }
        if (command.equals(encodedStrings[4])) {
            // This branch needs no item data: it passes the editor's current selection and context
            // to controller.open.
            editor.controller.open(editor.getSelection(), editor.context, null);
            return;
        }
        // Commands that match no entry are delegated with the item's two values and 0.
        editor.handleCommand(command, TreeNodeItem._access$8300(component),
                             TreeNodeItem._access$9200(component), 0);
    }
    /**
     * A one-character input is XORed with 49 first; input of any other length passes through
     * unchanged.
     */
    private static char[] toXorChars(String value) {
        char[] data = value.toCharArray();
        if (data.length == 1) {
            data[0] ^= 49;
        }
        return data;
    }
    /**
     * Each char is XORed in place with one of five keys chosen by position modulo 5, and the
     * result is interned.
     */
    private static String decodeString(char[] data) {
        int length = data.length;
        char[] buffer = data;
        for (int position = 0; length > position; ++position) {
            int key;
            switch (position % 5) {
            case 0:
                key = 95;
                break;
            case 1:
                key = 26;
                break;
            case 2:
                key = 72;
                break;
            case 3:
                key = 60;
                break;
            default:
                key = 49;
                break;
            }
            char[] array = buffer;
            int index = position;
            array[index] = (char)(array[index] ^ key);
        }
        return new String(buffer).intern();
    }
}
