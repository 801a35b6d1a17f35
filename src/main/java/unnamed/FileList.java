/*
 * JList that paints a thin bar showing where a dragged item would land. dropIndex picks the slot
 * to mark, and -1 means no bar. dropIndexAt turns a mouse point into an insertion index, and
 * cellRect turns that index into the bar's rectangle. The static wrappers expose both to other
 * classes in the package.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JList;

public class FileList extends JList {
    /**
     * An insertion slot from 0 to the model size, where the size itself means after the last cell.
     */
    int dropIndex = -1;

    public FileList() {
        new DragDropSupport(new ListDropTarget(this));
    }

    Rectangle cellRect(int index) {
        if (index < 0) {
            return null;
        }

        int cellIndex = index;
        // for drop below last cell of list
        if (cellIndex == getModel().getSize()) {
            cellIndex--;
        }

        Rectangle rect = getCellBounds(cellIndex, cellIndex);
        if (rect == null) {
            return null;
        }

        // The bar is about one eighth of the cell height, rounded, with a minimum of 1. For
        // example, a 20-pixel cell gives (20 + 4) / 8 = 3.
        int cellDiv8ths = Math.max(1, (rect.height + 4) / 8);

        if (cellIndex != index) {
            // Only for a drop after the last cell: the bar moves to the bottom edge of the last
            // cell. Every other index draws it at the top of its cell.
            rect.y += rect.height - cellDiv8ths;
        }

        rect.height = cellDiv8ths;

        return rect;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);

        if (dropIndex >= 0) {
            Rectangle rect = cellRect(dropIndex);
            if (rect != null) {
                graphics.setColor(getForeground());
                graphics.fillRect(rect.x, rect.y, rect.width, rect.height);
            }
        }
    }

    public void dragOver(int x, int y) {
    }

    int dropIndexAt(Point point) {
        int cellIndex = locationToIndex(point);
        Rectangle cellRect = getCellBounds(cellIndex, cellIndex);
        // A point in the lower half of a cell means inserting after it. For a cell at y 40 with
        // height 20, a point at y 51 is past 50, so the index becomes one higher.
        if (point.y > cellRect.y + cellRect.height / 2) {
            cellIndex++;
        }
        return cellIndex;
    }

    static int dropIndexAt(FileList list, Point point) {
        return list.dropIndexAt(point);
    }

    static Rectangle cellRect(FileList list, int index) {
        return list.cellRect(index);
    }
}
