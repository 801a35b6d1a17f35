/*
 * Defers naming a value: each create call builds a new NamedValue from the stored evaluator and
 * label.
 */
package unnamed;

public class LazyValue extends AccessBase {
    private String label;

    final ExpressionEvaluator evaluator;

    public LazyValue(ExpressionEvaluator evaluator, String label) {
        super(evaluator);
        this.evaluator = evaluator;

        this.label = label;
    }

    @Override
    public ExpressionResult create() throws EvaluationException {
        return new NamedValue(evaluator, label);
    }
}
