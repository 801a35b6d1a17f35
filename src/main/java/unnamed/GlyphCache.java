/*
 * Caches, per requested font size, the measurements and prerendered images that a fixed-cell
 * character display needs: four style fonts, per-character advance widths, a glyph sheet, check
 * and octagon status icons, an arrow outline and several custom cursors. Callers obtain a shared
 * instance with acquire, keyed by size and reference-counted, and pair it with release.
 * invalidateAll drops every instance and asks registered Editable listeners to invalidate and then
 * rebuild. Construction measures all styles first, because the cell width, line height and UI
 * scale it settles are what every image builder sizes itself from. Static state holds the palette
 * and UI colours read from the project settings, which refreshColors reloads and reports as a
 * change bitmask.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GlyphCache
{
    /**
     * Style indexes are bit sets: bit 1 selects italic and bit 2 bold, so index 3 is bold italic;
     * initialize maps them onto the Font style flags, and they index fonts, metrics and the
     * per-style width and kind tables.
     */
    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_ITALIC = 1;
    public static final int STYLE_BOLD = 2;

    public static final int STYLE_EXTRA = 4;
    private static int STYLE_COUNT = 4;
    /**
     * Fill colours for drawFilledOutline and drawLightOutline; the border of the outline is always
     * stroked in black.
     */
    private static Color fillColor = new Color(0, 204, 204);
    private static Color lightFillColor = new Color(183, 255, 255);
    /**
     * Maps the requested size, boxed as an Integer, to its shared instance; acquire adds entries,
     * release and invalidateAll remove them.
     */
    static Map instances = new HashMap();
    static String fontName;
    static boolean fontFlag;
    private static char[] HEX_DIGITS;
    /**
     * One slot per 16-bit character code; codes below 128 are filled by the static block, the rest
     * lazily by getHexExpansion.
     */
    private static char[][] hexCharCache;
    /**
     * Marks the sixteen digit characters so measureFont never turns a hex digit into a hex
     * expansion, since every expansion's width is summed from these digits' widths.
     */
    private static boolean[] hexDigitSet;
    static List listeners = new ArrayList();
    private static String[] cursorNames = {
        unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars(""))
    };

    /**
     * Runs after the static field initialisers above it but before the static block at the end of
     * the class, which allocates the palette tables and calls refreshColors; the font name and
     * flag are read from the settings only here.
     */
    static
    {
        fontName = OptionsStore.getProjectSettings().getString(87);
        fontFlag = OptionsStore.getProjectSettings().getBoolean(19);
        HEX_DIGITS = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        hexCharCache = new char[65536][];
        hexDigitSet = new boolean[256];
        int i = 0;
        do
        {
            if(i >= HEX_DIGITS.length)
                break;
            hexDigitSet[HEX_DIGITS[i]] = true;
            i++;
        } while(true);
        // Precomputes expansions for ASCII codes in the same six-character layout getHexExpansion
        // builds, e.g. code 10 becomes " 000A ".
        i = 0;
        do
        {
            if(i >= 128)
                break;
            char hex[] = hexCharCache[i] = new char[6];
            hex[0] = ' ';
            hex[1] = HEX_DIGITS[i >> 12];
            hex[2] = HEX_DIGITS[i >> 8 & 0xf];
            hex[3] = HEX_DIGITS[i >> 4 & 0xf];
            hex[4] = HEX_DIGITS[i & 0xf];
            hex[5] = ' ';
            i++;
        } while(true);
        SettingsListener settingslistener = new SettingsListener();
        OptionsStore.getProjectSettings().addListener(settingslistener);
    }

    public static final byte KIND_0 = 0;
    public static final byte KIND_1 = 1;
    public static final byte KIND_2 = 2;
    public static final byte KIND_3 = 3;
    public static final byte KIND_4 = 4;
    public static final byte KIND_5 = 5;
    public static final byte KIND_6 = 6;
    public static final byte KIND_7 = 7;
    private static final byte KIND_8 = 8;
    /**
     * One Font per style index, all at pixelSize, i.e. the requested size multiplied by the UI
     * scale.
     */
    private Font fonts[];
    /**
     * Largest line height over all styles, forced to at least max ascent plus max descent and
     * rounded up to a multiple of scale; kept in raw pixels.
     */
    private int maxLineHeight;
    private int maxAscent;
    private FontMetrics metrics[];
    private int ascents[];
    private int descents[];
    private int heights[];
    /**
     * Fixed grid cell width in raw pixels, taken from 't' in the plain style or, when that gives
     * an unusual aspect ratio, from half the line height.
     */
    private int cellWidth;
    /**
     * Set by measureFont when any hex digit is zero-width or not displayable; undisplayable
     * characters then get cellWidth instead of a hex expansion. Each measureFont call resets it,
     * so measureChar sees the value left by the last style measured.
     */
    private boolean hasFallback;
    /**
     * Advance widths indexed by style and then by character code, in raw pixels; getCharWidth and
     * getAdvance divide them by scale.
     */
    private int charWidths[][];
    // 0 = measured, 1 = shown as hex code, 2 = tab, 4 = not yet measured
    private byte charKinds[][];
    /**
     * Thirty-two cells wide and 24 lines tall; drawGlyph treats it as three bands of eight rows,
     * each band holding codes 0 to 255.
     */
    private Image glyphSheet;
    private Image greenCheckImage;
    private Image knownImage;
    private Image badImage;
    private Image unknownImage;
    private Cursor redCursor;
    private Cursor whiteCursor;
    private Cursor greenCursor;
    private Cursor invertedCursor;
    private Cursor diamondCursor;
    /**
     * The requested size and key in instances; pixelSize is that size times scale.
     */
    private int size;
    private int pixelSize;
    private String fontFamily;
    /**
     * Number of acquire calls not yet matched by release; the entry leaves instances when it
     * reaches zero.
     */
    private int refCount;
    /**
     * Once true, release does nothing; it also takes part in equals and hashCode.
     */
    private boolean released;
    /**
     * Right-pointing arrow rebuilt by buildOutline and filled by drawFilledOutline and
     * drawLightOutline at a translated origin.
     */
    private GeneralPath outline;
    /**
     * UI scale factor; most getters divide raw measurements by it, and sizes are rounded to
     * multiples of it.
     */
    private int scale;
    private int checkWidth;
    private int crossWidth;
    /**
     * Nineteen colours read from the option indexes in paletteIndexA, parallel to paletteValues
     * read from paletteIndexB.
     */
    private static Color paletteColors[];
    /**
     * Eight entries filled by refreshColors: 0 from option 51, 1 from option 52, 2 black, 3 white,
     * 4 a shade of entry 0, 5 and 6 configured or derived from entry 0, 7 from option 53.
     */
    private static Color uiColors[];
    private static boolean darkTheme;
    private static int paletteValues[];
    private static int paletteIndexA[];
    private static int paletteIndexB[];
    /**
     * For each code below its length, the character sequence drawn and measured in its place;
     * codes at or beyond the length are used as they are.
     */
    private static char expansions[][];

    /**
     * Only a one-character array is XORed with a fixed value; longer and empty arrays come back
     * unchanged.
     */
    private static char[] toMaskedChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length == 1)
            ac[0] = (char)(ac[0] ^ 0x2c);
        return ac;
    }

    // XORs the characters with a repeating five-value key
    private static String unmask(char ac[])
    {
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 37;
                break;
            case 1:
                key = 113;
                break;
            case 2:
                key = 88;
                break;
            case 3:
                key = 87;
                break;
            default:
                key = 44;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }
        // Interned, so equal names share one String instance.
        return new String(ac).intern();
    }

    /**
     * fonts and outline must exist before initialize fills them; the scale of 1 is replaced inside
     * initialize.
     */
    private GlyphCache(int i)
    {
        fonts = new Font[STYLE_COUNT];
        outline = new GeneralPath();
        scale = 1;
        initialize(i);
    }

    /**
     * Existing instances are marked released before the map is cleared, so later release calls on
     * them return early and cannot remove newer entries stored under the same size. Every listener
     * is invalidated before any is rebuilt.
     */
    public static void invalidateAll()
    {
        markAllReleased();
        instances.clear();
        int i = 0;
        do
        {
            if(i >= listeners.size())
                break;
            ((Editable)listeners.get(i)).invalidate(true);
            i++;
        } while(true);
        i = 0;
        do
        {
            if(i >= listeners.size())
                break;
            ((Editable)listeners.get(i)).rebuild();
            i++;
        } while(true);
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice; removeListener drops one
     * occurrence at a time.
     */
    public static void addListener(Editable editable)
    {
        if(listeners == null)
            listeners = new ArrayList();
        listeners.add(editable);
    }

    public static void removeListener(Editable editable)
    {
        if(listeners == null)
        {
            return;
        } else
        {
            listeners.remove(editable);
            return;
        }
    }

    /**
     * A new instance starts with a count of 1 and an existing one is incremented, so each acquire
     * must be matched by exactly one release.
     */
    public static GlyphCache acquire(int i)
    {
        GlyphCache glyphcache = (GlyphCache)instances.get(i);
        if(glyphcache == null)
        {
            glyphcache = new GlyphCache(i);
            instances.put(i, glyphcache);
        } else
        {
            glyphcache.refCount++;
            return glyphcache;
        }
        glyphcache.refCount = 1;
        return glyphcache;
    }

    public static int getStyleCount()
    {
        return STYLE_COUNT;
    }

    /**
     * Width of the check icon in raw pixels: for a line height of 16 this is 16 / 2 + 2 = 10.
     */
    private static int checkExtent(int i)
    {
        return (i / 2 + 2);
    }

    /**
     * Width of the octagon icon; the division comes first, so 16 and 18 both give 4 * 3 + 3 = 15.
     */
    private static int crossExtent(int i)
    {
        return (i / 4 * 3 + 3);
    }

    // Reloads the colours from the options; bit 1 = palette changed, bit 2 = UI colours changed
    static int refreshColors()
    {
        int i = 0;
        OptionsStore optionsstore = OptionsStore.getProjectSettings();
        int j = 0;
        do
        {
            if(j >= paletteColors.length)
                break;
            // Alpha is forced opaque, and a Color is replaced only when its RGB differs, so
            // unchanged options keep their objects and leave bit 1 clear.
            int k = 0xff000000 | optionsstore.getInt(paletteIndexA[j]);
            if(paletteColors[j] == null || paletteColors[j].getRGB() != k)
            {
                paletteColors[j] = new Color(k);
                i |= 1;
            }
            j++;
        } while(true);
        j = 0;
        do
        {
            if(j >= paletteValues.length)
                break;
            // These values are compared raw, without an alpha mask.
            int l = optionsstore.getInt(paletteIndexB[j]);
            if(paletteValues[j] != l)
            {
                paletteValues[j] = l;
                i |= 1;
            }
            j++;
        } while(true);
        j = 0xff000000 | optionsstore.getInt(51);
        if(uiColors[0] == null || uiColors[0].getRGB() != j)
        {
            uiColors[0] = new Color(j);
            i |= 2;
        }
        j = 0xff000000 | optionsstore.getInt(52);
        if(uiColors[1] == null || uiColors[1].getRGB() != j)
        {
            uiColors[1] = new Color(j);
            i |= 2;
        }
        // Option 61 equal to 2 selects the dark theme; 0 derives entry 5 from the background's
        // brightness, moved 0.14 toward the middle, e.g. 0.2 becomes 0.34 and 0.9 becomes 0.76.
        j = optionsstore.getInt(61);
        darkTheme = j == 2;
        if(j == 0)
        {
            float hsb[] = Color.RGBtoHSB(uiColors[0].getRed(), uiColors[0].getGreen(), uiColors[0].getBlue(), null);
            if(hsb[2] < 0.5F)
                hsb[2] += 0.14F;
            else
                hsb[2] -= 0.14F;
            j = Color.getHSBColor(hsb[0], hsb[1], hsb[2]).getRGB();
        }
        if(uiColors[5] == null || uiColors[5].getRGB() != j)
        {
            uiColors[5] = new Color(j);
            i |= 2;
        }
        // Option 62 equal to 1 reuses the background; 0 shifts its low (blue) byte by 40 toward
        // the middle, e.g. 0xFF202020 becomes 0xFF202048 and 0xFFF0F0F0 becomes 0xFFF0F0C8.
        j = optionsstore.getInt(62);
        if(j == 1)
            j = uiColors[0].getRGB();
        else
        if(j == 0)
        {
            j = uiColors[0].getRGB();
            if((j & 0xff) < 128)
                j += 40;
            else
                j -= 40;
        }
        if(uiColors[6] == null || uiColors[6].getRGB() != j)
        {
            uiColors[6] = new Color(j);
            i |= 2;
        }
        // Fixed entries, never counted as changes.
        uiColors[2] = Color.black;
        uiColors[3] = Color.white;
        j = 0xff000000 | optionsstore.getInt(53);
        if(uiColors[7] == null || uiColors[7].getRGB() != j)
        {
            uiColors[7] = new Color(j);
            i |= 2;
        }
        // Entry 4 is recomputed on every call with a 0.1 brightness shift and never sets a change
        // bit; the icon builders use it as their background.
        float hsb[] = Color.RGBtoHSB(uiColors[0].getRed(), uiColors[0].getGreen(), uiColors[0].getBlue(), null);
        if(hsb[2] < 0.5F)
            hsb[2] += 0.1F;
        else
            hsb[2] -= 0.1F;
        uiColors[4] = Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
        return i;
    }

    /**
     * Indexes outside 0 to 18 here, or 0 to 7 in getUiColor, throw ArrayIndexOutOfBoundsException.
     */
    public static Color getPaletteColor(int i)
    {
        return paletteColors[i];
    }

    public static int getPaletteValue(int i)
    {
        return paletteValues[i];
    }

    public static Color getUiColor(int i)
    {
        return uiColors[i];
    }

    public static boolean isDarkTheme()
    {
        return darkTheme;
    }

    /**
     * The code must lie in 0 to 65535; the returned array is cached and shared, so callers must
     * not modify it. Example: 0x03A9 gives " 03A9 ".
     */
    public static char[] getHexExpansion(int i)
    {
        if(hexCharCache[i] == null)
        {
            char hex[] = hexCharCache[i] = new char[6];
            hex[0] = ' ';
            hex[1] = HEX_DIGITS[i >> 12];
            hex[2] = HEX_DIGITS[i >> 8 & 0xf];
            hex[3] = HEX_DIGITS[i >> 4 & 0xf];
            hex[4] = HEX_DIGITS[i & 0xf];
            hex[5] = ' ';
            return hex;
        } else
        {
            return hexCharCache[i];
        }
    }

    /**
     * Copies input into output, replacing each code below expansions.length by its sequence;
     * output must already have room for the expanded length, and the number of characters written
     * is returned.
     */
    public static int expandChars(char input[], char output[])
    {
        int i = 0;
        char chars[] = input;
        int j = chars.length;
        int k = 0;
        do
        {
            if(k >= j)
                break;
            char c = chars[k];
            if(c >= expansions.length)
                output[i++] = c;
            else
            {
                char expansion[] = expansions[c];
                int l = 0;
                while(l < expansion.length) 
                    output[i++] = expansion[l++];
            }
            k++;
        } while(true);
        return i;
    }

    // First pass counts the expanded length, second pass fills the buffers
    public static ExpandedRuns buildExpandedRuns(char chars[], char flags[], int end)
    {
        // Only characters whose flag has bit 0x200 are expanded, and every character of an
        // expansion carries the original flag. Example: a flagged character with a three-character
        // expansion followed by a plain one gives count 4. end must not exceed either array's
        // length.
        ExpandedRuns runs = new ExpandedRuns();
        int j = 0;
        do
        {
            if(j >= 2)
                break;
            int k = 0;
            for(int l = 0; l < end;)
            {
                if((flags[l] & 0x200) != 0 && chars[l] < expansions.length)
                {
                    char expansion[] = expansions[chars[l]];
                    for(int n = 0; n < expansion.length;)
                    {
                        if(j == 1)
                        {
                            runs.source[k] = expansion[n];
                            runs.target[k] = flags[l];
                        }
                        k++;
                        n++;
                    }

                } else
                {
                    if(j == 1)
                    {
                        runs.source[k] = chars[l];
                        runs.target[k] = flags[l];
                    }
                    k++;
                }
                l++;
            }

            // After the counting pass the buffers are allocated at exactly the counted length, so
            // the filling pass writes each slot once.
            if(j == 0)
            {
                runs.source = new char[k];
                runs.target = new char[k];
                runs.count = k;
            }
            j++;
        } while(true);
        return runs;
    }

    /**
     * Only sets the flag; entries stay in the map and reference counts are untouched.
     */
    static void markAllReleased()
    {
        for(GlyphCache glyphcache : (Collection<GlyphCache>)instances.values())
            if(glyphcache != null)
                glyphcache.released = true;
    }

    public int getCheckWidth()
    {
        return checkWidth;
    }

    public int getCrossWidth()
    {
        return crossWidth;
    }

    private void initialize(int i)
    {
        size = i;
        scale = SwingUtil.getUiScale();
        int j = i * scale;
        fontFamily = fontName;
        for(int k = 0; k < STYLE_COUNT; k++)
            fonts[k] = new Font(fontName, ((k & 2) != 0 ? 1 : 0) | ((k & 1) != 0 ? 2 : 0), j);

        pixelSize = j;
        charWidths = new int[STYLE_COUNT][];
        charKinds = new byte[STYLE_COUNT][];
        for(int l = 0; l < STYLE_COUNT; l++)
        {
            charWidths[l] = new int[65536];
            charKinds[l] = new byte[65536];
        }

        metrics = new FontMetrics[STYLE_COUNT];
        ascents = new int[STYLE_COUNT];
        descents = new int[STYLE_COUNT];
        heights = new int[STYLE_COUNT];
        // Style 0 is measured first because it sets cellWidth, which later styles use as a
        // fallback width.
        for(int style = 0; style < STYLE_COUNT; style++)
            measureFont(style);

        maxLineHeight = heights[0];
        maxAscent = ascents[0];
        int maxDescent = descents[0];
        for(int style = 1; style < STYLE_COUNT; style++)
        {
            if(heights[style] > maxLineHeight)
                maxLineHeight = heights[style];
            if(ascents[style] > maxAscent)
                maxAscent = ascents[style];
            if(descents[style] > maxDescent)
                maxDescent = descents[style];
        }

        if(maxLineHeight < maxAscent + maxDescent)
            maxLineHeight = maxAscent + maxDescent;
        if(maxLineHeight < 1)
            maxLineHeight = 1;
        // Rounds up to a multiple of scale, e.g. 17 at scale 2 becomes (17 + 1) / 2 * 2 = 18.
        maxLineHeight = (maxLineHeight + (scale - 1)) / scale * scale;
        glyphSheet = ImageFactory.createImage(32 * cellWidth, 24 * maxLineHeight);
        Color color = getUiColor(1);
        Color color1 = getUiColor(0);
        Color color3;
        Color color4;
        // In the dark theme the second colour pair swaps foreground and background; otherwise it
        // uses entry 5 as its background.
        if(darkTheme)
        {
            Color color2 = color;
            color3 = color1;
            color4 = color2;
        } else
        {
            color3 = color;
            color4 = getUiColor(5);
        }
        Color color5 = color;
        Color color6 = getUiColor(6);
        Color foregrounds[] = {
            color, color3, color5
        };
        Color backgrounds[] = {
            color1, color4, color6
        };
        // Renders the glyph sheet from the cell size and the three colour pairs; drawGlyph later
        // copies single cells out of it.
        ColorGradientRenderer.renderImage(glyphSheet, cellWidth, maxLineHeight, 1.0D, 6, foregrounds, backgrounds);
        // The image and cursor builders run last because they size themselves from the final
        // maxLineHeight and scale.
        buildCheckImages();
        buildStatusImages();
        buildDiamondCursor();
        buildOutline();
    }

    private void measureFont(int i)
    {
        FontMetrics fontmetrics = ImageFactory.getFontMetrics(fonts[i], false);
        metrics[i] = fontmetrics;
        ascents[i] = fontmetrics.getMaxAscent();
        descents[i] = fontmetrics.getMaxDescent();
        heights[i] = fontmetrics.getHeight();
        // A font reporting zero height falls back to ascent 5, height 5 and descent 0 so later
        // sizes stay positive.
        if(heights[i] == 0)
        {
            ascents[i] = 5;
            heights[i] = 5;
            descents[i] = 0;
        }
        if(i == 0)
        {
            // The width of 't' is truncated to a multiple of scale; if twice the height falls
            // outside 3 to 5 cell widths, half the height is used instead, e.g. height 20 with
            // width 6 gives 40 > 30, so the cell becomes 10.
            cellWidth = fontmetrics.charWidth(116);
            cellWidth = cellWidth / scale * scale;
            if(heights[i] * 2 < cellWidth * 3 || heights[i] * 2 > cellWidth * 5)
                cellWidth = heights[i] / 2;
            if(cellWidth < 1)
                cellWidth = 1;
        }
        for(int j = 0; j < 128; j++)
            if(fonts[i].canDisplay(j))
                charWidths[i][j] = (int)(fontmetrics.charWidth(j) + 0.9999);

        // A zero-width space takes the width of 'i', or cellWidth if that is zero too; when 'W'
        // and 'i' are equally wide the space is forced to the same width.
        if(charWidths[i][32] == 0)
        {
            charWidths[i][32] = fontmetrics.charWidth(105);
            if(charWidths[i][32] == 0)
                charWidths[i][32] = cellWidth;
        } else
        if(charWidths[i][87] == charWidths[i][105] && charWidths[i][32] != charWidths[i][105])
            charWidths[i][32] = charWidths[i][105];
        // Hex digits are settled here, before the loop below, because that loop sums their widths
        // for every character shown as a hex code.
        hasFallback = false;
        for(int k = 0; k < 16; k++)
        {
            char c = HEX_DIGITS[k];
            int l = charWidths[i][c];
            if(l == 0 || !fonts[i].canDisplay(c))
            {
                hasFallback = true;
                if(l == 0)
                    charWidths[i][c] = cellWidth;
            }
        }

        // Tab and the hex digits are skipped. A character the font cannot show or measures as zero
        // gets cellWidth in fallback mode; otherwise it becomes kind 1 with the summed width of
        // its six-character expansion.
        for(int l = 0; l < 128; l++)
            if(l != 9 && !hexDigitSet[l] && (!fonts[i].canDisplay(l) || charWidths[i][l] == 0))
                if(hasFallback)
                {
                    if(charWidths[i][l] == 0)
                        charWidths[i][l] = cellWidth;
                } else
                {
                    charKinds[i][l] = 1;
                    char hex[] = getHexExpansion(l);
                    charWidths[i][l] = charWidths[i][hex[0]];
                    for(int k = 1; k < 6; k++)
                        charWidths[i][l] += charWidths[i][hex[k]];

                }

        // Tab gets kind 2 and width 0; codes of 128 and above are marked 4 so measureChar measures
        // them on first query.
        charKinds[i][9] = 2;
        charWidths[i][9] = 0;
        for(int j = 128; j < 65536; j++)
            charKinds[i][j] = 4;

    }

    private void measureChar(int i, int j)
    {
        // Kind is reset to 0 first so the character is not measured again; the rules then match
        // those applied to ASCII in measureFont.
        charKinds[i][j] = 0;
        boolean displayable = fonts[i].canDisplay(j);
        if(displayable)
            charWidths[i][j] = (int)(metrics[i].charWidth(j) + 0.9999);
        if(!displayable || charWidths[i][j] == 0)
            if(hasFallback)
            {
                if(charWidths[i][j] == 0)
                    charWidths[i][j] = cellWidth;
            } else
            {
                charKinds[i][j] = 1;
                char hex[] = getHexExpansion(j);
                charWidths[i][j] = charWidths[i][hex[0]];
                for(int k = 1; k < 6; k++)
                    charWidths[i][j] += charWidths[i][hex[k]];

            }
    }

    /**
     * Only the low byte of the code is used; an expanded code is drawn as consecutive cells
     * cellWidth apart from the raw position j, k.
     */
    public void drawChars(Graphics g, int i, int j, int k, GlyphStyle glyphstyle)
    {
        if((i & 0xff) >= expansions.length)
        {
            drawGlyph(g, i, j, k, glyphstyle);
            return;
        }
        char expansion[] = expansions[i & 0xff];
        int l = j;
        char chars[] = expansion;
        for(char c : chars)
        {
            drawGlyph(g, c & 0xff, l, k, glyphstyle);
            l += cellWidth;
        }

    }

    private void drawGlyph(Graphics g, int i, int j, int k, GlyphStyle glyphstyle)
    {
        // Example: code 65 with cellWidth 8, line height 16 and style ordinal 1 reads from x = 1 *
        // 8 = 8 and y = 2 * 16 + 1 * 8 * 16 = 160.
        int sourceX = (i & 0x1f) * cellWidth;
        int sourceY = (i >> 5) * maxLineHeight + glyphstyle.ordinal() * 8 * maxLineHeight;
        g.drawImage(glyphSheet, j, k, j + cellWidth, k + maxLineHeight, sourceX, sourceY, sourceX + cellWidth, sourceY + maxLineHeight, null);
    }

    public void drawGreenCheck(Graphics g, int i, int j)
    {
        g.drawImage(greenCheckImage, i, j, null);
    }

    public void drawFilledOutline(Graphics g, int i, int j)
    {
        Graphics2D graphics2d = (Graphics2D)g;
        // The translation is undone at the end so the caller's Graphics transform is unchanged.
        graphics2d.translate(i, j);
        graphics2d.setColor(fillColor);
        graphics2d.fill(outline);
        graphics2d.setColor(Color.black);
        graphics2d.draw(outline);
        graphics2d.translate(-i, -j);
    }

    public void drawLightOutline(Graphics g, int i, int j)
    {
        Graphics2D graphics2d = (Graphics2D)g;
        graphics2d.translate(i, j);
        graphics2d.setColor(lightFillColor);
        graphics2d.fill(outline);
        graphics2d.setColor(Color.black);
        graphics2d.draw(outline);
        graphics2d.translate(-i, -j);
    }

    public void drawStatusIcon(Graphics g, int i, int j, CellState cellstate)
    {
        // Any other state draws nothing.
        if(cellstate == CellState.KNOWN)
            g.drawImage(knownImage, i, j, null);
        else
        if(cellstate == CellState.BAD)
            g.drawImage(badImage, i, j, null);
        else
        if(cellstate == CellState.UNKNOWN)
            g.drawImage(unknownImage, i, j, null);
    }

    /**
     * These cursors remain null when the toolkit reports no usable cursor size, because the
     * builders then return before creating them.
     */
    public Cursor getRedCursor()
    {
        return redCursor;
    }

    public Cursor getWhiteCursor()
    {
        return whiteCursor;
    }

    public Cursor getGreenCursor()
    {
        return greenCursor;
    }

    public Cursor getInvertedCursor()
    {
        return invertedCursor;
    }

    public Cursor getDiamondCursor()
    {
        return diamondCursor;
    }

    private void buildCheckImages()
    {
        // Rounds the extent up to whole scaled units; the image is that many units times scale
        // wide.
        checkWidth = (checkExtent(maxLineHeight) + scale - 1) / scale;
        int i = checkWidth * scale;
        greenCheckImage = ImageFactory.createImage(i, maxLineHeight);
        drawCheckFill(greenCheckImage, Color.green, maxLineHeight, i, true);
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // A zero cursor size means custom cursors are unavailable, so only the in-grid image is
        // made.
        Dimension dimension = toolkit.getBestCursorSize(maxLineHeight / scale, maxLineHeight / scale);
        if(dimension.height <= 0 || dimension.width <= 0)
            return;
        Image image = new BufferedImage(dimension.width, dimension.height, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D graphics2d = (Graphics2D)image.getGraphics();
        // Clears to fully transparent so only the drawn shapes show in the cursor.
        graphics2d.setColor(new Color(0.0F, 0.0F, 0.0F, 0.0F));
        graphics2d.fillRect(0, 0, dimension.width, dimension.height);
        // The shape uses the smaller of the cursor's side and the scaled line height; the hotspot
        // is its centre, where drawArrowOutline puts the arrow tip.
        int j = Math.min(dimension.width, dimension.height);
        int k = Math.min(j, maxLineHeight / scale);
        drawCheckFill(image, Color.green, k, k, false);
        drawArrowOutline(image, k, j);
        greenCursor = toolkit.createCustomCursor(image, new Point(k / 2, k / 2), cursorNames[1]);
        graphics2d.dispose();
        image = new BufferedImage(dimension.width, dimension.height, BufferedImage.TYPE_4BYTE_ABGR);
        graphics2d = (Graphics2D)image.getGraphics();
        graphics2d.setColor(new Color(0.0F, 0.0F, 0.0F, 0.0F));
        graphics2d.fillRect(0, 0, dimension.width, dimension.height);
        drawCheckFill(image, Color.white, k, k, false);
        drawArrowOutline(image, k, j);
        invertedCursor = toolkit.createCustomCursor(image, new Point(k / 2, k / 2), cursorNames[0]);
        graphics2d.dispose();
    }

    private void buildDiamondCursor()
    {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension dimension = toolkit.getBestCursorSize(maxLineHeight / scale, maxLineHeight / scale);
        if(dimension.height <= 0 || dimension.width <= 0)
            return;
        Image image = new BufferedImage(dimension.width, dimension.height, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D graphics2d = (Graphics2D)image.getGraphics();
        graphics2d.setColor(new Color(0.0F, 0.0F, 0.0F, 0.0F));
        graphics2d.fillRect(0, 0, dimension.width, dimension.height);
        // Limited to the scaled line height and the cursor's smaller side, with a half size of at
        // least 1.
        int i = Math.min(dimension.width, dimension.height);
        if(maxLineHeight / scale < i)
            i = maxLineHeight / scale;
        int j = i / 2;
        if(j < 1)
            j = 1;
        // Seven points trace a right-pointing arrow; for i = 16, j = 8 and l = 5 the stem spans y
        // 5.5 to 11.5 up to x 8.5 and the tip sits at (16.5, 8.5), near the hotspot (15, 8).
        float xs[] = new float[7];
        float ys[] = new float[7];
        xs[0] = 0.5F;
        xs[1] = 0.5F;
        xs[6] = 0.5F + j;
        xs[2] = xs[6];
        xs[5] = xs[2];
        xs[3] = xs[5];
        xs[4] = 0.5F + j + j;
        ys[5] = 0.5F;
        int l = j * 2 / 3;
        ys[6] = 0.5F + l;
        ys[0] = ys[6];
        ys[4] = 0.5F + j;
        ys[2] = 0.5F + j + j - l;
        ys[1] = ys[2];
        ys[3] = 0.5F + j + j;
        GeneralPath generalpath = new GeneralPath();
        generalpath.moveTo(xs[0], ys[0]);
        for(int k = 1; k < xs.length; k++)
            generalpath.lineTo(xs[k], ys[k]);

        graphics2d.setColor(Color.black);
        graphics2d.fill(generalpath);
        // Fill closes the path implicitly, but the stroke needs the explicit closing segment.
        generalpath.lineTo(xs[0], ys[0]);
        graphics2d.setColor(Color.white);
        graphics2d.draw(generalpath);
        diamondCursor = toolkit.createCustomCursor(image, new Point(j + j - 1, j), cursorNames[2]);
        graphics2d.dispose();
    }

    private void drawArrowOutline(Image image, int i, int j)
    {
        float xs[] = new float[7];
        float ys[] = new float[7];
        // k is the tail width and l the tip position; i1 is trimmed so i1 - k is even, making j1
        // whole. For i = 16, j = 32: k = 2, l = 8, i1 = 9 becomes 8, j1 = 3, giving points (8,8)
        // (8,16) (11,13) (13,15) (15,13) (13,11) (16,8).
        int k = (i + 5) / 9;
        int l = i / 2;
        int i1 = Math.min(j, i + 2) - 1 - l;
        if((i1 - k) % 2 != 0)
            i1--;
        int j1 = (i1 - k) / 2;
        xs[0] = l;
        ys[0] = l;
        xs[1] = l;
        ys[1] = l + i1;
        xs[2] = l + j1;
        ys[2] = (l + i1) - j1;
        xs[3] = (i - 1) - k;
        ys[3] = i - 1;
        xs[4] = i - 1;
        ys[4] = (i - 1) - k;
        xs[5] = (l + i1) - j1;
        ys[5] = l + j1;
        xs[6] = l + i1;
        ys[6] = l;
        Graphics2D graphics2d = (Graphics2D)image.getGraphics();
        graphics2d.setColor(Color.white);
        GeneralPath generalpath = new GeneralPath();
        generalpath.moveTo(xs[0], ys[0]);
        for(int n = 1; n < xs.length; n++)
            generalpath.lineTo(xs[n], ys[n]);

        graphics2d.fill(generalpath);
        generalpath.lineTo(xs[0], ys[0]);
        graphics2d.setColor(Color.black);
        graphics2d.draw(generalpath);
        graphics2d.dispose();
    }

    private void buildOutline()
    {
        float xs[] = new float[7];
        float ys[] = new float[7];
        // Same arrow as the diamond cursor, sized from the line height; with height 16, i = 8 and
        // k = 5 the tip is at (16.6, 8.5).
        int i = maxLineHeight / 2;
        xs[1] = 0.4F;
        xs[0] = xs[1];
        xs[6] = 0.4F + i;
        xs[2] = xs[6];
        xs[5] = xs[2];
        xs[3] = xs[5];
        xs[4] = 0.6F + i + i;
        ys[5] = 0.4F;
        int k = i * 2 / 3;
        ys[6] = 0.6F + k;
        ys[0] = ys[6];
        ys[4] = 0.5F + i;
        ys[2] = 0.4F + i + i - k;
        ys[1] = ys[2];
        ys[3] = 0.6F + i + i;
        outline.reset();
        outline.moveTo(xs[0], ys[0]);
        for(int j = 1; j < xs.length; j++)
            outline.lineTo(xs[j], ys[j]);

        outline.closePath();
    }

    private void drawCheckFill(Image image, Color color, int i, int j, boolean withBackground)
    {
        if(image == null)
            return;
        // Images that are not BufferedImage are drawn into a temporary buffer and copied back at
        // the end.
        BufferedImage bufferedimage;
        if(image instanceof BufferedImage)
            bufferedimage = (BufferedImage)image;
        else
            bufferedimage = new BufferedImage(j, i, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D graphics2d = (Graphics2D)bufferedimage.getGraphics();
        if(withBackground)
        {
            graphics2d.setColor(getUiColor(4));
            graphics2d.fillRect(0, 0, j, i);
        }
        // The shape is half the height wide, centred horizontally, and occupies rows 1 to i - 2.
        // Its last k rows shrink by one column each, e.g. for i = 16 rows 6 to 13 end at columns 8
        // down to 1. Edge pixels are set black and inner ones painted with the gradient.
        int k = i / 2;
        int l = (j - k) / 2;
        graphics2d.setPaint(ColorUtil.createGradientPaint(color, l, 1, k, i - 2));
        for(int row = 0; row < i - 2; row++)
        {
            int rowStart = 0;
            int rowEnd = k;
            if(row >= i - 2 - k)
                rowEnd -= row - (i - 2 - k);
            for(int col = rowStart; col < rowEnd; col++)
                if(row == 0 || row == i - 3 || col == 0 || col == rowEnd - 1)
                    bufferedimage.setRGB(col + l, row + 1, 0xff000000);
                else
                    graphics2d.fillRect(col + l, row + 1, 1, 1);

        }

        graphics2d.dispose();
        if(bufferedimage != image)
        {
            Graphics g = image.getGraphics();
            g.drawImage(bufferedimage, 0, 0, null);
            g.dispose();
        }
    }

    private void buildStatusImages()
    {
        // For line height 16 at scale 1, crossExtent gives 15, so all three status images are 15
        // pixels wide.
        crossWidth = (crossExtent(maxLineHeight) + scale - 1) / scale;
        int i = crossWidth * scale;
        knownImage = ImageFactory.createImage(i, maxLineHeight);
        badImage = ImageFactory.createImage(i, maxLineHeight);
        unknownImage = ImageFactory.createImage(i, maxLineHeight);
        // All three start as the same red octagon on entry-4 background; the strokes added below
        // tell them apart.
        drawBadFill(knownImage, Color.red, maxLineHeight, i, true);
        drawBadFill(badImage, Color.red, maxLineHeight, i, true);
        drawBadFill(unknownImage, Color.red, maxLineHeight, i, true);
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension dimension = toolkit.getBestCursorSize(maxLineHeight / scale, maxLineHeight / scale);
        if(dimension.height > 0 && dimension.width > 0)
        {
            Image image = new BufferedImage(dimension.width, dimension.height, BufferedImage.TYPE_4BYTE_ABGR);
            Graphics2D graphics2d = (Graphics2D)image.getGraphics();
            graphics2d.setColor(new Color(0.0F, 0.0F, 0.0F, 0.0F));
            graphics2d.fillRect(0, 0, dimension.width, dimension.height);
            int j = Math.min(dimension.width, dimension.height);
            int k = Math.min(j, maxLineHeight / scale);
            drawBadFill(image, Color.red, k, k, false);
            drawArrowOutline(image, k, j);
            redCursor = toolkit.createCustomCursor(image, new Point(k / 2, k / 2), cursorNames[1]);
            graphics2d.dispose();
            image = new BufferedImage(dimension.width, dimension.height, BufferedImage.TYPE_4BYTE_ABGR);
            graphics2d = (Graphics2D)image.getGraphics();
            graphics2d.setColor(new Color(0.0F, 0.0F, 0.0F, 0.0F));
            graphics2d.fillRect(0, 0, dimension.width, dimension.height);
            drawBadFill(image, Color.white, k, k, false);
            drawArrowOutline(image, k, j);
            whiteCursor = toolkit.createCustomCursor(image, new Point(k / 2, k / 2), cursorNames[0]);
            graphics2d.dispose();
        }
        float xs[] = new float[8];
        float ys[] = new float[8];
        // The band thickness k1 is at least 1; for line height 16, l = 4, the 12-pixel square
        // starts at left 1 and top 2 in a 15-wide image.
        int l = maxLineHeight / 4;
        int left = (i - l * 3) / 2;
        int top = (maxLineHeight - l * 3) / 2;
        int k1 = (l - 1) / 2;
        if(k1 < 1)
            k1 = 1;
        xs[5] = left + 0.4F;
        xs[0] = xs[5];
        xs[1] = xs[0] + k1 + 0.2F;
        xs[3] = left + l + l + l + 0.6F;
        xs[2] = xs[3];
        xs[4] = xs[3] - k1 - 0.2F;
        ys[1] = top + 0.4F;
        ys[0] = ys[1];
        ys[4] = top + l + l + l + 0.6F;
        ys[3] = ys[4];
        ys[2] = ys[3] - k1 - 0.2F;
        ys[5] = ys[0] + k1 + 0.2F;
        Graphics2D graphics2d = (Graphics2D)badImage.getGraphics();
        GeneralPath generalpath = new GeneralPath();
        generalpath.moveTo(xs[0], ys[0]);
        // Points 0 to 5 make a band from the top-left to the bottom-right corner, drawn only on
        // badImage.
        for(int n = 1; n < xs.length - 2; n++)
            generalpath.lineTo(xs[n], ys[n]);

        graphics2d.setColor(Color.black);
        graphics2d.fill(generalpath);
        generalpath.lineTo(xs[0], ys[0]);
        graphics2d.draw(generalpath);
        // Mirrored band from top-right to bottom-left, drawn on both badImage and unknownImage, so
        // bad shows a cross and unknown a single stroke.
        xs[5] = xs[2];
        xs[0] = xs[2];
        xs[1] = xs[0] - k1 - 0.2F;
        xs[3] = left + 0.4F;
        xs[2] = xs[3];
        xs[4] = xs[3] + k1 + 0.2F;
        generalpath.reset();
        generalpath.moveTo(xs[0], ys[0]);
        for(int n = 1; n < xs.length - 2; n++)
            generalpath.lineTo(xs[n], ys[n]);

        Graphics2D unknownGraphics = (Graphics2D)unknownImage.getGraphics();
        unknownGraphics.setColor(Color.black);
        graphics2d.fill(generalpath);
        unknownGraphics.fill(generalpath);
        generalpath.lineTo(xs[0], ys[0]);
        graphics2d.draw(generalpath);
        unknownGraphics.draw(generalpath);
        graphics2d.dispose();
        unknownGraphics.dispose();
    }

    private void drawBadFill(Image image, Color color, int i, int j, boolean withBackground)
    {
        if(image == null)
            return;
        BufferedImage bufferedimage;
        if(image instanceof BufferedImage)
            bufferedimage = (BufferedImage)image;
        else
            bufferedimage = new BufferedImage(j, i, BufferedImage.TYPE_4BYTE_ABGR);
        // k = i / 4 and the side is 3k + 1; the first and last k rows are inset, making an
        // octagon. For i = 16: k = 4, side 13, row 0 spans columns 4 to 8, rows 4 to 8 span all
        // 13, row 12 spans 4 to 8 again.
        int k = i / 4;
        int l = k * 3 + 1;
        int left = (j - l) / 2;
        int top = (i - l) / 2;
        Graphics2D graphics2d = (Graphics2D)bufferedimage.getGraphics();
        if(withBackground)
        {
            graphics2d.setColor(getUiColor(4));
            graphics2d.fillRect(0, 0, j, i);
        }
        graphics2d.setPaint(ColorUtil.createGradientPaint(color, left, top, l, l));
        for(int row = 0; row < l; row++)
        {
            int rowStart = 0;
            int rowEnd = l;
            if(row < k)
            {
                rowStart += k - row;
                rowEnd -= k - row;
            } else
            if(row >= l - k)
            {
                rowStart += row - l + k + 1;
                rowEnd -= row - l + k + 1;
            }
            for(int col = rowStart; col < rowEnd; col++)
                if(row == 0 || row == l - 1 || col == rowStart || col == rowEnd - 1)
                    bufferedimage.setRGB(col + left, row + top, 0xff000000);
                else
                    graphics2d.fillRect(col + left, row + top, 1, 1);

        }

        graphics2d.dispose();
        if(bufferedimage != image)
        {
            Graphics g = image.getGraphics();
            g.drawImage(bufferedimage, 0, 0, null);
            g.dispose();
        }
    }

    public int getAdvance(int i, char c, int j)
    {
        // Same as getRawWidth but in scaled units, rounded down.
        return getRawWidth(i, c, j) / scale;
    }

    public int getRawWidth(int i, char c, int j)
    {
        // Mode 0 returns the measured proportional width, measuring on demand; any other mode
        // returns cellWidth for each character of the code's expansion.
        if(i == 0)
        {
            if(charKinds[j][c] == 4)
                measureChar(j, c);
            return charWidths[j][c];
        }
        if(c < expansions.length)
            return cellWidth * expansions[c].length;
        else
            return cellWidth;
    }

    public void release()
    {
        // Returns early after the count has reached zero or after invalidateAll, so extra releases
        // cannot remove an entry again.
        if(released)
            return;
        if(--refCount == 0)
        {
            released = true;
            instances.remove(size);
        }
    }

    public Font getFont(int i)
    {
        return fonts[i];
    }

    public int getHeight(int i)
    {
        return heights[i];
    }

    /**
     * The character comes first and the style second, the reverse of the table order.
     */
    public int getCharWidth(int i, int j)
    {
        if(charKinds[j][i] == 4)
            measureChar(j, i);
        return charWidths[j][i] / scale;
    }

    public int getCharKind(int i, int j)
    {
        if(charKinds[j][i] == 4)
            measureChar(j, i);
        return charKinds[j][i];
    }

    public int getCellWidth()
    {
        return cellWidth / scale;
    }

    public int getAscent(int i)
    {
        return ascents[i] / scale;
    }

    public int getDescent(int i)
    {
        return descents[i] / scale;
    }

    /**
     * Unlike most getters this returns raw pixels, not divided by scale; getBaseCellWidth likewise
     * returns the raw cell width.
     */
    public int getMaxLineHeight()
    {
        return maxLineHeight;
    }

    public int getMaxAscent()
    {
        return maxAscent / scale;
    }

    public int getSize()
    {
        return size;
    }

    public boolean getFontFlag()
    {
        return fontFlag;
    }

    public int getBaseCellWidth()
    {
        return cellWidth;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(!(obj instanceof GlyphCache))
            return false;
        GlyphCache glyphcache = (GlyphCache)obj;
        // Equality uses only the family, pixel size and released flag; hashCode combines the same
        // three fields, so equal objects hash alike.
        return released == glyphcache.released && pixelSize == glyphcache.pixelSize && fontFamily.equals(glyphcache.fontFamily);
    }

    @Override
    public int hashCode()
    {
        return fontFamily.hashCode() + pixelSize * 987 + (released ? 11293402 : 0);
    }

    /**
     * Runs last among the static initialisers; refreshColors needs these arrays allocated first
     * and fills both palettes and the UI colours.
     */
    static 
    {
        expansions = new char[][] {};
        paletteIndexA = new int[19];
        paletteIndexA[0] = 40;
        paletteIndexA[1] = 44;
        paletteIndexA[2] = 45;
        paletteIndexA[3] = 46;
        paletteIndexA[4] = 47;
        paletteIndexA[5] = 48;
        paletteIndexA[6] = 49;
        paletteIndexA[7] = 50;
        paletteIndexA[8] = 53;
        paletteIndexA[9] = 54;
        paletteIndexA[10] = 55;
        paletteIndexA[11] = 56;
        paletteIndexA[12] = 58;
        paletteIndexA[13] = 41;
        paletteIndexA[14] = 42;
        paletteIndexA[15] = 43;
        paletteIndexA[16] = 59;
        paletteIndexA[17] = 60;
        paletteIndexA[18] = 57;
        paletteIndexB = new int[19];
        paletteIndexB[0] = 64;
        paletteIndexB[1] = 68;
        paletteIndexB[2] = 69;
        paletteIndexB[3] = 70;
        paletteIndexB[4] = 71;
        paletteIndexB[5] = 72;
        paletteIndexB[6] = 73;
        paletteIndexB[7] = 74;
        paletteIndexB[8] = 64;
        paletteIndexB[9] = 75;
        paletteIndexB[10] = 76;
        paletteIndexB[11] = 77;
        paletteIndexB[12] = 79;
        paletteIndexB[13] = 65;
        paletteIndexB[14] = 66;
        paletteIndexB[15] = 67;
        paletteIndexB[16] = 80;
        paletteIndexB[17] = 81;
        paletteIndexB[18] = 78;
        paletteColors = new Color[19];
        paletteValues = new int[19];
        uiColors = new Color[8];
        refreshColors();
    }
}
