/*
 * Button model that times presses made while the view is active but its window lacks focus. Such a
 * button is armed when it is released within 500 ms, so a quick click still fires even if focus
 * changes disarmed it.
 */
package unnamed;

import javax.swing.DefaultButtonModel;
import javax.swing.SwingUtilities;

class PressTimingButtonModel extends DefaultButtonModel {

    final ViewModel viewModel;

    PressTimingButtonModel(ViewModel viewmodel) {
        viewModel = viewmodel;
    }

    @Override
    public void setPressed(boolean pressed) {
        // a quick click on an unfocused window still arms the button
        if(viewModel.isActive() && pressed != isPressed() && !SwingUtilities.getWindowAncestor(viewModel).isFocused()) {
            if(pressed)
                pressTime = System.currentTimeMillis();
            else
            if(System.currentTimeMillis() - pressTime < 500L)
                setArmed(true);
        }
        super.setPressed(pressed);
    }

    /**
     * Milliseconds of the last timed press; zero until the first one.
     */
    private long pressTime;
}
