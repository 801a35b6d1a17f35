/*
 * Prepares painting in a fixed order: each ElseClauseNode step accepts the canvas, then the head,
 * then the tail. Only then does it paint a frame from its own positions, the head's start and end,
 * the tail's current position and its limit.
 */
package unnamed;

import java.util.List;

public class IfNode extends AbstractIndexedSelector {
    private SyntaxNode head;

    private AbstractIndexedSelector tail;

    private List steps;

    public IfNode(int iter, SyntaxNode pl,
                     AbstractIndexedSelector ct, List cm, int cr)
    {
        super(iter, cr);

        this.head = pl;
        this.tail = ct;
        this.steps = cm;
    }

    @Override
    public void prepare(Canvas canvas) {
        for (ElseClauseNode sq : (List<ElseClauseNode>)steps)
            sq.accept(canvas);

        head.accept(canvas);

        tail.accept(canvas);

        canvas.paintFrame(getCurrent(), getPrevious(), head.getStart(), head.getEnd(),
                                 tail.getCurrent(), getLimit());
    }
}
