/*
 * Forwards option state changes and resets to MainFrame's static handlers, but only while the
 * owner has an active context. With no active context, both kinds of event are dropped.
 */
package unnamed;

class OptionsValueListener implements OptionStateListener {
    final ContextOwner owner;

    OptionsValueListener(ContextOwner owner) {
        this.owner = owner;
    }

    public void onStateChanged(int index, boolean value) {
        if(owner.activeContext != null) {
            MainFrame.handleStateChanged(owner, index, value);
        }
    }

    public void onReset() {
        if(owner.activeContext != null) {
            MainFrame.handleReset(owner);
        }
    }
}
