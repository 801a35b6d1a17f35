/*
 * Finds the PopupMenuWithData that owns the clicked menu item, passing up through nested submenus,
 * and hands its user data as an UndoBinding to the undo edit action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class PopupActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent event) {
        JPopupMenu menu = (JPopupMenu) ((JMenuItem) event.getSource()).getParent();
        while (menu != null && !(menu instanceof PopupMenuWithData)) {
            // For a submenu, the invoker is the submenu's own item, whose parent is the enclosing
            // popup.
            menu = (JPopupMenu) menu.getInvoker().getParent();
        }

        // Reached when the climb runs out of parents before finding a menu with data.
        if (menu == null) {
            return;
        }

        UndoEditActions.performEditAction(event, (UndoBinding) ((PopupMenuWithData) menu).getUserData());
    }
}
