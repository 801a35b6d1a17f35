package unnamed;

import com.sun.jdi.PrimitiveType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

/**
 * A cast of an operand to a primitive or reference type.
 */
final class CastExpression extends LazyValueProvider {
    private LazyValueProvider operand;

    CastExpression(ExpressionEvaluator evaluator, Type type, LazyValueProvider operand, TokenSpan span) {
        super(evaluator, span);
        this.operand = operand;
        setType(type);
    }

    @Override
    public boolean computeAvailable() {
        return getType() instanceof PrimitiveType && operand.isAvailable();
    }

    @Override
    public ValueSource computeValue() throws EvaluationException {
        ValueSource value = operand.getValue();
        if (getType() instanceof PrimitiveType) {
            return evaluator.convertTo(value, getType());
        }
        Value v = value.getValue();
        // a reference cast only checks the runtime type; the reference itself is kept
        if (v != null && !evaluator.isAssignableFrom(getType(), JdiSafe.getValueType(v), false, null)) {
            throw new EvaluationException(evaluator, ExpressionEvaluator.typeName(JdiSafe.getValueType(v)));
        }
        return evaluator.toMirror(v, getType());
    }
}
