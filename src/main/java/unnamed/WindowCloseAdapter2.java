package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter2 extends WindowAdapter {

    final ItemListDialog owner;

    WindowCloseAdapter2(ItemListDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent evt) {
        ItemListDialog.saveChangesOf(owner);
    }

} // class WindowCloseAdapter2
