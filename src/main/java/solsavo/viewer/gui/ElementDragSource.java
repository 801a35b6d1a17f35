/*
 * Maps a point in an ElementListViewer to the ElementRow drawn there and packages its expression
 * and value as ValueDragData. Gives null when there is no list state or the row index is out of
 * range.
 */
package solsavo.viewer.gui;

import java.awt.Point;

class ElementDragSource implements ValueDraggerDataSource
{
    final ElementListViewer viewer;

    ElementDragSource(ElementListViewer viewer) {
        this.viewer = viewer;
    }

    public ValueDragData getDragData(Point p) {
        ElementListState listState = viewer.viewState;
        if (listState == null)
            return null;
        // Rows start after a top margin and are fontHeight + 4 + margin apart; with margin 2 and
        // fontHeight 12, y 40 gives (40-2)/18 = 2.
        int index = (p.y - viewer.margin) / (viewer.fontHeight + 4 + viewer.margin);
        if (index >= 0 && index < listState.elements.size()) {
            ElementRow rowData = (ElementRow)listState.elements.get(index);
            return new ValueDragData(rowData.expression, rowData.value,
                null, viewer.getVIData().getScope(), viewer.getClass().getName());
        }
        return null;
    }
}
