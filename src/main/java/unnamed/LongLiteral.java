package unnamed;

import com.sun.jdi.Value;

public class LongLiteral extends CharValueVisitor
{
    long value;

    public LongLiteral(ExpressionEvaluator e, long val) {
        super(e, e.vm.mirrorOf(val).type());

        this.value = val;
    }

    @Override
	public String toString()
    {
        return String.valueOf(value);
    }

    @Override
	public Value getValue()
    {
       return evaluator.vm.mirrorOf(value);
    }

    @Override
	public DoubleLiteral createCollection() {
        return new DoubleLiteral(evaluator, value);
    }

    @Override
	public FloatLiteral createArray() {
        return new FloatLiteral(evaluator, value);
    }

    @Override
	public LongLiteral createPrimitive() {
        return this;
    }

    @Override
	public IntConstant createClass() {
        return new IntConstant(evaluator, (int)value);
    }

    @Override
	public ShortLiteral createInterface() {
        return new ShortLiteral(evaluator, (short)value);
    }

    @Override
	public CharLiteral createField() {
        return new CharLiteral(evaluator, (char)value);
    }

    @Override
	public ByteLiteral createMethod() {
        return new ByteLiteral(evaluator, (byte)value);
    }

    @Override
	public void visitChar(char c) {
        if (c == '-')
            value = -value;
        else if (c == '~')
            value = ~value;
    }

    @Override
	public String describe() {
        return Long.toString(value);
    }

    @Override
	public String getSuffix() {
        return "";
    }
}
