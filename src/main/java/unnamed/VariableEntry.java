package unnamed;

import com.sun.jdi.Type;

/**
 * Represents a variable available for use in a expression.
 */
public class VariableEntry implements Selectable4 {
    private String name;
    private Type type;
    private String signature;
    private AccessScope owner;
    private boolean visible;

    /**
     * @param name the name of the variable
     * @param type the static type of the variable
     * @param owner the scope that owns this variable
     * @param visible whether or not the variable is currently
     *            active
     */
    public VariableEntry(String name, Type type, AccessScope owner, boolean visible) {
        this.name = name;
        this.type = type;
        signature = JdiSafe.getTypeName(this.type);
        this.owner = owner;
        this.visible = visible;
    }

    /** Get the visibility of the variable */
    public boolean isEnabled() {
        return visible;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Two VariableEntry objects are considered equal if they have the same
     * name, the same type, and belong to the same owner.
     * @return <code>true</code> if <code>o</code> is equal to this object.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VariableEntry)) return false;
        VariableEntry ve = (VariableEntry)o;
        if (owner != ve.owner) return false;
        if (!name.equals(ve.name)) return false;
        if (!signature.equals(ve.signature)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return owner.hashCode() * 3437 +
                 name.hashCode() * 91221 +
            signature.hashCode();
    }

    /** Get the static type of the variable. */
    public Type getType() {
        return type;
    }

    /** Get the scope that owns this variable. */
    public AccessScope getOwner() {
        return owner;
    }
}
