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
    if (e.getStateChange() != ItemEvent.SELECTED) {
      return;
    }
    if (structurePanel.settingStructureOption) return;
    
    GenericLinkedView.StructureType type = ((StructureHandler)
      structurePanel.structureCombo.getSelectedItem()).getStructureType();
      
    structurePanel.configureSettingsOld(type,false);
    structurePanel.structureOptionPanelOld.removeAll();
    structurePanel.structureOptionPanelOld.add(
    
      structurePanel.structureOption.getSettingsPanel());
    structurePanel.structureOptionPanelOld.revalidate();
  }
};
