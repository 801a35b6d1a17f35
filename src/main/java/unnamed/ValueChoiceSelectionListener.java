package unnamed;

import java.awt.event.ItemListener;

/**
* Listener for item selection events.  
*/
class ValueChoiceSelectionListener implements ItemListener {
   final ValueChoiceBox valueChoiceBox;

   ValueChoiceSelectionListener(ValueChoiceBox valueChoiceBox) {
      this.valueChoiceBox = valueChoiceBox;
   }

   public void itemStateChanged(java.awt.event.ItemEvent ev) {
      if (ev.getStateChange() != java.awt.event.ItemEvent.SELECTED) {
         return;
      }
      valueChoiceBox.onItemSelected();
   }

}
