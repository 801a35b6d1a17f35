package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

public abstract class TypeOperation extends BinaryExpression {
    final ExpressionEvaluator evaluator;

    protected TypeOperation(ExpressionEvaluator evaluator, Operand left, CharBuffer2 leftPos, Operand right, String operator, CharBuffer2 opPos, boolean unary) {
        this.evaluator = evaluator;
        super(evaluator, left, right, operator, opPos, unary);
        if (unary) {
            this.setType(left.getType());
        } else {
            this.setType(this.combine(left.getType(), right.getType()));
        }

    }

    public abstract Type combine(Type leftType, Type rightType);

    @Override
    public ValueSource evaluate() throws EvaluationException {
        ValueBase valueBase;
        ValueSource leftValue;
        if (this.unary) {
            valueBase = ((AssignableOperand) this.left).resolveType(true);
            leftValue = valueBase.result;
        } else {
            valueBase = null;
            leftValue = this.left.getValue();
        }

        ValueSource leftConverted = ExpressionEvaluator.access$1600(this.evaluator, leftValue);
        ValueSource rightConverted = ExpressionEvaluator.access$1600(this.evaluator, this.right.getValue());
        ValueSource combined = ExpressionEvaluator.access$4300(this.evaluator, leftConverted, rightConverted, this.operator);
        if (!this.unary) {
            return combined;
        } else {
            Value value = this.evaluator.convertTo(combined, this.getType()).getValue();
            valueBase.visit(value);
            return ExpressionEvaluator.access$3000(this.evaluator, value, this.getType());
        }
    }
}
