/*
 * A ForHeader that also carries a SyntaxNode and hands canvas visits entirely to that node, so the
 * header paints nothing of its own here.
 */
package unnamed;

public class EnhancedForHeader extends ForHeader implements NodeHolder {
    private SyntaxNode node;

    public EnhancedForHeader(int width, SyntaxNode node, int targetHeight) {
        super(width, targetHeight);
        this.node = node;
    }

    public SyntaxNode getNode() {
        return node;
    }

    public void accept(Canvas canvas) {
        node.accept(canvas);
    }

    /**
     * Casts to Canvas; an argument of any other type throws ClassCastException.
     */
    public void accept(Object canvas) {
        accept((Canvas) canvas);
    }
}
