/*
 * Passes every ActionEvent it receives to onAction on the FileListPanel given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {
    /* synthetic */ final FileListPanel panel;
   
    DelegatingActionListener(FileListPanel fileListPanel) {
        panel = fileListPanel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onAction(e);
    }
}
