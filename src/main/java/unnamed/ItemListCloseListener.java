package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ItemListCloseListener extends WindowAdapter {

    final ItemListDialog owner;

    ItemListCloseListener(ItemListDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent evt) {
        ItemListDialog.saveChangesOf(owner);
    }

} // class ItemListCloseListener
