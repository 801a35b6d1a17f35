package unnamed;

/**
 * The default label of a switch.
 */
final class DefaultLabel extends LazyValueProvider {
    DefaultLabel(ExpressionEvaluator evaluator, TokenSpan span) {
        super(evaluator, span);
    }

    @Override
    public ValueSource computeValue() {
        return null;
    }

    @Override
    public boolean computeAvailable() {
        return false;
    }
}
