/*
 * Syntax node spanning from the open expression's start to the close expression's end. Accepting
 * it paints each item, then a connector from open to close.
 */
package unnamed;

import java.util.List;

public class WrappedBlock extends SyntaxNode {
    private Expression open;

    private List items;

    private Expression close;

    public WrappedBlock(Expression n, List l,
                        Expression e)
    {
        super(n.getStart(), e.getEnd());

        this.open = n;
        this.items = l;
        this.close = e;
    }

    @Override
    public void accept(Canvas canvas) {
        for (AbstractIndexedSelector selector : (List<AbstractIndexedSelector>)items)
            selector.accept(canvas);

        // The last item's current position, or -1 when there are no items.
        int st = items.size() > 0 ? ((AbstractIndexedSelector)items.get(items.size() -
                                                                         1)).getCurrent() :
                                    -1;

        canvas.paintConnector(open, st, close);
    }
}
