/*
 * Value node that turns its value into an ArrayHolder by calling a method in the debuggee.
 * invokeMethod derives a class name from this node's type and loads that class. It finds a
 * concrete method named by constants[1], using the lookup string getSuffix() followed by
 * constants[0]. It calls that method with this node's value as the only argument and wraps the
 * returned object together with the loaded type.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.List;

public abstract class MethodInvocationNode extends ValueSource {
    final ExpressionEvaluator evaluator;
    /**
     * Built once at class load; index 1 is the method name and index 0 follows the subclass
     * suffix.
     */
    private static String[] constants = new String[]{
        xorToString(xorToChars("")),
        xorToString(xorToChars(""))
    };

    public MethodInvocationNode(ExpressionEvaluator evaluator, Type type) {
        super(evaluator, type);
        this.evaluator = evaluator;
    }

    /**
     * Supplies the leading part of the lookup string passed to findConcreteMethod, so each
     * subclass picks its own method variant.
     */
    public abstract String getSuffix();

    public ArrayHolder invokeMethod() throws EvaluationException {
        // The type's name goes through typeName first and then through keyedName to form the class
        // name to load.
        String className = ExpressionEvaluator.keyedName(ExpressionEvaluator.typeName(this.getType()));
        ReferenceType referenceType = evaluator.loadClassOrFail(className);
        List arguments = new ArrayList();
        arguments.add(this.getValue());
        // The loaded type is cast to ClassType, so a type that is not a class type fails here with
        // ClassCastException.
        Method method = evaluator.findConcreteMethod((ClassType) referenceType, constants[1], "" + this.getSuffix() + constants[0]);
        Value result = evaluator.invokeTargetMethod(method, arguments, null, false);
        // The call's result is cast to ObjectReference before wrapping, so the invoked method must
        // return an object.
        return new ArrayHolder(evaluator, (ObjectReference) result, referenceType);
    }

    /**
     * Changes only a one-character input, XORing its single char with 98; other inputs are
     * returned unchanged.
     */
    private static char[] xorToChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            int first = 0;
            chars[first] = (char) ((int) chars[first] ^ 98);
        }

        return chars;
    }

    /**
     * XORs each char in place with a key chosen by its position mod 5: 25, 92, 123, 44, then 98,
     * repeating. For example, position 9 falls in slot 4 and uses 98. Returns the interned result.
     */
    private static String xorToString(char[] chars) {
        int index;
        for (index = 0; index < chars.length; ++index) {
            int slot = index % 5;
            switch(slot) {
                case 0:
                    chars[index] = (char) ((int) chars[index] ^ 25);
                    break;
                case 1:
                    chars[index] = (char) ((int) chars[index] ^ 92);
                    break;
                case 2:
                    chars[index] = (char) ((int) chars[index] ^ 123);
                    break;
                case 3:
                    chars[index] = (char) ((int) chars[index] ^ 44);
                    break;
                default:
                    chars[index] = (char) ((int) chars[index] ^ 98);
                    break;
            }
        }

        return new String(chars).intern();
    }
}
