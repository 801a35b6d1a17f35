package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.WrongStateException;

/**
 * Helpers for building method signatures and invoking methods
 * in the debuggee.
 */
public final class Invocations {
    private static Method cachedMethod;
    private static String[] strings = {
        xorDecode(toXorCharArray("")), xorDecode(toXorCharArray("")),
        xorDecode(toXorCharArray("")), xorDecode(toXorCharArray("")),
        xorDecode(toXorCharArray("")),
        xorDecode(toXorCharArray("")),
        xorDecode(toXorCharArray("")),
        xorDecode(toXorCharArray(""))
    };

    /** Don't allow construction.
     */
    private Invocations() {}

    /** Build a method signature from parameter and return type names.
     * Type names with one or more "[]" at the end are arrays.
     *
     * @param returnType name of the
     * return type, or null to append none
     * @param parameterTypes the names of the
     * parameter types, null for no parameters.
     */
    public static String buildSignature(String returnType, String[] parameterTypes) {
        StringBuilder retval = new StringBuilder("(");
        if (parameterTypes != null) {
            for (int i = 0; i < parameterTypes.length; i++) {
                appendDescriptor(retval, parameterTypes[i]);
            }
        }
        retval.append(')');
        if (returnType != null) {
            appendDescriptor(retval, returnType);
        }
        return retval.toString();
    }

    /**
     * Append the descriptor of a return type or a parameter.
     * @param builder 	the builder that receives the descriptor
     * @param name  	the type name to describe
     */
    private static void appendDescriptor(StringBuilder builder, String name) {
        int index = name.indexOf('[');
        String typename = index >= 0? name.substring(0, index) : name;
        int cnt = 0;
        if (index >= 0) {
            cnt = (name.length() - index) / 2;
        }
        for (int i = 0; i < cnt; i++) {
            builder.append('[');
        }
        if (typename.indexOf('.') >= 0) {
            builder.append('L');
            builder.append(typename.replace('.', '/'));
            builder.append(';');
        } else {
            String primative = TypeSignatures.primitiveDescriptor(typename);
            if (primative != null) {
                builder.append(primative);
            } else {
                    builder.append('L');
                    builder.append(typename);
                    builder.append(';');
            }
        }
    }

    /** Return a List of com.sun.jdi values corresponding to
     * the given solsavo.viewer.jgrdi values.
     */
    public static List toNativeValues(Value[] jdiValues) {
        List list = new ArrayList();
        if (jdiValues != null) {
            for (int i = 0; i < jdiValues.length; i++) {
                list.add((com.sun.jdi.Value) jdiValues[i].getNativeValue());
            }
        }
        return list;
    }

    /** Look up the method in the context's virtual machine and cache it.
     */
    public static Method lookupMethod(DebugContext instance) {
        ReferenceType refType = ((DebugContextImpl)instance).getThread().virtualMachine().classesByName(strings[1]).get(0);
        cachedMethod = refType.methodsByName(strings[2], strings[0]).get(0);
        return cachedMethod;
    }

    /**
     * Clear the cached method.
     */
    public static void clearCache() {
        cachedMethod = null;
    }

    /**
     * Invoke the specified method in the debug target.
     * @param owner 	the class type of the method, or null to invoke
     *                    on the instance
     * @param instance 	the reference to the instance containing
     *                    the method
     * @param method 	the method to invoke
     * @param args 	the arguments to the method
     * @param context 	the context
     */
    public static com.sun.jdi.Value invokeInTarget(ClassType owner, ObjectReference instance, Method method, List args, DebugContext context) throws ViewerException {
        ThreadReference jdiThread = ((DebugContextImpl)context).getThread();
        DebugSession session = ((DebugContextImpl)context).getOwner();
        String state = session.invokeBlockReason(jdiThread);
        if (state != null) {
            throw new WrongStateException(strings[4] + state);
        }
        if (session.getState() == 2) {
            throw new WrongStateException(strings[6]);
        }
        session.showStatus(strings[5]);
        try {
            if (owner != null) {
                if (method.isConstructor()) {
                    return owner.newInstance(jdiThread, method, args, 0);
                }
                return owner.invokeMethod(jdiThread, method, args, 0);
            } else {
                return instance.invokeMethod(jdiThread, method, args, 0);
            }
        } catch (InvalidTypeException e) {
            throw new BadArgumentException(strings[7] + e.getMessage());
        } catch (IncompatibleThreadStateException e) {
            throw new WrongStateException(strings[4] + e);
        } catch (Exception e) {
            throw new ViewerException(strings[3] + e, e);
        } finally {
            try {
                jdiThread.suspend();
                session.markSuspended();
            } catch (Throwable t) {
            }
            session.clearStatus();
        }
    }

    private static char[] toXorCharArray(String string) {
        char[] charArray = string.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 58;
        }
        return charArray;
    }

    private static String xorDecode(char[] encodedChars) {
        int k = encodedChars.length;
        char[] chars = encodedChars;
        for (int i = 0; k > i; i++) {
            char[] temp = chars;
            int j = i;
            char ch = temp[i];
            int n = i % 5;
            int val;
            if (n == 0) {
                val = 29;
            } else if (n == 1) {
                val = 30;
            } else if (n == 2) {
                val = 80;
            } else if (n == 3) {
                val = 101;
            } else {
                val = 58;
            }
            temp[j] = (char) (ch ^ val);
        }
        return new String(chars).intern();
    }
}
