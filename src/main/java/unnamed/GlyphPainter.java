package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.GeneralPath;

/**
 * Static helpers for painting small outlined glyphs scaled to a given size.
 *
 * Each glyph is computed from the supplied size, filled with the given
 * paint and then outlined with an antialiased black stroke.
 *
 * Coordinate conventions used throughout:
 *   xs[]  -- x component of each vertex
 *   ys[]  -- y component of each vertex
 *   path  -- GeneralPath built from those vertices
 *   (x,y) -- offset added when building the path
 */
public class GlyphPainter {

    /* Derived from the screen resolution; never less than 1. */
    private static int screenScale;

    static {
        screenScale =
            Math.max(1, Toolkit.getDefaultToolkit().getScreenResolution() / 100) ;
    }

    // -------------------------------------------------------------------------
    // Private helper
    // -------------------------------------------------------------------------

    /**
     * Returns the stroke width for the given glyph size.
     *
     * The outer Math.min caps the result at 1.
     */
    private static int strokeWidth(int size) {
        return Math.min(1, Math.max(screenScale, (size + 7) / 15));
    }

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    /**
     * Paints a filled seven-vertex arrow outlined in black.
     *
     * @param g         target graphics context
     * @param x         left edge offset
     * @param y         top edge offset
     * @param size      side length of the glyph bounding box (px)
     * @param paint     fill paint for the arrow
     * @param reversed  if true the x and y roles of the vertices are swapped,
     *                  turning the horizontal arrow into a vertical one
     * @param mirrored  if true the arrow is flipped along its primary axis
     * @param ratio     values below 1 shrink the arrow inside its box; values
     *                  above 1 make the arrow head smaller
     */
    public static void drawRatioGlyph(
        Graphics2D g, int x, int y, int size,
        Paint paint,
        boolean reversed, boolean mirrored,
        float ratio)
    {
        int sw = strokeWidth(size);
        BasicStroke stroke = new BasicStroke(sw, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 1.5f);

        /* d    -- depth and half-height of the arrow head. */
        int d = (int) (size / Math.max(1.0, ratio) - sw) / 2;

        /* Margin left free on both ends when ratio is below 1. */
        int margin = (int) (size * (1.0f - Math.min(ratio, 1.0f)) / 2.0f);

        float half = sw / 2.0f;

        /* xs[] / ys[] -- the 7 polygon vertices of a right-pointing arrow;
         * the roles are swapped below when reversed is set.
         */
        float[] xs = new float[7];
        float[] ys = new float[7];

        xs[4] = size - margin - half;   // arrow tip
        xs[0] = margin + half;            // tail
        xs[1] = xs[0];                // tail
        xs[2] = xs[4] - d;      // base of the head
        xs[3] = xs[2];          // base of the head
        xs[5] = xs[2];          // base of the head
        xs[6] = xs[2];          // base of the head

        ys[4] = size / 2 - sw % 2 / 2.0f;   // center line through the tip
        ys[3] = ys[4] + d;                     // lower corner of the head
        ys[5] = ys[4] - d;                     // upper corner of the head
        /* Inset of the shaft edges from the head corners. */
        d = (d * 4 + 3) / 7;
        ys[2] = ys[3] - d;
        ys[1] = ys[2];
        ys[6] = ys[5] + d;
        ys[0] = ys[6];

        GeneralPath path = new GeneralPath();
        if (reversed) {
            /* Swap x/y roles to point the arrow vertically. */
            float[] tmp = xs; xs = ys; ys = tmp;
        }
        if (mirrored) {
            /* Flip along the primary axis (y when the roles are swapped). */
            for (int i = 0; i < 7; i++) {
                if (reversed) {
                    ys[i] = size - ys[i];
                } else {
                    xs[i] = size - xs[i];
                }
            }
        }

        path.moveTo(x + xs[0], y + ys[0]);
        for (int i = 1; i < 7; i++) {
            path.lineTo(x + xs[i], y + ys[i]);
        }

        g.setPaint(paint);
        g.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        g.fill(path);
        path.closePath();
        g.setColor(Color.black);
        g.setStroke(stroke);
        g.draw(path);
    }

