/*
 * Access item whose create call builds a new LabeledToken from the evaluator and the stored name
 * each time it is invoked.
 */
package unnamed;

public class StringValueItem extends AccessBase {
	@Override
	public ExpressionResult create() throws EvaluationException {
		return new LabeledToken(evaluator, name);
	}

	public StringValueItem(ExpressionEvaluator evaluator, String name) {
		super(evaluator);
		this.evaluator = evaluator;
		this.name = name;
	}

	//-----------------------------------------------------------------------------

	ExpressionEvaluator evaluator;
	private String name;
}
