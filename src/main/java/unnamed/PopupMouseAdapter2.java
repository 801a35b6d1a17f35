package unnamed;

import flgl.gui_util.PopupTest;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseAdapter2 extends MouseAdapter {
    final ContextOwner owner;
    
    PopupMouseAdapter2(ContextOwner o){
        owner = o;
    }
    
    public void mousePressed(MouseEvent evt) {
        if (PopupTest.isPopupTrigger(evt)) {
            owner.popupPressed = true;
            
            owner.showPopupMenu(evt.getX(), evt.getY());
        }
    }
    
    public void mouseReleased(MouseEvent evt) {
        if (PopupTest.isPopupTrigger(evt) && !owner.popupPressed)
            owner.showPopupMenu(evt.getX(), evt.getY());
    }
}
