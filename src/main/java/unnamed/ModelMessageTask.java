/*
 * Captures a message, a flag and a value model so that ControlPanel.showMessage on the listener's
 * control panel can be run later as a Runnable.
 */
package unnamed;

class ModelMessageTask implements Runnable {
    ModelMessageTask(ProjectEventListener owner, String channel, boolean update,
                ValueViewModel value) {
        this.listener = owner;
        this.message  = channel;
        // The constructor's update argument is stored here and passed through unchanged.
        this.prevShown    = update;
        this.value    = value;
    }

    public void run() {
        ControlPanel.showMessage(listener.controlPanel, message, prevShown, value);
    }

    final String              message;
    final boolean             prevShown;
    final ValueViewModel      value;
    final ProjectEventListener listener;
}