    /**
     * Paints a folder glyph with a tab on its top edge.
     *
     * @param g         target graphics context
     * @param x         left edge offset
     * @param y         top edge offset
     * @param size      side length of the glyph bounding box (px)
     * @param bodyPaint    fill for the folder body
     * @param flapPaint    fill for the front flap of the open folder;
     *                      unused when fpr is false
     * @param fpr       when true the folder is drawn open: an offset front
     *                  flap is filled with flapPaint and outlined in dark gray;
     *                  when false only a black line below the tab is added
     * @param mirrored  if true the glyph is mirrored horizontally
     */
    public static void drawFlagGlyph(
        Graphics2D g, int x, int y, int size,
        Paint bodyPaint, Paint flapPaint,
        boolean fpr, boolean mirrored)
    {
        int sw = strokeWidth(size);
        BasicStroke stroke = new BasicStroke(sw, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 1.5f);

        /* The open folder reserves about a tenth of the size for the offset
         * front flap drawn below.
         */
        boolean standard = !fpr;
        int hollowInset  = standard ? 0 : Math.max(1, (size + 5) / 10);
        int notchBudget  = size - hollowInset - sw;   // width of the folder body

        float unit      = Math.max(1, (notchBudget + 9) / 18);
        float unitLarge = Math.max(1, (notchBudget + 4) / 9);

        int visibleH  = (notchBudget * 10 + 6) / 12;             // height of the folder
        int topPad    = (size - visibleH - sw) / 2;          // top margin; bottom margin is the same
        float half    = sw / 2.0f;

        /* xs[] / ys[] -- the 8 outline vertices of the folder body, starting
         * at the bottom-left corner and running counter-clockwise over the tab.
         */
        float[] xs = new float[8];
        float[] ys = new float[8];

        xs[0] = hollowInset + half;   // bottom-left corner
        ys[0] = topPad + visibleH + half;
        xs[1] = xs[0] + notchBudget;        // bottom-right corner
        ys[1] = ys[0];
        xs[2] = xs[1];                      // right edge, top
        ys[2] = topPad + unitLarge + unit + half;
        xs[3] = xs[2] - unit;               // rounded top-right corner
        ys[3] = ys[2] - unit;
        xs[4] = xs[0] + unit + unitLarge * 3.0f;  // right end of the tab base
        ys[4] = ys[3];
        xs[5] = xs[4] - unitLarge;          // top-right of the tab
        ys[5] = ys[4] - unitLarge;
        xs[6] = xs[0] + unit;               // top-left of the tab
        ys[6] = ys[5];
        xs[7] = xs[0];                      // left edge, top
        ys[7] = ys[6] + unit;

        GeneralPath path = new GeneralPath();

        if (mirrored) {
            /* Mirror horizontally by reflecting every x vertex around size. */
            for (int i = 0; i < 8; i++) {
                xs[i] = size - xs[i];
            }
        }

        path.moveTo(x + xs[0], y + ys[0]);
        for (int i = 1; i < 8; i++) {
            path.lineTo(x + xs[i], y + ys[i]);
        }

        g.setPaint(bodyPaint);
        g.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        g.fill(path);
        path.closePath();
        g.setColor(Color.black);
        g.setStroke(stroke);
        g.draw(path);

        /* Vertices 5 and 6 now run below the tab, from its base back to the
         * left edge.
         */
        xs[5] = xs[4] + unit * (mirrored ? 1 : -1);
        ys[5] = ys[4] + unit;
        xs[6] = xs[0];
        ys[6] = ys[5];

        if (!standard) {
            /* Shift the upper vertices sideways and down to form the front flap. */
            int inset = (hollowInset * 4 + 2) / 3;
            for (int i = 2; i < 7; i++) {
                xs[i] -= (float)(hollowInset * (mirrored ? -1 : 1));
                ys[i] += (float) inset;
            }
            xs[7] = xs[6];
            ys[7] = ys[6] + unit;
            xs[6] += unit * (mirrored ? -1 : 1);
        }

        path.reset();
        path.moveTo(x + xs[0], y + ys[0]);
        /* The closed folder uses 7 vertices, the open folder's flap 8. */
        for (int i = 1; i < (standard ? 7 : 8); i++) {
            path.lineTo(x + xs[i], y + ys[i]);
        }

        if (!standard) {
            g.setPaint(flapPaint);
            g.fill(path);
        }
        path.closePath();

        /* The closed folder uses black; the open folder's flap uses dark gray. */
        g.setColor(standard ? Color.black : Color.darkGray);
        g.setStroke(stroke);
        g.draw(path);

        if (!standard) {
            /* Redraw the visible edges of the folder body in black on top of
             * the flap.
             */
            path.reset();
            path.moveTo(x + xs[1], y + ys[2]);
            path.lineTo(x + xs[1], y + ys[1]);
            path.lineTo(x + xs[0], y + ys[0]);
            path.lineTo(x + xs[7], y + ys[7]);
            path.lineTo(x + xs[6], y + ys[6]);
            path.lineTo(x + xs[0], y + ys[6]);

            g.setColor(Color.black);
            g.setStroke(stroke);
            g.draw(path);
        }
    }

