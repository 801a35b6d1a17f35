/*
 * Selector node that lets its wrapped block draw onto the canvas first, then paints a badge from
 * its current, previous, limit and enabled state.
 */
package unnamed;

public class BlockNode extends AbstractIndexedSelector {
    private WrappedBlock frame;

    public BlockNode(int current, WrappedBlock frame, int limit, boolean enabled) {
        super(current, limit);
        this.frame = frame;
        super.setEnabled(enabled);
    }

    @Override
    public void prepare(Canvas target) {
        this.frame.accept(target);
        target.paintBadge(this.getCurrent(), this.getPrevious(), this.getLimit(), this.isEnabled());
    }
}
