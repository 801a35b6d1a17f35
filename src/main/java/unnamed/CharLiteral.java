package unnamed;

import com.sun.jdi.Value;

/**
 * A char value in the expression evaluator.
 */
public class CharLiteral extends TypeTreeNode {

    /**
     * The described character.
     */
    private char value;

    final ExpressionEvaluator evaluator;

    private static String TEXT = xorToString(xorToChars(""));

    public CharLiteral(ExpressionEvaluator evaleator, char i) {
        super(evaleator, evaleator.getDefaultType(TEXT));

        this.evaluator = evaleator;

        value = i;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @Override
    public Value getValue() {
        return evaluator.vm.mirrorOf(value);
    }

    @Override
    public DoubleLiteral createCollection() {
        return new DoubleLiteral(evaluator, value);
    }

    @Override
    public FloatLiteral createArray() {
        return new FloatLiteral(evaluator, value);
    }

    @Override
    public LongLiteral createPrimitive() {
        return new LongLiteral(evaluator, value);
    }

    @Override
    public IntConstant createClass() {
        return new IntConstant(evaluator, value);
    }

    @Override
    public ShortLiteral createInterface() {
        return new ShortLiteral(evaluator, (short) value);
    }

    @Override
    public CharLiteral createField() {
        return this;
    }

    @Override
    public ByteLiteral createMethod() {
        return new ByteLiteral(evaluator, (byte) value);
    }

    @Override
    public String describe() {
        return Character.valueOf(value).toString();
    }

    @Override
    public String getSuffix() {
        return "";
    }

    private static char[] xorToChars(String s) {
        char[] xs = s.toCharArray();
        if (xs.length == 1)
            xs[0] ^= 0x18;
        return xs;
    }

    private static String xorToString(char[] xs) {
        for (int i = 0, n = xs.length; i < n; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 24;
                    break;
            }
            xs[i] ^= key;
        }
        return new String(xs).intern();
    }
}
