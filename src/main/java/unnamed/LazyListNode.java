/*
 * Syntax node that paints an inner node and then each item of a list onto a Canvas.
 */
package unnamed;

import java.util.List;

public class LazyListNode extends SyntaxNode {

    private SyntaxNode inner;
    private List items;
    private boolean lazy;

    public LazyListNode(int start, SyntaxNode inner, List items, int length, boolean lazy) {
        super(start, length);
        this.inner = inner;
        this.items = items;
        // The lazy flag is kept only when the inner node is a ViewerValueImpl, so isSimple is
        // false for any other inner node.
        this.lazy = lazy && this.inner instanceof ViewerValueImpl;
    }

    public void accept(Canvas output) {
        inner.accept(output);
        // Every item must be a SyntaxNode; the unchecked cast fails only when an item is read
        // here.
        for (SyntaxNode item : (List<SyntaxNode>) items) {
            item.accept(output);
        }
    }

    public boolean isSimple() {
        return lazy;
    }

    public void accept(Object output) {
        this.accept((Canvas) output);
    }
}
