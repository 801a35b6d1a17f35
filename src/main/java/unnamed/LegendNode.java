/*
 * A legend box in a graph view that lists icon colours and edge styles with their labels.
 * scaleBounds counts the shown entries and measures the label columns, stores textWidth and empty,
 * and sets the bounding box. draw calls scaleBounds first, then paints the box, a filled swatch
 * for each icon and a line sample with an arrow head for each edge style. Display options come
 * from bits of the editor's detailLevel. Bits of selectionCount choose which entries show: the low
 * byte for icons and the next byte for edge styles.
 */
package unnamed;

import flgl.util.DDimension;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import solsavo.viewer.graph.MutableShapeNode;

class LegendNode extends MutableShapeNode {
    final EditorWindow editor; 
    /**
     * Width in pixels of the widest shown icon label. scaleBounds sets it, and draw uses it to
     * place the edge column in side-by-side mode.
     */
    int textWidth;
    /**
     * draw returns right after painting the box when this is true.
     */
    boolean empty;  // true if nothing is listed. set by scaleBounds
    /**
     * Font factor applied when detailLevel bit 8 asks for the small font.
     */
    private static final double FONT_SCALE = 0.7;

    public LegendNode(EditorWindow editor) {
        super(1, editor.nodeProperties );
        this.editor = editor;
        setBackground(Color.white);
    }

    /* Computes the size needed for the listed icons and edges */
    @Override
    public void scaleBounds(Matrix44 matrix, Graphics2D graphics) {
        // Without a graphics context no font metrics exist, so the bounds, textWidth and empty
        // keep their earlier values.
        if (graphics == null)
            return;

        // detailLevel bit 2 limits entries to those whose selectionCount bit is set, and bit 4
        // puts the edge entries below the icons in one column instead of beside them.
        int filter = (editor.detailLevel & 2) !=0? 1:0;
        int horz   = (editor.detailLevel & 4) !=0? 1:0;
        int smallFont  = (editor.detailLevel & 8) !=0? 1:0;

        double scalex   = matrix.scalex,
               scaley   = matrix.scaley;
        Font font = smallFont!=0? matrix.scaledFont(getFont(),FONT_SCALE)
                                : matrix.scaledFont(getFont());
        Object previous = null;
        FontMetrics metrics;
        // Antialiasing is turned off while text is measured, and the earlier hint is put back once
        // the icon widths are known.
        previous = graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_OFF);
        metrics = graphics.getFontMetrics(font);

        /* Determine the number of lines and the width of the widest line */
        int lines1 = 0; // icon/definition pairs
        int lines2 = 0; // edge/definition pairs
        int bit = 1;
        // Counts six bit positions (1 through 0x20) in each byte of selectionCount. Side by side,
        // icons and edges are counted apart and the taller column wins; stacked, both add to one
        // column. Example: with the filter on and selectionCount 0x0305, there are 2 icons and 2
        // edges, giving 2 lines side by side or 4 stacked.
        for (int i = 1; i <= 0x20; i *= 2,bit*=2) {
            if (horz==0)
            {
                if (filter==0 || (editor.selectionCount & bit)!=0)
                    lines1++;
                if (filter==0 || (editor.selectionCount & (bit*256))!=0)
                    lines2++;
            }
            else
            {
                if (filter==0 || (editor.selectionCount & bit)!=0)
                {
                    lines1++;
                }
                if (filter==0 || (editor.selectionCount & (bit*256))!=0)
                {
                    lines1++;
                }
            }
        }
        if ( lines2 > lines1 )
            lines1 = lines2;

        empty = (lines1 == 0);
        int lineHeight = metrics.getHeight();
        int separation = lines1 - 1;
        if (separation < 0)
            separation = 0;
        // Each line takes one lineHeight, plus half a line between lines. Example: 4 lines of
        // height 10 give 10 * (4 + 3 * 0.5) = 55.
        double height = lineHeight * (lines1 + separation * 0.5);

