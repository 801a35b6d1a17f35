/*
 * Color helpers for painting: choosing a color that stands apart from two given colors, building a
 * diagonal gradient that fades to black, and rebuilding a color from its ARGB value. The
 * gradient's length depends on a shared static spread value. setSpread changes it for every later
 * createGradientPaint call in the program. The angle and its cosine, sine and tangent are computed
 * once at class load.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

public final class ColorUtil {

    private ColorUtil() {}

    /**
     * Default spread for createGradientPaint; the gradient scale is 100 divided by it, so a larger
     * spread gives a shorter gradient.
     */
    private static double spread = 50.0;
    private static double angle = 1.0;
    /**
     * Derived once from angle, in radians, when the class loads; 1.0 rad is about 57.3 degrees.
     */
    private static double cosAngle = Math.cos(angle);
    private static double sinAngle = Math.sin(angle);
    private static double tanAngle = Math.tan(angle);

    /**
     * Returns fallback1 when its RMS distance from both c1 and c2 exceeds 0.3, otherwise fallback2
     * under the same test. Failing both, it builds a new color whose hue, saturation and
     * brightness are each pushed away from the two inputs.
     */
    public static Color blendColors(Color c1, Color c2, Color fallback1, Color fallback2) {
        // Use the first fallback if it differs enough from both colors
        double distPrimary = colorDistance(fallback1, c1);
        if (distPrimary > 0.3) {
            double distSecondary = colorDistance(fallback1, c2);
            if (distSecondary > 0.3) {
                return fallback1;
            }
        }

        // Otherwise the second fallback, under the same condition
        double distThird = colorDistance(fallback2, c1);
        if (distThird > 0.3) {
            double distFourth = colorDistance(fallback2, c2);
            if (distFourth > 0.3) {
                return fallback2;
            }
        }

        // Convert to HSB
        float[] hsb1 = Color.RGBtoHSB(c1.getRed(), c1.getGreen(), c1.getBlue(), null);
        float[] hsb2 = Color.RGBtoHSB(c2.getRed(), c2.getGreen(), c2.getBlue(), null);

        // Blend components
        float h = blendComponent(hsb1[0], hsb2[0], true);
        float s = blendComponent(hsb1[1], hsb2[1], false);
        float b = blendComponent(hsb1[2], hsb2[2], false);

        return Color.getHSBColor(h, s, b);
    }

    /**
     * Root mean square of the per-channel differences as fractions of 255, so the range is 0 to 1:
     * black against white gives 1.0, and pure red against black gives sqrt(1/3), about 0.577.
     */
    private static double colorDistance(Color c1, Color c2) {
        double dr = (c1.getRed() - c2.getRed()) / 255.0;
        double dg = (c1.getGreen() - c2.getGreen()) / 255.0;
        double db = (c1.getBlue() - c2.getBlue()) / 255.0;
        return Math.sqrt((dr * dr + dg * dg + db * db) / 3.0);
    }

    /**
     * Picks a value away from both inputs. Hue wraps around at 1.0. For saturation and brightness
     * the result snaps to 0 or 1 when the free room on that side is large enough, otherwise it
     * takes the midpoint.
     */
    private static float blendComponent(float a, float b, boolean hue) {
        float min = a > b ? b : a;
        float max = a > b ? a : b;

        if (hue) {
            // Hues at least half a turn apart keep their midpoint, for example 0.1 and 0.7 give
            // 0.4. Closer hues get the opposite of their midpoint, for example 0.1 and 0.2 give
            // 0.15 + 0.5 = 0.65.
            if (max - min >= 0.5f) {
                return (min + max) / 2.0f;
            }
            return ((min + max) / 2.0f + 0.5f) % 1.0f;
        }

        float distToLow = min;
        float range = max - min;
        float distToHigh = 1.0f - max;

        // Snaps to 0 when the room below min is at least the room above max and at least twice the
        // gap between the inputs. For 0.8 and 0.9 the room below is 0.8, the gap 0.1 and the room
        // above 0.1, so the result is 0. The next test mirrors this toward 1.
        if (distToLow >= distToHigh && distToLow >= range * 2.0f) {
            return 0.0f;
        }
        if (distToHigh >= distToLow && distToHigh >= range * 2.0f) {
            return 1.0f;
        }
        return (min + max) / 2.0f;
    }

    public static void setSpread(double value) {
        spread = value;
    }

    public static double getSpread() {
        return spread;
    }

    public static Paint createGradientPaint(Color color, int x, int y, int width, int height) {
        return createGlowPaint(color, x, y, width, height, spread);
    }

    public static Paint createGlowPaint(Color color, int x, int y, int width, int height, double spreadVal) {
        // A spread at or below 0.01 yields the flat color itself, since Color is already a Paint.
        if (spreadVal <= 0.01) {
            return color;
        }
        // Calculate direction based on size and angle
        double length = width / cosAngle + (height - width * tanAngle) * sinAngle;
        double endX = length * cosAngle;
        double endY = length * sinAngle;

        // Brightness factor based on luminance
        double luminance = 0.3 * color.getRed() / 255.0 + 
                         0.59 * color.getGreen() / 255.0 +
                         0.11 * color.getBlue() / 255.0;
        double multiplier = 1.0 + luminance;

        // Scale factor
        double scale = 100.0 / spreadVal;

        Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);

        // Starts a quarter of the way along the vector in the given color and ends in black. The
        // end x is stretched twice as much as the end y. With the 100 by 100 example, a white
        // color and spread 50, the end lands about 597 right and 465 down from the origin.
        return new GradientPaint(
            (int)(x + endX / 4.0),
            (int)(y + endY / 4.0),
            color,
            (int)(x + endX * 2.0 * scale * multiplier),
            (int)(y + endY * scale * multiplier),
            Color.black
        );
    }

    /**
     * Rebuilds the color from its alpha and RGB bits. The alpha-aware constructor is used only
     * when alpha is below 255. The one-argument constructor ignores the top byte and yields an
     * opaque color, so both branches keep the source's channels and alpha.
     */
    public static Color toTranslucent(Color c) {
        int alpha = c.getAlpha();
        int rgb = (alpha << 24) + (c.getRGB() & 0xffffff);
        if (alpha < 255) {
            return new Color(rgb, true);
        }
        return new Color(rgb);
    }
}
