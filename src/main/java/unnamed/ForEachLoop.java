/*
 * Evaluates a guarded expression with handlers, in try/catch/finally style, over debugger values.
 * The primary expression runs first. If it fails with an exception that carries a remote object,
 * the first binding whose declared parameter type accepts that object's runtime type is evaluated
 * with the object bound to the parameter's name in a fresh scope. The fallback, when present, runs
 * last on every path, and a non-null fallback result replaces whatever the earlier steps returned
 * or threw.
 */
package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ForEachLoop extends AccessBase
{
    private AccessBase primary;
    private List bindings;
    private AccessBase fallback;
    final ExpressionEvaluator evaluator;

    public ForEachLoop(ExpressionEvaluator owner, AccessBase primary, List bindings, AccessBase fallback)
    {
        super(owner);
        this.evaluator = owner;

        this.primary = primary;
        this.bindings = bindings;
        this.fallback = fallback;
    }

    @Override
    public ExpressionResult create() throws EvaluationException
    {
        ExpressionResult result = null;
        EvaluationException error = null;

        try
        {
            result = primary.create();
        }
        catch (EvaluationException e1)
        {
            // Only exceptions that carry an object reference are matched against the bindings; any
            // other error is kept and rethrown after the fallback.
            ObjectReference holder = e1.getObjectReference();
            if (holder != null)
            {
                Type errorType = JdiSafe.getValueType(holder);
                Iterator it = bindings.iterator();
                do
                {
                    if (!it.hasNext())
                    {
                        // no binding accepts the thrown type, so the original error is rethrown
                        error = e1;
                        return result;
                    }

                    ArgumentBinding binding = (ArgumentBinding) it.next();
                    // The binding's first declarator is the caught-name parameter, and its
                    // nativeType is the type tested against the thrown object's type.
                    Parameter nameParam = (Parameter) binding.argument.declarators.get(0);

                    if (evaluator.isCompatible(errorType, nameParam.nativeType, null))
                    {
                        // The scope is pushed before the name is registered, so popScope in the
                        // finally below removes the name again even when the handler body fails.
                        evaluator.pushScope();
                        if (evaluator.activeNames == null)
                        {
                            evaluator.activeNames = new HashMap();
                        }

                        evaluator.activeNames.put(nameParam.name, holder);
                        // The name is recorded in the topmost scope list, which is the one
                        // pushScope just created, so popScope knows which name to drop.
                        List scope = (List) evaluator.scopeStack.get(evaluator.scopeStack.size() - 1);
                        scope.add(nameParam.name);
                        try
                        {
                            result = binding.expression.create();
                        }
                        catch (EvaluationException e2)
                        {
                            // A failure in the handler is kept and thrown by the outer finally
                            // unless the fallback yields a non-null result.
                            error = e2;
                        }
                        finally
                        {
                            evaluator.popScope();
                        }

                        return result;
                    }
                }
                while (true);
            }

            error = e1;
        }
        finally
        {
            // Runs on every path, including the returns inside the catch. A non-null fallback
            // result overrides both the normal result and any pending error, and an exception from
            // fallback.create() replaces them as well.
            if (fallback != null)
            {
                ExpressionResult fallbackResult = fallback.create();
                if (fallbackResult != null)
                {
                    return fallbackResult;
                }
            }

            if (error != null)
            {
                throw error;
            }
        }

        return result;
    }
}