        // compute max of icon column width
        double width1 = 0;
        bit = 1;
        // Icon i is governed by bit i of the low byte, and its width is rounded to whole pixels.
        for (int i = 0; i < EditorWindow.iconArray.length; ++i, bit *= 2)
        {
            if (filter==0 || (editor.selectionCount & bit)!=0)
            {
                int w = (int) (metrics.getStringBounds(EditorWindow.iconArray[i].label,graphics).getWidth() + 0.5);
                if (w >width1)
                    width1 = w;
            }
        }
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,previous);

        textWidth = (int) width1;
        int ygap   = (lineHeight + 2)/4;
        // draw is the line height converted to the horizontal drawing scale, and drawGap and xgap
        // are about a half and a quarter of it. Example: lineHeight 12 with scalex 2 and scaley 1
        // gives draw 24, drawGap 12, xgap 6 and ygap 3.
        int draw = (int) (lineHeight * scalex / scaley + 0.5);   // scale gap from font size to drawing scale
        int drawGap = (draw+1)/2;
        int xgap   = (draw + 2)/4;

        // The icon column is a two-unit swatch, a gap, then the label.
        width1 += draw * 2 + drawGap;

        // compute edge text column width
        double width2 = 0;
        bit = 0x100;
        for (int i = 0; i < EditorWindow.edgeStyles.length; ++i, bit *= 2)
        {
            if (filter==0 || (editor.selectionCount & bit)!=0)
            {
                int w = (int) (metrics.getStringBounds(EditorWindow.edgeStyles[i].label,graphics).getWidth() + 0.5);
                if (w >width2)
                    width2 = w;
            }
        }

        // The edge column is a three-unit line sample, a gap, then the label.
        width2 += draw * 3 + drawGap;
        // Stacked, the wider column sets the width. Side by side, the edge column and one more
        // draw unit are added after the icon column, but only when at least one edge is shown.
        if (horz!=0)
        {

            if ( width2 >width1)
                width1 = width2;
        }
        else
        {
            if (lines2 > 0)
                width1 += width2 + draw;
        }
        // xgap and ygap of padding go on each side. Margins are scaled to device units, and the
        // total is divided by the scale to store the box in unscaled units.
        DDimension size = fitToLabel((width1 + xgap * 2), (height + ygap*2));
        size.width += getHMargin() * 2 * scalex;
        size.height += getVMargin() * 2 * scaley;
        setBoundingBox(size.width / scalex, size.height / scaley);
    }

