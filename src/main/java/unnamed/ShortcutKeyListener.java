package unnamed;

import java.awt.event.KeyEvent;

public class ShortcutKeyListener extends GridMouseAdapter2 {
    private final DropRejectingTextView view;
    
    public ShortcutKeyListener(DropRejectingTextView view, boolean enabled) {
        super(view, enabled);
        this.view = view;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        if (keyCode != 0xFFD0 && keyCode != 0x78 && keyCode != 0xFFCD &&
            keyCode != 0x26 && keyCode != 0x28 && keyCode != 0x25 &&
            keyCode != 0x27 && keyCode != 0x21 && keyCode != 0x22 &&
            keyCode != 0x24 && keyCode != 0x23 && keyCode != 0x10 &&
            keyCode != 0x11) {
            
            int modifiers = e.getModifiers();
            
            if ((modifiers & SwingUtil.menuShortcutKeyMask) != 0 && keyCode == 0x43) {
                view.copy();
            }
            
            boolean shiftDown = (modifiers & 0x01) != 0;
            boolean ctrlDown = (modifiers & 0x02) != 0;
            boolean altDown = (modifiers & 0x08) != 0;

            if (keyCode == 0x76) {
                if (ctrlDown) {
                    view.onCtrlF7();
                } else {
                    view.onF7(shiftDown);
                }
                
                e.consume();
            }
        } else {
            super.keyPressed(e);
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }
}
