/*
 * Expression node for a named variable that resolves to a LocalValueSetter for its label. When
 * hint is true, the setter's result is preloaded from the evaluator's active names, converted to a
 * mirror of the node's type. The node is never nullable and never available ahead of time.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

final class ObjectVariableNode extends AbstractMemberFinder {

    final ExpressionEvaluator evaluator;

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public ValueBase resolveType(boolean hint) throws EvaluationException {
        LocalValueSetter setter = new LocalValueSetter(evaluator, label);
        if (hint)
            setter.result = evaluator.toMirror((Value) evaluator.activeNames.get(label), getType());
        return setter;
    }

    @Override
    public boolean computeAvailable() {
        return false;
    }

    private ObjectVariableNode(ExpressionEvaluator evaluator, Type type, String name, TokenSpan span) {
        super(evaluator, name, span);
        this.evaluator = evaluator;
        setType(type);
    }

    ObjectVariableNode(ExpressionEvaluator evaluator, Type type, String name, TokenSpan span, BoxMapperA empty) {
        this(evaluator, type, name, span);
    }
}
