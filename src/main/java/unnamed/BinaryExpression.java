/*
 * Base for lazily evaluated two-operand expressions that hold left and right providers, a name and
 * an inverted flag. Every instance is marked hidden at construction, and isRequired simply reports
 * the inverted flag.
 */
package unnamed;

abstract class BinaryExpression extends LazyValueProvider {
    protected String name;
    protected LazyValueProvider left;
    protected LazyValueProvider right;
    protected boolean inverted;

    protected BinaryExpression(ExpressionEvaluator evaluator,LazyValueProvider left,LazyValueProvider right,String name, TokenSpan span,boolean inverted) {
        super(evaluator,span);
        this.left = left;
        this.right = right;
        this.name = name;
        this.inverted = inverted;
        this.setHidden(true);
    }

    @Override
    public boolean computeAvailable() {
        // Available only when both operands are; because && short-circuits, the right operand is
        // not queried once the left reports unavailable.
        return this.left.isAvailable() && this.right.isAvailable();
    }

    @Override
    public boolean isRequired() {
        return this.inverted;
    }
}
