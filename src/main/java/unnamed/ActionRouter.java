/*
 * Routes a popup menu action to the owning frame. The command string and the documents stored as
 * user data on the popup found for the event go to performAction, with no result callback.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRouter implements ActionListener {
    final MainFrame owner;

    ActionRouter(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        PopupMenuWithData item = MainFrame.popupDataFor(owner, event);
        // No action is performed when no popup data is found for the event.
        if (item != null) {
            ProjectDocument[] documents = (ProjectDocument[]) item.getUserData();
            owner.performAction(command, documents, (ResultCallback) null);
        }
    }
}
