package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

/**
 * An Action object wrapping a menu item.
 */
@SuppressWarnings("serial")
class MenuItemAction extends AbstractAction {
    final ManagedWindow window;
    final JMenuItem item;
    final String command;
    final ActionListener listener;

    MenuItemAction(ManagedWindow window, JMenuItem item, String command,
      ActionListener listener) {
        this.window = window;
        this.item = item;
        this.command = command;
        this.listener = listener;
    }

    public void actionPerformed( ActionEvent ae ) {
        // ignore action events for disabled menu items.
        if ( !item.isEnabled() ) return;

        if (item instanceof JCheckBoxMenuItem) {
            JCheckBoxMenuItem cbmi = (JCheckBoxMenuItem) item;
            boolean isVisible = cbmi.isSelected();
	    item.setSelected( !isVisible );
        }
        ActionEvent ae2 = new ActionEvent( item, ae.getID(),
          command );
        listener.actionPerformed(ae2);
    }
}