    /**
     * Paints a page glyph with a folded top corner.
     *
     * @param g         target graphics context
     * @param x         left edge offset
     * @param y         top edge offset
     * @param size      side length of the glyph bounding box (px)
     * @param paint     fill paint for the page
     * @param mirrored  if true the folded corner is on the left
     */
    public static void drawCheckGlyph(
        Graphics2D g, int x, int y, int size,
        Paint paint,
        boolean mirrored)
    {
        int sw = strokeWidth(size);
        BasicStroke stroke = new BasicStroke(sw, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 1.5f);

        int trackSpan  = size - sw;         // page height
        float arm      = Math.max(1, (trackSpan + 2) / 4);      // size of the folded corner
        int longArm    = (trackSpan * 17 + 8) / 22;             // page width
        int offset     = (size - longArm - sw) / 2;             // horizontal centering offset
        float half     = sw / 2.0f;

        /* xs[] / ys[] -- 5 vertices of the page outline. */
        float[] xs = new float[5];
        float[] ys = new float[5];

        xs[0] = offset + half;           // top-left
        ys[0] = half;
        xs[1] = xs[0];                   // bottom-left
        ys[1] = ys[0] + trackSpan;
        xs[2] = xs[1] + longArm;         // bottom-right
        ys[2] = ys[1];
        xs[3] = xs[2];                   // right edge below the fold
        ys[3] = ys[0] + arm;
        xs[4] = xs[3] - arm;             // top edge before the fold

        ys[4] = ys[0];

        GeneralPath path = new GeneralPath();

        if (mirrored) {
            for (int i = 0; i < 5; i++) {
                xs[i] = size - xs[i];
            }
        }

        path.moveTo(x + xs[0], y + ys[0]);
        for (int i = 1; i < 5; i++) {
            path.lineTo(x + xs[i], y + ys[i]);
        }

        g.setPaint(paint);
        g.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        g.fill(path);
        path.closePath();
        g.setColor(Color.black);
        g.setStroke(stroke);
        g.draw(path);
        /* Reuse vertices 2..4 as the two-segment fold line of the corner. */
        xs[2] = xs[4];    // inner corner of the fold
        ys[2] = ys[3];
        ys[4] += half;    // keep the stroke inside the outline
        xs[3] -= half * (mirrored ? -1 : 1);   // keep the stroke inside the outline

        path.moveTo(x + xs[4], y + ys[4]);
        for (int i = 2; i < 4; i++) {
            path.lineTo(x + xs[i], y + ys[i]);
        }
        g.draw(path);
    }
}
