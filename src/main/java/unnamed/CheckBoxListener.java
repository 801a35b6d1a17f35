/*
 * Item listener that reapplies the font settings dialog's fonts on check box changes.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class CheckBoxListener implements ItemListener {

   final FontSettingsDialog dialog;

   CheckBoxListener(FontSettingsDialog dialog) {
      this.dialog = dialog;
   }

   public void itemStateChanged(ItemEvent e) {

      // Returns only for a non-check-box source whose change is not a selection, so check boxes
      // trigger on both select and deselect.
      if (!(e.getSource() instanceof JCheckBox) &&
          (e.getStateChange() != ItemEvent.SELECTED)) {
         return;
      }

      dialog.applyFonts();
   }
}
