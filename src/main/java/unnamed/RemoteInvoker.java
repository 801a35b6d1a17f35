/*
 * Helps invoke methods in a debugged JVM through JDI. It builds method descriptors from type
 * names, unwraps viewer values into JDI values, looks up and caches one helper method by names
 * taken from a string table, and runs an invocation on the context's thread. invoke checks the
 * owning session, sets a status before the call, then re-suspends the thread and clears the busy
 * state on every path. The cached Method stays in a static field until reset is called.
 */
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

public final class RemoteInvoker 
{
 private static Method cachedMethod;

    private static String[] encodedStrings = 
    {
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars(""))
    };

    private RemoteInvoker()
    {
    }

    /**
     * Returns the descriptor text after the opening parenthesis: the parameter descriptors, then
     * ')', then the return descriptor if one is given. For example, return type "java.lang.String"
     * with parameter {"java.util.List[]"} gives "[Ljava/util/List;)Ljava/lang/String;".
     */
    public static String buildSignature(String returnType, String[] paramTypes)
    {
        StringBuilder sig = new StringBuilder("");
        if (paramTypes != null)
        {
            for (int i = 0; i < paramTypes.length; i++)
            {
                appendType(sig, paramTypes[i]);
            }
        }

        sig.append(')');
        if (returnType != null)
        {
            appendType(sig, returnType);
        }

        return sig.toString();
    }

    private static void appendType(StringBuilder buf, String typeName)
    {
        int bracket = typeName.indexOf(91);
        String base = bracket >= 0 ? typeName.substring(0, bracket) : typeName;
        int dims = 0;
        if (bracket >= 0)
        {
            // Each "[]" pair counts as one dimension: in "a.B[][]", 4 chars follow the first
            // bracket's start, giving 2.
            dims = (typeName.length() - bracket) / 2;
        }

        for (int i = 0; i < dims; i++)
        {
            buf.append('[');
        }

        // A name containing a dot is treated as a class name, with each dot turned into a slash.
        if (base.indexOf(46) >= 0)
        {
            buf.append('L');
            buf.append(base.replace('.', '/'));
            buf.append(';');
            return;
        }

        // Names without a dot are first offered to PrimitiveTypes; when it returns null, the name
        // as given is wrapped as a class name.
        String primitive = PrimitiveTypes.primitiveDescriptor(base);
        if (primitive != null)
        {
            buf.append(primitive);
            return;
        }

        buf.append('L');
        buf.append(typeName);
        buf.append(';');
    }

    /**
     * A null array gives an empty list; each element's native value is cast to a JDI Value.
     */
    public static List toList(Value[] viewerValues)
    {
        List result = new ArrayList();
        if (viewerValues != null)
        {
            for (int i = 0; i < viewerValues.length; i++)
            {
                result.add((com.sun.jdi.Value) viewerValues[i].getNativeValue());
            }
        }

        return result;
    }

    /**
     * On the first call, finds the class named by table entry 5 in the thread's VM and its method
     * by the name and signature in entries 6 and 7, taking the first match of each; later calls
     * return the cached Method whatever the context is.
     */
    public static Method resolveMethod(DebugContext context)
    {
        if (cachedMethod == null)
        {
            ThreadReference thread = ((DebugContextImpl) context).getThread();
            ReferenceType helperClass = (ReferenceType) thread.virtualMachine()
                                                  .classesByName(encodedStrings[5]).get(0);
            cachedMethod = (Method) helperClass.methodsByName(
                                                encodedStrings[6], encodedStrings[7]).get(0);
        }

        return cachedMethod;
    }

    public static void reset()
    {
        cachedMethod = null;
    }

    public static com.sun.jdi.Value invoke(ClassType classType, ObjectReference instance,
                                           Method callTarget, List args, DebugContext context)
        throws ViewerException
    {
        ThreadReference thread = ((DebugContextImpl) context).getThread();
        DebugSession owner = ((DebugContextImpl) context).getOwner();
        // Refuses to invoke when the session reports a blocking reason (added to the message) or
        // when its state is 2.
        String pendingError = owner.invokeBlockReason(thread);
        if (pendingError != null)
        {
            throw new WrongStateException(encodedStrings[4] + pendingError);
        }

        if (owner.getState() == 2)
        {
            throw new WrongStateException(encodedStrings[1]);
        }

        // The status is set before the call, and the busy state is cleared in the finally below.
        owner.setStatus(encodedStrings[2]);

        try
        {
            // With classType given, constructors use newInstance and other methods use a static
            // invokeMethod; otherwise the method runs on the instance. Options 0 means no JDI
            // invoke flags, so JDI resumes all threads for the call.
            return classType != null
                   ? (callTarget.isConstructor()
                      ? classType.newInstance(thread, callTarget, args, 0)
                      : classType.invokeMethod(thread, callTarget, args, 0))
                   : instance.invokeMethod(thread, callTarget, args, 0);
        }
        catch (InvalidTypeException error)
        {
            throw new BadArgumentException(encodedStrings[3] + error.getMessage());
        }
        catch (IncompatibleThreadStateException error)
        {
            throw new WrongStateException(encodedStrings[4] + error);
        }
        catch (Exception error)
        {
            throw new ViewerException(encodedStrings[0] + error, error);
        }
        finally
        {
            // The thread is suspended again and the session is told; any failure here is swallowed
            // so that clearBusy still runs.
            try
            {
                thread.suspend();
                owner.markResumed();
            }
            catch (Throwable ignored)
            {
            }

            owner.clearBusy();
        }
    }

    /**
     * XORs a one-char input with 57; longer and empty inputs pass through unchanged.
     */
    private static char[] encodeChars(String value)
    {
        char[] chars = value.toCharArray();
        if (chars.length == 1)
        {
            chars[0] = (char)(chars[0] ^ 57);
        }

        return chars;
    }

    /**
     * XORs each char with a key picked by its position modulo 5 (91, 79, 98, 12 and 57 in turn)
     * and interns the result.
     */
    private static String decodeString(char[] chars)
    {
        int length = chars.length;

        for (int i = 0; i < length; i++)
        {
            chars[i] = (char)(chars[i] ^
                          ((i % 5 == 0 ? 91 : (i % 5 == 1 ? 79 : (i % 5 == 2 ? 98 : 
                          (i % 5 == 3 ? 12 : 57))))));
        }

        return (new String(chars)).intern();
    }
}
