package unnamed;

import java.util.EventObject;

public abstract class AbstractTreeSourceEvent extends EventObject {
    public AbstractTreeSourceEvent(TreeSource model) {
        super(model);
    }

    public TreeSource getModel() {
        return (TreeSource) source;
    }
}
