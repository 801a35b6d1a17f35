package unnamed;

import java.util.EventObject;

public abstract class ModelEvent2 extends EventObject {
    public ModelEvent2(TreeSource model) {
        super(model);
    }

    public TreeSource getModel() {
        return (TreeSource) source;
    }
}
