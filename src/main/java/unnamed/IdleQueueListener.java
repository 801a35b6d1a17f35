package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IdleQueueListener implements ActionListener {
    final ConnectionManager manager;

    IdleQueueListener(ConnectionManager manager) {
        this.manager = manager;
    }

    public void actionPerformed(ActionEvent e) {
        if (manager.sessionResult.paused) {
            return;
        }
        boolean finished = manager.sessionResult.finished;
        PendingAction action = manager.sessionResult.poll();
        if (action != null) {
            MainFrame.runAction(action.target,
               action.argument, action.mode,
               action.context);
        }
        if (finished && action == null) {
            manager.endSession();
        } else {
            manager.idleTimer.restart();
        }
    }
}
