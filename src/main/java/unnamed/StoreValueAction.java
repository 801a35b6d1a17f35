/*
 * Deferred action that saves a value into the session's workbench map under a name and registers
 * that name as a temporary suggestion. The value comes from the owner node of the given
 * ConfigSource, or else from the viewer value's native JDI value. Object references have
 * collection disabled before they are stored.
 */
package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;

import solsavo.viewer.jgrdi.Value;

class StoreValueAction implements Checkable {
    final ConfigSource value;

    final String name;

    final Value viewerValue;

    final DebugSession session;
    
    StoreValueAction(DebugSession s, ConfigSource tv, String n, Value xv) {
        this.session = s;
        this.value = tv;
        this.name = n;
        this.viewerValue = xv;
    }

    @Override
	public boolean check() {
        if (value != null) {
            // The source is cast to NodeInfo, so it must be one.
            ValueNode cr = ((NodeInfo)value).getOwner();
            if (cr.value instanceof ObjectReference)
                JdiSafe.disableObjectCollection((ObjectReference)cr.value);

            Type rt = cr.getType();
            TypedValue u = new TypedValue(cr.value, rt);

            synchronized (session.workbenchLock) {
                session.workbenchValues.put(name, u);
            }
            // In this branch the suggestion is keyed by the source path; the other branch keys it
            // by the value's type name.
            session.workbenchNames.addTemporaryEntry(value.getPath(),
                                          name);
        } else { 
            com.sun.jdi.Value ec = (com.sun.jdi.Value)viewerValue.getNativeValue();

            if (ec instanceof ObjectReference)
                JdiSafe.disableObjectCollection((ObjectReference)ec);

            Type t1 = JdiSafe.getValueType(ec);

            TypedValue v1 = new TypedValue(ec, t1);
            synchronized (session.workbenchLock) {
                session.workbenchValues.put(name, v1);
            }
            session.workbenchNames.addTemporaryEntry(JdiSafe.getTypeName(t1),
                                          name);
        }
        return true;
    }
}
