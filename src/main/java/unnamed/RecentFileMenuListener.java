package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecentFileMenuListener implements ActionListener {
    final MainFrame mainFrame;

    RecentFileMenuListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent event) {
        String path = (String)((ValueMenuItem)event.getSource()).getValue();
        if(ContextOwner.findContext(path, -1, 516, null, 0L) == null) {
            MainFrame.openFile(this.mainFrame.fileLoader, path, this.mainFrame.openMode);
        }

    }
}
