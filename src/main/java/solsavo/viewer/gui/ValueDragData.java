/*
 * Carries what a drag needs about one value: its expression, value, declared type, scope and the
 * name of the viewer it came from. There are no setters; ElementDragSource fills it and
 * DragRequestFactory copies it into a DesktopOwner.
 */
package solsavo.viewer.gui;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

public class ValueDragData
{
    private String expression;
    private Value value;
    private Type declaredType;
    private Scope scope;
    private String viewer;

    public ValueDragData(String expression, Value value,
            Type declaredType, Scope scope, String viewer) {
        this.expression = expression;
        this.value = value;
        this.declaredType = declaredType;
        this.scope = scope;
        this.viewer = viewer;
    }

    public String getExpression() {
        return expression;
    }

    public Value getValue() {
        return value;
    }

    public Type getDeclaredType() {
        return declaredType;
    }

    public Scope getScope() {
        return scope;
    }

    public String getViewer() {
        return viewer;
    }
}
