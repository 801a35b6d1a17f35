package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Another charset chosen: a byte order mark can be asked for only where it has one. */
class CharsetChangeListener implements ItemListener {
    final OptionsFileChooser chooser;

    CharsetChangeListener(OptionsFileChooser chooser) {
        this.chooser = chooser;
    }

    public void itemStateChanged(ItemEvent e) {
        OptionsFileChooser.updateByteOrderMarkState(chooser);
    }
}
