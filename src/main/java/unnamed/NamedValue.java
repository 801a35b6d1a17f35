package unnamed;

/**
 * Expression result with a name. It keeps its own reference to the evaluator it passes to the
 * superclass constructor.
 */
public class NamedValue extends ExpressionResult {

    private String name;
    final ExpressionEvaluator evaluator;

    public NamedValue(ExpressionEvaluator evaluator, String name) {
        super(evaluator);
        this.evaluator = evaluator;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
