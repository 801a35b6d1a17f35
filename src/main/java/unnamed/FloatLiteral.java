package unnamed;

import com.sun.jdi.Value;

public class FloatLiteral extends CharValueVisitor {
    float value;
    final ExpressionEvaluator evaluator;
    private static String label = decodeString(toXorChars(""));
    public FloatLiteral(ExpressionEvaluator evaluator, float value) {
        super(evaluator, evaluator.getDefaultType(label));
        this.evaluator = evaluator;
        this.value = value;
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
        return this;
    }
    @Override
    public LongLiteral createPrimitive() {
        return new LongLiteral(evaluator, (long)value);
    }
    @Override
    public IntConstant createClass() {
        return new IntConstant(evaluator, (int)value);
    }
    @Override
    public ShortLiteral createInterface() {
        return new ShortLiteral(evaluator, (short)value);
    }
    @Override
    public CharLiteral createField() {
        return new CharLiteral(evaluator, (char)value);
    }
    @Override
    public ByteLiteral createMethod() {
        return new ByteLiteral(evaluator, (byte)value);
    }
    @Override
    public void visitChar(char c) {
        if (c == '-') {
            value = -value;
        }
    }
    @Override
    public String describe() {
        return Float.valueOf(value).toString();
    }
    @Override
    public String getSuffix() {
        return "";
    }
    static float floatValue(FloatLiteral floatValue) {
        return floatValue.value;
    }
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 95;
        }
        return chars;
    }
    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] source = chars;
        for (int position = 0; length > position; ++position) {
            int key;
            switch (position % 5) {
            case 0:
                key = 110;
                break;
            case 1:
                key = 41;
                break;
            case 2:
                key = 11;
                break;
            case 3:
                key = 62;
                break;
            default:
                key = 95;
                break;
            }
            char[] arr = source;
            int idx = position;
            arr[idx] = (char)(arr[idx] ^ key);
        }
        return new String(source).intern();
    }
}
