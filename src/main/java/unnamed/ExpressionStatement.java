/*
 * Statement node that evaluates its expression only for its side effects; create() calls
 * getValue() on it and always returns null.
 */
package unnamed;

public class ExpressionStatement extends AccessBase {
	final ExpressionEvaluator evaluator;
	
	private LazyValueProvider expression;

	public ExpressionStatement(ExpressionEvaluator evaluator, LazyValueProvider expression) {
		super(evaluator);
		this.evaluator = evaluator;
		this.expression = expression;
	}

	public ExpressionResult create() throws EvaluationException {
		// simply evaluate the expression
        expression.getValue();
        return null;
	}
}
