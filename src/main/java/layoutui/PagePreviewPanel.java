/*
 * Draws a grid of page previews for the owning print preview panel. It calls the Printable once
 * per cell, each time with its own translation, optional landscape rotation and scale. The grid
 * comes from shownHorizontal and shownVertical, the first page index from pageOffset, and the cell
 * size from resizeMode. The first paint also reads the page totals, resets the grid to one page,
 * offers extra scale box entries when there is more than one page, and calls updateView(true).
 */
package layoutui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.print.PrinterException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class PagePreviewPanel extends JPanel
{
  /**
   * Makes the setup in paintComponent run once.
   */
  private boolean firstPaint = true;
  final PrintPreviewPanel panel;
  /**
   * Scale box entries added on first paint. Index 2 is added for any multi-page document, followed
   * by index 1 or index 0.
   */
  private static String[] labels = { decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")) };

  public PagePreviewPanel(PrintPreviewPanel owner)
  {
    // Creates the panel without Swing double buffering.
    super(false);

    this.panel = owner;
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
  }

  @Override
  public void paintComponent(Graphics graphics)
  {
    drawPages((Graphics2D)graphics);
    if (this.firstPaint) {
      this.firstPaint = false;
      this.panel.totalHorizontal = this.panel.data.getHorizontalPages();
      this.panel.totalVertical = this.panel.data.getVerticalPages();

      this.panel.shownHorizontal = (this.panel.shownVertical = 1);

      if (this.panel.totalHorizontal * this.panel.totalVertical > 1) {
        this.panel.scaleBox.addItem(labels[2]);
        // Index 1 is offered only when both page counts are at most 12, which is the same cap the
        // action listener puts on a full grid.
        if ((this.panel.totalHorizontal <= 12) && (this.panel.totalVertical <= 12))
          this.panel.scaleBox.addItem(labels[1]);
        else {
          this.panel.scaleBox.addItem(labels[0]);
        }
      }

      this.panel.updateView(true);
    }
  }

  private void drawPages(Graphics2D g2) {
    int width = getWidth();
    int height = getHeight();
    g2.setColor(getBackground());
    g2.fillRect(0, 0, width, height);
    Insets insets = getInsets();

    double pageWidth = this.panel.pageFormat.getWidth();
    double pageHeight = this.panel.pageFormat.getHeight();

    // Landscape swaps the page width and height so each cell takes the rotated page's shape.
    if (this.panel.data.isLandscape()) {
      double swap = pageWidth;
      pageWidth = pageHeight;
      pageHeight = swap;
    }

    int columns = this.panel.shownHorizontal;
    int rows = this.panel.shownVertical;

    int cellWidth = 0;
    int cellHeight = 0;

    // zoom modes: 0 fit to panel, 1 points, 2 at 100 dpi, 3 at printer resolution
    if (this.panel.resizeMode == PrintPreviewPanel.NONE_MODE) {
      // Each cell gets an equal share of the panel minus the insets, and then the tighter side
      // decides the size. A 612 by 792 page in a 400 by 400 cell gives 792/400 > 612/400, so the
      // width becomes 400 * 612 / 792 + 0.5, truncated to 309.
      cellWidth = width / columns - insets.left - insets.right;
      cellHeight = height / rows - insets.top - insets.bottom;
      // A panel smaller than its insets shows only the background.
      if ((cellHeight < 0) || (cellWidth < 0)) return;
      if (pageHeight / cellHeight > pageWidth / cellWidth)
        cellWidth = (int)(cellHeight * pageWidth / pageHeight + 0.5D);
      else
        cellHeight = (int)(cellWidth * pageHeight / pageWidth + 0.5D);
    } else if (this.panel.resizeMode == PrintPreviewPanel.SINGLE_MODE) {
      // Page sizes are in points of 1/72 inch. This mode draws one pixel per point, and the next
      // scales 72 to 100, so 612 points become 850 pixels.
      cellWidth = (int)(pageWidth + 0.5D);
      cellHeight = (int)(pageHeight + 0.5D);
    } else if (this.panel.resizeMode == PrintPreviewPanel.PAIR_MODE) {
      cellWidth = (int)(pageWidth * 100.0D / 72.0D + 0.5D);
      cellHeight = (int)(pageHeight * 100.0D / 72.0D + 0.5D);
    } else if (this.panel.resizeMode == PrintPreviewPanel.QUAD_MODE) {
      // Uses the printer's dots per inch reported by data for each axis.
      cellWidth = (int)(pageWidth * this.panel.data.getHorizontalResolution() / 72.0D + 0.5D);

      cellHeight = (int)(pageHeight * this.panel.data.getVerticalResolution() / 72.0D + 0.5D);
    }

    for (int column = 0; column < columns; column++) {
      for (int row = 0; row < rows; row++) {
        // The spare space is split into one more gap than there are cells, giving a gap at each
        // edge. For a width of 1000 with two 300-pixel cells, each gap is 400 / 3 = 133, so the
        // cells start at 133 and 566.
        int left = (width - cellWidth * columns) / (columns + 1) * (column + 1) + cellWidth * column;

        int top = (height - cellHeight * rows) / (rows + 1) * (row + 1) + cellHeight * row;

        g2.setColor(Color.white);
        g2.fillRect(left, top, cellWidth - 1, cellHeight - 1);

        g2.setColor(Color.black);
        // The outline sits one pixel outside the white page.
        g2.drawRect(left - 1, top - 1, cellWidth + 1, cellHeight + 1);

        // Transform, clip and stroke are saved for each cell because the Printable may change any
        // of them. Restoring them lets the next cell start from the same state.
        AffineTransform savedTransform = g2.getTransform();
        Shape savedClip = g2.getClip();
        Stroke savedStroke = g2.getStroke();

        g2.translate(left, top);

        if (this.panel.data.isLandscape()) {
          // For landscape the page is turned a quarter turn and then shifted by pageWidth, so it
          // lands inside the cell.
          g2.rotate(1.5707963267948966D);
        }
        g2.scale(cellWidth / pageWidth, cellHeight / pageHeight);
        if (this.panel.data.isLandscape()) {
          g2.translate(0.0D, -pageWidth);
        }

        try
        {
          // Page indexes run row by row from pageOffset. In a 2-column grid at offset 4, row 1,
          // column 0 prints page 6. A PrinterException is dropped, and the loop moves on to the
          // next cell.
          this.panel.printable.print(g2, this.panel.pageFormat, row * columns + column + this.panel.pageOffset);
        }
        catch (PrinterException ignored) {
        }
        g2.setTransform(savedTransform);
        g2.setClip(savedClip);
        g2.setStroke(savedStroke);
      }
    }
  }

  // First step of decoding an obfuscated string literal.
  private static char[] toXorChars(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1) chars[0] ^= 114;
    return chars; }

  // Second step: XOR with a repeating five-value key.
  private static String decodeString(char[] chars) {
    for (int i = 0; i < chars.length; i++)
      switch (i % 5)
      {
      case 0:
        chars[i] = (char)(chars[i] ^ 0x50);
        break;
      case 1:
        chars[i] = (char)(chars[i] ^ 0xB);
        break;
      case 2:
        chars[i] = (char)(chars[i] ^ 0x39);
        break;
      case 3:
        chars[i] = (char)(chars[i] ^ 0x41);
        break;
      default:
        chars[i] = (char)(chars[i] ^ 0x72);
      }
    return new String(chars).intern(); }

}
