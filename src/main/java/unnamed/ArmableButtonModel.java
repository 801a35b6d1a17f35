/*
 * Button model that reports a toolbar button as pressed, and flips its armed state, while that
 * button is painting and forced selected. In every other case it returns what the default model
 * holds.
 */
package unnamed;

import javax.swing.DefaultButtonModel;

class ArmableButtonModel extends DefaultButtonModel {
    final ToolbarPanel panel;
    final ToolbarButton button;

    ArmableButtonModel(ToolbarButton toolbarbutton, ToolbarPanel floatpanel) {
        super();
        this.button = toolbarbutton;
        this.panel = floatpanel;
    }

    @Override
    public boolean isPressed() {
        if (ToolbarButton.isPainting(this.button) && ToolbarButton.isForcedSelected(this.button)) {
            return true;
        } else {
            return super.isPressed();
        }
    }

    @Override
    public boolean isArmed() {
        if (ToolbarButton.isPainting(this.button) && ToolbarButton.isForcedSelected(this.button)) {
            // The flip only happens while the button is painting, so event handling outside
            // painting still sees the real armed state.
            return !super.isArmed();
        } else {
            return super.isArmed();
        }
    }
}
