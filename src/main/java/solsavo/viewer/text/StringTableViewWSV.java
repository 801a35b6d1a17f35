/*
 * Adds one or two subviewers to the string table: they show the value behind the selected cell in
 * detail, and the second one is created only when the constructor asks for a column subviewer. Its
 * update passes the page request on to a wider abstract update that also returns one value and
 * string per subviewer. It then pushes each value to its subviewer only when the value or the
 * selected cell changed, and shows or hides the subviewer pane on the Swing event thread when any
 * value appears or all disappear.
 */
package solsavo.viewer.text;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.gui.ValueDragger;
import solsavo.viewer.gui.ViewerGuiUtil;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Element;

public abstract class StringTableViewWSV extends StringTableView
{
   /**
    * Number of subviewers, 1 or 2, fixed by the constructor; all per-subviewer arrays have this
    * length.
    */
   private int viewerCount;
   private SubViewer[] subViewers;
   private String expression;
   /**
    * The cell and value last sent to each subviewer, compared in update to skip redundant setValue
    * calls; -1 and null mean nothing was sent.
    */
   private int[] lastRowIndex;
   private int[] lastColumnIndex;
   private Value[] lastValues;
   private JComponent subviewerPane;
   private boolean hasValue;
   /**
    * The most recent subviewer values and strings, replaced under lock for readers on other
    * threads.
    */
   Value[] pendingValues;
   String[] pendingStrings;
   Object lock;

   public StringTableViewWSV(boolean columnSubviewer)
   {
      this.lock = new Object();
      this.viewerCount = columnSubviewer ? 2 : 1;
      this.subViewers = new SubViewer[this.viewerCount];
      this.lastRowIndex = new int[this.viewerCount];
      this.lastColumnIndex = new int[this.viewerCount];

      for (int i = 0; i < this.viewerCount; ++i)
      {
         // Starting at -1 matches the -1 used for "no value" in update, so an empty first update
         // sends nothing.
         this.lastRowIndex[i] = -1;
         this.lastColumnIndex[i] = -1;
      }

      this.lastValues = new Value[this.viewerCount];
   }

   @Override
   public void build(ViewerInitData initData, Element panel)
   {
      super.build(initData, panel);

      for (int i = 0; i < this.viewerCount; ++i)
         this.subViewers[i] = SubViewer.createSubViewer(this, initData);

      this.expression = initData.getExpression();
      // The label expression falls back to the viewer name, then to an empty string, so label
      // builders never get null.
      if (this.expression == null)
         this.expression = initData.getName();
      if (this.expression == null)
         this.expression = "";

   }

   @Override
   public void destroy()
   {
      super.destroy();

      // Dropping the remembered values makes the next update resend every present value.
      for (int i = 0; i < this.viewerCount; ++i)
         this.lastValues[i] = null;

   }

   @Override
   public void buildGui(JPanel mainPanel)
   {
      super.buildGui(mainPanel);
      this.subviewerPane = ViewerGuiUtil.createSubviewerPane(this.subViewers, this.viewerCount);
      // Drags from the main panel take their value through TableDragDataSource.
      ValueDragger.createValueDragger(mainPanel, this.getVIData(), new TableDragDataSource(this));
   }

   @Override
   public void update(ViewerValueData valueData, ViewerUpdateData updateData, DebugContext debugContext, int firstRow, int firstColumn, int lastRow, int lastColumn, int selectedRow, int selectedColumn, String[][] strings, Value[][] values, int[] rowCount, int[] columnCount, String[] info) throws ViewerException
   {
      Value[] tempValues = new Value[this.viewerCount];
      String[] tempStrings = new String[this.viewerCount];
      this.update(valueData, updateData, debugContext, firstRow, firstColumn, lastRow, lastColumn, selectedRow, selectedColumn, strings, values, tempValues, tempStrings, rowCount, columnCount, info);
      boolean hasValue;
      int i;
      synchronized (this.lock)
      {
         this.pendingValues = tempValues;
         this.pendingStrings = tempStrings;
         hasValue = false;
         i = 0;
      }

      for (; i < this.viewerCount; ++i)
      {
         Value value = tempValues[i];
         if (value != null)
            hasValue = true;

         // Selection coordinates are formed as selectedRow + firstRow and selectedColumn +
         // firstColumn, and only when this subviewer has a value; otherwise -1.
         int newSelectRow = value != null ? selectedRow + firstRow : -1;
         int newSelectColumn = value != null ? selectedColumn + firstColumn : -1;
         Value lastValue = this.lastValues[i];
         if (newSelectRow != this.lastRowIndex[i] || newSelectColumn != this.lastColumnIndex[i] || (value == null) != (lastValue == null) || value != null && !value.equals(lastValue))
         {
            // The last argument tells the subviewer whether the selected cell moved, as opposed to
            // only the value changing.
            if (value != null)
               this.subViewers[i].setValue(value, debugContext, this.getSubviewerTreeLabel(i, this.expression, newSelectRow, newSelectColumn), this.getSubviewerLabel(i, this.expression, newSelectRow, newSelectColumn), this.lastRowIndex[i] != newSelectRow || this.lastColumnIndex[i] != newSelectColumn);
            else
               this.subViewers[i].setValue(null, debugContext, "", " ", true);

            this.lastRowIndex[i] = newSelectRow;
            this.lastColumnIndex[i] = newSelectColumn;
            this.lastValues[i] = value;
         }
      }

      // The pane is placed or removed only when the presence of any value flips, and on the Swing
      // event thread because update may run elsewhere.
      if (this.hasValue != hasValue)
      {
         this.hasValue = hasValue;
         JComponent pane = hasValue ? this.subviewerPane : null;
         SwingUtilities.invokeLater(new TableSubviewPlacer(this, pane));
      }

   }

   public abstract void update(ViewerValueData valueData, ViewerUpdateData updateData, DebugContext debugContext, int firstRow, int firstColumn, int lastRow, int lastColumn, int selectedRow, int selectedColumn, String[][] strings, Value[][] values, Value[] subviewValues, String[] subviewStrings, int[] rowCount, int[] columnCount, String[] info) throws ViewerException;

   public abstract String getSubviewerLabel(int index, String expression, int row, int column);

   public abstract String getSubviewerTreeLabel(int index, String expression, int row, int column);

   /**
    * Always returns 0.
    */
   public int getComponentIndex(Point p)
   {
      return 0;
   }
}
