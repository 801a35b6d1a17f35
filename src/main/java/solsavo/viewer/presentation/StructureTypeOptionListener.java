package solsavo.viewer.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StructureTypeOptionListener
  implements ActionListener
{
  final StructureTypePanel structurePanel;
  
  StructureTypeOptionListener(StructureTypePanel panel) {
    this.structurePanel=panel;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    if (structurePanel.updatingTypeOptions) {
      return;
    }
    
    int selected = structurePanel.structureTypeOptions.getSelectedIndex();
    GenericLinkedView.StructureTypeOption option =
      (GenericLinkedView.StructureTypeOption) structurePanel.owner.options.get(selected);
    structurePanel.configureSettingsOld(option.structureType,true);
  }
};
