package unnamed;

import java.util.List;

public class ClassDeclarationNode extends AbstractIndexedSelector implements CompositeVisitor
{
    private boolean flag;
    private Expression firstExpression;
    private int secondIndex;
    private int firstIndex;
    private Expression secondExpression;
    private List children;

    public ClassDeclarationNode(final boolean flag, final int n, final int firstIndex, final Expression firstExpression, final int secondIndex, final List children, final Expression secondExpression, final int n2) {
        super(n, n2);
        this.flag = flag;
        this.firstExpression = firstExpression;
        this.secondIndex = secondIndex;
        this.firstIndex = firstIndex;
        this.children = children;
        this.secondExpression = secondExpression;
    }

    @Override
    public void prepare(final Canvas canvas) {
        for (final NodeVisitable childNode : (List<NodeVisitable>) this.children) {
            childNode.accept(canvas);
        }
        canvas.paintDoubleArrow(this.flag, this.getCurrent(), this.firstIndex, this.firstExpression, this.secondIndex, this.secondExpression, this.getLimit());
    }
}
