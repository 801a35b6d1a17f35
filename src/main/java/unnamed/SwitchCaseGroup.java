package unnamed;

import java.util.Iterator;
import java.util.List;

public class SwitchCaseGroup extends SyntaxNode {

    /** Nodes. */
    private List children;

    /** Trailing segments. */
    private List trailers;

    /** Repeat. */
    private int repeatCount;

    /**
     * Constructs the group.
     *
     * @param startX  the start
     * @param nodes   the nodes
     * @param repeat  the repeat
     * @param trail   the trailing segments
     * @param endX    the end
     */
    public SwitchCaseGroup(
        int startX,
        List nodes,
        int repeat,
        List trail,
        int endX)
    {
        super(startX, endX);
        children = nodes;
        repeatCount = repeat;
        trailers = trail;
    }

    /**
     * Emits the nodes, the trailing segments and the stripe.
     *
     * @param output  the canvas
     */
    public void accept(Canvas output) {
        // Emit children
        for (Iterator i = children.iterator(); i.hasNext();) {
            SyntaxNode node = (SyntaxNode) i.next();
            node.accept(output);
        }
        // Emit trail
        for (Iterator i = trailers.iterator(); i.hasNext();) {
            AbstractIndexedSelector segment = (AbstractIndexedSelector) i.next();
            segment.accept(output);
        }
        // Emit repeated stripes
        output.paintStripe(getStart(), repeatCount, getEnd());
    }
}