@Override
public void draw(Component comp, Graphics2D graphics, Matrix44 matrix, int level) {

    Stroke save;
    save = graphics.getStroke();
    float width = 1f;
    // detailLevel bit 64 doubles the border stroke. The stroke is the scaled width rounded, and
    // never thinner than the unscaled width: scalex 0.4 with width 1 rounds to 0, which is raised
    // to 1.
    if ((editor.detailLevel & 64)!=0)
        width = 2f;
    float s = Math.round(matrix.scalex * width);
    if ( s < width)
        s = width;
    graphics.setStroke(new BasicStroke(s));
    float offset = s/2f;
    float dash = s;
    int filter = (editor.detailLevel & 2) !=0? 1:0; //show filter
    int horz   = (editor.detailLevel & 4) !=0? 1:0;  //show horizontal icon
    int smallFont  = (editor.detailLevel & 8) !=0? 1:0;  //show small font
    double scalex   = matrix.scalex,
           scaley   = matrix.scaley;
    // The layout is recomputed on every draw, so the bounds, textWidth and empty match the current
    // matrix and detail level before positioning.
    scaleBounds(matrix,graphics);
    /* draw the node */
    DPoint3 pos = getPosition3();
    pos.transform(matrix);
    // The stored position is the centre, so half the scaled size is subtracted to reach the
    // top-left corner.
    double x = pos.x - getWidth() * scalex / 2;
    double y = pos.y - getHeight() * scaley / 2;
    drawNode(comp, graphics, x, y, getWidth() * scalex, getHeight() * scaley, level);

    // With nothing listed only the box is drawn, and the stroke is restored before the early
    // return.
    if (empty)
    {
        graphics.setStroke(save);
        return;
    }
    // Entries are painted only when level is above zero.
    if (level > 0) {
        Font font = smallFont!=0? matrix.scaledFont(getFont(),FONT_SCALE)
                                : matrix.scaledFont(getFont());
        FontMetrics metrics = graphics.getFontMetrics(font);
        int lineHeight = metrics.getHeight();
        // These use the same spacing formulas as scaleBounds, so the entries fit the box it
        // computed. baseline is the vertical middle of a line, where the edge samples run.
        int baseline   = (lineHeight + 1)/2;
        int ygap   = (lineHeight + 2)/4;
        int draw = (int) (lineHeight * scalex / scaley + 0.5);   // scale gap from font size to drawing scale
        int drawGap = (draw+1)/2;
        int xgap   = (draw + 2)/4;

        Font saveFont = graphics.getFont();
        graphics.setFont(font);

        // determine leading edge of icon and text fields

        double ix   = x + (getVMargin() * scalex + xgap),
               iy = y + (getHMargin() * scaley + ygap);
        int ioffset = (int) ix;
        double iyStart = iy;
        int xd, xt,xe; //definition offset, text offset, arrow head offset
        // xd is where the icon labels start, after the swatch and gap. xt starts the edge column
        // at the left when stacked, or after the widest icon label plus one unit. xe is where the
        // arrow head begins, drawGap before the end of the three-unit sample, and fixt is where
        // the edge labels start.
        xd = ioffset + draw*2 + drawGap;
        xt = horz!=0? ioffset:xd+textWidth+draw;

        xe = xt + 3*draw - drawGap;
        int fixt = xt + 3*draw+drawGap;
        int ascent = metrics.getAscent();

        // print icon descriptions

        int bit = 1;
        Stroke oldStroke = null;
        for (int i = 0; i < EditorWindow.iconArray.length; ++i, bit *= 2) // i - index of image
        {
            if (filter==0 || (editor.selectionCount & bit)!=0)
            {
                // first draw box
                EditorWindow.clipRectangle.setRect(Math.round(ix) + offset,     Math.round(iy) + offset,
                                           draw*2-width,      lineHeight -width);
                graphics.setColor(EditorWindow.iconArray[i].color);
                graphics.fill(EditorWindow.clipRectangle);
                graphics.setColor(Color.black);
                graphics.draw(EditorWindow.clipRectangle);

                drawLegendText(graphics,EditorWindow.iconArray[i].label,xd,(int)iy+ascent);
                // Each entry moves down one and a half lines, matching the height in scaleBounds.
                iy += lineHeight *1.5;
            }
        }
        bit = 0x100;
        // Side by side, edges start again at the top; stacked, they continue below the icons.
        if (horz==0)
            iy = iyStart;

        // Edge strokes use detailLevel bit 32 for double width, with the same rounding rule as the
        // border.
        width = 1f;
        if ((editor.detailLevel & 32)!=0)
            width = 2f;
        s = Math.round(matrix.scalex * width);
        if ( s < width)
            s = width;
        graphics.setStroke(new BasicStroke(s));
        offset = s/2f;
        dash = s;

        for (int i = 0; i < EditorWindow.edgeStyles.length; ++i, bit *= 2)
        {
            // Edge style i is governed by bit i of the second byte of selectionCount.
            if (filter==0 || (editor.selectionCount & bit) !=0)
            {
                double to;
                double y1;

                EdgeStyle ek = EditorWindow.edgeStyles[i];
                graphics.setColor(ek.color);
                // Dashed styles swap in a copy of the current stroke with dashes and gaps three
                // line widths long. It is restored after the line, so the arrow head is solid.
                if (ek.dashed)
                {
                    oldStroke = graphics.getStroke();
                    if (oldStroke instanceof BasicStroke)
                    {
                        BasicStroke b = (BasicStroke)oldStroke;
                        float w = b.getLineWidth();
                        graphics.setStroke(new BasicStroke(w,b.getEndCap(),b.getLineJoin(),b.getMiterLimit(),new float[]{3*w,3*w},0f));
                    }
                }
                // The sample spans three draw units. For a closed arrow it ends drawGap early, at
                // xe, where the bar is drawn; for an open arrow it runs to the tip.
                to = xt+draw*2+draw;
                if (!ek.openArrow) to -= drawGap;
                to = Math.round(to);

                y1 = Math.round(iy+baseline);

                EditorWindow.scratchLine.setLine(xt + offset, y1 + offset, to + offset, y1 + offset);
                graphics.draw(EditorWindow.scratchLine);
                if (ek.dashed)
                {
                    graphics.setStroke(oldStroke);
                }
                // now draw arrow head
                EditorWindow.scratchLine.setLine(xe+offset, y1+offset-ygap, xe+offset+drawGap, y1+offset);
                graphics.draw(EditorWindow.scratchLine);
                EditorWindow.scratchLine.setLine(xe+offset, y1+offset+ygap, xe+offset+drawGap, y1+offset);
                graphics.draw(EditorWindow.scratchLine);
                if (!ek.openArrow)
                {
                    EditorWindow.scratchLine.setLine(xe+offset, y1+offset-ygap, xe+offset, y1+offset+ygap);
                    graphics.draw(EditorWindow.scratchLine);
                }
                graphics.setColor(Color.black);
                drawLegendText(graphics,ek.label,fixt,(int)iy+ascent);
                iy += lineHeight *1.5;
            }

        }
        graphics.setFont(saveFont);
    }
    graphics.setStroke(save);
}
    private void drawLegendText(Graphics2D g2, String s,int x,int y) {
        // detailLevel bit 128 turns antialiasing on for this one string, and the earlier hint is
        // restored afterwards.
        boolean anti = (editor.detailLevel &128) !=0;
        Object previous = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,anti ? RenderingHints.VALUE_ANTIALIAS_ON
                                            : RenderingHints.VALUE_ANTIALIAS_OFF);
        g2.drawString(s, x, y);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,previous);
    }
    /**
     * Gets the size 12 font of this node, bold when the detail level asks for it.
     */
    @Override
    public Font getFont() {
        Font font = super.getFont().deriveFont(12f);
        // detailLevel bit 16 selects bold.
        if ( (editor.detailLevel & 16) ==0 )
            return font;
        else
            return font.deriveFont(Font.BOLD);
    }
}
