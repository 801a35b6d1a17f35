package unnamed;

public class IntPairAction implements BlockItem {
    private int offsetX;
    private int offsetY;

    public IntPairAction(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void accept(Canvas target) {
        target.paintWedge(this.offsetX, this.offsetY);
    }

    public void accept(Object o) {
        this.accept((Canvas) o);
    }
}
