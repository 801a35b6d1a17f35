package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

public abstract class DebugContextEvent extends AbstractTreeSourceEvent {
    public DebugContextEvent(TreeSource treeSource) {
        super(treeSource);
    }

    public abstract DebugContext getDebugContext();
}
