package unnamed;

/**
 * How a statement completed other than normally: break, continue or return.
 */
public abstract class ExpressionResult {
    final ExpressionEvaluator evaluator;

    public ExpressionResult(ExpressionEvaluator evaluator) {
        this.evaluator = evaluator;
    }
}
