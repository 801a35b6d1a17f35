package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

public abstract class EventObject2 extends ModelEvent2 {
    public EventObject2(TreeSource treeSource) {
        super(treeSource);
    }

    public abstract DebugContext getValue3();
}
