package unnamed;

import java.awt.event.ItemListener;

/**
* Listener for item selection events.  
*/
class ItemSelectionListener2 implements ItemListener {
   final ValueChoiceBox valueChoiceBox;

   ItemSelectionListener2(ValueChoiceBox valueChoiceBox) {
      this.valueChoiceBox = valueChoiceBox;
   }

   public void itemStateChanged(java.awt.event.ItemEvent ev) {
      if (ev.getStateChange() != java.awt.event.ItemEvent.SELECTED) {
         return;
      }
      valueChoiceBox.onItemSelected();
   }

}
