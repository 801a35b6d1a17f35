package unnamed;

import java.awt.Graphics;
import java.awt.Point;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A lattice specification defining a regular 2D grid with configurable
 * offset and step dimensions.
 *
 * The grid is defined by four parameters: offsetX, stepX, offsetY, and stepY.
 *
 * Grid coordinate formula: pos = offset + step * n for integer n.
 */
public class GridSpec {

    /** Horizontal grid cell spacing; clamped to [2, dim] when read from XML. */
    private int stepX;

    /** Vertical grid cell spacing; clamped to [2, dim] when read from XML. */
    private int stepY;

    /** Grid origin offset on the X axis; clamped to [-(dim-1), dim-1] when read from XML. */
    private int offsetX;

    /** Grid origin offset on the Y axis; clamped to [-(dim-1), dim-1] when read from XML. */
    private int offsetY;

    /**
     * Constructs a GridSpec with raw (uncorrected) parameter values.
     * No bounds correction applied.
     */
    public GridSpec(int offsetX, int stepX, int offsetY, int stepY) {
        this.offsetX = offsetX;
        this.stepX = stepX;
        this.offsetY = offsetY;
        this.stepY = stepY;
    }

    /**
     * Constructs a GridSpec by reading from an XML element.
     *
     * offsetX/offsetY are clamped to [-(dim-1), dim-1],
     * and stepX/stepY are clamped to [2, dim].
     *
     * @param element the XML element containing the grid parameters
     * @param dim     the dimension size for bounds correction
     * @throws ValidationException if a parameter cannot be read
     */
    public GridSpec(Element element, int dim) throws ValidationException {
        int extent = dim - 1;

        offsetX = XmlUtil.getChildInt(element, encodedNames[2], true);
        offsetX = Math.min(Math.max(-extent, offsetX), extent);
        stepX = XmlUtil.getChildInt(element, encodedNames[1], true);
        stepX = Math.min(Math.max(2, stepX), dim);
        offsetY = XmlUtil.getChildInt(element, encodedNames[3], true);
        offsetY = Math.min(Math.max(-extent, offsetY), extent);
        stepY = XmlUtil.getChildInt(element, encodedNames[0], true);
        stepY = Math.min(Math.max(2, stepY), dim);
    }

    public int getOffsetX() { return offsetX; }
    public int getStepX() { return stepX; }
    public int getOffsetY() { return offsetY; }
    public int getStepY() { return stepY; }

    /**
     * Snaps a point to a grid intersection.
     *
     * Each coordinate is moved to the grid line just above it after
     * subtracting half a step, so it lands on a nearby line; x is aligned
     * relative to offsetX+ox and stepX, y relative to offsetY+oy and stepY.
     *
     * @param point the point to snap (coordinates are modified in-place)
     * @param ox    additional x offset to add to the grid origin
     * @param oy    additional y offset to add to the grid origin
     */
    public void snapToGrid( Point point, int ox, int oy)
    {
        int margX = getStepX() / 2;
        int margY = getStepY() / 2;

        int gridX = getOffsetX() + ox;
        int gridY = getOffsetY() + oy;

        // Snap x: compute grid-aligned x value
        int d = point.x - margX;
        point.x = d + stepX - ((d - gridX) % stepX + stepX) % stepX;
        // Snap y: compute grid-aligned y value
        d = point.y - margY;
        point.y = d + stepY - ((d - gridY) % stepY + stepY) % stepY;
    }

    /**
     * Draws the grid on the given Graphics context.
     *
     * Vertical lines are drawn at offsetX + n * stepX across the height,
     * horizontal lines at offsetY + n * stepY across the width.
     *
     * @param g      the Graphics context to draw on
     * @param width  the width of the drawing area
     * @param height the height of the drawing area
     */
    public void drawGrid(Graphics g, int width, int height) {
        // Draw vertical lines (parallel to y-axis)
        int x = 0 + offsetX;
        while (x < width) {
            g.drawLine(x, 0, x, height);
            x += stepX;
        }

        // Draw horizontal lines (parallel to x-axis)
        int y = 0 + offsetY;
        while (y < height) {
            g.drawLine(0, y, width, y);
            y += stepY;
        }
    }

    /**
     * Persists this grid spec to the given XML document element.
     *
     * @param document the XML document
     * @param parent   the parent element to append children to
     */
    public void saveTo(Document document, Element parent) {
        XmlUtil.appendTextElement(document, parent, encodedNames[2], String.valueOf(offsetX));
        XmlUtil.appendTextElement(document, parent, encodedNames[1], String.valueOf(stepX));
        XmlUtil.appendTextElement(document, parent, encodedNames[3], String.valueOf(offsetY));
        XmlUtil.appendTextElement(document, parent, encodedNames[0], String.valueOf(stepY));
    }

    /**
     * Compares this grid spec against another for equality.
     * Two grid specs are equal iff all four parameters are identical.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GridSpec)) {
            return false;
        }
        GridSpec rhs = (GridSpec) other;
        return stepX == rhs.stepX &&
               stepY == rhs.stepY &&
               offsetX == rhs.offsetX &&
               offsetY == rhs.offsetY;
    }

    @Override
    public int hashCode() {
        return stepX * 1317 + stepY + offsetX * 25571 + offsetY * 1298303;
    }

    /** Obfuscated XML element names used for grid spec persistence.
     * Encoded as XOR-keyed char arrays, decoded at class init time. */
    private static String encodedNames[] = {
        fromKeyChars(toKeyChars("")),
        fromKeyChars(toKeyChars("")),
        fromKeyChars(toKeyChars("")),
        fromKeyChars(toKeyChars(""))
    };

    /** Splits a string into chars, XOR-ing the first one when it is a single char. */
    private static char[] toKeyChars(String seed) {
        char[] result = seed.toCharArray();
        if (result.length == 1)
            result[0] ^= '-';

        return result;
    }

    /** Decodes XOR-obfuscated key characters back to interned string. */
    private static String fromKeyChars(char[] encoded) {
        char key[] = new char[encoded.length];
        System.arraycopy(encoded, 0, key, 0, key.length);
        for (int i = 0; i < key.length; ++i) {
            switch (i%5) {
            case 0:
                key[i] ^= 'z';
                break;
            case 1:
                key[i] ^= 'w';
                break;
            case 2:
                key[i] ^= '_';
                break;
            case 3:
                key[i] ^= '\b';
                break;
            case 4:
            default:
                key[i] ^= '-';
                break;
            }
        }
        return (new String(key)).intern();
    }
}
