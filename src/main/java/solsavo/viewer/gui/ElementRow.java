/*
 * One row of an element list; ElementDragSource reads its expression and value for drags.
 */
package solsavo.viewer.gui;

import solsavo.viewer.jgrdi.Value;

class ElementRow
{
    String rowName;
    String typeName;
    String expression;
    String label;
    String detail;
    Value value;
    boolean editable;
    boolean visible;
    public boolean selected;
}
