/*
 * Adapts the dialog callbacks to a member picker: start refreshes the picker's details and stop
 * disposes its dialog.
 */
package unnamed;

class DialogCallbackHandler implements DialogCallbacks {
    final MemberPickerDialog owner;

    DialogCallbackHandler(MemberPickerDialog owner) {
        this.owner = owner;
    }

    public void start() {
        owner.refreshDetails();
    }

    public void stop() {
        owner.dialog.dispose();
    }
}
