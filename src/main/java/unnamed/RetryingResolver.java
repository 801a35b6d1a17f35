/*
 * create runs an optional first step once, then repeats the primary step and the optional
 * secondary step. When scoped is set, all of this runs inside an evaluator scope that is popped in
 * finally, even on exceptions or early returns. A null return means the loop ended normally; any
 * result that escapes a pass is handed to the caller.
 */
package unnamed;

// loop: runs the body while the guard holds, handling break and continue results
public final class RetryingResolver extends AccessBase {
    private LazyValueProvider guard;

    private AccessBase primary;

    private boolean requireGuard;

    private AccessBase first;

    private AccessBase secondary;

    private boolean scoped;

    private String currentName;

    /**
     * Assigns and returns the name that a labeled result must match to be handled inside this
     * loop.
     */
    static String setCurrentName(RetryingResolver resolver, String name) {
        return resolver.currentName = name;
    }
    
    static private String message;
    
    static {
        // Decoded once at class load and used as the message when evaluation is cancelled.
        message = decodeString(decodeChars(
                        ""));
    }
    
    RetryingResolver(ExpressionEvaluator e, LazyValueProvider c, AccessBase a,
                           boolean d, AccessBase l, AccessBase n, boolean o)
    {
        super(e);

        this.guard = c;
        this.primary = a;
        this.requireGuard = d;
        this.first = l;
        this.secondary = n;
        this.scoped = o;
    }
    
    @Override
	public ExpressionResult create() throws EvaluationException {
        if (scoped)
            evaluator.pushScope();

        try {
            if (first != null) {
                ExpressionResult r = first.create();

                // A non-null result from the first step skips the loop entirely.
                if (r != null)
                    return r;
            }

            do {
                if (evaluator.cancelToken.isCancelled())
                    throw new EvaluationException(evaluator,
                                                  message);

                // With requireGuard set, the guard is tested before every pass and a false guard
                // ends the loop; the closing condition then always repeats.
                if (requireGuard && guard != null &&
                    !BooleanLiteral.booleanValue((BooleanLiteral)evaluator.unwrapValue(guard.getValue())))
                {
                    return null;
                }

                ExpressionResult b = primary.create();

                if (b != null) {
                    if (b instanceof NamedValue) {
                        // A NamedValue without a name ends the loop with null; one with a name is
                        // returned.
                        if (((NamedValue)b).getName() == null)
                            return null;

                        return b;
                    }

                    if (!(b instanceof LabeledToken))
                        return b;

                    String label = ((LabeledToken)b).getLabel();

                    // A LabeledToken with no label, or with the current name, is consumed here and
                    // the pass goes on to secondary; any other label is returned.
                    if (label != null && !label.equals(currentName))
                        return b;
                }

                if (secondary != null) {
                    ExpressionResult s = secondary.create();

                    if (s != null)
                        return s;
                }
            } while (requireGuard || guard == null ||
                     BooleanLiteral.booleanValue((BooleanLiteral)evaluator.unwrapValue(guard.getValue())));

            // Reached only when requireGuard is false and an existing guard evaluates false after
            // a pass. With a null guard, the loop runs until a step returns a result or
            // cancellation throws.
            return null;
        } finally {
            if (scoped)
                evaluator.popScope();
        }
    }

    private static char[] decodeChars(String s) {
        char[] b = s.toCharArray();
        if (b.length == 1)
            b[0] ^= 72;

        return b;
    }
    
    private static String decodeString(char[] c) {
        int end = c.length;
        int index = -1;
        
        char[] v = c;
        
        while (++index < end) {
            int k;
            
            switch (index % 5) {
              case 0:
                k = 68;
                break;
                
              case 1:
                k = 97;
                break;
                
              case 2:
                k = 59;
                break;
                
              case 3:
                k = 65;
                break;
                
              default:
                k = 72;
                break;
            }
            
            char _tmp = v[index];
            v[index] = (char)(_tmp ^ k);
        }
        
        return new String(v).intern();
    }
}
