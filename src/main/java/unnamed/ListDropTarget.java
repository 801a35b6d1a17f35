/*
 * Drag host that reorders a FileList. contains moves the drop marker, kept in the list's
 * dropIndex, as the pointer moves. setSelection moves the dragged entry within the
 * DefaultListModel, and reset clears the marker. indexAt picks and selects the cell where a drag
 * starts.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.DefaultListModel;

class ListDropTarget implements DragHost {
    final FileList list;

    ListDropTarget(FileList filelist) {
        this.list = filelist;
    }

    /**
     * locationToIndex gives the nearest cell even past the last row. The bounds check returns -1
     * unless the point lies inside that cell.
     */
    public int indexAt(Point point) {
        int i = this.list.locationToIndex(point);
        if (i < 0) {
            return -1;
        }
        Rectangle rectangle = this.list.getCellBounds(i, i);
        if (rectangle == null) {
            return -1;
        }
        if (rectangle.contains(point)) {
            this.list.setSelectedIndex(i);
            return i;
        } else {
            return -1;
        }
    }

    public boolean contains(Point point) {
        int i = list.dropIndexAt(point);
        // Repaints only when the drop index changes, covering the old cell (if any) and the new
        // one, so the marker moves without a full repaint.
        if (this.list.dropIndex != i) {
            int j = this.list.dropIndex;
            this.list.dropIndex = i;
            if (j >= 0) {
                Rectangle rectangle = this.list.cellRect(j);
                if (rectangle != null) {
                    this.list.repaint(rectangle);
                }
            }
            Rectangle rectangle = this.list.cellRect(i);
            if (rectangle != null) {
                this.list.repaint(rectangle);
            }
        }
        // Every point is accepted, and the marker is the only feedback.
        return true;
    }

    /**
     * i is the dragged index, and the point gives the insertion index. Dropping on the same index
     * only clears the marker.
     */
    public void setSelection(int i, Point point) {
        int j = list.dropIndexAt(point);
        if (i == j) {
            reset();
            return;
        } else {
            DefaultListModel defaultlistmodel = (DefaultListModel) this.list.getModel();
            Object moved = defaultlistmodel.remove(i);
            // Removing first shifts the later entries up by one. For example, dragging 1 to drop
            // index 4 removes item 1 and inserts it at 3, which is just before the item that was
            // at 4.
            if (j > i) {
                j--;
            }
            defaultlistmodel.add(j, moved);
            this.list.dropIndex = -1;
            this.list.dragOver(i, j);
            this.list.setSelectedIndex(j);
            this.list.repaint();
            return;
        }
    }

    public void reset() {
        // The old index is read before it is cleared, so that cell's marker can be erased. A null
        // rectangle skips the repaint.
        int i = this.list.dropIndex;
        this.list.dropIndex = -1;
        Rectangle rectangle = this.list.cellRect(i);
        if (rectangle != null) {
            this.list.repaint(rectangle);
        }
    }

    public Component getComponent() {
        return this.list;
    }
}
