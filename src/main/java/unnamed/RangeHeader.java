package unnamed;

import java.util.List;

/**
 * The header of a for statement: initializers, condition and updates.
 */
public class RangeHeader extends SizedItem {
    private final List init;
    private final BaseNode2 condition;
    private final List update;

    public RangeHeader(int start, List init, BaseNode2 condition, List update, int end) {
        super(start, end);
        this.init = init;
        this.condition = condition;
        this.update = update;
    }

    public void accept(Canvas canvas) {
        for (Object node : init)
            ((BaseNode2) node).accept(canvas);
        if (condition != null)
            condition.accept(canvas);
        for (Object node : update)
            ((BaseNode2) node).accept(canvas);
    }

    public void accept(Object canvas) {
        accept((Canvas) canvas);
    }
}
