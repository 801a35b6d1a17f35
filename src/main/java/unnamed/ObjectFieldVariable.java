/*
 * A variable whose value comes from the evaluator thread state's constant table, keyed by this
 * node's label. It reports itself as neither nullable nor available. resolveType always returns a
 * ValueRejecter built from the label. When fetch is true it fills the rejecter's result by looking
 * up the constant and converting it to a mirror of this node's type. If the lookup finds nothing,
 * it throws an EvaluationException carrying the message decoded at class load.
 */
package unnamed;

import com.sun.jdi.Type;

final class ObjectFieldVariable extends AbstractMemberFinder {
    final ExpressionEvaluator evaluator;
    private static String message = xorDecode(toXorChars(""));

    private ObjectFieldVariable(ExpressionEvaluator evaluator,Type type,String name, TokenSpan span) {
        super(evaluator,name,span);
        this.evaluator = evaluator;
        // The type is fixed at construction, so getType in resolveType returns this value.
        this.setType(type);
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public ValueBase resolveType(boolean fetch) throws EvaluationException {
        ValueRejecter rejecter = new ValueRejecter(this.evaluator,this.label);
        // With fetch false the rejecter is returned without a result, so callers get type
        // information without touching the thread state.
        if (fetch) {
            TypedValue typed = this.evaluator.threadState.lookupConstant(this.label);
            if (typed == null) {
                throw new EvaluationException(this.evaluator, message);
            }
            // The conversion uses the declared type, not the runtime type of the stored value.
            rejecter.result = this.evaluator.toMirror(typed.getValue(),this.getType());
        }
        return rejecter;
    }

    @Override
    public boolean computeAvailable() {
        // Always false, unlike BinaryExpression, which checks its operands.
        return false;
    }

    /**
     * Package-level entry point; it passes everything except the factory to the private
     * constructor.
     */
    ObjectFieldVariable(ExpressionEvaluator evaluator,Type type,String name,TokenSpan span,BoxMapperA factory) {
        this(evaluator, type, name, span);
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x58;
        }
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by its position modulo 5 and interns the string.
     */
    private static String xorDecode(char[] data) {
        int index = 0;
        int length = data.length;
        while (length > index) {
            switch (index % 5) {
                case 0:
                    data[index] ^= 0x3f;
                    break;
                case 1:
                    data[index] ^= 0x39;
                    break;
                case 2:
                    data[index] ^= 0x7b;
                    break;
                case 3:
                    data[index] ^= 0x78;
                    break;
                default:
                    data[index] ^= 0x58;
                    break;
            }
            ++index;
        }
        return new String(data).intern();
    }
}
