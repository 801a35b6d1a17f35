/*
 * Abstract Swing panel that previews a Printable. The centre holds a scrolled PagePreviewPanel. A
 * toolbar holds previous/next buttons, a scale box, a four-entry layout box and a page label, and
 * a bottom row holds two more buttons. Every button and box reports to one
 * PrintPreviewActionListener built around this panel. updateView recomputes the preview's
 * preferred size from the page format, orientation and resizeMode, then enables the navigation
 * buttons and writes the page range from pageOffset and the shown and total page counts, while
 * subclasses decide through close how the preview is dismissed.
 */
package layoutui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.CharsetComboBox;

/**
 * Class PrintPreviewPanel shows a print preview of a {@link Printable}
 * with page navigation and scale controls.
*/

public abstract class PrintPreviewPanel extends JPanel
{
    Printable printable;
    PageFormat pageFormat;
    /**
     * Supplies orientation and printer resolution to updateView.
     */
    Data data;

    private JScrollPane scrollPane;
    private PagePreviewPanel previewCanvas;
    private JButton previousButton, nextButton;
    JComboBox scaleBox;
    private JLabel pageLabel;

    /**
     * Values for resizeMode; each selects a different page sizing rule in updateView.
     */
    static final int NONE_MODE = 0;
    static final int SINGLE_MODE = 1;
    static final int PAIR_MODE = 2;
    static final int QUAD_MODE = 3;
    private static final int DEFAULT_GAP = 12;

    /**
     * Pages shown across and down at once, and the totals across and down; all start at 1, so a
     * fresh panel counts as showing every page.
     */
    int shownHorizontal = 1, shownVertical = 1;
    int totalHorizontal = 1, totalVertical = 1;
    /**
     * Reported by printPressed; this class only reads it.
     */
    boolean printed;
    /**
     * Zero-based index of the first page in view, used for the navigation buttons and the page
     * label.
     */
    int pageOffset;

    int resizeMode = NONE_MODE;

    /**
     * One listener instance serves every button and combo box built in the constructor.
     */
    private ActionListener actionListener =
        new PrintPreviewActionListener(this);

