/*
 * Keeps a current index, the index it held before the last list update and an upper limit, and
 * paints a list of items onto a Canvas. setItems must run before accept, because accept hands the
 * stored list to Canvas.paintItems once the subclass's prepare hook has run.
 */
package unnamed;

import java.util.List;

public abstract class AbstractIndexedSelector implements BlockItem, NodeVisitable {
    private int current;
    private int previous;
    private int limit;
    private List items;
    private boolean enabled;

    public AbstractIndexedSelector(int index, int maxIndex) {
        current = index;
        previous = current;
        limit = maxIndex;
    }

    public int getCurrent() {
        return current;
    }

    public int getPrevious() {
        return previous;
    }

    public int getLimit() {
        return limit;
    }

    public void setItems(List list) {
        items = list;
        previous = current;
        // The first element must be a StatementLabelNode; its start becomes the new current index
        // after the old one is saved in previous. An empty list throws from get(0).
        current = ((StatementLabelNode)items.get(0)).getStart();
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void accept(Canvas canvas) {
        prepare(canvas);
        // The Canvas receives a flag telling it whether this instance is also a BlockNode.
        boolean isCustom = this instanceof BlockNode;
        canvas.paintItems(current, items, limit, enabled, isCustom);
    }

    public abstract void prepare(Canvas canvas);

    public void accept(Object canvas) {
        accept((Canvas) canvas);
    }
}
