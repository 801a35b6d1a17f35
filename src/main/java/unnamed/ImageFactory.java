package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Makes the images the glyph caches draw into, and measures fonts without a component.
 */
public final class ImageFactory {

    private static final BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

    private ImageFactory() {
    }

    /** A transparent image of the size. */
    public static Image createImage(int width, int height) {
        return new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
    }

    static FontMetrics getFontMetrics(Font font, boolean fractional) {
        Graphics2D g = scratch.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                fractional ? RenderingHints.VALUE_FRACTIONALMETRICS_ON : RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        FontMetrics metrics = g.getFontMetrics(font);
        g.dispose();
        return metrics;
    }
}
