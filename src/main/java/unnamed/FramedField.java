package unnamed;

public class FramedField extends FramedBase {
    private FrameSpec frame;

    public FramedField(int current, FrameSpec frame, int limit, boolean enabled) {
        super(current, limit);
        this.frame = frame;
        super.setEnabled(enabled);
    }

    @Override
    public void prepare(RenderTarget target) {
        this.frame.generate(target);
        target.drawFrame(this.getCurrent(), this.getPrevious(), this.getLimit(), this.isEnabled());
    }
}
