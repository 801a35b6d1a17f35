package unnamed;

import javax.swing.DefaultButtonModel;

class ArmableButtonModel extends DefaultButtonModel {
    final FloatPanel panel;
    final ToolbarButton button;

    ArmableButtonModel(ToolbarButton toolbarbutton, FloatPanel floatpanel) {
        this.button = toolbarbutton;
        this.panel = floatpanel;
        super();
    }

    @Override
    public boolean isPressed() {
        if (this.button.isPainting() && this.button.isForcedSelected()) {
            return true;
        } else {
            return super.isPressed();
        }
    }

    @Override
    public boolean isArmed() {
        if (this.button.isPainting() && this.button.isForcedSelected()) {
            return !super.isArmed();
        } else {
            return super.isArmed();
        }
    }
}
