/*
 * Routes menu item actions to ViewerMenus.handleAction with the ViewContext stored on the
 * enclosing PopupMenuWithData. That popup is found by climbing from the item's own popup through
 * the invokers of nested submenus; items with no such popup above them are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class MenuActionListener implements ActionListener {
    public void actionPerformed(ActionEvent parameterEvent) {
        JMenuItem menuItem = (JMenuItem) parameterEvent.getSource();

        JPopupMenu popupMenu=(JPopupMenu)menuItem.getParent();

        // walk up through nested submenus to the popup that carries the context
        while(popupMenu != null && !(popupMenu instanceof PopupMenuWithData)) {
            // A submenu's popup is invoked by its menu, whose parent is the next popup up; each
            // level is cast to JPopupMenu.
            popupMenu=(JPopupMenu)popupMenu.getInvoker().getParent();
        }
        if(popupMenu == null) {
            return;
        }

        ViewContext viewContext = (ViewContext) ((PopupMenuWithData)popupMenu).getUserData();
        
        ViewerMenus.handleAction(parameterEvent,viewContext);
    }
}
