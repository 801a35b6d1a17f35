/*
 * Expression whose result type comes from its operands: a unary expression takes the left type,
 * and a binary one asks the subclass through combine. computeValue unwraps both operands and
 * applies the operator through the evaluator. When inverted, it converts the result to the
 * expression type, passes it to the left operand's resolved target, and returns it as a mirror.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

public abstract class TypeOperation extends BinaryExpression {
    protected TypeOperation(ExpressionEvaluator evaluator, LazyValueProvider left, TokenSpan leftPos, LazyValueProvider right, String operator, TokenSpan opPos, boolean unary) {
        super(evaluator, left, right, operator, opPos, unary);
        if (unary) {
            this.setType(left.getType());
        } else {
            // combine runs inside this constructor, before any subclass field initializers have
            // run.
            this.setType(this.combine(left.getType(), right.getType()));
        }

    }

    public abstract Type combine(Type leftType, Type rightType);

    @Override
    public ValueSource computeValue() throws EvaluationException {
        ValueBase valueBase;
        ValueSource leftValue;
        if (this.inverted) {
            // Inverted mode requires the left operand to be an AbstractMemberFinder.
            // resolveType(true) supplies both the current value and the object that is later
            // visited with the result.
            valueBase = ((AbstractMemberFinder) this.left).resolveType(true);
            leftValue = valueBase.result;
        } else {
            valueBase = null;
            leftValue = this.left.getValue();
        }

        ValueSource leftConverted = this.evaluator.unwrapValue(leftValue);
        ValueSource rightConverted = this.evaluator.unwrapValue(this.right.getValue());
        ValueSource combined = this.evaluator.applyBinaryOp(leftConverted, rightConverted, this.name);
        if (!this.inverted) {
            return combined;
        } else {
            Value value = this.evaluator.convertTo(combined, this.getType()).getValue();
            valueBase.visit(value);
            return this.evaluator.toMirror(value, this.getType());
        }
    }
}
