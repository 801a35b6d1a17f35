package unnamed;

public class IntPairAction implements BlockItem {
    private int offsetX;
    private int offsetY;

    public IntPairAction(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void apply(RenderTarget target) {
        target.translate(this.offsetX, this.offsetY);
    }

    public void apply(Object o) {
        this.apply((RenderTarget) o);
    }
}
