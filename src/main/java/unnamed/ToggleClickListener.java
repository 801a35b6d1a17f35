/*
 * Relays any action event to the stored toggle button by clicking it from code, which flips its
 * selection and fires the button's own listeners.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

class ToggleClickListener implements ActionListener
{
  final JToggleButton button;
  final ToolbarLayout toolbarLayout;

  ToggleClickListener(ToolbarLayout toolbarLayout, JToggleButton button)
  {
    this.toolbarLayout = toolbarLayout;
    this.button = button;
  }

  public void actionPerformed(ActionEvent e)
  {
    button.doClick();
  }

}