    /**
     * Button texts, tool tips, combo entries, page-label fragments and the BorderLayout position
     * names used in the constructor, all built at class load.
     */
    private static String[] labels =
    {
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars(""))
    };

    public PrintPreviewPanel(Printable printable,
        PageFormat pageFormat, Data data)
    {
        // Passing false makes the panel not double-buffered.
        super(false);

        this.printable = printable;
        this.pageFormat = pageFormat;
        this.data = data;

        setLayout(new BorderLayout());
        // The preview component is kept in previewCanvas so updateView can resize and repaint it.
        scrollPane = new JScrollPane(previewCanvas =
            new PagePreviewPanel(this));
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        scrollPane.setViewportBorder(
            BorderFactory.createLineBorder(Color.black));
        add(scrollPane, labels[15]);
        JPanel panel = new JPanel(false);
        ((FlowLayout) panel.getLayout()).setAlignment(FlowLayout.LEFT);
        ((FlowLayout) panel.getLayout()).setHgap(0);
        ((FlowLayout) panel.getLayout()).setVgap(0);
        previousButton = new JButton(labels[4]);
        previousButton.setToolTipText(labels[7]);
        previousButton.addActionListener(actionListener);
        // Navigation starts disabled; updateView enables it once more pages exist than are shown.
        previousButton.setEnabled(false);
        panel.add(previousButton);
        nextButton = new JButton(labels[12]);
        nextButton.setToolTipText(labels[1]);
        nextButton.addActionListener(actionListener);
        nextButton.setEnabled(false);
        panel.add(nextButton);
        // The scale box starts with a single entry.
        scaleBox = new CharsetComboBox();
        scaleBox.addItem(labels[14]);
        scaleBox.addActionListener(actionListener);
        panel.add(scaleBox);
        JComboBox layoutBox = new CharsetComboBox();
        layoutBox.addItem(labels[9]);
        layoutBox.addItem(labels[10]);
        layoutBox.addItem(labels[5]);
        layoutBox.addItem(labels[13]);
        layoutBox.addActionListener(actionListener);
        panel.add(layoutBox);
        pageLabel = new JLabel();
        panel.add(pageLabel);
        add(panel, labels[2]);
        JPanel bottom = new JPanel(false);
        bottom.setLayout(new BorderLayout());
        bottom.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JButton pButton = new JButton(labels[6]);
        pButton.addActionListener(actionListener);
        bottom.add(pButton, labels[11]);
        JButton cButton = new JButton(labels[8]);
        cButton.addActionListener(actionListener);
        bottom.add(cButton, labels[3]);
        add(bottom, labels[0]);
    }

    public abstract void close();

    public boolean printPressed()
    {
        return printed;
    }

    /**
     * With doResize true the preferred size is recomputed and the canvas revalidated so the scroll
     * pane adopts it; with false only the buttons, the label and the drawing are refreshed.
     */
    final void updateView(boolean doResize)
    {
        if (doResize)
        {
            // PageFormat sizes are in points of 1/72 inch, which is why the modes below divide by
            // 72.
            double pageWidth = pageFormat.getWidth();
            double pageHeight = pageFormat.getHeight();

            // Landscape swaps width and height, e.g. a 612 by 792 page becomes 792 by 612.
            if (data.isLandscape())
            {
                double t = pageWidth;
                pageWidth = pageHeight;
                pageHeight = t;
            }

            Insets margin = previewCanvas.getInsets();

            // Each page adds its left and top inset, the right and bottom insets are added once,
            // and + 0.5 rounds to the nearest pixel; two 612-point pages side by side with 5-pixel
            // insets give (612 + 5) * 2 + 5 = 1239.
            if (resizeMode == SINGLE_MODE)
            {
                // Match exactly page size
                int width = (int) ((pageWidth + margin.left) * shownHorizontal
                    + margin.right + 0.5);
                int height = (int) ((pageHeight + margin.top) * shownVertical
                    + margin.bottom + 0.5);
                previewCanvas.setPreferredSize(new Dimension(width, height));
            }
            else if (resizeMode == PAIR_MODE)
            {
                // Page size at 100 pixels per inch
                int width = (int) ((pageWidth * 100. / 72 + margin.left)
                    * shownHorizontal + margin.right + 0.5);
                // At 100 pixels per inch a 792-point page becomes 792 * 100 / 72 = 1100 pixels
                // tall.
                int height = (int) ((pageHeight * 100. / 72 + margin.top)
                    * shownVertical + margin.bottom + 0.5);
                previewCanvas.setPreferredSize(new Dimension(width, height));
            }
            else if (resizeMode == QUAD_MODE)
            {
                // Page size at the printer resolution
                int width = (int) ((pageWidth * data.getHorizontalResolution() / 72 + margin.left)
                    * shownHorizontal + margin.right + 0.5);
                // With a 300 dpi printer a 792-point page becomes 792 * 300 / 72 = 3300 pixels
                // tall.
                int height = (int) ((pageHeight * data.getVerticalResolution() / 72 + margin.top)
                    * shownVertical + margin.bottom + 0.5);
                previewCanvas.setPreferredSize(new Dimension(width, height));
            }
            else
            {
                // Fixed 100 pixel pages
                previewCanvas.setPreferredSize(new Dimension(
                    (int) ((100 + margin.left) * shownHorizontal + margin.right
                        + 0.5),
                    (100 + margin.top) * shownVertical + margin.bottom));
            }
        }

        // Previous needs an earlier page and a view that does not already show every page.
        previousButton.setEnabled(pageOffset > 0
            && (shownHorizontal < totalHorizontal
            || shownVertical < totalVertical));
        // Next needs a page past the shown block; with 6 pages, 2 shown and pageOffset 4, 4 + 2 is
        // not below 6, so Next is disabled while Previous stays enabled.
        nextButton.setEnabled((pageOffset + shownHorizontal * shownVertical
            < totalHorizontal * totalVertical)
            && (shownHorizontal < totalHorizontal
            || shownVertical < totalVertical));

        // The label is blanked when every page fits in the view; otherwise its text depends on how
        // many pages are shown.
        if (shownHorizontal * shownVertical == totalVertical * totalHorizontal)
        {pageLabel.setText("");}
        else if (shownHorizontal * shownVertical == 2)
        {
            pageLabel.setText(
                labels[20]
                + (pageOffset + 1) + labels[16] + (pageOffset + 2)
                + labels[19] + (totalVertical * totalHorizontal));
        }
        else if (shownHorizontal * shownVertical == 1)
        {
            // Math.max keeps the reported total at least 1 when the page counts are zero.
            pageLabel.setText(labels[17]
                + (pageOffset + 1) + labels[19]
                + (Math.max(totalVertical * totalHorizontal, 1)));
        }
        else
        {
            // Clamps the last page number, e.g. offset 8 with 4 shown and 10 pages gives 12, shown
            // as 10.
            int last = pageOffset + shownHorizontal * shownVertical;
            if (last > totalVertical * totalHorizontal)
            {
                last = totalVertical * totalHorizontal;
            }
            pageLabel.setText(labels[20]
                + (pageOffset + 1) + labels[18]
                + last + labels[19] + (totalVertical * totalHorizontal));
        }

        if (doResize)
        {
            previewCanvas.revalidate();
            previewCanvas.repaint();
        }
        else
        {
            previewCanvas.repaint();
        }
    }

    /**
     * XORs a one-character string with a single fixed key; strings of any other length come back
     * as their unchanged character arrays.
     */
    private static char[] stringToChars(String s)
    {
        char chars[] = s.toCharArray();

        if (chars.length == 1)
        {
            int c = chars[0];
            c ^= 0x6;
            chars[0] = (char) c;
        }

        return chars;
    }

    /**
     * XORs each character in place with one of five keys picked by its index modulo 5, then
     * returns the interned string.
     */
    private static String charsToString(char[] chars)
    {
        for(int c = 0, n = chars.length; c < n; c++)
        {
            int ch = chars[c];
            int k;

            switch(c % 5)
            {
                case 0:
                    k = 80;
                    break;

                case 1:
                    k = 82;
                    break;

                case 2:
                    k = 105;
                    break;

                case 3:
                    k = 78;
                    break;

                default:
                    k = 6;
                    break;
            }

            ch ^= k;
            chars[c] = (char) ch;
        }

        return new String(chars).intern();
    }

    /**
     * Page and printer facts the panel needs; this class reads only the orientation and the two
     * resolutions.
     */
    public interface Data
    {
        int getHorizontalPages();
        int getVerticalPages();
        boolean isLandscape();
        int getHorizontalResolution();
        int getVerticalResolution();
    }
}
