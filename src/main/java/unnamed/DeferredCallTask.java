/*
 * Task that stores the arguments of a session call and forwards them unchanged to the session's
 * invokeDeferred when check runs, then returns true. Nothing is checked at construction, so null
 * values reach the session as given.
 */
package unnamed;

import java.awt.Component;

class DeferredCallTask implements Checkable {

    private String title;
    private Object initial;
    private Component parent;
    private int row;
    private int column;
    private int width;
    private Object extra;
    final DebugSession session;

    public DeferredCallTask(DebugSession session, String title, Object initial, Component parent, int row, int column, int width, Object extra) {
        this.session = session;
        this.title = title;
        this.initial = initial;
        this.parent = parent;
        this.row = row;
        this.column = column;
        this.width = width;
        this.extra = extra;
    }

    public boolean check() {
        session.invokeDeferred(title, initial, parent, row, column, width, extra);
        return true;
    }
}
