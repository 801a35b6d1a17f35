/*
 * Evaluation step that changes the import name set of the evaluator's importScope. Depending on
 * the adding flag it removes or adds the stored name. A null name leaves the set untouched, and
 * create always returns null.
 */
package unnamed;

public class FieldResult extends AccessBase {
	private String name;
	private boolean adding;
	final ExpressionEvaluator evaluator;

	public FieldResult(ExpressionEvaluator eval, String fieldName, boolean isAdd) {
		super(eval);
		this.evaluator = eval;
		this.name = fieldName;
		this.adding = isAdd;
	}

	@Override
	public ExpressionResult create() throws EvaluationException {
		if (this.name != null) {
			if (this.adding) {
				LineMapper.getImportNames(this.evaluator.importScope).remove(this.name);
			} else {
				LineMapper.getImportNames(this.evaluator.importScope).add(this.name);
			}
		}
		return null;
	}
}
