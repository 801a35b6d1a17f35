/*
 * Variable bound to one JDI field of an owning value. resolveType wraps the owner's current value
 * and the field in a FieldAssignment. On request it also fills in the field's current value,
 * converted to the field's type. computeAvailable always answers false.
 */
package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.Value;

final class FieldVariable extends AbstractMemberFinder {

    private LazyValueProvider owner;
    private Field field;
    final ExpressionEvaluator evaluator;

    FieldVariable(ExpressionEvaluator evaluator, LazyValueProvider provider, Field f,
            String name, TokenSpan position)
    {
        super(evaluator, name, position);
        this.evaluator = evaluator;
        owner = provider;
        field = f;
        setType(evaluator.fieldType(field));
    }

    @Override
    public boolean isNullable()
    {
        return field.isFinal();
    }

    @Override
    public ValueBase resolveType(boolean fetchValue) throws EvaluationException
    {
        ArrayHolder holder = (ArrayHolder) owner.getValue();
        FieldAssignment assignment = new FieldAssignment(evaluator, holder, field);
        if (fetchValue) {
            // A null owning reference is reported as an EvaluationException rather than read.
            if (ArrayHolder.getReference(holder) == null)
                throw new EvaluationException(evaluator, evaluator.newDefaultObject());
            Value value = evaluator.getFieldValue(ArrayHolder.getReference(holder), field, null);
            assignment.result = evaluator.toMirror(value, getType());
        }
        // When fetchValue is false, the assignment is returned with no result set.
        return assignment;
    }

    @Override
    public boolean computeAvailable()
    {
        return false;
    }
}
