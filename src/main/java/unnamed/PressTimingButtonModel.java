package unnamed;

import javax.swing.DefaultButtonModel;
import javax.swing.SwingUtilities;

class PressTimingButtonModel extends DefaultButtonModel {

    final ViewModel this$0;

    PressTimingButtonModel(ViewModel viewmodel) {
        this$0 = viewmodel;
    }

    @Override
    public void setPressed(boolean pressed) {
        // a quick click on an unfocused window still arms the button
        if(this$0.isActive() && pressed != isPressed() && !SwingUtilities.getWindowAncestor(this$0).isFocused()) {
            if(pressed)
                pressTime = System.currentTimeMillis();
            else
            if(System.currentTimeMillis() - pressTime < 500L)
                setArmed(true);
        }
        super.setPressed(pressed);
    }

    private long pressTime;
}
