/*
 * Shows a window of a large two-dimensional grid of strings in a scrollable Swing panel, with
 * bands of row and column numbers and a toolbar whose slider sets how many columns share the view
 * width. configure measures the font and the visible rectangle to derive cell sizes and a
 * LayoutKey holding the first visible row and column, the page height and the column count. When
 * that key changes, configure stores it and asks for a viewer update. updateState then has the
 * subclass fill a page buffer for that key through the abstract update, marks cells whose value
 * changed since the previous page, and stores the result as tableState. Every paint, tooltip and
 * hit-test method reads tableState, and the column count is saved to and restored from XML
 * settings.
 */
package solsavo.viewer.text;

import flgl.gui_util.GBLPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.Border;

import solsavo.viewer.PaintUtil;
import solsavo.viewer.Sizes;
import solsavo.viewer.Util;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.gui.ViewIcons;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.EditorTextField;
import unnamed.InsetToolBar;
import unnamed.ValidationException;
import unnamed.XmlUtil;

/**
 * Subclasses supply the cell data by implementing update, which fills page-relative buffers
 * starting at a given first row and column.
 */
public abstract class StringTableView extends ViewerRoot
{

   /**
    * Toolbar strings, icon name and XML tag name, built once in the static block and read by fixed
    * index.
    */
   private static String[] texts;

