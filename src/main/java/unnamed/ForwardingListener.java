/*
 * Passes every action event unchanged to the FileChooserField's onAction, which handles all
 * commands itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingListener implements ActionListener
{
    public void actionPerformed(final ActionEvent actionEvent)
    {
        this.panel.onAction(actionEvent);
    }
    
    ForwardingListener(final FileChooserField panel)
    {
        this.panel = panel;
    }
    
    final FileChooserField panel;
}
