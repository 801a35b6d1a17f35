/*
 * A popup menu that does two things when hidden. It revalidates and repaints its ToolbarPanel if
 * the panel is open but not pinned. It also clears the forced selection of the ToolbarButton
 * stored as its user data.
 */
package unnamed;

import java.awt.event.ActionListener;

class RevalidatingPopup extends PopupMenuWithData
{
    @Override
    public void setVisible(final boolean value)
    {
        super.setVisible(value);
        if (!value && this.panel.open && !this.panel.pinned)
        {
            this.panel.revalidate();
            this.panel.repaint();
        }
        if (!value && this.getUserData() != null)
        {
            ((ToolbarButton)this.getUserData()).setForcedSelected(false);
            // Dropping the user data stops a later hide from touching the same button again.
            this.setUserData((Object) null);
        }
    }
    
    RevalidatingPopup(final ToolbarPanel panel, final Object[] array, final ActionListener actionListener)
    {
        super(array, actionListener);
        this.panel = panel;
    }
    
    final ToolbarPanel panel;
}
