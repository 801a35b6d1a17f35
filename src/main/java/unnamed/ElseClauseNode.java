/*
 * Syntax node with an optional condition and a required expression, which paints itself onto a
 * Canvas.
 */
package unnamed;

public class ElseClauseNode implements NodeVisitable {

    private int start;
    private int length;
    private SyntaxNode condition;
    private AbstractIndexedSelector expression;

    public ElseClauseNode(int start, SyntaxNode condition, AbstractIndexedSelector expression, int length) {
        this.start = start;
        this.condition = condition;
        this.expression = expression;
        this.length = length;
    }

    /**
     * Children are painted first, then this node's polygon. A missing condition is passed as -1
     * for both bounds, and expression must not be null.
     */
    public void accept(Canvas output) {
        if (condition != null) condition.accept(output);
        expression.accept(output);

        int from = condition != null ? condition.getStart() : -1;
        int to = condition != null ? condition.getEnd() : -1;
        output.paintPolygon(start, from, to, expression.getCurrent(), length);
    }

    /**
     * Untyped entry point for visitors; any argument that is not a Canvas causes a
     * ClassCastException.
     */
    public void accept(Object output) {
        this.accept((Canvas) output);
    }
}
