/*
 * Forwards the combo box popup's show and hide events to UndoableComboBox.applyClientProperty,
 * passing true before the popup becomes visible and false before it hides.
 */
package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Tells the combo box when its popup menu becomes visible or invisible.
 *
 */
class PopupListener
  implements PopupMenuListener
{
    final UndoableComboBox outer;

    PopupListener(UndoableComboBox outer)
    {
      this.outer = outer;
    }


    /**
     * Does nothing on cancel.
     */
    public void popupMenuCanceled(PopupMenuEvent e)
    {
    }


    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        UndoableComboBox.applyClientProperty(outer, false);
    }


    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        UndoableComboBox.applyClientProperty(outer, true);
    }
}
