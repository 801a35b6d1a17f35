/*
 * Turns key presses into edits of the selected node's label when that node allows label editing.
 * Otherwise Backspace or Delete deletes the selection.
 */
package layoutui;

import flgl.graph.Node;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LayoutKeyListener extends KeyAdapter {

    final Layout layout;

    LayoutKeyListener(Layout layout) {
        this.layout = layout;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        int code = event.getKeyCode();
        char ch = event.getKeyChar();
        // Typing edits the label of the selected node
        if (layout.selectedNode != null && layout.selectedNode.areAllowed(Node.EDIT_LABEL)) {
            String label = layout.selectedNode.getLabel();
            boolean redraw = false;
            String newLabel = "";
            // Resynced from the current label on every key, so label changes made elsewhere are
            // picked up.
            layout.selectedLabelLength = label.length();
            // Both keys drop the last character: "abc" becomes "ab" with length 2. The length
            // check keeps an empty label out of substring.
            if ((code == KeyEvent.VK_BACK_SPACE || code == KeyEvent.VK_DELETE) && layout.selectedLabelLength > 0) {
                newLabel = label.substring(0, --layout.selectedLabelLength);
                redraw = true;
            } else if (ch != KeyEvent.CHAR_UNDEFINED && ch >= ' ') {
                newLabel = label + ch;
                layout.selectedLabelLength++;
                redraw = true;
            }
            if (redraw) {
                layout.selectedNode.setLabel(newLabel);
                layout.repaintViews(false);
            }
        } else if (code == KeyEvent.VK_BACK_SPACE || code == KeyEvent.VK_DELETE) {
            layout.deleteSelected();
        }
    }
}
