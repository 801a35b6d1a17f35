/*
 * Checks a value against the stored expression through the thread state. A non-null message
 * becomes an EvaluationException, and null means the value is accepted.
 */
package unnamed;

import com.sun.jdi.Value;

class ResultValue extends ValueBase {
	
	private String expression;
	final ExpressionEvaluator evaluator;
	
	public ResultValue(ExpressionEvaluator evaluator, String expression) {
		super(evaluator);
		this.evaluator = evaluator;
		
		this.expression = expression;
	}

	@Override
	public void visit(Value value) throws EvaluationException {
		String message = evaluator.threadState.checkValue(expression, value);
		
		if (message != null) {
			throw new EvaluationException(evaluator, message);
		}
	}
}
