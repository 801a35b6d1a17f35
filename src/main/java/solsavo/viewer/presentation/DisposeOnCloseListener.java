/*
 * When the watched window closes, disposes the structure panel's dialog and clears the reference;
 * the null check makes a repeated close event harmless.
 */
package solsavo.viewer.presentation;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DisposeOnCloseListener
  extends WindowAdapter
{
  final StructureTypePanel structurePanel;
  DisposeOnCloseListener(StructureTypePanel panel) {
    this.structurePanel = panel;
  }
  @Override
  public void windowClosed(WindowEvent e)
  {
    if (structurePanel.dialog != null) {
      structurePanel.dialog.dispose();
      structurePanel.dialog = null;
    }
  }
};
