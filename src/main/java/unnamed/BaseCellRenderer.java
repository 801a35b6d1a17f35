/*
 * Renders list cells as labels whose row height is the font's line height plus a DPI-scaled extra
 * derived from that height, and which can draw an underline when flagged as highlighted. setFont
 * recomputes the stored height, getPreferredSize reports it, and each render call refreshes it
 * before delegating to the default renderer.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class BaseCellRenderer extends DefaultListCellRenderer {
    private boolean highlighted;
    private int rowHeight;

    public void setHighlighted(boolean paramBoolean) {
        this.highlighted = paramBoolean;
    }

    public int getRowHeight() {
        return this.rowHeight;
    }

    public void setFont(Font paramFont) {
        super.setFont(paramFont);
        if (paramFont == null) {
            return;
        }
        // Row height is the font's line height plus LabelLayoutUtil.scaleForDpi of that same
        // height, so a larger font also gets a larger gap; a null font returns early above and
        // keeps the previous row height.
        int i = this.getFontMetrics(paramFont).getHeight();
        this.rowHeight = i + LabelLayoutUtil.scaleForDpi(i);
    }

    public Component getListCellRendererComponent(JList paramJList,
                                         Object paramObject,
                                         int paramInt, boolean paramBoolean1,
                                         boolean paramBoolean2) {
        // Reapplying the current font recomputes rowHeight on every render, so the height follows
        // the font metrics at the moment the cell is drawn.
        this.setFont(this.getFont());
        super.getListCellRendererComponent(paramJList,
                paramObject,
                paramInt,
                paramBoolean1,
                paramBoolean2);
        return this;
    }

    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        // Width comes from the default label, while the height is replaced by rowHeight regardless
        // of the text's own height.
        dimension.height = this.rowHeight;
        return dimension;
    }

    public void paintComponent(Graphics graph) {
        super.paintComponent(graph);
        
        // The underline is drawn after the normal label painting so it lies on top; highlighted
        // stays set until a caller clears it.
        if (this.highlighted) {
            LabelLayoutUtil.drawLabelUnderlineScaled(graph, this, true);
        }
    }
}
