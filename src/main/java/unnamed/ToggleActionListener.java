/*
 * Refreshes the item attached to the ToolbarButton that fired the action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener
   implements ActionListener
{
public void actionPerformed(ActionEvent e)
{
    ToolbarButton.itemOf(((ToolbarButton)e.getSource())).refresh();
}
}
