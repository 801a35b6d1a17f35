/*
 * Expression result carrying a type reference value that is fixed at construction and returned
 * unchanged; the evaluator is also kept in a field.
 */
package unnamed;

public class TypeReferenceHolder extends ExpressionResult {

    private ValueSource typeReference;
    final ExpressionEvaluator evaluator;

    public TypeReferenceHolder(ExpressionEvaluator evaluator, ValueSource typeReference)
    {
        super(evaluator);
        this.evaluator = evaluator;
        this.typeReference = typeReference;
    }

    public ValueSource getTypeReference()
    {
        return typeReference;
    }
}
