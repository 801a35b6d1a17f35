package unnamed;

public class ViewBinding {


	/**
	 * Copy of the token span given at construction; null if none was given.
	 */
	protected TokenSpan source;


    /**
     * Creates a binding without a token span.
     *
     * @param resolver the owning evaluator.
     */
    public ViewBinding(ExpressionEvaluator resolver) {
    	evaluator = resolver;
    }
    
	/**
     * Creates a binding with a copy of the given token span.
     *
     * @param resolver the owning evaluator.
     * @param name the token span to copy.
     */
    public ViewBinding(ExpressionEvaluator resolver, TokenSpan name) {
    	evaluator = resolver;
    	source = name.copy();
    }

	/**
	 * The owning evaluator.
	 */
	final ExpressionEvaluator evaluator;
}
