/*
 * Base for lazily computed values that resolve a member's type: computeValue calls the subclass's
 * resolveType with parentheses allowed and returns the result field of what comes back. Subclasses
 * also report whether that value may be null.
 */
package unnamed;

abstract class AbstractMemberFinder extends LazyValueProvider {

    protected String label;
    final ExpressionEvaluator evaluator;

    protected AbstractMemberFinder(ExpressionEvaluator evaluator, String label, TokenSpan source) {
        super(evaluator, source);
        this.evaluator = evaluator;
        this.label = label;
    }

    public abstract boolean isNullable();

    @Override
    public ValueSource computeValue() throws EvaluationException {
        ValueBase result = resolveType(true);
        return result.result;
    }

    public abstract ValueBase resolveType(boolean allowParens) throws EvaluationException;
}
