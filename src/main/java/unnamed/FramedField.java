package unnamed;

public class FramedField extends AbstractIndexedSelector {
    private WrappedBlock frame;

    public FramedField(int current, WrappedBlock frame, int limit, boolean enabled) {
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
