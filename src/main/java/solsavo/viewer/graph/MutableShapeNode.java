package solsavo.viewer.graph;

import flgl.graph.GMLobject;
import flgl.graph.Node;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

/**
 * A node drawn as a filled box, optionally overlaid with a texture.
 */
public class MutableShapeNode extends Node {

    private int shape;
    private Paint texture;

    public MutableShapeNode(int shape, GlobalProperties p) {
        super(p);
        this.shape = shape;
    }

    public MutableShapeNode(GMLobject o, GlobalProperties p) {
        super(o, p);
    }

    public void setShape(int shape) { this.shape = shape; }

    public void setTexture(Paint texture) { this.texture = texture; }

    public void drawNode(Component comp, Graphics2D g, double x, double y, double w, double h, int scaleFactor) {
        Rectangle2D.Double box = new Rectangle2D.Double(x, y, w, h);
        Color background = getBackground();
        if (background != null) {
            g.setColor(background);
            g.fill(box);
        }
        if (texture != null) {
            Paint old = g.getPaint();
            g.setPaint(texture);
            g.fill(box);
            g.setPaint(old);
        }
        g.setColor(getForeground());
        g.draw(box);
    }

    /**
     * Returns where the line from the centre of the box to toP leaves the box.
     */
    public DPoint3 edgeIntersection(DPoint3 toP, Graphics g, double x, double y, double bz, double w, double h,
                                    boolean includeLabel, Matrix44 mv, int scaleFactor) {
        double cx = x + w / 2, cy = y + h / 2;
        double dx = toP.x - cx, dy = toP.y - cy;
        if (dx == 0 && dy == 0)
            return new DPoint3(cx, cy, bz);
        double t = Math.min(dx == 0 ? Double.MAX_VALUE : w / 2 / Math.abs(dx),
                            dy == 0 ? Double.MAX_VALUE : h / 2 / Math.abs(dy));
        return new DPoint3(cx + dx * t, cy + dy * t, bz);
    }
}
