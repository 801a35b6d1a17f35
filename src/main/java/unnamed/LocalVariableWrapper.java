/*
 * Adapts a JDI local variable to the viewer's LocalVariable interface, caching its name, type,
 * argument flag and hash after first use. When the variable's class is not loaded, the type is
 * looked up by name in the debug context. Null is returned if that lookup fails or the VM is
 * disconnected or out of memory.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NoSuchTypeException;

public class LocalVariableWrapper
    implements solsavo.viewer.jgrdi.LocalVariable
{
    private com.sun.jdi.LocalVariable localVariable;

    private String name;

    private solsavo.viewer.jgrdi.Type type;

    /**
     * A separate flag is needed because false is a valid cached answer.
     */
    private boolean argumentKnown;

    private boolean argument;

    /**
     * -1 means not yet computed; hashCode remaps a real -1 to -2 so the cache can tell the two
     * apart.
     */
    private int cachedHash = -1;

    public LocalVariableWrapper(com.sun.jdi.LocalVariable v)
    {
        this.localVariable = v;
    }

    public Object getNativeLocalVariable()
    {
        return localVariable;
    }

    public String getName() {
        if (name != null)
            return name;

        name = localVariable.name();

        return name;
    }

    public solsavo.viewer.jgrdi.Type getType(DebugContext debugContext) {
        if (type != null)
            return type;

        try {
            com.sun.jdi.Type t = localVariable.type();

            type = new TypeWrapper(t);

            return type;
        } catch (ClassNotLoadedException e) {
            String typeName = localVariable.typeName();

            try {
                type = debugContext.getType(typeName);

                return type;
            } catch (NoSuchTypeException e1) {
                // ignore exception
            }

        } catch (VMDisconnectedException e) {
            // ignore exception
        } catch (VMOutOfMemoryException e) {
            // ignore exception
        }

        // Nothing is cached on failure, so the next call tries again.
        return null;
    }

    public boolean isArgument() {
        if (argumentKnown)
            return argument;

        argument = localVariable.isArgument();

        argumentKnown = true;

        return argument;
    }

    public boolean equals(Object o) {
        if (!(o instanceof LocalVariableWrapper))
            return false;

        LocalVariableWrapper other = (LocalVariableWrapper)o;
        // Unequal cached hashes reject early without calling into the VM; equal hashes still fall
        // through to the identity and JdiSafe checks.
        if (other.hashCode() != hashCode())
            return false;

        if (o == this)
            return true;

        if (localVariable == other.localVariable)
            return true;

        return JdiSafe.safeEquals(this.localVariable,
                                                      other.localVariable);
    }

    public int hashCode() {
        if (cachedHash != -1)
            return cachedHash;

        cachedHash = this.localVariable.hashCode();
        if (cachedHash == -1)
            cachedHash = -2;

        return cachedHash;
    }
}
