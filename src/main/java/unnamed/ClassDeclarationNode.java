/*
 * A syntax node for a class-like declaration that records header and body offsets and the opening
 * and closing expressions. prepare() first passes the canvas to each member node, then has the
 * canvas paint the declaration from the stored positions.
 */
package unnamed;

import java.util.List;

public class ClassDeclarationNode extends AbstractIndexedSelector implements CompositeVisitor
{
    private boolean isAbstract;
    private Expression open;
    private int bodyStart;
    private int headerEnd;
    private Expression close;
    private List members;

    public ClassDeclarationNode(final boolean isAbstract, final int start, final int headerEnd, final Expression open, final int bodyStart, final List members, final Expression close, final int end) {
        super(start, end);
        this.isAbstract = isAbstract;
        this.open = open;
        this.bodyStart = bodyStart;
        this.headerEnd = headerEnd;
        this.members = members;
        this.close = close;
    }

    @Override
    public void prepare(final Canvas canvas) {
        // Members are drawn before the declaration's own arrow. The raw list is cast, so every
        // element must implement NodeVisitable.
        for (final NodeVisitable childNode : (List<NodeVisitable>) this.members) {
            childNode.accept(canvas);
        }
        canvas.paintDoubleArrow(this.isAbstract, this.getCurrent(), this.headerEnd, this.open, this.bodyStart, this.close, this.getLimit());
    }
}
