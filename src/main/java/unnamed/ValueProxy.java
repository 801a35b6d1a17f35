/*
 * A workbench entry in the value tree. It wraps a JDI value with a label prefix, labels and flags
 * its node info as a workbench item, and describes itself by a parsed signature suffix or else a
 * type name. Its declared type falls back to the value's runtime type, and equality is identity of
 * the wrapped value.
 */
package unnamed;

import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;

import java.util.List;

class ValueProxy extends ValueNode {
    private String prefix;

    private Type declared;

    private String stringSuffix;

    private boolean pending;

    final DebugSession session;
    
    public ValueProxy(DebugSession m, com.sun.jdi.Value v, Type vt,
                      String str)
    {
        super(m);

        this.session = m;
        this.value = v;
        this.declared = vt;
        this.prefix = str;
    }

    public ValueProxy(DebugSession m, ValueNode cn, String str)
    {
        // Takes the other node's value, declared type, fields and string suffix, so the proxy
        // shows the same data under a new prefix.
        this(m, cn.value, cn.declaredType(), str);

        this.fields = cn.fields;
        this.stringSuffix = cn.getStringSuffix();
    }

    @Override
	public NodeInfo buildNode(boolean col, boolean m, boolean d,
                                        AccessLevel p) {
        NodeInfo info = super.buildNode(col, m, d, p);
        info.setLabel(prefix);

        info.addFlag(NodeFlag.IS_WORKBENCH);

        return info;
    }

    @Override
	public String labelPrefix() {
        return prefix;
    }

    @Override
	public String buildSuffix(List arg1, List arg2, ReferenceType arg3) {
        StringBuilder sb = new StringBuilder();

        Type rt = getType();
        String tn = null;
        
        if (rt != null)
            tn = JdiSafe.getTypeName(rt);

        if (tn == null && value != null)
            tn = JdiSafe.getValueTypeName(value);

        // A string suffix takes precedence over the type name and is parsed with full names; with
        // neither, nothing is appended.
        String suffix = getStringSuffix();

        if (suffix != null) {
            StringBuilder str = new StringBuilder();

            SignatureParser.parseSignature(suffix, 0, suffix.length(), null, str,
                                      null, false, arg1, SignatureParser.FLAG_FULL_NAME);

            sb.append(str.toString());
        } else if (tn != null)
            sb.append(tn);

        return sb.toString();
    }

    @Override
	public void onHide() {
        // Passes pending, which markPending sets and onShow clears, into the update with no
        // applicable access level.
        update(AccessLevel.NOT_APPLICABLE, false, false, pending, null, null,
              null, null, null, false, null, null, AccessScope.CLASS);
    }

    @Override
	public Type declaredType() {
        if (declared != null)
            return declared;
        else if (value == null)
            return null;

        return JdiSafe.getValueType(value);
    }

    @Override
	public void resetFields(List arg1, List arg2, String arg3) {
    }

    @Override
	public String getStringSuffix() {
        return stringSuffix;
    }

    public boolean equals(Object o) {
        // Reference comparison of the wrapped values, matching hashCode's use of the same value.
        return o instanceof ValueProxy &&
               ((ValueProxy)o).value == this.value;
    }

    public int hashCode() {
        // Fixed codes are returned for a null value and for a value whose hash cannot be read
        // because it was collected or the VM is gone or out of memory.
        if (value == null)
            return 1456730;

        try {
            return value.hashCode();
        } catch (ObjectCollectedException e) {
            // ignore
        } catch (VMDisconnectedException e) {
            // ignore
        } catch (VMOutOfMemoryException e) {
            // ignore
        }

        return 1456731;
    }

    public void markPending() {
        pending = true;
    }

    @Override
	public void onShow() {
        pending = false;
    }
}
