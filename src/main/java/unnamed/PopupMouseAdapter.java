package unnamed;

import flgl.gui_util.PopupTest;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class PopupMouseAdapter extends MouseAdapter {
    
    private boolean popupPressed;
    
    @Override
    public void mousePressed(MouseEvent me) {
        if (PopupTest.isPopupTrigger( me ) ) {
            popupPressed = true;
            Component c = me.getComponent();
            if (c.isEnabled()) {
                showPopup(me.getComponent(), me.getX(), me
                        .getY());
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        // Only when pressing has not triggered a popup
        if (PopupTest.isPopupTrigger(me) && !popupPressed) {
            Component c = me.getComponent();
            if (c.isEnabled()) {
                showPopup(me.getComponent(), me.getX(), me
                                .getY());
            }
        }
    }
    
    public abstract void showPopup(Component c, int x, int y);

}
