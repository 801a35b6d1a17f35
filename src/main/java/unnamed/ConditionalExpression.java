package unnamed;

import com.sun.jdi.PrimitiveType;
import com.sun.jdi.Type;

// a?b:c
public final class ConditionalExpression extends LazyValueProvider {
    private LazyValueProvider test;

    private LazyValueProvider ifTrue;

    private LazyValueProvider ifFalse;
    
    private ConditionalExpression(ExpressionEvaluator e, LazyValueProvider t, LazyValueProvider a,
                                  LazyValueProvider n, Type z, TokenSpan span)
    {
        super(e, span);

        this.test = t;
        this.ifTrue = a;
        this.ifFalse = n;

        setType(z);
        setHidden(true);
    }
    
    @Override
	public boolean isConstant() {
        return test.hasConstantValue() && ifTrue.hasConstantValue() &&
               ifFalse.hasConstantValue();
    }

    @Override
	public ValueSource evaluate() throws EvaluationException {
        LazyValueProvider ma = BooleanValue2.isTrue((BooleanValue2)evaluator.convert(test.getValue()))
                                   ? ifTrue : ifFalse;

        ValueSource d = ma.getValue();

        Type valueType = getType();

        if ((((ValueSource)d).getValueType() == null) != (valueType == null) || 
            ((ValueSource)d).getValueType() != null && !((ValueSource)d).getValueType().equals(valueType))
        {

            if (valueType instanceof PrimitiveType)
                d = evaluator.provideAccessorFor(d, (PrimitiveType)valueType);

            else {
                if (d instanceof MethodInvocationNode)
                    d = ((MethodInvocationNode)d).invokeMethod();

                ((ValueSource)d).setValueType(valueType);
            }

        }

        return d;
    }
}
