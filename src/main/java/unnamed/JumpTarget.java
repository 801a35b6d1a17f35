/*
 * Chooses between two accessors by a condition that is read lazily each time create() runs.
 */
package unnamed;

/**
 * Runs one of two branches depending on a boolean condition.
**/
public final class JumpTarget extends AccessBase {
    final ExpressionEvaluator evaluator;
    private LazyValueProvider condition;
    private AccessBase ifTrue;
    private AccessBase ifFalse;

    JumpTarget(ExpressionEvaluator evaluator, LazyValueProvider condition, AccessBase ifTrue, AccessBase ifFalse) {
    	super(evaluator);
    	
        this.evaluator =evaluator;
    	this.condition = condition;
        this.ifTrue = ifTrue;
        this.ifFalse = ifFalse;
    }

    @Override
    public ExpressionResult create() throws EvaluationException{
        // The unwrapped condition must be a BooleanLiteral; any other value throws
        // ClassCastException here.
        boolean val= BooleanLiteral.booleanValue((BooleanLiteral)evaluator.unwrapValue(condition.getValue()));
        if (val) {
        	return ifTrue.create();
        }
        if (ifFalse!=null)
        	    return ifFalse.create();
    	// With no false branch, a false condition yields null.
    	return null;
    }
}
