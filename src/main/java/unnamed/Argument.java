package unnamed;

import com.sun.jdi.Value;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A local variable declaration statement: declares each of its variables in the innermost
 * scope, with the value of its initializer.
 */
class Argument extends AccessBase {
    List declarators;

    Argument(ExpressionEvaluator evaluator, List declarators, TokenSpan span) {
        super(evaluator, span);
        this.declarators = declarators;
    }

    @Override
    public ExpressionResult create() throws EvaluationException {
        for (Iterator iter = declarators.iterator(); iter.hasNext();) {
            Parameter parameter = (Parameter) iter.next();
            Value value = null;
            if (parameter.initializer != null)
                value = evaluator.buildArrayValue(parameter.nativeType, parameter.initializer).getValue();
            if (evaluator.activeNames == null)
                evaluator.activeNames = new HashMap();
            evaluator.activeNames.put(parameter.name, value);
            if (evaluator.scopeStack != null && evaluator.scopeStack.size() > 0)
                ((List) evaluator.scopeStack.get(evaluator.scopeStack.size() - 1)).add(parameter.name);
        }
        return null;
    }
}
