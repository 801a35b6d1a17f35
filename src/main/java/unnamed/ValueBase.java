package unnamed;

import com.sun.jdi.Value;

public abstract class ValueBase {
	/**
	 * Holds the result of the operation.
	 */
	protected ValueSource result;

	final ExpressionEvaluator evaluator;

	public ValueBase(ExpressionEvaluator evaluator) {
		this.evaluator = evaluator;
	}

	/**
	 * Handles the given value.
	 */
	public abstract void visit(Value value) throws EvaluationException;
}
