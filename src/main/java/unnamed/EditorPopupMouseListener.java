package unnamed;

import flgl.gui_util.PopupTest;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditorPopupMouseListener extends MouseAdapter {
    final ContextOwner owner;
    
    EditorPopupMouseListener(ContextOwner o){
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
