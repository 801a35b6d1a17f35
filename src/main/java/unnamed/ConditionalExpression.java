/*
 * Evaluates a conditional expression lazily. It is available only when the test and both branches
 * are; it reads the test, evaluates just the chosen branch, and coerces that value to the
 * expression's own type when the types differ.
 */
package unnamed;

import com.sun.jdi.PrimitiveType;
import com.sun.jdi.Type;

// a?b:c
public final class ConditionalExpression extends LazyValueProvider {
    private LazyValueProvider test;

    private LazyValueProvider ifTrue;

    private LazyValueProvider ifFalse;
    
    ConditionalExpression(ExpressionEvaluator e, LazyValueProvider t, LazyValueProvider a,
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
	public boolean computeAvailable() {
        return test.isAvailable() && ifTrue.isAvailable() &&
               ifFalse.isAvailable();
    }

    @Override
	public ValueSource computeValue() throws EvaluationException {
        LazyValueProvider ma = BooleanLiteral.booleanValue((BooleanLiteral)evaluator.unwrapValue(test.getValue()))
                                   ? ifTrue : ifFalse;

        ValueSource d = ma.getValue();

        Type valueType = getType();

        // The types differ when exactly one is null, or when both exist and are unequal; e.g. a
        // branch typed int in an expression typed long is converted.
        if ((ValueSource.typeOf(d) == null) != (valueType == null) || 
            ValueSource.typeOf(d) != null && !ValueSource.typeOf(d).equals(valueType))
        {

            if (valueType instanceof PrimitiveType)
                d = evaluator.convertTo(d, (PrimitiveType)valueType);

            else {
                // A method invocation node is run first, so the type is assigned to its result
                // rather than to the call.
                if (d instanceof MethodInvocationNode)
                    d = ((MethodInvocationNode)d).invokeMethod();

                ValueSource.assignType(d, valueType);
            }

        }

        return d;
    }
}
