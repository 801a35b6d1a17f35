/*
 * Draws an underline under the text of a JLabel or button by repeating Swing's compound-label
 * layout to find where the text sits. Both draw methods fill three shared static rectangles: the
 * view area inside the insets, plus icon and text rectangles reset to zero. They then pass these
 * to SwingUtilities.layoutCompoundLabel and fill a bar just below the resulting text rectangle.
 * Because the rectangles are shared statics, calls must not run at the same time.
 */
package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public final class LabelLayoutUtil {
    private LabelLayoutUtil() {}

    /**
     * Always draws a bar one pixel thick, with no font-based thickening.
     */
    public static void drawLabelUnderline(Graphics g, JLabel component) {
        LabelLayoutUtil.drawLabelUnderlineScaled(g, component, false);
    }

    public static void drawLabelUnderlineScaled(Graphics g, JLabel component,
            boolean dpiScale) {
        Insets i = component.getInsets();

        LabelLayoutUtil.viewRect.x = i.left;
        LabelLayoutUtil.viewRect.y = i.top;
        // The view width is the component width minus the left and right insets; for example,
        // width 100 with insets 2 and 3 gives 95.
        LabelLayoutUtil.viewRect.width = component.getWidth()
                                         - (i.left + i.right);
        LabelLayoutUtil.viewRect.height = component.getHeight()
                                          - (i.top + i.bottom);
        // layoutCompoundLabel writes its results into these rectangles, so they are cleared first
        // to keep the previous call's bounds out.
        LabelLayoutUtil.iconRect.setBounds(0, 0, 0, 0);
        LabelLayoutUtil.textRect.setBounds(0, 0, 0, 0);

        FontMetrics fm = g.getFontMetrics();

        SwingUtilities.layoutCompoundLabel(component, fm, component.getText(),
                component.getIcon(), component.getVerticalAlignment(),
                component.getHorizontalAlignment(),
                component.getVerticalTextPosition(),
                component.getHorizontalTextPosition(), LabelLayoutUtil.viewRect,
                LabelLayoutUtil.iconRect, LabelLayoutUtil.textRect,
                component.getIconTextGap());
        g.setColor(component.getForeground());

        // Offset from the top of the text rectangle to the bar. With ascent 12 and descent 3 the
        // bar sits 14 pixels down, on the last row of the text line.
        int y = fm.getAscent() + fm.getDescent() - 1;

        // Thickness is 1, or with dpiScale it is 1 plus the font height divided by 15 using
        // integer division: height 14 gives 1 and height 30 gives 3.
        g.fillRect(LabelLayoutUtil.textRect.x, LabelLayoutUtil.textRect.y + y,
                   LabelLayoutUtil.textRect.width,
                   1 + (dpiScale ? (fm.getHeight() / 15)
                                 : 0));
    }

    public static void drawButtonUnderline(Graphics g,
                                           AbstractButton component) {
        Insets i = component.getInsets();

        LabelLayoutUtil.viewRect.x = i.left;
        LabelLayoutUtil.viewRect.y = i.top;
        LabelLayoutUtil.viewRect.width = component.getWidth()
                                         - (i.left + i.right);
        LabelLayoutUtil.viewRect.height = component.getHeight()
                                          - (i.top + i.bottom);
        LabelLayoutUtil.iconRect.setBounds(0, 0, 0, 0);
        LabelLayoutUtil.textRect.setBounds(0, 0, 0, 0);

        FontMetrics fm = g.getFontMetrics();
        int         h  = 0;

        SwingUtilities.layoutCompoundLabel(component, fm, component.getText(),
                component.getIcon(), component.getVerticalAlignment(),
                component.getHorizontalAlignment(),
                component.getVerticalTextPosition(),
                component.getHorizontalTextPosition(), LabelLayoutUtil.viewRect,
                LabelLayoutUtil.iconRect, LabelLayoutUtil.textRect,
                component.getIconTextGap());
        g.setColor(component.getForeground());

        int y = fm.getAscent() + fm.getDescent() - 1;

        // Buttons always get the font-based thickness, the same as drawLabelUnderlineScaled with
        // dpiScale true.
        g.fillRect(LabelLayoutUtil.textRect.x, LabelLayoutUtil.textRect.y + y,
                   LabelLayoutUtil.textRect.width, 1 + (fm.getHeight() / 15));
    }

    /**
     * Uses the same formula as the underline thickness: 45 gives 4, and any value from 0 to 14
     * gives 1.
     */
    public static int scaleForDpi(int value) {
        return 1 + (value / 15);
    }

    private static Rectangle viewRect = new Rectangle();
    private static Rectangle iconRect = new Rectangle();
    private static Rectangle textRect = new Rectangle();
}
