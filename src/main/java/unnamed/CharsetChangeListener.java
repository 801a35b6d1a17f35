package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Another charset chosen: a byte order mark can be asked for only where it has one. */
class CharsetChangeListener implements ItemListener {
    final FileChooser2 chooser;

    CharsetChangeListener(FileChooser2 chooser) {
        this.chooser = chooser;
    }

    public void itemStateChanged(ItemEvent e) {
        FileChooser2.updateByteOrderMarkState(chooser);
    }
}
