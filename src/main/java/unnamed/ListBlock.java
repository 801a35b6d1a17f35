package unnamed;

import java.util.Iterator;
import java.util.List;

public class ListBlock extends AbstractIndexedSelector {

    /** Nodes. */
    private List children;

    /**
     * Constructs the block.
     *
     * @param startX  the start
     * @param nodes   the nodes
     * @param endX    the end
     */
    public ListBlock(int startX, List nodes, int endX) {
        super(startX, endX);
        children = nodes;
    }

    /**
     * Emits the nodes.
     *
     * @param output  the canvas
     */
    @Override
    public void prepare(Canvas output) {
        for (Iterator i = children.iterator(); i.hasNext();) {
            SyntaxNode node = (SyntaxNode) i.next();
            node.accept(output);
        }
    }
}
