package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class ReloadTask implements DebugListener {

    final ValueViewModel owner;

    ReloadTask(ValueViewModel valueviewmodel) {
        owner = valueviewmodel;
    }

    public void onContext(DebugContext debugcontext) {
        if(owner.disposed) {
            return;
        } else {
            owner.refresh(debugcontext);
            return;
        }
    }
}
