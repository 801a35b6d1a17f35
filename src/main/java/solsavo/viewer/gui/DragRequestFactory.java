/*
 * Builds a DesktopOwner for the value under a point. The data source supplies the ValueDragData,
 * and initData, cast to BuildContext, supplies the value source. A point with no drag data gives
 * null.
 */
package solsavo.viewer.gui;

import java.awt.Point;

import solsavo.viewer.ViewerInitData;

import unnamed.BuildContext;
import unnamed.DesktopOwner;
import unnamed.DropTargetHandler;

class DragRequestFactory implements DropTargetHandler
{
    final ValueDraggerDataSource dataSource;
    final ViewerInitData initData;

    DragRequestFactory(ValueDraggerDataSource dataSource, ViewerInitData initData) {
        this.dataSource = dataSource;
        this.initData = initData;
    }

    /**
     * The fifth DesktopOwner argument is always passed as null.
     */
    public DesktopOwner locate(Point p) {
        ValueDragData valueData = dataSource.getDragData(p);
        if (valueData == null)
            return null;
        return new DesktopOwner(
            ((BuildContext) initData).getValueSource()
          , valueData.getValue()
          , valueData.getDeclaredType()
          , valueData.getExpression()
          , null
          , valueData.getScope()
          , valueData.getViewer());
    }
}
