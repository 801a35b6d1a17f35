package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BrowserDeleteKeyListener extends KeyAdapter {
    final FileBrowserPanel panel;

    BrowserDeleteKeyListener(FileBrowserPanel filechooserpanel3) {
        super();
        panel = filechooserpanel3;
    }

    @Override
    public void keyPressed(KeyEvent keyevent) {
        if (keyevent.getKeyCode() == KeyEvent.VK_DELETE) {
            panel.deleteEntries(panel.getSelectedEntries());
        }
    }
}
