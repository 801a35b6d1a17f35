/*
 * A binary expression that concatenates the text of its two operands and returns the result as a
 * string mirrored in the debuggee VM. The constructor fixes the result type. computeValue
 * evaluates left then right, creates the string with mirrorOf, may pass it through a method looked
 * up on the result type, and in the inverted form hands the result back to the left operand. The
 * names for the type test and the method lookup come from a string table decoded once at class
 * load.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Method;
import com.sun.jdi.StringReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

public final class StringLiteralExpression extends BinaryExpression {
    final ExpressionEvaluator evaluator;
    private static String[] encodedStrings = {
       decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))
    };
    private StringLiteralExpression(ExpressionEvaluator evaluator, LazyValueProvider left, TokenSpan leftSpan, LazyValueProvider right, TokenSpan rightSpan, boolean compound) {
        super(evaluator, left, right, "", rightSpan, compound);
        this.evaluator = evaluator;
        // The left operand's type is kept when its name equals table entry 0; otherwise the right
        // operand's type is used.
        Type t1 = left.getType();
        if (ExpressionEvaluator.typeName(t1).equals(encodedStrings[0])) {
            setType(t1);
        } else {
            setType(right.getType());
        }
    }
    @Override
    public ValueSource computeValue() throws EvaluationException {
        ValueBase withNulls;
        ValueSource value;
        // In the inverted form the left operand must be an AbstractMemberFinder. resolveType(true)
        // gives a ValueBase whose result is the left value and which later receives the combined
        // value through visit.
        if (inverted) {
            withNulls = ((AbstractMemberFinder)left).resolveType(true);
            value = withNulls.result;
        } else {
            withNulls = null;
            value = left.getValue();
        }
        // Left is described before the right operand is evaluated, so the operands are evaluated
        // left to right.
        String part1 = value.describe();
        String part2 = right.getValue().describe();
        String combined = part1 + part2;
        StringReference ref = evaluator.vm.mirrorOf(combined);
        // For a synthetic node the mirrored string is passed to a method found on the result type
        // by table entries 2 and 1, and the value it returns replaces ref.
        if (isSynthetic()) {
            ClassType stringClass = (ClassType)getType();
            Method constructorMethod = evaluator.findConcreteMethod(stringClass, encodedStrings[2], encodedStrings[1]);
            ref = (StringReference)evaluator.invokeTargetMethod(constructorMethod, ExpressionEvaluator.allowedTypes, ref, false);
        }
        ValueSource holder = new ArrayHolder(evaluator, ref, getType());
        // The plain form returns the holder directly; the inverted form first passes the value to
        // the left operand's visit and then returns it converted by toMirror.
        if (!inverted) {
            return holder;
        } else {
            Value js = holder.getValue();
            withNulls.visit(js);
            return evaluator.toMirror(js, getType());
        }
    }
    /**
     * The marker argument is ignored; this constructor only forwards to the private one.
     */
    StringLiteralExpression(ExpressionEvaluator evaluator, LazyValueProvider left, TokenSpan leftSpan, LazyValueProvider right, TokenSpan rightSpan, boolean compound, BoxMapperA marker) {
        this(evaluator, left, leftSpan, right, rightSpan, compound);
    }
    /**
     * A one-character input is XORed with 16 first; input of any other length passes through
     * unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 16;
        }
        return chars;
    }
    /**
     * XORs each char in place with one of five keys picked by position modulo 5 and interns the
     * result.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] source = chars;
        for (int position = 0; length > position; ++position) {
            int key;
            switch (position % 5) {
            case 0:
                key = 33;
                break;
            case 1:
                key = 42;
                break;
            case 2:
                key = 86;
                break;
            case 3:
                key = 85;
                break;
            default:
                key = 16;
                break;
            }
            char[] arr = source;
            int idx = position;
            arr[idx] = (char)(arr[idx] ^ key);
        }
        return new String(source).intern();
    }
}
