package unnamed;

/**
 * An operand whose value is known when the expression is built: a literal, this, or a class
 * literal.
 */
class LiteralValue extends LazyValueProvider {
    private ValueSource value;
    private boolean constant;

    LiteralValue(ExpressionEvaluator evaluator, ValueSource value, TokenSpan span, boolean constant) {
        super(evaluator, span);
        this.value = value;
        this.constant = constant;
        setType(value.getType());
    }

    @Override
    public ValueSource computeValue() {
        return value;
    }

    @Override
    public boolean computeAvailable() {
        return constant;
    }
}
