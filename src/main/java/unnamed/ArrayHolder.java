/*
 * Wraps a debuggee object reference as a value source and renders it as text through the shared
 * evaluator. getValue hands back the raw reference. describe picks a rendering path: string
 * mirrors go through getStringValue, and every other reference goes through stringValueOf. A null
 * reference, or a null result from stringValueOf, falls back to the first entry of the static
 * string table. toString never throws; it catches EvaluationException and returns the second table
 * entry joined to the exception message.
 */
package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

public class ArrayHolder extends ValueSource {
    private ObjectReference reference;
    final ExpressionEvaluator evaluator;
    /**
     * Built once at class load by the two helpers below; entry 0 is the fallback text in describe
     * and entry 1 is the error prefix in toString.
     */
    private static String[] strings = new String[] {xorDecode(toXorChars("")),xorDecode(toXorChars(""))};

    public ArrayHolder(ExpressionEvaluator evaluator,ObjectReference reference,Type type) {
        super(evaluator,type);
        this.evaluator = evaluator;
        this.reference = reference;
    }

    @Override
    public Value getValue() {
        return this.reference;
    }

    @Override
    public String toString() {
        try {
            return this.describe();
        } catch (EvaluationException ex) {
            return strings[1] + ex.getMessage() + "";
        }
    }

    @Override
    public String describe() throws EvaluationException {
        // Checked before the null test; instanceof is false for null, so a null reference falls
        // through to the next check.
        if (this.reference instanceof StringReference) {
            return this.evaluator.getStringValue((StringReference) this.reference);
        }
        if(this.reference == null) {
            return strings[0];
        }
        String text = this.evaluator.stringValueOf(this.reference);
        if(text == null) {
            return strings[0];
        }
        return text;
    }

    /**
     * Static accessor that lets code in the package read another holder's private reference.
     */
    static ObjectReference getReference(ArrayHolder holder) {
        return holder.reference;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6e;
        }
        return chars;
    }

    /**
     * XORs each char in place with one of five keys chosen by its position modulo 5, then interns
     * the result.
     */
    private static String xorDecode(char[] data) {
        int index = 0;
        int length = data.length;
        while (length > index) {
            switch (index % 5) {
                case 0:
                    data[index] ^= 0x1c;
                    break;
                case 1:
                    data[index] ^= 0x6c;
                    break;
                case 2:
                    data[index] ^= 0x7a;
                    break;
                case 3:
                    data[index] ^= 0x65;
                    break;
                default:
                    data[index] ^= 0x6e;
                    break;
            }
            ++index;
        }
        return new String(data).intern();
    }
}
