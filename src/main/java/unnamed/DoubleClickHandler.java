/*
 * Mouse listener that hides the given dialog when a click event reports a click count of exactly
 * two and ignores every other count.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

class DoubleClickHandler
    extends MouseAdapter
{
    final JDialog dialog;

    DoubleClickHandler(JDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        if(e.getClickCount() != 2)
        {
            return;
        } else
        {
            dialog.setVisible(false);
            return;
        }
    }
}
