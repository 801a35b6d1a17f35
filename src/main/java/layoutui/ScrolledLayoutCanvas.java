/*
 * Wraps a LayoutCanvas with scroll bars, mouse-wheel scrolling and an optional info label, and
 * serves as the layout's scroll control and position listener. Content and view sizes arrive
 * through setSize and a scroll offset through setPosition. Both store their values and call
 * updateScrollBars, which clamps the offset, mirrors it on the bars and centres content smaller
 * than the view. Bar changes go to a ScrollAdjustmentListener and wheel movement to a
 * ScrollWheelListener, both built around this panel, while positionChanged turns node and mouse
 * coordinates into the info label text.
 */
package layoutui;

import flgl.graph.Node;
import flgl.gui_util.GBLPanel;
import flgl.util.DDimension;
import flgl.util.DDimension3;
import flgl.util.DPoint3;
import flgl.util.ExpFmt;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.AdjustmentListener;

import javax.swing.JLabel;
import javax.swing.JScrollBar;

/**
 * Class ScrolledLayoutCanvas contains {@link LayoutCanvas} with vertical
 * and horizontal scroll bars and an optional information field which displays
 * information about nodes and mouse coordinates. It implements
 * {@link ScrollControl} and {@link LayoutPositionListener}.
*/

public class ScrolledLayoutCanvas extends GBLPanel implements
    LayoutPositionListener, ScrollControl, LayoutView
{
    JScrollBar verticalBar, horizontalBar;
    private JLabel infoLabel;

    /**
     * Share of the visible size used as the scroll bars' block increment.
     */
    private double pageFraction = 0.25;
    /**
     * Scroll offset in content units; negative while content smaller than the view is centred.
     */
    double posX, posY;

    /**
     * True once setSize has received four positive dimensions; before that updateScrollBars does
     * nothing.
     */
    private boolean sized;
    private DDimension viewSize;
    private DDimension contentSize;

    /**
     * Layout set by setLayout; null until then.
     */
    Layout layout2;
    private LayoutCanvas canvas;
    private AdjustmentListener scrollListener =
        new ScrollAdjustmentListener(this);
    /**
     * True only while updateScrollBars sets the bars' values, so code reacting to the resulting
     * adjustment events can tell those changes came from here.
     */
    boolean adjusting;

    /**
     * Text fragments and separators for the info text built in positionChanged.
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
        charsToString(stringToChars(""))
    };

    public ScrolledLayoutCanvas(int width, int height, boolean hasInfoLabel)
    {
        canvas = new LayoutCanvas(width, height);
        viewSize = new DDimension(0.0, 0.0);
        contentSize = new DDimension(0.0, 0.0);

        if (hasInfoLabel)
        {
            // A single space rather than empty text gives the label a line of height before any
            // position arrives.
            infoLabel = addLabel(" ", LAST_IN_ROW | FILL_HORIZONTAL | HOG_WIDTH | FLUSH_ALL);
        }

        // The canvas takes all spare room, the vertical bar ends its row, and the horizontal bar
        // sits beneath the canvas.
        add(canvas, FILL_BOTH | HOG_BOTH | FLUSH_ALL);
        verticalBar = new JScrollBar(JScrollBar.VERTICAL);
        verticalBar.addAdjustmentListener(scrollListener);
        add(verticalBar, LAST_IN_ROW | FILL_VERTICAL | HOG_HEIGHT | FLUSH_ALL);
        horizontalBar = new JScrollBar(JScrollBar.HORIZONTAL);
        horizontalBar.addAdjustmentListener(scrollListener);
        add(horizontalBar, FILL_HORIZONTAL | HOG_WIDTH | FLUSH_ALL);
        canvas.addMouseWheelListener(new ScrollWheelListener(this));
        finish();
    }

    /**
     * setBackground can run from the superclass's look-and-feel setup before these fields are
     * assigned, hence the null checks.
     */
    public void setBackground(Color c)
    {
        super.setBackground(c);

        if (verticalBar != null)
        {verticalBar.setBackground(c);}

        if (horizontalBar != null)
        {horizontalBar.setBackground(c);}

        if (infoLabel != null)
        {infoLabel.setBackground(c);}

        if (canvas != null)
        {canvas.setBackground(c);}
    }

    private void updateScrollBars(boolean adjustPosition)
    {
        if (!sized)
        {return;}

        // Maximum value is the largest position that can be set to the
        // start of the view rectangle.
        double maxX = Math.max(contentSize.width - viewSize.width, 0);
        // Example: content 1000 wide in a 400-wide view gives maxX 600, so a posX of 700 is
        // clamped to 600.
        double maxY = Math.max(contentSize.height - viewSize.height, 0);

        if (posX > maxX)
        {posX = maxX;}

        if (posY > maxY)
        {posY = maxY;}

        adjusting = true;
        // A range of 0 to maxX + 1 with an extent of 1 lets the value reach maxX exactly; + 0.5
        // rounds the offset.
        horizontalBar.setValues((int) (posX + 0.5), 1, 0, (int) maxX + 1);
        verticalBar.setValues((int) (posY + 0.5), 1, 0, (int) maxY + 1);
        adjusting = false;

        // Block increment is a fraction of the visible size
        double dw = Math.max(viewSize.width * pageFraction, 1);
        // With the default fraction 0.25 a 400-wide view scrolls 100 per block; the floor of 1
        // keeps tiny views scrolling.
        double dh = Math.max(viewSize.height * pageFraction, 1);
        horizontalBar.setBlockIncrement((int) dw);
        verticalBar.setBlockIncrement((int) dh);

        // Center content that is smaller than the view
        if (viewSize.width > contentSize.width ||
            viewSize.height > contentSize.height)
        {
            // This runs after the bars are set, so the negative offset is kept in posX only;
            // content 300 wide in a 400-wide view gives posX = -(100 + 1) / 2 = -50.5.
            if (viewSize.width > contentSize.width)
            {posX = -(viewSize.width - contentSize.width + 1) / 2;}
            if (viewSize.height > contentSize.height)
            {posY = -(viewSize.height - contentSize.height + 1) / 2;}
        }
    }

    public void setPageFraction(double fraction)
    {
        pageFraction = fraction;
    }

    /**
     * Setting the bar values fires adjustment events while adjusting is false, then
     * updateScrollBars clamps and republishes the current offset.
     */
    public void center()
    {
        horizontalBar.setValue(horizontalBar.getMaximum() / 2);
        verticalBar.setValue(verticalBar.getMaximum() / 2);
        updateScrollBars(true);
    }

    /**
     * Builds the text in a fixed order: node index, position x, y, z and bounding-box width,
     * height and depth when a node is picked, then mouse x, y, z when the pointer is inside; each
     * number is formatted by ExpFmt with the argument 4.
     */
    public void positionChanged(LayoutPositionEvent event)
    {
        String s = " ";
        Node node = event.getSelectedNode();

        if (node != null)
        {
            DPoint3 pos = node.getPosition3();
            DDimension3 size = node.getBoundingBox3();
            s = s.concat(labels[0] + node.getIndex() + labels[8]
                + ExpFmt.format(pos.x, 4) + labels[7]
                + ExpFmt.format(pos.y, 4) + labels[6]
                + ExpFmt.format(pos.z, 4) + labels[4]
                + ExpFmt.format(size.width, 4) + labels[1]
                + ExpFmt.format(size.height, 4) + labels[3]
                + ExpFmt.format(size.depth, 4) + labels[2]);
        }

        if (event.isMouseInWindow())
        {
            DPoint3 mouse = event.getMousePosition();
            s = s.concat(labels[5]
                + ExpFmt.format(mouse.x, 4) + labels[7]
                + ExpFmt.format(mouse.y, 4) + labels[6]
                + ExpFmt.format(mouse.z, 4));
        }
        if (infoLabel != null)
        {infoLabel.setText(s);}
    }

    public void setPosition(double newPosX, double newPosY)
    {
        posX = newPosX;
        posY = newPosY;
        updateScrollBars(true);
    }

    /**
     * Stores the sizes even when one is not positive, but sized only turns true once all four are
     * positive.
     */
    public void setSize(double contentWidth, double contentHeight,
        double viewWidth, double viewHeight)
    {
        if (contentWidth > 0 && contentHeight > 0 && viewWidth > 0 &&
            viewHeight > 0)
        {sized = true;}

        contentSize = new DDimension(contentWidth, contentHeight);
        viewSize = new DDimension(viewWidth, viewHeight);
        updateScrollBars(true);
    }

    /**
     * Does nothing; this ScrollControl is connected to the layout
     * in the {@link #setLayout(Layout)} method.
    */

    public void connect(ScrollElement element)
    {
    }

    /**
     * Registers this panel as the layout's scroll control for the inner canvas, and as its
     * position listener only when an info label exists, then hands the layout to the canvas, which
     * applies the global scale again.
     */
    public void setLayout(Layout L)
    {
        layout2 = L;
        layout2.setGlobalScale();
        layout2.addScrollControl(this, canvas);

        if (infoLabel != null)
        {
            layout2.addPositionListener(this);
        }

        canvas.setLayout(L);
    }

    /**
     * Returns the inner canvas rather than this panel, since that is the component the layout
     * draws on.
     */
    public Component getDrawingComponent()
    {
        return canvas;
    }

    public void updateUI()
    {
        super.updateUI();
        // updateUI also runs from the superclass constructor before layout2 is assigned, hence the
        // null check.
        if (layout2 != null)
        {
            layout2.setGlobalScale();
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
            c ^= 0x3a;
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
                    k = 63;
                    break;

                case 1:
                    k = 52;
                    break;

                case 2:
                    k = 17;
                    break;

                case 3:
                    k = 20;
                    break;

                default:
                    k = 58;
                    break;
            }

            ch ^= k;
            chars[c] = (char) ch;
        }

        return new String(chars).intern();
    }
}
