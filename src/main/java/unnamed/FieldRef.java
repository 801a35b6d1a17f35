/*
 * A display node for a debuggee value shown under a field name or a label given by the caller.
 * buildNode takes the base node info and replaces its label, and buildSuffix produces the type
 * text. declaredType falls back from an explicit type to the value's runtime type. The forced flag
 * is set by setForced, cleared by onShow and passed to update when the node is hidden.
 */
package unnamed;

import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;

import java.util.List;

class FieldRef extends ValueNode {
    private String fieldName;
    private String label;
    private boolean parenthesized;
    private Type declaredType;
    private boolean forced;
    private boolean labeled;
    final DebugSession session;
    public FieldRef(DebugSession session, Value value, Type declaredType, String fieldName, String label, boolean parenthesized) {
        super(session);
        this.session = session;
        this.value = value;
        this.declaredType = declaredType;
        this.fieldName = fieldName;
        this.label = label;
        this.parenthesized = parenthesized;
        this.labeled = (label != null);
    }
    @Override
    public NodeInfo buildNode(boolean expand, boolean includeType, boolean includeId, AccessLevel access) {
        NodeInfo info = super.buildNode(expand, includeType, includeId, access);
        // A label wins over the field name; with parenthesized set, label "x" is shown as "(x)".
        if (label != null) {
            String result = label;
            if (!(parenthesized)) {
                info.setLabel(result);
            } else {
                info.setLabel("(" + result + ")");
            }
        } else {
            info.setLabel(fieldName);
        }
        return info;
    }
    @Override
    public String labelPrefix() {
        return null;
    }
    @Override
    public String buildSuffix(List typeArgs, List names, ReferenceType context) {
        StringBuilder builder = new StringBuilder();
        Type valType = getType();
        String name = null;
        if (valType != null) {
            name = JdiSafe.getTypeName(valType);
        }
        if (name == null && value != null) {
            name = JdiSafe.getValueTypeName(value);
        }
        String tag = getStringSuffix();
        // In this class getStringSuffix returns null, so only a subclass that overrides it reaches
        // the parsing branch.
        if (tag != null) {
            StringBuilder parsed = new StringBuilder();
            SignatureParser.parseSignature(tag, 0, tag.length(), null, parsed, null, false, typeArgs, SignatureParser.FLAG_FULL_NAME);
            builder.append(parsed.toString());
        } else if (name != null) {
            builder.append(name);
        }
        return builder.toString();
    }
    @Override
    public void onHide() {
        // Re-runs update with NOT_APPLICABLE access, keeping the current forced flag, type and
        // renderer.
        update(AccessLevel.NOT_APPLICABLE, false, false, forced, null, null, null, null, null, false, null, type, renderer);
    }
    @Override
    public Type declaredType() {
        // An explicitly set declared type takes precedence; with none and no value the result is
        // null.
        if (declaredType != null) {
            return declaredType;
        }
        if (value == null) {
            return null;
        }
        return JdiSafe.getValueType(value);
    }
    @Override
    public void resetFields(List first, List second, String text) {
    }
    @Override
    public String getStringSuffix() {
        return null;
    }
    @Override
    public boolean equals(Object other) {
        // Equality is reference identity of the held value; label, field name and declared type
        // are ignored.
        return (other instanceof FieldRef) ? ((FieldRef)other).value == value : false;
    }
    @Override
    public int hashCode() {
        // Starts from a fixed seed, adds the label's hash and then 12791 times the value's hash.
        // If hashing the value fails because the object was collected, the VM disconnected or it
        // ran out of memory, the value part is left out.
        int h = 1456731;
        if (label != null) {
            h += label.hashCode();
        }
        if (value == null) {
            return h;
        } else {
            try {
                int vh = value.hashCode();
                h += 12791 * vh;
            } catch (ObjectCollectedException e) {
            } catch (VMDisconnectedException e) {
            } catch (VMOutOfMemoryException e) {
            }
            return h;
        }
    }
    public void setForced() {
        this.forced = true;
    }
    @Override
    public void onShow() {
        this.forced = false;
    }
    /**
     * A static setter that also returns the type it stored, so callers can use it inline.
     */
    static Type setDeclaredType(FieldRef fieldRef, Type declaredType) {
        fieldRef.declaredType = declaredType;
        return declaredType;
    }
}
