/*
 * Wraps another AccessBase and suppresses its result when that result is a NamedValue carrying
 * this wrapper's own name; every other result, including null, passes through. When the wrapped
 * object is a RetryingResolver, the name is also handed to it at construction.
 */
package unnamed;

public class FilteredExpression extends AccessBase {
    private String name;
    private AccessBase inner;
    final ExpressionEvaluator evaluator;
    public FilteredExpression(ExpressionEvaluator evaluator, String name, AccessBase inner) {
        super(evaluator);
        this.evaluator = evaluator;
        this.name = name;
        this.inner = inner;
        if (this.inner instanceof RetryingResolver) {
            RetryingResolver.setCurrentName(
                (RetryingResolver)this.inner, this.name);
        }
    }
    @Override
    public ExpressionResult create() throws EvaluationException {
        ExpressionResult r = inner.create();
        if (r instanceof NamedValue) {
            NamedValue x = (NamedValue)r;
            String xName = x.getName();
            // With name "x", an inner NamedValue named "x" yields null, while one named "y" is
            // returned unchanged.
            if (name.equals(xName)) {
                return null;
            }
        }
        return r;
    }
}
