/*
 * Orders jgrdi Field wrappers by unwrapping each to its com.sun.jdi.Field and deferring to
 * ElementListViewer.counter; other argument types throw ClassCastException.
 */
package solsavo.viewer.gui;

import java.util.Comparator;

import solsavo.viewer.jgrdi.Field;

class FieldComparator implements Comparator
{
    public int compareFields(Field f1, Field f2) {
        return ElementListViewer.counter.compare((com.sun.jdi.Field)f1.getNativeField(),
            (com.sun.jdi.Field)f2.getNativeField());
    }

    public int compare(Object o1, Object o2) {
        return compareFields((Field)o1, (Field)o2);
    }
}
