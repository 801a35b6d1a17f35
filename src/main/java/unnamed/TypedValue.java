/*
 * Pairs a JDI value with a JDI type. Both are set once in the constructor and only read through
 * getters; nothing rejects null for either.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

public class TypedValue
{
    private Value value;
    private Type type;
    
    public TypedValue(final Value value, final Type type) {
        this.value = value;
        this.type = type;
    }
    
    public Value getValue() {
        return this.value;
    }
    
    public Type getType() {
        return this.type;
    }
}
