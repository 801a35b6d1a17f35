/*
 * Passes debug context updates on to its ValueViewModel, but only while the model's disposed flag
 * is false.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class ReloadTask implements Notifier {

    final ValueViewModel owner;

    ReloadTask(ValueViewModel valueviewmodel) {
        owner = valueviewmodel;
    }

    public void update(DebugContext debugcontext) {
        if(owner.disposed) {
            return;
        } else {
            owner.refresh(debugcontext);
            return;
        }
    }
}
