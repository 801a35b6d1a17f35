/*
 * Keeps the main frame's toggle button in step with the enabled flag carried by incoming toggle
 * events.
 */
package unnamed;

class CheckBoxSync implements DataListener {
    final MainFrame app;

    CheckBoxSync(MainFrame app) {
        this.app = app;
    }

    @Override
    public void changed(ToggleEvent event) {
        // The button is only set when its state differs from the event's.
        if (this.app.toggleButton.isSelected() == event.isEnabled()) {
            return;
        }
        this.app.toggleButton.setSelected(event.isEnabled());
    }
}
