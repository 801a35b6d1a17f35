package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DeleteKeyListener2 extends KeyAdapter {
    final FileChooserPanel3 panel;

    DeleteKeyListener2(FileChooserPanel3 filechooserpanel3) {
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
