package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

public abstract class DebugContextHolder extends ModelEvent2 {
    public DebugContextHolder(TreeSource treeSource) {
        super(treeSource);
    }

    public abstract DebugContext getDebugContext();
}
