/*
 * Mutable holder for one resolved value: the JDI value and type, a slot number and a name, all
 * public and set by the constructor.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

public class ResolveResult {
    public Value value;
    public String name;
    public Type type;
    public int slot;

    public ResolveResult(Value value,Type type,int slot,String name) {
        this.value = value;
        this.type = type;
        this.slot = slot;
        this.name = name;
    }
}
