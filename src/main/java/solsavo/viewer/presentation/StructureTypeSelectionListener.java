/*
 * Reacts to a handler picked in the handler combo: selects that handler's structure type, then
 * replaces the settings container's content with the type's settings panel.
 */
package solsavo.viewer.presentation;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class StructureTypeSelectionListener
  implements ItemListener
{
  final StructureTypePanel structurePanel;
  StructureTypeSelectionListener(StructureTypePanel panel) {
    this.structurePanel=panel;
  }
  public void itemStateChanged(ItemEvent e)
  {
    // Deselection events are ignored, as is any change made while the panel updates the handler
    // combo itself.
    if (e.getStateChange() != ItemEvent.SELECTED) {
      return;
    }
    if (structurePanel.updatingHandler) return;
    
    GenericLinkedView.StructureType type = ((StructureHandler)
      structurePanel.handlerCombo.getSelectedItem()).getStructureType();
      
    structurePanel.selectStructureType(type,false);
    // The new settings panel comes from the panel's structureType field as it stands after
    // selectStructureType returns.
    structurePanel.settingsContainer.removeAll();
    structurePanel.settingsContainer.add(
    
      structurePanel.structureType.getSettingsPanel());
    // Lays the container out again after its child has been replaced.
    structurePanel.settingsContainer.revalidate();
  }
};
