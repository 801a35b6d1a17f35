/*
 * Expression node for a named variable of a fixed type whose value is kept in the evaluator's
 * thread state. It reports itself as not available and not nullable. resolveType always produces a
 * ResultValue labelled with the variable's name. Only when a value is requested does it look the
 * name up, throw an EvaluationException if nothing is stored, and convert the stored value to a
 * mirror of this node's type.
 */
package unnamed;

import com.sun.jdi.Type;

final class TypedVariableNode extends AbstractMemberFinder {
    final ExpressionEvaluator evaluator;
    /**
     * Message for the EvaluationException thrown when the name has no stored variable, built once
     * at class load.
     */
    private static String missingFieldMessage = xorToString(
        xorToChars(""));

    /**
     * The type is set after the base constructor runs, and resolveType later uses it for
     * conversion.
     */
    private TypedVariableNode(ExpressionEvaluator evaluator, Type type, String label, TokenSpan buffer) {
        super(evaluator, label, buffer);
        this.evaluator = evaluator;
        this.setType(type);
    }

    @Override
    public boolean computeAvailable() {
        return false;
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public ValueBase resolveType(boolean withValue) throws EvaluationException {
        // The result is created before any lookup, so it carries the label even when withValue is
        // false and no value is filled in.
        ResultValue result = new ResultValue(evaluator, this.label);
        if (withValue) {
            TypedValue variable = evaluator.threadState.lookupVariable(this.label);
            if (variable == null) {
                throw new EvaluationException(evaluator, missingFieldMessage);
            }

            // The stored value is converted with this node's own type, not the variable's, so it
            // is mirrored as the type fixed at construction.
            result.result = evaluator.toMirror(variable.getValue(), this.getType());
        }

        return result;
    }

    /**
     * Package-visible way to build the node; it forwards the first four arguments to the private
     * constructor.
     */
    TypedVariableNode(ExpressionEvaluator evaluator, Type type, String label, TokenSpan buffer, BoxMapperA accessTag) {
        this(evaluator, type, label, buffer);
    }

    /**
     * Changes only a one-character input, XORing its single char with 83; other inputs are
     * returned unchanged.
     */
    private static char[] xorToChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            int first = 0;
            chars[first] = (char) ((int) chars[first] ^ 83);
        }

        return chars;
    }

    /**
     * XORs each char in place with a key chosen by its position mod 5: 114, 65, 118, 61, then 83,
     * repeating. For example, position 5 falls in slot 0 and uses 114. Returns the interned
     * result.
     */
    private static String xorToString(char[] chars) {
        int index;
        for (index = 0; index < chars.length; ++index) {
            int slot = index % 5;
            switch(slot) {
                case 0:
                    chars[index] = (char) ((int) chars[index] ^ 114);
                    break;
                case 1:
                    chars[index] = (char) ((int) chars[index] ^ 65);
                    break;
                case 2:
                    chars[index] = (char) ((int) chars[index] ^ 118);
                    break;
                case 3:
                    chars[index] = (char) ((int) chars[index] ^ 61);
                    break;
                default:
                    chars[index] = (char) ((int) chars[index] ^ 83);
                    break;
            }
        }

        return new String(chars).intern();
    }
}
