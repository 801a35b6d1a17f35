/*
 * Applies the structure type picked in the panel's type combo box by handing the matching option's
 * type to the panel.
 */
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
    // Skipped while the panel itself is updating the type, so combo changes made by code do not
    // re-enter the selection.
    if (structurePanel.updatingType) {
      return;
    }
    
    int selected = structurePanel.typeCombo.getSelectedIndex();
    // Requires the combo indices to line up with positions in the view's options list, and every
    // entry there to be a StructureTypeOption.
    GenericLinkedView.StructureTypeOption option =
      (GenericLinkedView.StructureTypeOption) structurePanel.view.options.get(selected);
    structurePanel.selectStructureType(option.structureType,true);
  }
};
