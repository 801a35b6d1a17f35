/*
 * Wraps an evaluation failure either as a plain message or as a reference to an object held in the
 * target. In the second case the message is fetched lazily by invoking a method on that object
 * through the evaluator. The display string then prefixes the type name of the held value. The
 * string table is built once at class load by the two static helpers below.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;

public class EvaluationException extends Exception {
    /**
     * Null when built from a plain message; getMessage, toDisplayString and getObjectReference all
     * branch on this.
     */
    private ArrayHolder reference;
    private String plainMessage;
    final ExpressionEvaluator evaluator;
    private static String[] texts = {
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars(""))};

    public EvaluationException(ExpressionEvaluator evaluator, ArrayHolder ex) {
        // The superclass message is fixed here from the type name and is separate from the message
        // that getMessage fetches later.
        super(texts[0] + ExpressionEvaluator.typeName(ex.getType()));
        this.evaluator = evaluator;
        this.reference = ex;
    }

    public EvaluationException(ExpressionEvaluator evaluator, String msg) {
        super(msg);
        this.evaluator = evaluator;
        this.plainMessage = msg;
    }

    public String getMessage() {
        if (reference == null)
            return plainMessage;
        try {
            // Looks up the method by name and signature on the object's runtime class, then
            // invokes it in the target; the result must be a string reference or null.
            Method method = evaluator.findConcreteMethod((ClassType) reference.getType(),
                    texts[1], texts[3]);
            StringReference ref = (StringReference) evaluator.invokeTargetMethod(method,
                    ExpressionEvaluator.allowedTypes, ArrayHolder.getReference(reference),
                    false);
            if (ref == null)
                return null;
            else
                return evaluator.getStringValue(ref);
        } catch (EvaluationException ee) {
            // If the remote lookup or call throws, a fixed fallback text is returned instead of
            // propagating.
            return texts[2];
        }
    }

    public String toDisplayString() {
        String s = getMessage();
        if (reference == null)
            return s;
        else
            return texts[5] + ExpressionEvaluator.typeName(JdiSafe.getValueType(reference.getValue()))
                    + (s == null ? "" : texts[4] + s);
    }

    public ObjectReference getObjectReference() {
        if (reference == null)
            return null;
        else
            return ArrayHolder.getReference(reference);
    }

    // Decodes the obfuscated string constants.
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        // A one-character input is XORed here and then XORed again by the cyclic pass in
        // xorString.
        if (chars.length == 1) {
            chars[0] ^= 0x79;
        }
        return chars;
    }

    private static String xorString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with period five over the character index, so index 6 uses the same
            // key as index 1.
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
