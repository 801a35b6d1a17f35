/*
 * When the fields tab becomes the selected tab, tells the fields panel which fields to show, based
 * on the current structure type's wrapper field and node field name.
 */
package solsavo.viewer.presentation;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener
  implements ChangeListener
{
  final JTabbedPane mainTabs;
  final JPanel fieldsPanel;
  final GenericLinkedView linkedView;
  final StructureTypePanel structurePanel;
  
  TabChangeListener(StructureTypePanel structurePanel, JTabbedPane mainTabs,JPanel fieldsPanel,GenericLinkedView linkedView) {
    this.structurePanel = structurePanel;
    this.mainTabs = mainTabs;
    this.fieldsPanel = fieldsPanel;
    this.linkedView = linkedView;
  }
  public void stateChanged(ChangeEvent e)
  {
    // Any other tab selection is ignored, so the visibility list is rebuilt only when the fields
    // tab is shown.
    if (mainTabs.getSelectedComponent() != fieldsPanel) {
      return;
    }
    // The raw list holds exactly two entries in this order: the current wrapper field first, then
    // the node field name.
    List fields = new ArrayList();
    fields.add(structurePanel.structureType.getCurrentWrapperField());
    fields.add(structurePanel.structureType.getNodeFieldName());
    
    
    structurePanel.fieldsPanel.updateVisibility(fields);
  }
};
