/*
 * Forces the main frame to lay out again. It shrinks the width by one pixel and validates, then
 * restores the width and the saved extended state and validates once more.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeRepaintListener implements ActionListener {
    final MainFrame mainFrame;

    ResizeRepaintListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent e) {
        int state = mainFrame.getExtendedState();
        Dimension size = mainFrame.getSize();
        --size.width;
        mainFrame.setSize(size);
        mainFrame.validate();
        ++size.width;
        mainFrame.setSize(size);
        mainFrame.setExtendedState(state);
        mainFrame.validate();
    }
}
