/*
 * Expression result that carries a text label next to the evaluator it was built with; nothing in
 * the class changes the label after construction.
 */
package unnamed;

public class LabeledToken extends ExpressionResult {
private String label;
final ExpressionEvaluator evaluator;

public LabeledToken(final ExpressionEvaluator evaluator, final String label) {
super(evaluator);
this.evaluator = evaluator;
this.label = label;
}

public String getLabel() {
return this.label;
}
}
