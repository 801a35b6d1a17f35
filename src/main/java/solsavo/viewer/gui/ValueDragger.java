/*
 * Attaches a DragCursorHandler to a component, using a DragRequestFactory that turns points into
 * drag payloads. Instances come only from createValueDragger, and disable disposes the handler.
 */
package solsavo.viewer.gui;

import java.awt.Component;

import solsavo.viewer.ViewerInitData;

import unnamed.DragCursorHandler;

public final class ValueDragger
{
    private DragCursorHandler dragHandler;  // Not null

    private ValueDragger(DragCursorHandler handler) {
        this.dragHandler = handler;
    }

    public static ValueDragger createValueDragger(
            Component component, ViewerInitData initData,
            ValueDraggerDataSource dataSource) {
        DragCursorHandler handler = new DragCursorHandler(
            component,
            new DragRequestFactory(dataSource, initData));
        return new ValueDragger(handler);
    }

    public void disable() {
        dragHandler.dispose();
    }
}
