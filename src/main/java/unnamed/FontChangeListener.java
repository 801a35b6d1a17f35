package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows the chosen print font in the preview of the print settings dialog.
 */
class FontChangeListener implements ItemListener {

    final FontSettingsDialog dialog;

    FontChangeListener(FontSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent e) {
        dialog.applyFonts();
    }
}
