/*
 * Block item that paints a wedge at its stored offsets. The Object overload casts its argument, so
 * a non-Canvas throws ClassCastException.
 */
package unnamed;

public class ImportDeclarationNode implements BlockItem {
    private int offsetX;
    private int offsetY;

    public ImportDeclarationNode(int offsetX, int offsetY) {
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
