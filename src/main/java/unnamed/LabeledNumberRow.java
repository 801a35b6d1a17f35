package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Displays a collection of numbers packed together with their name. Updates to a number
 * come with minimal redraws for the position of that number.
 *
 */
class LabeledNumberRow
  extends JComponent
{
    /**
     * The height of a line of text, given the current font.
     */
    private int lineHeight;

    /**
     * The ascent of the current font.
     */
    private int baseline;

    /**
     * An array of labels, one for each parameter column.
     */
    private String[] labels = {LabeledNumberRow.decoded[2], LabeledNumberRow.decoded[1],
                               LabeledNumberRow.decoded[3], LabeledNumberRow.decoded[4], LabeledNumberRow.decoded[0]};

    /**
     * The number of parameters shown.
     */
    public int count;

    /**
     * The minimum for the number of digits in the output of a parameter.
     */
    private int[] minWidths;
    {
        minWidths = new int[labels.length];
    }

    /**
     * The number of digits for the most recent parameter values.
     */
    private int[] digitWidths;
    {
        digitWidths = new int[labels.length];
    }

    /**
     * The most recent values for the parameters.
     */
    public int[] values;
    {
        values = new int[labels.length];
    }

    /**
     * Entries that have changed since the last repaint operation.
     */
    private boolean[] changed;
    {
        changed = new boolean[labels.length];
    }

    /**
     * Contains offsets of the column boundaries. Given a column i (base 0), the first entry
     * at columnX[2*i] is the position for its label, and the second entry is the position
     * x for the numeric parameter. The last entry is the total width used by the
     * parameters.
     */
    private int[] columnX;
    {
        columnX = new int[labels.length * 2 + 1];
    }

    /**
     * Set after the first update that follows painting; later updates go through the
     * refresh method.
     */
    protected boolean pending;

    /**
     * True when the component's paintComponent method has been called at least once.
     */
    protected boolean ready;

    /**
     * Provides information about the font used for showing the text.
     */
    private JLabel fontSource;
    {
        fontSource = new JLabel();
    }

    /**
     * The encoded strings used by this class, decoded when the class is initialized.
     */
    private static String[] decoded = {decodeString(toXorChars("")), decodeString(toXorChars("")),
             decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))};


    public LabeledNumberRow()
    {
        fontSource = new JLabel();
    }

    /**
     * Always returns true because the component paints its whole background.
     */
    @Override
    public boolean isOpaque()
    {
        return true;
    }

    public void setValues(int[] newValues, int newCount)
    {
        boolean repaint = (count != newCount);
        for (int i = 0; i < newCount; ++i)
        {
            changed[i] = (newValues[i] != values[i]);
            repaint |= changed[i];
            values[i] = newValues[i];
        }
        if (!repaint)
            return;
        boolean relayout = newCount != count;
        relayout |= computeDigitWidths(newCount);
        if (relayout)
            layoutColumns(newCount);
        count = newCount;
        if (!ready)
            return;
        if (!pending)
            repaint();
        else
            refresh(relayout);
        pending = true;
    }

    /**
     * Paints only the component itself, without the default border and child painting.
     */
    @Override
    public void paint(Graphics graphics)
    {
        paintComponent(graphics);
    }

    /**
     * Draws the component to the display. This is a wrapper to the drawContents method
     * which does the actual work.
     *
     * @param graphics The graphics context to use while drawing.
     *
     * @see #drawContents
     */
    @Override
    public void paintComponent(Graphics graphics)
    {
        /*
         * Begin by setting the font so that the drawContents method can access the
         * property through the standard graphics context interface.
         */
        graphics.setFont(getFont());
        drawContents((Graphics2D) graphics, 0, 0, true);
        ready = true;
    }

    /**
     * Draws the labels and values as appropriate, using the current background and
     * foreground colours of the component.
     *
     * @param graphics The graphics context to use while drawing.
     * @param startX The left edge for drawing.
     * @param startY The top edge for drawing.
     * @param repaint True if the entire component is being repainted, and false if only
     * changed values are being drawn. This flag influences how parts of the label are
     * drawn.
     */
    public void drawContents(Graphics2D graphics, int startX, int startY, boolean repaint)
    {
        graphics.setColor(getBackground());
        Rectangle drawRect = new Rectangle();
        getBounds(drawRect);
        drawRect.x = startX;
        drawRect.y = startY;
        int y = startY + baseline + (drawRect.height - lineHeight) / 2;

        /*
         * Paint the background except when a partial change has to be shown. When the
         * latter is the case, only select cells are painted.
         */
        if (repaint)
        {
            graphics.fillRect(drawRect.x, drawRect.y, drawRect.width, drawRect.height);
        }
        else
        {
            for (int i = 0; i < labels.length; ++i)
            {
                if (changed[i])
                {
                    graphics.fillRect(drawRect.x + columnX[i * 2 + 1], drawRect.y,
                                      columnX[i * 2 + 2] - columnX[i * 2 + 1],
                                      drawRect.height);
                }
            }
        }

        /*
         * Start drawing here by turning on antialiasing for the text as appropriate.
         * Labels only get drawn over a fully complete repaint.
         */
        graphics.setColor(getForeground());
        SwingUtil.setTextAntialiasing(graphics, true);
        if (repaint)
        {
            for (int i = 0; i < count; ++i)
                graphics.drawString(labels[i], startX + columnX[i * 2], y);
        }

        /*
         * Draw all values on a full repaint, otherwise only the changed ones.
         */
        for (int i = 0; i < count; ++i)
        {
            if (repaint || changed[i])
            {
                String s = Integer.toString(values[i]);
                graphics.drawString(s, startX + columnX[i * 2 + 1], y);
            }
        }
    }

    /**
     * Schedules a repaint of the current contents.
     *
     * @param layoutChange True if the column layout changed; not used.
     */
    private void refresh(boolean layoutChange)
    {
        repaint();
    }

    /**
     * Returns the preferred size based on the total column width and on the lineHeight
     * which is evaluated by the layoutColumns method.
     *
     * @see #layoutColumns
     */
    @Override
    public Dimension getPreferredSize()
    {
        return new Dimension(columnX[columnX.length - 1], lineHeight);
    }



    /**
     * Returns the stored preferred size as the minimum.
     */
    @Override
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    /**
     * Returns the preferred size with the width set to Integer.MAX_VALUE. The height for
     * the maximum dimensions is the same as for the preferred size.
     */
    @Override
    public Dimension getMaximumSize()
    {
        Dimension size = getPreferredSize();
        size.width = Integer.MAX_VALUE;
        return size;
    }

    /**
     * Extends the superclass behavior by recomputing the column layout.
     */
    @Override
    public void setFont(Font newFont)
    {
        super.setFont(newFont);
        computeDigitWidths(count);
        layoutColumns(count);
        repaint();
    }

    @Override
    public void updateUI()
    {
        computeDigitWidths(count);
        layoutColumns(count);
        fontSource.updateUI();
        super.updateUI();
    }


    /**
     * Returns the font that is currently used for the display.
     */
    @Override
    public Font getFont()
    {
        return fontSource.getFont();
    }

    /**
     * Sets the number of digits for each parameter column.
     *
     * @param newCount The number of parameter columns to update.
     *
     * @return True if any widths were changed.
     */
    private boolean computeDigitWidths(int newCount)
    {
        boolean changed = false;
        for (int i = 0; i < newCount; ++i)
        {
            int width = Integer.toString(values[i]).length();
            if (width < minWidths[i])
                width = minWidths[i];
            if (digitWidths[i] != width)
                changed = true;
            digitWidths[i] = width;
        }
        return changed;
    }

    /**
     * Defines the offsets for each column in which a label or a parameter is displayed. The
     * method also calculates the preferred size of the component and detects when the
     * layout changes.
     *
     * @param count The number of parameter columns to update.
     */
    private void layoutColumns(int count)
    {
        int oldWidth = columnX[columnX.length - 1];
        int oldHeight = lineHeight;
        FontMetrics metrics = getFontMetrics(getFont());
        int x = 2;
        columnX[0] = x;
        for (int i = 0; i < count; ++i)
        {
            columnX[i * 2 + 1] = columnX[i * 2] + metrics.stringWidth(labels[i]);
            columnX[i * 2 + 2] = columnX[i * 2 + 1] + metrics.stringWidth("") * (digitWidths[i] + 1);
        }

        /*
         * And then set the additional columns to zero width with a starting position at
         * the last column that was calculated.
         */
        for (int i = count * 2 + 1; i < columnX.length; ++i)
            columnX[i] = columnX[count * 2];

        /*
         * Obtain the text height.
         */
        lineHeight = metrics.getHeight();

        /*
         * Compute the ascent which is later used for vertically centering text.
         */
        baseline = metrics.getAscent();
        boolean repaint = (columnX[columnX.length - 1] != oldWidth
                           || lineHeight != oldHeight);
        if (repaint)
            revalidate();
    }

    /**
     * Converts the specified string into characters for use in an XOR decoding process.
     */
    private static char[] toXorChars(String str)
    {
        char[] contents = str.toCharArray();
        if (contents.length == 1)
            contents[0] ^= '\u0037';
        return contents;
    }

    /**
     * Decodes a string by means of an XOR encryption algorithm.
     *
     * @param contents
     *
     * @return The decoded string which is interned prior to returning.
     */
    private static String decodeString(char[] contents)
    {
        for (int i = 0; i < contents.length; i++)
            contents[i] ^= new char[]{'\u0001', '%', '\u000c', 'z', '7' }[i % 5];
        return new String(contents).intern();
    }
}
