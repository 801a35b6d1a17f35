/*
 * Adapts a ReorderableTable for drag-reordering rows. indexAt picks the source row, contains
 * tracks the drop row and repaints the old and new highlight, setSelection moves the row on drop,
 * and reset clears the highlight. highlightRow holds the current drop row, or -1 when there is
 * none.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

class TableListener implements DragHost {
   final ReorderableTable table;

   TableListener(ReorderableTable table) {
      this.table = table;
   }

   public int indexAt(Point point) {
      // A drag starting in column 0 is refused with -1. Otherwise the row under the point is
      // selected and returned, or -1 when there is no row there.
      if (this.table.columnAtPoint(point) == 0) {
         return -1;
      } else {
         int row = this.table.rowAtPoint(point);
         if (row >= 0) {
            this.table.setRowSelectionInterval(row, row);
         }

         return row;
      }
   }

   public boolean contains(Point point) {
      int dropRow = this.table.rowAtDropPoint(point);
      // Repaints only when the drop row changes: first the old highlight area, then the new one.
      if (this.table.highlightRow != dropRow) {
         int previousRow = this.table.highlightRow;
         this.table.highlightRow = dropRow;
         if (previousRow >= 0) {
            Rectangle previousBounds = this.table.getHighlightBounds(previousRow);
            if (previousBounds != null) {
               this.table.repaint(previousBounds);
            }
         }

         Rectangle bounds = this.table.getHighlightBounds(dropRow);
         if (bounds != null) {
            this.table.repaint(bounds);
         }
      }

      // Always returns true, so every point counts as inside the drop target.
      return true;
   }

   public void setSelection(int fromRow, Point point) {
      int toRow = this.table.rowAtDropPoint(point);
      // Dropping a row onto itself only clears the highlight.
      if (fromRow == toRow) {
         this.reset();
      } else {
         ((TableModelImpl)this.table.getModel()).moveRow(fromRow, toRow);
         this.table.highlightRow = -1;
         this.table.onDragMoved(fromRow, toRow);
         // Removing the moved row shifts the later rows up by one.
         if (toRow > fromRow) {
            --toRow;
         }

         // For example, dragging row 2 to drop row 5 selects row 4, while dragging row 5 to row 2
         // selects row 2.
         this.table.setRowSelectionInterval(toRow, toRow);
         this.table.repaint();
      }
   }

   public void reset() {
      // The old row is read before it is cleared, because its bounds are needed to repaint that
      // area.
      int row = this.table.highlightRow;
      this.table.highlightRow = -1;
      Rectangle bounds = this.table.getHighlightBounds(row);
      if (bounds != null) {
         this.table.repaint(bounds);
      }
   }

   public Component getComponent() {
      return this.table;
   }
}
