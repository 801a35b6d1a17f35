package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that passes the owner's reload target to its reloader.
 */
class ReloadListener implements ActionListener {
    final MainFrame owner;

    ReloadListener(MainFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.reloader.reload(owner.reloadTarget);
    }
}
