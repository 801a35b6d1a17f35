package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.Value;

final class FieldVariable extends AbstractMemberFinder {

    private LazyValueProvider owner;
    private Field field;
    final ExpressionEvaluator evaluator;

    private FieldVariable(ExpressionEvaluator evaluator, LazyValueProvider provider, Field f,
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
    public ValueVisitor resolveType(boolean flag) throws EvaluationException
    {
        ArrayHolder holder = (ArrayHolder) owner.getValue();
        FieldAssignment assignment = new FieldAssignment(evaluator, holder, field);
        if (flag) {
            if (ArrayHolder.getSource(holder) == null)
                throw new EvaluationException(evaluator, evaluator.newDefaultObject());
            Value value = ExpressionEvaluator.readField(evaluator, ArrayHolder.getSource(holder), field, null);
            assignment.assignedValue = ExpressionEvaluator.toMirror(evaluator, value, getType());
        }
        return assignment;
    }

    @Override
    public boolean computeAvailable()
    {
        return false;
    }
}
