/*
 * Produces an array value for an expression node. When a range binding is set, the evaluator
 * builds the array from that binding. Otherwise each argument node is evaluated, taken as an
 * integer constant, checked to be non-negative and packed into a new array of the node's type. The
 * node never reports itself as available ahead of time, is marked hidden at construction, and
 * reports the optional flag as its synthetic status.
 */
package unnamed;

import com.sun.jdi.Type;

import java.util.List;

public final class ArrayValueNode extends LazyValueProvider {
    private List argNodes;
    private RangeBinding target;
    private boolean optional;

    final ExpressionEvaluator evaluator;

    @Override
    public boolean computeAvailable() {
        return false;
    }

    @Override
    public ValueSource computeValue() throws EvaluationException {
        // A bound range takes priority, and argNodes are then not read at all.
        if (target != null)
            return evaluator.buildArrayValue(getType(), target);
        int[] values = new int[argNodes.size()];
        for (int i = 0; i < argNodes.size(); i++) {
            LazyValueProvider node = (LazyValueProvider) argNodes.get(i);
            Object value = evaluator.coerceToObject(node.getValue());
            // Each argument must coerce to an IntConstant; any other result fails this cast with a
            // ClassCastException.
            values[i] = ((IntConstant) value).value;
        }
        // reject negative values
        for (int i = 0; i < values.length; i++)
            if (values[i] < 0)
                throw new EvaluationException(evaluator, evaluator.newClassInstance(strings, null));
        // This line is reached only when every value is zero or more. For example, arguments 3 and
        // -1 are both evaluated first, and the check then throws on -1. The final 0 is passed to
        // newArrayValue as given.
        return evaluator.newArrayValue(getType(), values, 0);
    }

    @Override
    public boolean isSynthetic() {
        return optional;
    }

    private ArrayValueNode(ExpressionEvaluator evaluator, Type type, List argNodes, RangeBinding target, TokenSpan span, boolean optional) {
        super(evaluator, span);
        this.evaluator = evaluator;
        this.argNodes = argNodes;
        this.target = target;
        setType(type);
        setHidden(true);
        this.optional = optional;
    }

    /**
     * The BoxMapperA argument is not read; it only distinguishes this package-visible constructor
     * from the private one.
     */
    ArrayValueNode(ExpressionEvaluator evaluator, Type type, List argNodes, RangeBinding target, TokenSpan span, boolean optional, BoxMapperA empty) {
        this(evaluator, type, argNodes, target, span, optional);
    }

    private static char[] toXorChars(String plain) {
        char[] chars = plain.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 123;
        return chars;
    }

    private static String decode(char[] chars) {
        char[] keyBytes = {76, 96, 24, 20, 123};
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= keyBytes[i % keyBytes.length];
        return new String(chars).intern();
    }

    private static String strings = decode(toXorChars(""));
}
