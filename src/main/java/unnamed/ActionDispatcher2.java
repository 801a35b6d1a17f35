/*
 * Forwards any action event to the main frame's action handler, passing the frame and its current
 * target and ignoring the event's own contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatcher2 implements ActionListener {
    final MainFrame mainFrame;

    ActionDispatcher2(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent event) {
        this.mainFrame.actionHandler.perform(this.mainFrame, this.mainFrame.currentTarget, null);
    }
}
