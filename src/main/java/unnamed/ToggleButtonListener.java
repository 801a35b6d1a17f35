/*
 * Reacts to a toggle press by updating the frame with the button's name and text, unless the
 * frame's current model is already the group's selection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class ToggleButtonListener implements ActionListener {

    final MainFrame frame;

    ToggleButtonListener(MainFrame mainFrame)
    {
        frame = mainFrame;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        AbstractButton togglebutton = (AbstractButton)actionevent.getSource();
        if(frame.currentModel == frame.buttonGroup.getSelection())
        {
            return;
        } else
        {
            // The wait cursor is shown only while the frame update runs.
            WaitCursor.pushWaitCursor();
            MainFrame.updateToggle(frame, togglebutton.getName(), togglebutton.getText());
            WaitCursor.popWaitCursor();
            return;
        }
    }
}
