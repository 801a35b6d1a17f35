/*
 * Base for values computed on demand. getValue memoizes computeValue only once isAvailable is
 * true. isAvailable in turn memoizes computeAvailable on its first call. The type, hidden flag and
 * evaluator are stored alongside.
 */
package unnamed;

import com.sun.jdi.Type;

public abstract class LazyValueProvider extends ViewBinding {
    private Type value;
    /**
     * Kept as a separate flag so that a null result can be cached too.
     */
    private boolean cached;
    private ValueSource cachedValue;
    private boolean checkAvailable;
    private boolean available;
    private boolean hidden;
    final ExpressionEvaluator evaluator;

    public LazyValueProvider(ExpressionEvaluator evaluator, TokenSpan span)
    {
        super(evaluator, span);
        this.evaluator = evaluator;
    }

    protected void setType(Type t)
    {
        value = t;
    }

    public Type getType()
    {
        return value;
    }

    public ValueSource getValue() throws EvaluationException
    {
        if (cached)
            return cachedValue;
        ValueSource result = computeValue();
        // While the provider is unavailable, computeValue runs again on every call.
        if (isAvailable()) {
            cached = true;
            cachedValue = result;
        }
        return result;
    }

    public abstract ValueSource computeValue() throws EvaluationException;

    /**
     * computeAvailable runs at most once, so later changes in its answer are never seen here.
     */
    public boolean isAvailable()
    {
        if (checkAvailable)
            return available;
        checkAvailable = true;
        available = computeAvailable();
        return available;
    }

    public abstract boolean computeAvailable();

    public boolean isRequired()
    {
        return false;
    }

    public void setHidden(boolean isHidden)
    {
        hidden = isHidden;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public boolean isSynthetic()
    {
        return false;
    }
}
