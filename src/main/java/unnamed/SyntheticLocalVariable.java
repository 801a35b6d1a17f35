/*
 * A JDI LocalVariable made in code for a parameter position, not read from the method's variable
 * table. It numbers itself one above the zero-based position given, and reports itself as an
 * argument visible in every frame. Its name is a fixed prefix plus that number, and its type name
 * is a fixed text. Equality uses the number and the owning method, while hashing and ordering use
 * only the number.
 */
package unnamed;

import com.sun.jdi.LocalVariable;
import com.sun.jdi.Method;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Type;
import com.sun.jdi.VirtualMachine;

public class SyntheticLocalVariable implements LocalVariable
{
    private int index;
    private Type type;
    private Method method;
    private VirtualMachine virtualMachine;
    private static String[] strings;
    
    public SyntheticLocalVariable(final int n, final Type type, final Method method, final VirtualMachine virtualMachine) {
        // Stored one-based: position 0 becomes index 1, so name() ends in "1".
        this.index = n + 1;
        this.type = type;
        this.method = method;
        this.virtualMachine = virtualMachine;
    }
    
    public boolean isArgument() {
        return true;
    }
    
    public boolean isVisible(final StackFrame stackFrame) {
        return true;
    }
    
    public String name() {
        // The index is appended in decimal, so index 12 gives the prefix followed by "12".
        return SyntheticLocalVariable.strings[0] + this.index + "";
    }
    
    public String signature() {
        // Returns an empty signature, while genericSignature() returns null.
        return "";
    }
    
    public String genericSignature() {
        return null;
    }
    
    public Type type() {
        return this.type;
    }
    
    public String typeName() {
        // Ignores the stored type and returns the same text for every instance.
        return SyntheticLocalVariable.strings[1];
    }
    
    public VirtualMachine virtualMachine() {
        return this.virtualMachine;
    }
    
    /**
     * Orders synthetic variables by index, so index 1 comes before index 2. Any other
     * LocalVariable makes this return -1.
     */
    public int compareIndex(final LocalVariable localVariable) {
        if (localVariable instanceof SyntheticLocalVariable) {
            final SyntheticLocalVariable syntheticLocalVariable = (SyntheticLocalVariable)localVariable;
            if (this.index < syntheticLocalVariable.index) {
                return -1;
            }
            if (this.index > syntheticLocalVariable.index) {
                return 1;
            }
            return 0;
        }
        else {
            return -1;
        }
    }
    
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof SyntheticLocalVariable)) {
            return false;
        }
        final SyntheticLocalVariable syntheticLocalVariable = (SyntheticLocalVariable)o;
        // Equal variables must share the method as well as the index, so the same position in two
        // methods gives unequal objects. hashCode uses only the index, which stays consistent with
        // this.
        return this.index == syntheticLocalVariable.index && this.method.equals(syntheticLocalVariable.method);
    }
    
    @Override
    public int hashCode() {
        return this.index;
    }
    
    /**
     * Delegates to compareIndex, so sorting mixes follow its rule for non-synthetic variables.
     */
    public int compareTo(final LocalVariable o) {
        return this.compareIndex(o);
    }
    
    static {
        // Index 0 is the name prefix and index 1 is the type-name text.
        SyntheticLocalVariable.strings = new String[] { decode(toChars("")), decode(toChars("")) };
    }
    
    /**
     * Only a one-character string is altered: its character is XORed with the key character used
     * at positions 3 and 4.
     */
    private static char[] toChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= '\u0019';
        }
        return charArray;
    }
    
    // XOR-decodes the characters with a five-character key
    private static String decode(final char[] array) {
        // Decodes into the caller's array and returns an interned copy.
        final int length = array.length;
        char[] array2 = array;
        int n = 0;
        while (length > n) {
            final char[] array3 = array2;
            final int n2 = n++;
            final char c2 = array3[n2];
            char c3 = '\0';
            switch (n2 % 5) {
                case 0: {
                    c3 = '?';
                    break;
                }
                case 1: {
                    c3 = 'y';
                    break;
                }
                case 2: {
                    c3 = '\u001f';
                    break;
                }
                case 3: {
                    c3 = 'l';
                    break;
                }
                default: {
                    c3 = '\u0019';
                    break;
                }
            }
            array3[n2] = (char)(c2 ^ c3);
        }
        return new String(array2).intern();
    }
}
