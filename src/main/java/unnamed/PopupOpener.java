/*
 * Action listener that shows the panel's popup menu directly below the component that fired the
 * event, aligned with its left edge.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupOpener
    implements ActionListener
{
    final FileBrowserPanel panel;

PopupOpener(FileBrowserPanel panel)
{
    this.panel = panel;
}
public void actionPerformed(ActionEvent e)
{
    Component c = (Component)e.getSource();
    Dimension size = c.getSize();
    panel.popupMenu.show(c, 0, size.height);
}
}
