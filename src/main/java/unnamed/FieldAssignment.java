/*
 * Writes a value into one field of the object held by an ArrayHolder for the expression evaluator.
 * JDI failures become one of two exception types. VM-state problems become EvaluationException
 * with a message from a string table decoded once at class load, and type or argument problems
 * become EvalException.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;

class FieldAssignment extends ValueBase {
    private ArrayHolder holder;
    private Field field;
    final ExpressionEvaluator evaluator;
    /**
     * The table is built when the class initialises, and visit picks an entry by index for each
     * exception kind.
     */
    private static String[] encodedStrings = {
       decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))
    };
    public FieldAssignment(ExpressionEvaluator evaluator, ArrayHolder holder, Field field) {
        super(evaluator);
        this.evaluator = evaluator;
        this.holder = holder;
        this.field = field;
    }
    @Override
    public void visit(Value value) throws EvaluationException {
        // With no target object there is nothing to write to, so the evaluator's default object is
        // thrown inside an EvaluationException.
        if (ArrayHolder.getReference(holder) == null) {
            throw new EvaluationException(evaluator, evaluator.newDefaultObject());
        }
        try {
            // The inner try catches only the first ClassNotLoadedException; if the retry throws it
            // again, the outer handler turns it into EvalException.
            try {
                ArrayHolder.getReference(holder).setValue(field, value);
            } catch (ClassNotLoadedException e) {
                // The field's declared type name is passed to checkName before the second setValue
                // call.
                String typeName = JdiSafe.getFieldTypeName(field);
                evaluator.checkName(typeName);
                // retry once the field's type has been loaded
                ArrayHolder.getReference(holder).setValue(field, value);
            }
        } catch (ObjectCollectedException e) {
            throw new EvaluationException(evaluator, encodedStrings[2]);
        } catch (VMDisconnectedException e) {
            throw new EvaluationException(evaluator, encodedStrings[0]);
        } catch (VMOutOfMemoryException e) {
            throw new EvaluationException(evaluator, encodedStrings[1]);
        } catch (IllegalArgumentException e) {
            // Rejected values, type mismatches, unloaded types and a VM that cannot be modified
            // all surface as EvalException rather than EvaluationException.
            throw new EvalException("");
        } catch (InvalidTypeException e) {
            throw new EvalException("");
        } catch (ClassNotLoadedException e) {
            throw new EvalException("");
        } catch (VMCannotBeModifiedException e) {
            throw new EvalException("");
        }
    }
    /**
     * A one-character input is XORed with 123 before decodeString sees it; input of any other
     * length passes through as is.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 123;
        }
        return chars;
    }
    /**
     * XORs each char in place with one of five fixed keys chosen by position modulo 5, then
     * interns the resulting String; the array passed in is itself changed.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] source = chars;
        for (int position = 0; length > position; ++position) {
            int key;
            switch (position % 5) {
            case 0:
                key = 96;
                break;
            case 1:
                key = 113;
                break;
            case 2:
                key = 42;
                break;
            case 3:
                key = 70;
                break;
            default:
                key = 123;
                break;
            }
            char[] arr = source;
            int idx = position;
            arr[idx] = (char)(arr[idx] ^ key);
        }
        return new String(source).intern();
    }
}