   // Decodes an encoded string constant by xor-ing it with a repeating key.
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      // A one-character input gets an extra xor with 5 before the key loop runs over it.
      if (chars.length == 1)
         chars[0] ^= 5;
      int i = 0;
      int len = chars.length;
      while (len > i)
      {
         chars[i] ^= key[i % 5];
         i++;
         len = len;
      }
      return (new String(chars)).intern();
   }

   private static final char key[] = new char[] { 'r', '4', '!', '6', 5 };
   private static Border cellBorder;
   /**
    * The page last built by updateState. While it is null, painting and tooltips do nothing and
    * contains accepts every point.
    */
   TextLayoutModel tableState;
   /**
    * The layout configure wants next; updateState reads it to size and position the page it
    * requests.
    */
   LayoutKey layout;
   /**
    * The layout the current tableState was built for; change marking only runs when the next page
    * uses an equal layout.
    */
   private LayoutKey lastLayout;
   private int fontHeight;
   private int fontAscent;
   /**
    * Cell sizes in pixels, set by configure and used to turn cell indexes into pixel positions and
    * back.
    */
   int cellHeight;
   int cellWidth;
   private int headerWidth;
   /**
    * Absolute grid coordinates of the highlighted cell, -1 when nothing is selected.
    */
   int selectedRow;
   int selectedColumn;
   /**
    * Size reported by getMainSize, recomputed by configure from the widest sample cell times two
    * per column.
    */
   private Dimension mainSize;
   JComponent rowHeader;
   JComponent columnHeader;
   private JLabel infoLabel;
   private boolean customHeaderCached;
   private JComponent customHeader;

   static
   {
      texts = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
   }

   public StringTableView()
   {
      // Both selection coordinates start at -1 so no cell is outlined before the user clicks.
      super(true);
      this.layout = new LayoutKey();
      this.selectedRow = -1;
      this.selectedColumn = -1;
   }

   static Border getCellBorder()
   {
      // Created lazily on first use and then shared by every caller: an etched edge plus a 2 pixel
      // inner margin.
      if (cellBorder == null)
         cellBorder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2));
      return cellBorder;
   }

   @Override
   public void buildGui(JPanel mainPanel)
   {
      this.buildToolBar();
      mainPanel.addHierarchyBoundsListener(new ParentResizeListener(this, mainPanel));
      mainPanel.addComponentListener(new ViewResizeListener(this));
      mainPanel.setOpaque(false);
      Color background = new Color(240, 240, 240);
      this.rowHeader = new TableGridPanel(this);
      this.rowHeader.setOpaque(false);
      this.rowHeader.setBackground(background);
      this.columnHeader = new TextGridPanel(this);
      this.columnHeader.setOpaque(false);
      this.columnHeader.setBackground(background);
      ClearSelectionMouseListener clearListener = new ClearSelectionMouseListener(this);
      this.rowHeader.addMouseListener(clearListener);
      this.columnHeader.addMouseListener(clearListener);
      mainPanel.addMouseListener(new CellSelectionMouseListener(this));
   }

   @Override
   public void build(ViewerInitData initData, Element panel)
   {
      super.build(initData, panel);
      // Settings are only read when a saved panel element exists; otherwise the LayoutKey defaults
      // stay.
      if (panel != null)
         this.loadSettings(panel);
   }

   private void buildToolBar()
   {
      GBLPanel g = new GBLPanel();
      JToolBar toolBar = new InsetToolBar();
      // The GBLPanel stacks the main toolbar above the hidden option bar, each filling a full row;
      // it is handed to the viewer as its controls.
      g.add(toolBar, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_ALL);
      toolBar.setMargin(new Insets(0, 0, 0, 0));
      toolBar.setFloatable(false);
      JComponent optionBar = this.createOptionBar();
      g.add(optionBar, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_ALL);
      AbstractButton optionsButton = new TableToggleButton(ViewIcons.getIcon(texts[2]));
      optionsButton.setMargin(new Insets(0, 0, 0, 0));
      optionsButton.setBorder(getCellBorder());
      optionsButton.setToolTipText(texts[5]);
      // The toggle button shows or hides the option bar.
      optionsButton.addActionListener(new ToolbarVisibilityListener(this, optionBar, optionsButton));
      toolBar.add(optionsButton);
      // The slider range 1 to 20 matches the clamp used when settings are loaded, so a saved count
      // always fits the slider.
      JSlider columnsSlider = new JSlider(1, 20, this.layout.columns);
      JLabel columnsLabel = new JLabel(this.layout.columns + texts[4]);
      columnsSlider.setToolTipText(texts[1]);
      columnsSlider.addChangeListener(new ColumnsSliderListener(this, columnsSlider, columnsLabel));
      toolBar.add(columnsSlider);
      toolBar.add(columnsLabel);
      toolBar.addSeparator();
      // Later replaced by updateInfoLabel with the grid's row and column counts.
      this.infoLabel = new JLabel(texts[3]);
      toolBar.add(this.infoLabel);
      this.getVIData().setControls(g);
   }

   private JComponent createOptionBar()
   {
      // The option bar holds a text field and a button; the button's listener reads the field to
      // move the view, and the bar starts hidden until the toolbar toggle shows it.
      JToolBar optionsBar = new JToolBar();
      optionsBar.setMargin(new Insets(0, 0, 0, 0));
      optionsBar.setFloatable(false);
      JTextField zoomSlider = new EditorTextField(8);
      optionsBar.add(zoomSlider);
      JButton gotoButton = new JButton(texts[6]);
      optionsBar.add(gotoButton);
      gotoButton.addActionListener(new TableGotoListener(this, zoomSlider));
      optionsBar.addSeparator();
      optionsBar.setVisible(false);
      return optionsBar;
   }

   public void destroy()
   {
   }

   private void clearState()
   {
   }

   @Override
   public void configure()
   {
      TextLayoutModel data = this.tableState;
      if (data == null)
         return;
      JComponent mainPanel = this.getMainPanel();
      if (mainPanel == null)
         return;
      Rectangle visibleMainRect = Util.getScrolledRect(mainPanel);
      if (visibleMainRect == null)
         return;
      Graphics2D graphics = (Graphics2D)mainPanel.getGraphics();
      if (graphics == null)
         return;
      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      FontMetrics fontMetrics = graphics.getFontMetrics();
      this.fontHeight = fontMetrics.getHeight();
      this.fontAscent = fontMetrics.getAscent();
      int padding = this.fontHeight / 4;
      // Number of decimal digits in the largest row index, at least 1: with 1000 rows, log10(999)
      // is about 2.99, giving 3. With 0, 1 or 2 rows the max(1, ...) gives log10(1) = 0, so 1.
      int digits = (int)Math.log10((double)Math.max(1, data.rowCount - 1)) + 1;
      // The sample text for the header width is as many characters as there are digits, capped at
      // 12.
      String sampleText = texts[7].substring(0, Math.min(digits, 12));
      Rectangle2D sampleTextBounds = fontMetrics.getStringBounds(sampleText, graphics);
      this.headerWidth = (int)Math.ceil(sampleTextBounds.getWidth()) + padding * 2;
      int mainViewHeight = visibleMainRect.height;
      this.cellHeight = this.fontHeight + padding * 2;
      LayoutKey newLayout = new LayoutKey();
      newLayout.columns = this.layout.columns;
      // Rows needed to cover the visible height, rounded up, plus one for a partly shown row:
      // height 100 and cell height 16 give (100 + 15) / 16 = 7, plus 1 = 8.
      newLayout.pageSize = (mainViewHeight + this.cellHeight - 1) / this.cellHeight + 1;
      if (newLayout.pageSize <= 0)
         newLayout.pageSize = 1;
      // First visible row from the scroll offset: y = 40 with cell height 16 gives row 2.
      newLayout.startRow = visibleMainRect.y / this.cellHeight;
      String cellSampleText = texts[8];
      Rectangle2D cellSampleBounds = fontMetrics.getStringBounds(cellSampleText, graphics);
      int maxOneCellWidth = (int)Math.ceil(cellSampleBounds.getWidth()) + padding * 2;
      int mainViewWidth = visibleMainRect.width;
      // Cells stretch to fill the view but never shrink below the sample width: width 400, 4
      // columns and sample width 60 give max(400, 240) / 4 = 100 pixels.
      this.cellWidth = Math.max(mainViewWidth, this.layout.columns * maxOneCellWidth) / Math.max(1, this.layout.columns);
      if (this.cellWidth == 0)
         this.cellWidth = 1;
      newLayout.startColumn = visibleMainRect.x / this.cellWidth;
      // With the same layout, only the component sizes may need updating; a new layout instead
      // needs a new page of data, so the key is stored and an update is requested.
      if (newLayout.equals(this.layout))
      {
         Dimension mainPreferredDimension = new Dimension(this.cellWidth * data.columnCount, this.cellHeight * data.rowCount);
         Dimension mainTempSize = new Dimension(maxOneCellWidth * 2 * this.layout.columns, this.cellHeight * data.rowCount);
         Dimension rowHeaderSize = new Dimension(this.headerWidth, mainPreferredDimension.height);
         Dimension columnHeaderSize = new Dimension(mainPreferredDimension.width, this.cellHeight);
         // Sizes are set and the components revalidated only when one of them differs, so repeated
         // configure calls do not start endless layout passes.
         if (!mainPreferredDimension.equals(mainPanel.getPreferredSize()) || !this.mainSize.equals(mainTempSize) || !rowHeaderSize.equals(this.rowHeader.getPreferredSize()) || !columnHeaderSize.equals(this.columnHeader.getPreferredSize()))
         {
            this.mainSize = mainTempSize;
            mainPanel.setPreferredSize(mainPreferredDimension);
            this.rowHeader.setPreferredSize(rowHeaderSize);
            this.rowHeader.revalidate();
            this.columnHeader.setPreferredSize(columnHeaderSize);
            this.columnHeader.revalidate();
            mainPanel.revalidate();
            mainPanel.validate();
         }

      }
      else
      {
         this.layout = newLayout;
         this.getVIData().update();
      }
   }

   private void updateInfoLabel()
   {
      TextLayoutModel data = this.tableState;
      if (data == null)
         return;
      this.infoLabel.setText(data.rowCount + texts[0] + data.columnCount);
   }

   @Override
   public void updateState(ViewerValueData valueData, ViewerUpdateData updateData, DebugContext debugContext) throws ViewerException
   {
      // The layout is copied to a local so the whole page is built against one consistent key.
      LayoutKey layout = this.layout;
      // Buffers hold pageSize rows and one column more than the configured count, so a partly
      // visible column at the right edge also gets data.
      String[][] tempStrings = new String[layout.pageSize][layout.columns + 1];
      Value[][] tempValues = new Value[layout.pageSize][layout.columns + 1];
      // Single-element arrays let the subclass return the grid's total row and column counts.
      int[] tempRowCount = new int[1];
      int[] tempColumnCount = new int[1];
      String[] info = new String[1];
      this.update(valueData, updateData, debugContext, layout.startRow, layout.startColumn, layout.pageSize, layout.columns + 1, this.selectedRow, this.selectedColumn, tempStrings, tempValues, tempRowCount, tempColumnCount, info);
      TextLayoutModel newState = new TextLayoutModel();
      newState.firstRow = layout.startRow;
      newState.firstColumn = layout.startColumn;
      // lastRow and lastColumn store how many rows and columns the page holds, not the index of a
      // last cell.
      newState.lastRow = layout.pageSize;
      newState.lastColumn = layout.columns + 1;
      newState.strings = tempStrings;
      newState.selected = new boolean[layout.pageSize][layout.columns + 1];
      newState.values = tempValues;
      newState.editable = new boolean[layout.pageSize][layout.columns + 1];
      newState.rowCount = tempRowCount[0];
      newState.columnCount = tempColumnCount[0];
      if (layout.equals(this.lastLayout))
      {
         // Mark the cells whose value changed since the previous update of the same layout.
         for (int rowIndex = 0; rowIndex < newState.values.length; ++rowIndex)
         {
            for (int i = 0; i < newState.values[rowIndex].length; ++i)
            {
               boolean wasNull = this.tableState.values[rowIndex][i] == null;
               boolean isNull = newState.values[rowIndex][i] == null;
               if (wasNull != isNull)
               {
                  // A cell that gained or lost a value counts as changed.
                  newState.selected[rowIndex][i] = true;
               }
               else if (this.tableState.values[rowIndex][i] != null && !this.tableState.values[rowIndex][i].isSameNaN(newState.values[rowIndex][i]))
               {
                  // Two present values count as changed when isSameNaN on the old value returns
                  // false for the new one.
                  newState.selected[rowIndex][i] = true;
               }
            }
         }
      }

      // State and layout are replaced together so the next call compares against this page.
      this.tableState = newState;
      this.lastLayout = layout;
   }

   public abstract void update(ViewerValueData valueData, ViewerUpdateData updateData, DebugContext debugContext, int firstRow, int firstColumn, int rows, int columns, int selectedRow, int selectedColumn, String[][] strings, Value[][] values, int[] rowCount, int[] columnCount, String[] info) throws ViewerException;

   protected JComponent createCustomHeader()
   {
      return null;
   }

   /**
    * Asks createCustomHeader, which returns null unless a subclass overrides it.
    */
   private JComponent getCustomHeader()
   {
      if (!this.customHeaderCached)
         this.customHeader = this.createCustomHeader();
      return this.customHeader;
   }

   @Override
   public boolean toXML(Document doc, Element parent)
   {
      // Four columns is treated as the default and not written; returning false tells the caller
      // nothing was saved.
      if (this.layout.columns == 4)
         return false;
      XmlUtil.appendTextElement(doc, parent, texts[9], String.valueOf(this.layout.columns));
      return true;
   }

   protected void loadSettings(Element panel)
   {
      try
      {
         Integer i = XmlUtil.getChildInt(panel, texts[9], false);
         if (i != null)
         {
            LayoutKey newLayout = new LayoutKey();
            newLayout.startRow = this.layout.startRow;
            newLayout.startColumn = this.layout.startColumn;
            newLayout.pageSize = this.layout.pageSize;
            // The stored count is clamped to 1..20; scroll position and page size stay as they
            // were.
            newLayout.columns = Math.max(1, Math.min(20, i));
            this.layout = newLayout;
         }
      }
      catch (ValidationException ignored)
      {
      }

   }

   @Override
   public void paintMainView(Graphics2D g, JPanel mainPanel)
   {
      TextLayoutModel data = this.tableState;
      if (data == null)
         return;
      // The info label is refreshed on each paint from the current row and column counts.
      this.updateInfoLabel();
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      int padding = this.fontHeight / 4;
      int borderSize = Sizes.getVeryThinEdge(this.fontHeight);
      g.setColor(Color.black);

      int x;
      int y;
      int lastCol;
      int column;
      int row;
      // The first pass draws grid lines only around filled cells. A cell gets a right edge when it
      // or its right neighbour has text, and a bottom edge when it or the cell below has text; the
      // neighbour is skipped at the last visible or last existing column or row.
      for (column = data.firstColumn; column < data.firstColumn + data.lastColumn && column < data.columnCount; ++column)
      {
         x = column * this.cellWidth;
         row = column - data.firstColumn;

         for (lastCol = data.firstRow; lastCol < data.firstRow + data.lastRow && lastCol < data.rowCount; ++lastCol)
         {
            y = lastCol * this.cellHeight;
            int firstRow = lastCol - data.firstRow;
            boolean lastColumnInView = column + 1 >= data.firstColumn + data.lastColumn || column + 1 >= data.columnCount;
            if (data.strings[firstRow][row] != null || !lastColumnInView && data.strings[firstRow][row + 1] != null)
               g.fillRect(x + this.cellWidth - borderSize, y, borderSize, this.cellHeight);

            boolean lastRowInView = lastCol + 1 >= data.firstRow + data.lastRow || lastCol + 1 >= data.rowCount;
            if (data.strings[firstRow][row] != null || !lastRowInView && data.strings[firstRow + 1][row] != null)
               g.fillRect(x, y + this.cellHeight - 1, this.cellWidth, borderSize);
         }
      }

      // The second pass runs over the whole page buffer. Here column is the absolute row and row
      // is the absolute column, and each text cell is filled white and drawn in red when
      // updateState marked it as changed.
      for (column = data.firstRow; column < data.firstRow + data.lastRow; ++column)
      {
         for (row = data.firstColumn; row < data.firstColumn + data.lastColumn; ++row)
         {
            lastCol = row * this.cellWidth;
            y = column * this.cellHeight;
            String text = data.strings[column - data.firstRow][row - data.firstColumn];
            boolean selected = data.selected[column - data.firstRow][row - data.firstColumn];
            if (text != null)
            {
               g.setColor(Color.white);
               g.fillRect(lastCol, y, this.cellWidth - 1, this.cellHeight - 1);
               g.setColor(selected ? Color.red : Color.black);
               String encodedString = Util.encodeString(text, true);
               String chopText = Util.chopText(encodedString, g, this.cellWidth - padding * 2);
               // editable records whether the drawn text differs from the raw string after
               // encoding and chopping to the cell width; getMainToolTipText shows the full string
               // only for those cells.
               data.editable[column - data.firstRow][row - data.firstColumn] = !chopText.equals(text);
               g.drawString(chopText, lastCol + padding, y + padding + this.fontAscent);
            }

            // The selected cell gets a red outline, matched against absolute coordinates.
            if (column == this.selectedRow && row == this.selectedColumn)
            {
               g.setColor(Color.red);
               PaintUtil.drawRect(g, lastCol, y, this.cellWidth - 1, this.cellHeight - 2, borderSize);
               g.setColor(Color.black);
            }
         }
      }

   }

   /**
    * Paints the vertical band held in rowHeader: its background over the full grid height, outer
    * edges, then a separator and the row index for each visible row.
    */
   final void paintColumnHeader(Graphics2D g)
   {
      TextLayoutModel data = this.tableState;
      if (data == null)
         return;
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g.setColor(this.rowHeader.getBackground());
      int iBandWidth = this.rowHeader.getWidth();
      int height = this.cellHeight * data.rowCount;
      g.fillRect(0, 0, iBandWidth, height);
      int padding = this.fontHeight / 4;
      g.setColor(Color.black);
      int borderSize = Sizes.getVeryThinEdge(this.fontHeight);
      g.fillRect(0, 0, borderSize, height - 1);
      g.fillRect(iBandWidth - borderSize, 0, borderSize, height - 1);
      g.fillRect(0, 0, iBandWidth - 1, borderSize);

      for (int row = data.firstRow; row < data.firstRow + data.lastRow && row < data.rowCount; ++row)
      {
         int y = row * this.cellHeight;
         g.fillRect(0, y + this.cellHeight - borderSize, iBandWidth, borderSize);
         if (row < data.rowCount)
            g.drawString(String.valueOf(row), padding, y + this.fontAscent + padding);
      }

   }

   /**
    * Paints the horizontal band held in columnHeader: its background over the full grid width,
    * outer edges, then a separator and the column index for each visible column.
    */
   final void paintRowHeader(Graphics2D g)
   {
      TextLayoutModel data = this.tableState;
      if (data == null)
         return;
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g.setColor(this.columnHeader.getBackground());
      int iBandHeight = this.columnHeader.getHeight();
      int width = this.cellWidth * data.columnCount;
      g.fillRect(0, 0, width, iBandHeight);
      int padding = this.fontHeight / 4;
      g.setColor(Color.black);
      int borderSize = Sizes.getVeryThinEdge(this.fontHeight);
      g.fillRect(0, 0, width - 1, borderSize);
      g.fillRect(0, iBandHeight - borderSize, width - 1, borderSize);
      g.fillRect(0, 0, borderSize, iBandHeight - 1);

      for (int column = data.firstColumn; column < data.firstColumn + data.lastColumn && column < data.columnCount; ++column)
      {
         int x = column * this.cellWidth;
         g.fillRect(x + this.cellWidth - borderSize, 0, borderSize, iBandHeight);
         if (column < data.columnCount)
            g.drawString(String.valueOf(column), x + padding, this.fontAscent + padding);
      }

   }

   @Override
   public Dimension getMainSize()
   {
      return this.mainSize;
   }

   @Override
   public JComponent getRowHeader()
   {
      return this.rowHeader;
   }

   @Override
   public JComponent getColumnHeader()
   {
      return this.columnHeader;
   }

   @Override
   public String getMainToolTipText(MouseEvent e)
   {
      TextLayoutModel data = this.tableState;
      if (data == null)
         return null;
      int y = e.getY();
      // The mouse position becomes a page-relative cell by dividing by the cell size and
      // subtracting the page's first row and column.
      int rawColumn = e.getX() / this.cellWidth;
      int column = rawColumn - data.firstColumn;
      int row = y / this.cellHeight - data.firstRow;
      if (row >= 0 && row < data.lastRow && column >= 0 && column < data.lastColumn)
         return !data.editable[row][column] ? null : data.strings[row][column];
      else
         return null;
   }

   @Override
   public int getScrollableUnitIncrement(Rectangle r, int iOrient, int iDir)
   {
      // Orientation 1 is SwingConstants.VERTICAL. Steps snap to cell edges: with cell height 16
      // and y = 40, scrolling down moves 16 - 8 = 8 to row edge 48, and up moves 39 % 16 + 1 = 8
      // to 32. From an exact edge, either way moves one whole cell.
      if (iOrient == 1)
      {
         if (this.cellHeight < 1)
            return 1;
         int u = this.cellHeight;
         return iDir < 0 ? (r.y - 1) % u + 1 : u - r.y % u;
      }
      else if (this.cellWidth < 1)
         return 1;
      else
      {
         int u = this.cellWidth;
         return iDir < 0 ? (r.x - 1) % u + 1 : u - r.x % u;
      }
   }

   @Override
   public int getScrollableBlockIncrement(Rectangle r, int iOrient, int iDir)
   {
      // Adds the whole cells that fit in the viewport minus one, so one row or column stays
      // visible: height 100 and cell 16 add 96 - 16 = 80 to the unit step.
      int amount = this.getScrollableUnitIncrement(r, iOrient, iDir);
      return iOrient == 1 ? amount + Math.max(0, r.height / this.cellHeight * this.cellHeight - this.cellHeight) : amount + Math.max(0, r.width / this.cellWidth * this.cellWidth - this.cellWidth);
   }

   @Override
   public boolean contains(JComponent c, int x, int y)
   {
      TextLayoutModel data = this.tableState;
      if (data == null)
         return true;
      else
         return x >= 0 && x < this.cellWidth * data.columnCount && y >= 0 && y < this.cellHeight * data.rowCount;
   }
}
