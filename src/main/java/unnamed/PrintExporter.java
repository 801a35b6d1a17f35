/*
 * Turns a span of characters, each paired with an attribute code, into printed or exported pages
 * by one of several routes: the Java printing API, a PostScript stream sent to a print service or
 * written to a file, an RTF file, or a temporary file handed to an external helper program. print
 * builds a PagePrintable state from the options store through createState and validateState, then
 * branches on the PrintTarget. Page layout lives in renderLine, which either draws on a Graphics2D
 * or appends PostScript commands to a StringBuilder, and records where each page stopped so the
 * next page can resume there. Static fields keep the printer job, the print attributes and the
 * chosen printers across calls, and saveSelection and restoreSelection turn the printer choices
 * into a session string.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.EnumSet;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

/**
 * Holds only static members and shared static state; the private constructor below blocks
 * instances.
 */
public final class PrintExporter {

    /**
     * File filters built once in the static block; createSaveDialog picks the RTF one for
     * PRINT_RTF and the other for every other target.
     */
    private static FileFilter textFilter;
    private static FileFilter rtfFilter;

    /**
     * Created lazily on the first Java print and then reused, so each later dialog works on the
     * same job.
     */
    private static PrinterJob printerJob;
    /**
     * Created on the first printPostScript call and reused, so choices made in the service dialog
     * carry over; print also reads its media entry to override the page size.
     */
    private static PrintRequestAttributeSet printAttributes;
    /**
     * Printer chosen in the Java print dialog; it is applied to the job before the next dialog and
     * is written and read by saveSelection and restoreSelection.
     */
    private static PrinterPreference javaPrinter;
    /**
     * Printer chosen in printPostScript's service dialog; its name is matched against the
     * available services to preselect it next time.
     */
    private static PrinterPreference windowsPrinter;

    /**
     * Message and PostScript text constants, each built at class load by passing a literal through
     * toCharArrayXor and then xorDecode; the code refers to them only by index, so entries must
     * keep their positions.
     */
    private static String[] strings = {
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor(""))
    };

    static {
        // Each filter gets two decoded constants at class load; the strings array is declared
        // earlier, so its initialiser has already run by this point.
        textFilter = new ExtensionFileFilter(xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")));
        rtfFilter = new ExtensionFileFilter(xorDecode(toCharArrayXor("")), xorDecode(toCharArrayXor("")));
    }

    /**
     * Never called; it exists only to stop instantiation.
     */
    private PrintExporter() {
    }

    // Lays out one page, either on the graphics or as PostScript text; returns 1 when no page is left or the layout fails.
    static int renderLine(PagePrintable pagePrintable, Graphics g, PageFormat pageFormat, StringBuilder textSink, int pageNumber, Component owner, boolean textMode) throws IOException {
        // Index into sourceChars where this page starts, and a value carried unchanged from page
        // to page in lineOffsets.
        int startIndex;
        int startLineNumber;

        // Page 0 resets the per-page bookkeeping to 20 slots. Every later page resumes from the
        // end index the previous call stored, so pages must be requested in order starting at 0.
        if (pageNumber == 0) {
            pagePrintable.lineCapacity = 20;
            pagePrintable.lineEnds = new int[pagePrintable.lineCapacity];
            pagePrintable.lineOffsets = new int[pagePrintable.lineCapacity];
            startIndex = 0;
            startLineNumber = 0;
        } else {
            // The stored end is the character the previous page stopped on, either the form feed
            // or newline that ended it, or pageLimit; adding 1 skips it. For example, if the text
            // ran out at pageLimit 500, startIndex becomes 501 and the check below reports no
            // page. A stored -1 gives startIndex 0, which is also treated as no page.
            startIndex = 1 + pagePrintable.lineEnds[pageNumber - 1];
            startLineNumber = pagePrintable.lineOffsets[pageNumber - 1];
            // The return values follow Printable: 0 means the page exists and 1 means there is no
            // such page. Errors below also return 1 after setting errorMessage.
            if (startIndex == 0 || startIndex >= pagePrintable.pageLimit) {
                return 1;
            }
            // Doubles both arrays when the page number reaches their size, so page 20 with
            // capacity 20 grows them to 40. Because pages arrive in order, one doubling per call
            // is enough.
            if (pageNumber >= pagePrintable.lineCapacity) {
                int newCapacity = pagePrintable.lineCapacity * 2;
                int[] newEnds = new int[newCapacity];
                int[] newOffsets = new int[newCapacity];
                System.arraycopy(pagePrintable.lineEnds, 0, newEnds, 0, pagePrintable.lineCapacity);
                System.arraycopy(pagePrintable.lineOffsets, 0, newOffsets, 0, pagePrintable.lineCapacity);
                pagePrintable.lineEnds = newEnds;
                pagePrintable.lineOffsets = newOffsets;
                pagePrintable.lineCapacity = newCapacity;
            }
        }

        // Speed rendering and integer metrics make FontMetrics return whole-number widths, which
        // the layout arithmetic below uses directly.
        Graphics2D g2d = null;
        if (g != null) {
            g2d = (Graphics2D) g;
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
            g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        } else if (textMode) {
            // With no graphics, text mode starts a PostScript page carrying the 1-based page
            // number twice and then the page height in points (inches × 72).
            textSink.append(strings[18] + (pageNumber + 1) + " " + (pageNumber + 1) + "\n");
            textSink.append(strings[3]);
            textSink.append(strings[12] + (pagePrintable.pageHeightInches * 72.0) + strings[23]);
        }

        if (g2d != null) {
            // Layout units are device dots at scaleX and scaleY per inch, and this scale maps them
            // to 72-per-inch points. For example, scaleX 300 gives 0.24. All coordinates after
            // this line are in dots.
            g2d.scale(72.0 / pagePrintable.scaleX, 72.0 / pagePrintable.scaleY);
        } else if (textMode) {
            textSink.append("" + (72.0 / pagePrintable.scaleX) + " " + (72.0 / pagePrintable.scaleY) + strings[25]);
        }

        // Page size in dots; 8.5 inches at 300 per inch gives 2550.
        int pageHeightPixels = (int) (pagePrintable.pageHeightInches * pagePrintable.scaleY);
        int pageWidthPixels = (int) (pagePrintable.pageWidthInches * pagePrintable.scaleX);
        // Landscape swaps the dot sizes, rotates by −90° and translates by the new width, so
        // layout x from 0 to that width still lands on the sheet. createState has already swapped
        // scaleX and scaleY to match.
        if (pagePrintable.landscape) {
            int tmp = pageHeightPixels;
            pageHeightPixels = pageWidthPixels;
            pageWidthPixels = tmp;
            if (g2d != null) {
                g2d.rotate(-Math.PI / 2.0);
                g2d.translate(-pageWidthPixels, 0);
            } else if (textMode) {
                textSink.append(strings[8]);
                textSink.append("" + (-pageWidthPixels) + strings[5]);
            }
        }

        // Starts each page with style 0. In text mode the metrics are null, and the width helpers
        // then fall back to a fixed character width.
        FontMetrics fontMetrics = selectFont(pagePrintable, g2d, textSink, 0, textMode);

        int fontAscent;
        int fontHeight;
        int characterHeight;
        int characterWidth;

        // With real metrics, a cell is the font height times lineSpacing and the width of 'W'.
        if (g2d != null) {
            fontAscent = fontMetrics.getMaxAscent();
            fontHeight = fontMetrics.getHeight();
            characterHeight = (int) (fontHeight * pagePrintable.lineSpacing);
            characterWidth = fontMetrics.charWidth('W');
        } else {
            // Without a font, the metrics are estimated from the font size in dots. For example,
            // printableHeight 41 gives ascent 29 (41 × 0.73), and with lineSpacing 1.2 a cell
            // height of 49. buildPostScript sets up its font from the same 0.6 × printableWidth
            // rounded up, so the two must change together.
            int estimate = pagePrintable.printableHeight;
            fontHeight = estimate;
            characterWidth = (int) Math.ceil(0.6 * pagePrintable.printableWidth);
            fontAscent = (int) ((double) estimate * 0.73);
            characterHeight = (int) (estimate * pagePrintable.lineSpacing);
        }

        // Padding drawn around image runs in PostScript: 1 plus one twentieth of the cell height,
        // so 3 for a 49-dot cell.
        int xOffset = characterHeight / 20 + 1;
        // Centres the font's height inside the taller cell. With ascent 29, cell 49 and font
        // height 41, the baseline sits 29 + 4 = 33 dots below the cell top.
        int xBaseline = fontAscent + (characterHeight - fontHeight) / 2;
        int columnWidthInner = characterWidth;

        if (g2d != null) {
            // The glyph image is rebuilt only when image cells exist and the cell size differs
            // from the cached one. It holds 32 × 8 cells, so a low byte of an image cell's
            // character selects one cell, as traced at the drawImage loop.
            if (pagePrintable.needsImage
                    && (pagePrintable.glyphImage == null
                            || pagePrintable.cachedCellWidth != columnWidthInner
                            || pagePrintable.cachedCellHeight != characterHeight)) {
                pagePrintable.glyphImage = g2d.getDeviceConfiguration().createCompatibleImage(columnWidthInner * 32, characterHeight * 8);
                Color glyphRamp = GlyphCache.getUiColor(1);
                Color[] colors = new Color[]{glyphRamp};
                Color[] bgColors = new Color[]{Color.white};
                // The ratio of vertical to horizontal resolution, which is 1.0 when both are 300
                // per inch.
                double aspect = pagePrintable.scaleY / pagePrintable.scaleX;
                ColorGradientRenderer.renderImage(pagePrintable.glyphImage, columnWidthInner, characterHeight, aspect, 6, colors, bgColors);
            }
            // The cell size is recorded even when no image is needed, so a later page with the
            // same cell size skips the rebuild.
            pagePrintable.cachedCellWidth = columnWidthInner;
            pagePrintable.cachedCellHeight = characterHeight;
        }

        // Margins are truncated to whole dots here. They are swapped below for mirrored pages.
        int leftMargin = (int) pagePrintable.leftMargin;
        int rightMargin = (int) pagePrintable.rightMargin;
        boolean swapMargins = false;
        // With mirrorOdd set, margins swap on pages whose 0-based number is odd when mirrorEven is
        // true, and on even-numbered pages when mirrorEven is false. For example, pageNumber 1
        // gives true == mirrorEven, so it swaps only if mirrorEven is set.
        if (pagePrintable.mirrorOdd && ((pageNumber % 2) != 0) == pagePrintable.mirrorEven) {
            leftMargin = (int) pagePrintable.rightMargin;
            rightMargin = (int) pagePrintable.leftMargin;
            swapMargins = true;
        }

        // Width left after both margins and the gaps between columns. For example, 2550 − 300 −
        // 300 − 2 × 60 for three columns = 1830, so each column is 610 dots wide.
        double availableWidth = pageWidthPixels - rightMargin - leftMargin - pagePrintable.columnGap * (pagePrintable.columnCount - 1);
        double columnWidth = availableWidth / pagePrintable.columnCount;

        // A column narrower than four characters aborts the page with an error. The extra hint is
        // appended only when the horizontal resolution is below 9.
        if (columnWidth < columnWidthInner * 4) {
            if (pagePrintable.columnCount > 1) {
                pagePrintable.errorMessage = strings[10];
            } else {
                pagePrintable.errorMessage = strings[4];
            }
            if (pagePrintable.scaleX < 9.0) {
                pagePrintable.errorMessage += strings[15];
            }
            return 1;
        }

        // Header and footer text are drawn in black; body colours are set per run, and only in
        // coloured mode.
        setColor(g2d, textSink, Color.black, textMode);
        int currentY = (int) pagePrintable.topMargin;
        int columnStart = leftMargin;
        int columnEnd = pageWidthPixels - rightMargin;
        // When centered is set, a page label sits at the left of the first line, or at the right
        // on mirrored pages. The header space then shrinks by the label's width plus three
        // character widths.
        if (pagePrintable.centered) {
            String headerText = strings[13] + (pageNumber + 1);
            int headerWidth = stringWidth(fontMetrics, columnWidthInner, headerText);
            if (swapMargins) {
                drawString(g2d, textSink, headerText, pageWidthPixels - rightMargin - headerWidth, currentY + xBaseline, textMode);
                columnEnd -= headerWidth + columnWidthInner * 3;
            } else {
                drawString(g2d, textSink, headerText, columnStart, currentY + xBaseline, textMode);
                columnStart += headerWidth + columnWidthInner * 3;
            }
        }

        // A header wider than the space left is cut at the last character that fits after
        // reserving room for the marker constant. That marker is drawn right after the cut.
        if (pagePrintable.headerChars != null) {
            int headerWidth = charsWidth(fontMetrics, columnWidthInner, pagePrintable.headerChars, 0, pagePrintable.headerLength);
            int wrapIndex = pagePrintable.headerLength;
            int wrapStart = columnStart;
            if (wrapStart + headerWidth > columnEnd) {
                int available = columnEnd - wrapStart - stringWidth(fontMetrics, columnWidthInner, strings[16]);
                wrapIndex = fitCharsForward(fontMetrics, columnWidthInner, pagePrintable.headerChars, 0, pagePrintable.headerLength, available);
            }
            // wrapIndex is 0 when not even one header character fits; nothing is drawn then.
            if (wrapIndex > 0) {
                drawChars(g2d, textSink, pagePrintable.headerChars, 0, wrapIndex, wrapStart, currentY + xBaseline, textMode);
                if (wrapIndex < pagePrintable.headerLength) {
                    int usedWidth = charsWidth(fontMetrics, columnWidthInner, pagePrintable.headerChars, 0, wrapIndex);
                    drawString(g2d, textSink, strings[16], wrapStart + usedWidth, currentY + xBaseline, textMode);
                }
            }
        }

        // With both a header and a footer, the footer gets its own line below and the full
        // margin-to-margin width. A footer on its own shares the first line with any page label.
        if (pagePrintable.footerChars != null) {
            if (pagePrintable.headerChars != null) {
                columnStart = leftMargin;
                columnEnd = pageWidthPixels - rightMargin;
            }
            // The footer drops one cell only when a header occupies the first line.
            int footerY = currentY + xBaseline + (pagePrintable.headerChars != null ? characterHeight : 0);
            int footerWidth = charsWidth(fontMetrics, columnWidthInner, pagePrintable.footerChars, 0, pagePrintable.footerLength);
            int footerWrapIndex = 0;
            // The footer keeps its end: fitCharsBackward returns the first index from which the
            // tail fits, and the marker is drawn in front of that tail.
            if (columnStart + footerWidth > columnEnd) {
                int available = columnEnd - columnStart - stringWidth(fontMetrics, columnWidthInner, strings[16]);
                footerWrapIndex = fitCharsBackward(fontMetrics, columnWidthInner, pagePrintable.footerChars, 0, pagePrintable.footerLength, available);
            }
            // footerWrapIndex equals footerLength when even the last character does not fit; the
            // footer is skipped then.
            if (footerWrapIndex < pagePrintable.footerLength) {
                int footerStart = columnStart;
                int suffixWidth;
                if (footerWrapIndex > 0) {
                    drawString(g2d, textSink, strings[16], columnStart, footerY, textMode);
                    footerStart += stringWidth(fontMetrics, columnWidthInner, strings[16]);
                }
                // Holds the count of tail characters to draw, not a pixel width.
                suffixWidth = pagePrintable.footerLength - footerWrapIndex;
                drawChars(g2d, textSink, pagePrintable.footerChars, footerWrapIndex, suffixWidth, footerStart, footerY, textMode);
            }
        }

        // The body starts three cells below the top margin when any header line exists, plus one
        // more cell when header and footer use two lines.
        int startY = currentY + (pagePrintable.centered || pagePrintable.headerChars != null || pagePrintable.footerChars != null ? characterHeight * 3 : 0)
                + (pagePrintable.headerChars != null && pagePrintable.footerChars != null ? characterHeight : 0);
        int nextY = startY;
        int columnLeft = leftMargin;
        int nextX = columnLeft;
        Color previousColor = null;
        int previousStyle = -1;
        int columnIndex = 0;
        int columnRight = columnLeft + (int) columnWidth;
        int bottomLimit = pageHeightPixels - (int) pagePrintable.bottomMargin;
        int wrapRemaining = 0;

        // A page must hold at least two body lines; otherwise it fails. The hint is added when the
        // vertical resolution is below 9.
        if (nextY + characterHeight * 2 > bottomLimit) {
            pagePrintable.errorMessage = strings[7];
            if (pagePrintable.scaleY < 9.0) {
                pagePrintable.errorMessage += strings[24];
            }
            return 1;
        }

        // Each loop pass handles either one run of similarly drawn characters or one line break.
        int lineIndex = startIndex;
        while (lineIndex < pagePrintable.pageLimit) {
            char currentChar = pagePrintable.sourceChars[lineIndex];
            char currentAttr = pagePrintable.targetChars[lineIndex];
            // With formFeed on, a form feed ends the page unless the cell is an image cell, whose
            // character value is a glyph index rather than text.
            if (pagePrintable.formFeed && currentChar == 12 && ((currentAttr & 512) == 0)) {
                break;
            }

            boolean wrapped = false;
            if (currentChar != 10) {
                // Attribute bit 512 marks cells drawn from the glyph image; the low five bits pick colour and style.
                int runStart = lineIndex;
                int colorIndex = currentAttr & 31;
                boolean isImage = (currentAttr & 512) != 0;
                Color runColor = null;
                int runStyle = 0;

                // Image runs use one fixed colour and style 4. Text runs look up colour and style
                // from the palette by the low five attribute bits.
                if (isImage) {
                    runColor = GlyphCache.getUiColor(1);
                    runStyle = 4;
                } else {
                    runColor = GlyphCache.getPaletteColor(colorIndex);
                    runStyle = GlyphCache.getPaletteValue(colorIndex);
                }

                // Image runs extend over consecutive image cells whatever their character values,
                // so 10 or 12 inside them are not breaks. Text runs stop at a newline, at a form
                // feed when formFeed is on, or at a palette entry that looks different.
                ++lineIndex;
                while (lineIndex < pagePrintable.pageLimit) {
                    char nextChar = pagePrintable.targetChars[lineIndex];
                    boolean nextIsImage = (pagePrintable.targetChars[lineIndex] & 512) != 0;
                    if (nextIsImage != isImage) {
                        break;
                    }
                    if (isImage) {
                        ++lineIndex;
                        continue;
                    }

                    if (pagePrintable.sourceChars[lineIndex] == 10 || (pagePrintable.formFeed && pagePrintable.sourceChars[lineIndex] == 12)) {
                        break;
                    }

                    int newColorIndex = nextChar & 31;
                    // The same palette index always looks the same, so the run simply continues.
                    if (newColorIndex == colorIndex) {
                        ++lineIndex;
                        continue;
                    }
                    // A different index still joins the run when its colour (in coloured mode
                    // only) and its style value are equal. In monochrome mode colour is ignored
                    // altogether.
                    if (pagePrintable.colored) {
                        Color c = GlyphCache.getPaletteColor(newColorIndex);
                        if (runColor != c && !c.equals(runColor)) {
                            break;
                        }
                    }
                    if (GlyphCache.getPaletteValue(newColorIndex) != runStyle) {
                        break;
                    }
                    ++lineIndex;
                }

                // The font is switched only when the style changes and never for image runs.
                // selectFont indexes the four-entry font array, so palette style values must be 0
                // to 3 for graphics printing.
                if (runStyle != previousStyle && !isImage) {
                    fontMetrics = selectFont(pagePrintable, g2d, textSink, runStyle, textMode);
                    previousStyle = runStyle;
                }

                // Image runs are measured with null metrics, so their width is cells × cell width.
                FontMetrics runMetrics = isImage ? null : fontMetrics;
                // A run that overflows the column is cut at the first character that does not fit.
                // The wrapped flag then turns the end of this pass into a line break, and the next
                // pass resumes at that character. Without metrics, available 100 with 25-dot cells
                // from runStart 10 cuts at 14.
                if (nextX + charsWidth(runMetrics, columnWidthInner, pagePrintable.sourceChars, runStart, lineIndex - runStart) > columnRight) {
                    int available = columnRight - nextX;
                    lineIndex = fitCharsForward(runMetrics, columnWidthInner, pagePrintable.sourceChars, runStart, lineIndex, available);
                    wrapped = true;
                    // The first wrap while building PostScript shows a single prompt; printing is
                    // cleared so it shows once. The message gives the column width in characters,
                    // for example 610 / 25 = 24. Confirming returns 1 with a message that
                    // saveToFile and printPostScript recognise, so they show no error dialog.
                    if (g2d == null && pagePrintable.printing && textMode) {
                        pagePrintable.printing = false;
                        String message = strings[20] + (columnRight - columnLeft) / columnWidthInner + strings[19] + strings[14];
                        if (PromptDialog.confirmWithDetail(owner, message, strings[6])) {
                            pagePrintable.errorMessage = strings[21];
                            return 1;
                        }
                    }
                }

                // The colour is emitted only in coloured mode and only when it differs from the
                // last one set on this page.
                if (lineIndex > runStart) {
                    if (pagePrintable.colored && previousColor != runColor && !runColor.equals(previousColor)) {
                        setColor(g2d, textSink, runColor, textMode);
                        previousColor = runColor;
                    }
                    if (isImage) {
                        if (g2d != null) {
                            // Each image cell copies one cell of the glyph image. The character's
                            // low byte gives the column in its low five bits and the row in its
                            // top three; for example, 71 gives column 7 and row 2.
                            for (int idx = runStart; idx < lineIndex; ++idx) {
                                int packed = pagePrintable.sourceChars[idx] & 255;
                                int srcX = (packed & 31) * columnWidthInner;
                                int srcY = (packed >> 5) * characterHeight;
                                g2d.drawImage(pagePrintable.glyphImage, nextX, nextY, nextX + columnWidthInner, nextY + characterHeight, srcX, srcY, srcX + columnWidthInner, srcY + characterHeight, null);
                                nextX += columnWidthInner;
                            }
                        } else {
                            // In PostScript, an image run becomes a rectangle padded by xOffset on
                            // every side, followed by the run's quoted characters. The y values
                            // are negated because PostScript's y axis grows upward.
                            if (textMode) {
                                textSink.append(strings[3]);
                                textSink.append((nextX - xOffset) + " " + (-(nextY + characterHeight + xOffset)) + " " + ((lineIndex - runStart) * columnWidthInner + xOffset * 2) + " " + (characterHeight + xOffset * 2) + strings[17]);
                                textSink.append(nextX + " " + (-nextY) + " " + PsFormat.quoteChars(pagePrintable.sourceChars, runStart, lineIndex - runStart) + strings[9]);
                                textSink.append(strings[22]);
                            }
                            // The pen advances even when text mode is off, so layout stays the
                            // same whether or not anything is emitted.
                            nextX += (lineIndex - runStart) * columnWidthInner;
                        }
                    } else {
                        drawChars(g2d, textSink, pagePrintable.sourceChars, runStart, lineIndex - runStart, nextX, nextY + xBaseline, textMode);
                        nextX += charsWidth(fontMetrics, columnWidthInner, pagePrintable.sourceChars, runStart, lineIndex - runStart);
                    }
                }
                // An unwrapped run already left lineIndex on the next unread cell, so the shared
                // increment below is skipped.
                if (!wrapped) {
                    continue;
                }
                // Steps back so the shared increment lands exactly on the cut point, and the break
                // handling below starts a new line.
                --lineIndex;
                currentChar = 10;
            }

            // A line break moves down one cell. If the next line would cross the bottom limit,
            // layout moves to the next column. After the last column the page ends with lineIndex
            // on the break, so the next page starts just after it.
            if (currentChar == 10) {
                nextY += characterHeight;
                if (nextY + characterHeight > bottomLimit) {
                    ++columnIndex;
                    if (columnIndex >= pagePrintable.columnCount) {
                        break;
                    }
                    nextY = startY;
                    // Column positions are computed from the unrounded width each time, so
                    // rounding does not build up across columns. For example, column 2 with width
                    // 610 and gap 60 starts at 300 + 2 × 670 = 1640.
                    columnLeft = (int) (leftMargin + columnIndex * (columnWidth + pagePrintable.columnGap));
                    columnRight = columnLeft + (int) columnWidth;
                }
                nextX = columnLeft;
            }
            ++lineIndex;
        }

        // Stores where this page stopped for the next call to resume from.
        pagePrintable.lineEnds[pageNumber] = lineIndex;
        pagePrintable.lineOffsets[pageNumber] = startLineNumber;
        // Closes the PostScript page opened at the top.
        if (g2d == null && textMode) {
            textSink.append(strings[11]);
        }

        return 0;
    }

    /**
     * Draws nothing on either path when textMode is false. In PostScript, a positioning command
     * with the y value negated precedes the quoted characters.
     */
    private static void drawChars(Graphics g, StringBuilder textSink, char[] chars, int offset, int length, int x, int y, boolean textMode) throws IOException {
        if (!textMode) {
            return;
        }
        if (g != null) {
            g.drawChars(chars, offset, length, x, y);
        } else {
            textSink.append("" + x + " " + (-y) + strings[27]);
            textSink.append(PsFormat.quoteChars(chars, offset, length) + strings[26]);
        }
    }

    /**
     * Same as drawChars, for a String.
     */
    private static void drawString(Graphics g, StringBuilder textSink, String text, int x, int y, boolean textMode) throws IOException {
        if (!textMode) {
            return;
        }
        if (g != null) {
            g.drawString(text, x, y);
        } else {
            textSink.append("" + x + " " + (-y) + strings[27]);
            textSink.append(PsFormat.quoteString(text) + strings[26]);
        }
    }

    /**
     * Unlike the draw helpers, this sets the graphics colour regardless of textMode; only the
     * PostScript output depends on it.
     */
    private static void setColor(Graphics g, StringBuilder textSink, Color color, boolean textMode) throws IOException {
        if (g != null) {
            g.setColor(color);
        } else if (textMode) {
            textSink.append(PsFormat.colorCommand(color) + "\n");
        }
    }

    /**
     * Null metrics mean a fixed-width estimate of length × charWidth.
     */
    private static int stringWidth(FontMetrics fontMetrics, int charWidth, String text) {
        if (fontMetrics != null) {
            return fontMetrics.stringWidth(text);
        }
        return text.length() * charWidth;
    }

    /**
     * Same fallback as stringWidth, for a slice of a char array.
     */
    private static int charsWidth(FontMetrics fontMetrics, int charWidth, char[] chars, int offset, int length) {
        if (fontMetrics != null) {
            return fontMetrics.charsWidth(chars, offset, length);
        }
        return length * charWidth;
    }

    /**
     * Returns the end index (exclusive) of the longest prefix from offset that fits. Without
     * metrics, offset 10 with maxWidth 110 and charWidth 25 gives 14, capped at limit − 1.
     */
    private static int fitCharsForward(FontMetrics fontMetrics, int charWidth, char[] chars, int offset, int limit, int maxWidth) {
        if (fontMetrics != null) {
            return fitForward(chars, offset, limit, fontMetrics, maxWidth);
        }
        return Math.min(limit - 1, offset + maxWidth / charWidth);
    }

    /**
     * Returns the start index of the longest tail before limit that fits. Without metrics, limit
     * 40 with maxWidth 110 and charWidth 25 gives 36, never less than offset.
     */
    private static int fitCharsBackward(FontMetrics fontMetrics, int charWidth, char[] chars, int offset, int limit, int maxWidth) {
        if (fontMetrics != null) {
            return fitBackward(chars, offset, limit, fontMetrics, maxWidth);
        }
        return Math.max(offset, limit - maxWidth / charWidth);
    }

    /**
     * With graphics, style indexes pagePrintable.fonts and the real metrics are returned. In text
     * mode a font-select command carrying the style number is emitted, and null is returned so the
     * callers estimate widths.
     */
    private static FontMetrics selectFont(PagePrintable pagePrintable, Graphics g, StringBuilder textSink, int style, boolean textMode) throws IOException {
        if (g != null) {
            g.setFont(pagePrintable.fonts[style]);
            return g.getFontMetrics();
        }
        if (textMode) {
            textSink.append(strings[28] + style + "\n");
        }
        return null;
    }

    /**
     * Grows the prefix one character at a time while it fits and returns where it stopped, at
     * least start. If every shorter prefix fits, end − 1 is returned; callers reach this only
     * after the whole range has proved too wide.
     */
    private static int fitForward(char[] chars, int start, int end, FontMetrics fontMetrics, int maxWidth) {
        int i = start + 1;
        while (i < end && fontMetrics.charsWidth(chars, start, i - start) <= maxWidth) {
            ++i;
        }
        return i - 1;
    }

    /**
     * The mirror of fitForward: it grows the tail leftwards and returns its first index. The
     * result is end when not even the last character fits.
     */
    private static int fitBackward(char[] chars, int start, int end, FontMetrics fontMetrics, int maxWidth) {
        int i = end - 1;
        while (i >= start && fontMetrics.charsWidth(chars, i, end - i) <= maxWidth) {
            --i;
        }
        return i + 1;
    }

    /**
     * Each public entry point routes through here. The result is an error message, or null on
     * success, except that the native route reports its own errors.
     */
    private static String print(char[] sourceChars, char[] targetChars, int sourceLength, OptionsStore optionsStore, String sourceName, PrintTarget target, File outputFile, Writer textWriter, Component owner, PrintRequestAttributeSet attributes) {
        PagePrintable pagePrintable = createState(sourceChars, targetChars, sourceLength, optionsStore, sourceName, target);

        // A media size chosen in the service dialog overrides the configured paper. 25400 is
        // MediaSize.INCH, so width and height come out in inches.
        if (attributes != null) {
            Attribute mediaAttr = attributes.get(Media.class);
            if (mediaAttr instanceof MediaSizeName) {
                MediaSizeName mediaSizeName = (MediaSizeName) mediaAttr;
                MediaSize mediaSize = MediaSize.getMediaSizeForName(mediaSizeName);
                if (mediaSize != null) {
                    float width = mediaSize.getX(25400);
                    float height = mediaSize.getY(25400);
                    if (width > 0.0f && height > 0.0f) {
                        pagePrintable.pageWidthInches = width;
                        pagePrintable.pageHeightInches = height;
                    }
                }
            }
        }

        // Errors found by createState stop every target except RTF, which uses none of the layout
        // settings.
        if (pagePrintable.errorMessage != null && target != PrintTarget.PRINT_RTF) {
            return pagePrintable.errorMessage;
        }

        if (target == PrintTarget.PRINT_JAVA) {
            WaitCursor.pushWaitCursor();
            // The job is made once and reused. The remembered printer is applied before the dialog
            // so it appears preselected.
            if (printerJob == null) {
                printerJob = PrinterJob.getPrinterJob();
            }
            try {
                PageFormat pageFormat = printerJob.defaultPage();
                printerJob.setPrintable(pagePrintable, pageFormat);
                if (javaPrinter != null) {
                    javaPrinter.applyTo(printerJob);
                }
                // Prints only when the dialog was confirmed. A failed print is turned into a
                // message rather than propagated.
                if (showPrintDialog(printerJob, owner)) {
                    printerJob.print();
                }
            } catch (PrinterException ex) {
                pagePrintable.errorMessage = strings[113] + ex.getMessage();
            }
            // Remembers whatever service the job ends up with, so the next dialog and
            // saveSelection see it.
            PrintService selectedService = printerJob.getPrintService();
            if (selectedService != null) {
                javaPrinter = new PrinterPreference(selectedService);
            }
            WaitCursor.popWaitCursor();
        } else if (target == PrintTarget.PRINT_NATIVE) {
            File sourceFile = null;
            if (!sourceName.startsWith("") || !sourceName.endsWith("")) {
                sourceFile = new File(sourceName);
            }
            // The helper receives the name produced here. Its error is shown directly, and the
            // method still returns errorMessage.
            String psOutputName = FileUtils.siblingFileName(sourceName, sourceFile, "", null);
            String error = runExternalRenderer(pagePrintable, optionsStore, psOutputName);
            if (error != null) {
                PromptDialog.showError(owner, error);
            }
        } else if (target == PrintTarget.PRINT_PS_FILE || target == PrintTarget.PRINT_POSTSCRIPT || target == PrintTarget.PRINT_RTF) {
            // PostScript output is first checked against the custom charset. The first unencodable
            // character fails with a message that includes its position whenever the offset is
            // known.
            if (target == PrintTarget.PRINT_POSTSCRIPT || target == PrintTarget.PRINT_PS_FILE) {
                Charset charset = CharsetUtil.getCustomCharset();
                try {
                    CharsetUtil.encode(pagePrintable.sourceChars, 0, pagePrintable.pageLimit, charset);
                } catch (PostScriptDataException ex) {
                    int offset = ex.getOffset();
                    String location = "";
                    if (offset >= 0) {
                        location = strings[114] + TextUtils.describePosition(pagePrintable.sourceChars, pagePrintable.pageLimit, offset) + "";
                    }
                    return strings[112] + ex.getMessage() + location + strings[115];
                }
            }
            // RTF clears any layout error and uses only the font options and the colour and
            // form-feed flags.
            if (target == PrintTarget.PRINT_RTF) {
                pagePrintable.errorMessage = null;
                String fontFamily = optionsStore.getString(86);
                double fontSizePoints = optionsStore.getDouble(31);
                String rtf = new String(RtfWriter.toRtf(pagePrintable.sourceChars, pagePrintable.targetChars, pagePrintable.pageLimit, fontFamily, (int) Math.ceil(fontSizePoints), pagePrintable.colored, pagePrintable.formFeed));
                String fileError = FileUtils.writeText(outputFile, CharsetUtil.getCustomCharset(), false, rtf);
                FileDeleter.fileChanged(outputFile);
                return fileError;
            }

            // A missing template or a write failure is an IOException, turned into a message
            // below.
            try {
                String psText = buildPostScript(pagePrintable, owner);
                if (target == PrintTarget.PRINT_PS_FILE) {
                    // A layout error, including the cancel message from the wrap prompt, stops the
                    // file from being written.
                    if (pagePrintable.errorMessage != null) {
                        return pagePrintable.errorMessage;
                    }
                    String fileError = FileUtils.writeText(outputFile, CharsetUtil.getCustomCharset(), false, psText);
                    FileDeleter.fileChanged(outputFile);
                    return fileError;
                }
                textWriter.write(psText);
            } catch (IOException ex) {
                pagePrintable.errorMessage = FileUtils.fileWriteErrorMessage(ex, outputFile, strings[98]);
            }
            // The writer is closed after success and after an IOException alike; it is null on the
            // file routes.
            if (textWriter != null) {
                FileUtils.closeQuietly(textWriter);
            }
        }

        return pagePrintable.errorMessage;
    }

    private static PagePrintable createState(char[] sourceChars, char[] targetChars, int sourceLength, OptionsStore optionsStore, String sourceName, PrintTarget target) {
        PagePrintable pagePrintable = new PagePrintable();
        // −1 never equals a real cell size, so the first page with image cells builds the glyph
        // image.
        pagePrintable.cachedCellWidth = -1;
        pagePrintable.cachedCellHeight = -1;
        pagePrintable.lastPageIndex = -1;
        pagePrintable.pageWidthInches = optionsStore.getDouble(OptionsStore.PAPER_WIDTH);
        pagePrintable.pageHeightInches = optionsStore.getDouble(OptionsStore.PAPER_HEIGHT);

        // Page size errors are set first; validateState keeps any existing error and adds none of
        // its own.
        if (pagePrintable.pageWidthInches <= 0.0) {
            pagePrintable.errorMessage = strings[116];
        } else if (pagePrintable.pageHeightInches <= 0.0) {
            pagePrintable.errorMessage = strings[117];
        }

        pagePrintable.sourceChars = sourceChars;
        pagePrintable.targetChars = targetChars;
        pagePrintable.pageLimit = sourceLength;

        // The image flag is needed only for Java printing, and the scan stops at the first image
        // cell.
        if (target == PrintTarget.PRINT_JAVA) {
            for (int i = 0; i < sourceLength; ++i) {
                if ((pagePrintable.targetChars[i] & 512) != 0) {
                    pagePrintable.needsImage = true;
                    break;
                }
            }
        }

        // Java and PostScript routes lay out in dots per inch. The others use 1, so margins and
        // font size pass through in their raw option units.
        if (target == PrintTarget.PRINT_JAVA || target == PrintTarget.PRINT_PS_FILE || target == PrintTarget.PRINT_POSTSCRIPT) {
            pagePrintable.scaleY = optionsStore.getDouble(24);
            pagePrintable.scaleX = optionsStore.getDouble(23);
        } else {
            pagePrintable.scaleY = 1.0;
            pagePrintable.scaleX = 1.0;
        }

        pagePrintable.lineSpacing = optionsStore.getDouble(30);
        pagePrintable.colored = optionsStore.getBoolean(10);
        pagePrintable.formFeed = optionsStore.getBoolean(13);
        pagePrintable.columnCount = optionsStore.getInt(39);
        pagePrintable.mirrorOdd = optionsStore.getBoolean(15);
        pagePrintable.mirrorEven = optionsStore.getBoolean(16);
        pagePrintable.centered = optionsStore.getBoolean(11);
        pagePrintable.landscape = optionsStore.getBoolean(14);

        // A resolution below 1 records an error but continues with 300, keeping later divisions
        // and font sizes sane. The error still stops every route except RTF.
        if (pagePrintable.scaleX < 1.0) {
            pagePrintable.errorMessage = strings[120];
            pagePrintable.scaleX = 300.0;
        }
        if (pagePrintable.scaleY < 1.0) {
            pagePrintable.errorMessage = strings[118];
            pagePrintable.scaleY = 300.0;
        }
        // Landscape swaps the resolutions, so scaleX applies along the rotated page width used in
        // renderLine.
        if (pagePrintable.landscape) {
            double tmp = pagePrintable.scaleY;
            pagePrintable.scaleY = pagePrintable.scaleX;
            pagePrintable.scaleX = tmp;
        }

        double fontPoints = optionsStore.getDouble(31);
        double leftMargin = optionsStore.getDouble(25);
        double rightMargin = optionsStore.getDouble(26);
        double topMargin = optionsStore.getDouble(27);
        double bottomMargin = optionsStore.getDouble(28);
        double columnGap = optionsStore.getDouble(29);
        String headerText = optionsStore.getString(85);
        // An empty header option means no header line at all.
        if (headerText.length() == 0) {
            headerText = null;
        }
        String footerText = null;
        // The footer exists only when its option is set, and is a constant prefix followed by
        // sourceName.
        if (optionsStore.getBoolean(12)) {
            footerText = strings[119] + sourceName;
        }

        // Inch values become dots, so 1 inch at 300 per inch gives 300. Column gap and margins are
        // stored unrounded.
        pagePrintable.leftMargin = leftMargin * pagePrintable.scaleX;
        pagePrintable.rightMargin = rightMargin * pagePrintable.scaleX;
        pagePrintable.topMargin = topMargin * pagePrintable.scaleY;
        pagePrintable.bottomMargin = bottomMargin * pagePrintable.scaleY;
        pagePrintable.columnGap = columnGap * pagePrintable.scaleX;

        int printableWidthPts;
        int printableHeightPts;
        if (target == PrintTarget.PRINT_JAVA || target == PrintTarget.PRINT_PS_FILE || target == PrintTarget.PRINT_POSTSCRIPT) {
            // Font size in dots is points / 72 × resolution, so 10 points at 300 per inch gives
            // 41.
            printableHeightPts = (int) (fontPoints / 72.0 * pagePrintable.scaleY);
            printableWidthPts = (int) (fontPoints / 72.0 * pagePrintable.scaleX);
            pagePrintable.printableHeight = printableHeightPts;
            pagePrintable.printableWidth = printableWidthPts;
        } else {
            // With unit scales the font size stays in points, truncated.
            printableHeightPts = (int) fontPoints;
            printableWidthPts = (int) fontPoints;
            pagePrintable.printableHeight = printableHeightPts;
            pagePrintable.printableWidth = printableWidthPts;
        }

        String fontFamily = optionsStore.getString(86);
        // Fonts are built only for Java printing. When horizontal and vertical dot sizes differ,
        // the base font is stretched horizontally by their ratio. Indexes 1 to 3 hold italic, bold
        // and bold-italic, which are the style values selectFont receives.
        if (target == PrintTarget.PRINT_JAVA) {
            pagePrintable.fonts = new Font[4];
            pagePrintable.fonts[0] = new Font(fontFamily, Font.PLAIN, pagePrintable.printableHeight);
            if (pagePrintable.printableWidth != pagePrintable.printableHeight) {
                AffineTransform transform = new AffineTransform(
                        (double) pagePrintable.printableWidth / (double) pagePrintable.printableHeight,
                        0.0, 0.0, 1.0, 0.0, 0.0);
                pagePrintable.fonts[0] = pagePrintable.fonts[0].deriveFont(Font.PLAIN, transform);
            }
            pagePrintable.fonts[1] = pagePrintable.fonts[0].deriveFont(Font.ITALIC);
            pagePrintable.fonts[2] = pagePrintable.fonts[0].deriveFont(Font.BOLD);
            pagePrintable.fonts[3] = pagePrintable.fonts[0].deriveFont(Font.BOLD | Font.ITALIC);
        }

        pagePrintable.headerLength = 0;
        if (headerText != null) {
            pagePrintable.headerChars = headerText.toCharArray();
            pagePrintable.headerLength = pagePrintable.headerChars.length;
        }

        pagePrintable.footerLength = 0;
        if (footerText != null) {
            pagePrintable.footerChars = footerText.toCharArray();
            pagePrintable.footerLength = pagePrintable.footerChars.length;
        }

        // Runs last, so it checks the final scaled values.
        validateState(pagePrintable);
        return pagePrintable;
    }

    /**
     * Only the first problem found is reported; the checks run in this order.
     */
    private static void validateState(PagePrintable pagePrintable) {
        if (pagePrintable.errorMessage != null) {
            return;
        }
        if (pagePrintable.leftMargin < 0.0) {
            pagePrintable.errorMessage = strings[107];
        } else if (pagePrintable.rightMargin < 0.0) {
            pagePrintable.errorMessage = strings[104];
        } else if (pagePrintable.topMargin < 0.0) {
            pagePrintable.errorMessage = strings[106];
        } else if (pagePrintable.bottomMargin < 0.0) {
            pagePrintable.errorMessage = strings[111];
        } else if (pagePrintable.columnGap < 0.0 && pagePrintable.columnCount > 1) {
            // A negative gap matters only when there is more than one column.
            pagePrintable.errorMessage = strings[105];
        } else if (pagePrintable.printableWidth < 0 || pagePrintable.printableHeight < 0) {
            pagePrintable.errorMessage = strings[109];
        } else if (pagePrintable.printableWidth == 0 || pagePrintable.printableHeight == 0) {
            // A zero font size gets the extra hint only when at least one resolution is below 9.
            pagePrintable.errorMessage = strings[110];
            if (pagePrintable.scaleY >= 9.0 && pagePrintable.scaleX >= 9.0) {
                return;
            }
            pagePrintable.errorMessage += strings[108];
        }
    }

    /**
     * Returns whether the user confirmed. A NullPointerException whose message starts with
     * strings[0] is treated as a printer setup failure: it is reported and counts as a cancel,
     * while any other one is rethrown.
     */
    private static boolean showPrintDialog(PrinterJob printerJob, Component owner) {
        try {
            return printerJob.printDialog();
        } catch (NullPointerException ex) {
            String message = ex.getMessage();
            if (message != null && message.startsWith(strings[0])) {
                showPrinterError(owner);
                return false;
            }
            throw ex;
        }
    }

    /**
     * Builds the whole PostScript document in memory: fixed prologue lines, the page bounding box
     * in points rounded up, a template read from the resource directory, setup values, every page,
     * then the trailer.
     */
    private static String buildPostScript(PagePrintable pagePrintable, Component owner) throws IOException {
        StringBuilder ps = new StringBuilder();

        ps.append(strings[71]);
        ps.append(strings[38] + (int) Math.ceil(pagePrintable.pageWidthInches * 72.0) + " " + (int) Math.ceil(pagePrintable.pageHeightInches * 72.0) + "\n");
        ps.append(strings[61]);
        ps.append(strings[62]);
        ps.append(strings[69]);
        ps.append(strings[75]);
        ps.append(strings[72]);

        // A missing template becomes an IOException, which print turns into a file error message.
        String template = FileUtils.readUrlText(ResourceLocator.resolve(AppPaths.getResourceDir(), "").toURL(), CharsetUtil.getCustomCharset());
        if (template == null) {
            throw new IOException(strings[63]);
        }
        ps.append(template);

        ps.append(strings[34]);
        ps.append(strings[80]);
        ps.append(strings[64]);
        ps.append(strings[55]);
        ps.append(strings[56]);
        ps.append(strings[40]);
        ps.append(strings[51]);
        ps.append(strings[46]);
        ps.append(strings[60]);
        ps.append(strings[43]);
        ps.append(strings[52]);
        ps.append(strings[56]);
        ps.append(strings[73]);
        ps.append(strings[53]);
        ps.append(strings[77]);

        // Font setup uses printableHeight and ceil(0.6 × printableWidth), the same figures
        // renderLine estimates its metrics from.
        ps.append(strings[57] + pagePrintable.printableHeight + strings[49]);
        ps.append(strings[36] + Math.ceil(0.6 * pagePrintable.printableWidth) + strings[70]);
        ps.append(strings[79]);

        // The same dot-to-point scale renderLine emits per page.
        ps.append("" + (72.0 / pagePrintable.scaleX) + " " + (72.0 / pagePrintable.scaleY) + strings[25]);

        // Line height follows the same formula as renderLine's cell height, so the prologue and
        // layout agree.
        int lineHeight = (int) (pagePrintable.printableHeight * pagePrintable.lineSpacing);
        ps.append(strings[47] + lineHeight + (pagePrintable.landscape ? strings[66] : strings[50]) + strings[67]);
        ps.append(strings[78]);
        ps.append(strings[39] + pagePrintable.printableHeight / 2 + strings[68]);
        ps.append(strings[76]);
        ps.append(strings[41] + pagePrintable.printableHeight / 2 + strings[42]);
        ps.append(strings[35]);
        ps.append(strings[45]);
        ps.append(strings[48] + pagePrintable.printableHeight + strings[49]);
        ps.append(strings[65]);
        ps.append(strings[37]);
        ps.append(strings[58]);
        ps.append(strings[59]);

        // No page is rendered when an error already exists. printing arms renderLine's one-time
        // overflow prompt.
        boolean pageStartNeeded = pagePrintable.errorMessage == null;
        pagePrintable.printing = true;

        int pageNumber = 0;
        // Pages are requested in order from 0 until renderLine returns 1.
        while (pageStartNeeded) {
            pageStartNeeded = renderLine(pagePrintable, null, null, ps, pageNumber, owner, true) != 1;
            ++pageNumber;
        }

        ps.append(strings[54]);
        // pageNumber counts calls, so pageNumber − 1 is the number of calls that returned a page.
        ps.append(strings[44] + (pageNumber - 1) + "\n");
        ps.append(strings[74]);
        return ps.toString();
    }

    // Writes the page setup and text to a temporary file and hands it to the external print helper.
    private static String runExternalRenderer(PagePrintable pagePrintable, OptionsStore optionsStore, String outputName) {
        // The temporary file is removed at JVM exit, and each failure path below also deletes it
        // with a warning.
        File tempFile;
        try {
            tempFile = File.createTempFile(strings[94], strings[89]);
            tempFile.deleteOnExit();
        } catch (IOException ex) {
            return strings[100] + ex.getMessage();
        }

        FileOutputStream outputStream;
        try {
            outputStream = FileUtils.openOutputStream(tempFile);
        } catch (IOException ex) {
            FileUtils.deleteOrWarn(tempFile, strings[92]);
            return FileUtils.fileOpenErrorMessage(ex, tempFile, strings[98]);
        }

        // The helper reads a line-based header in this exact order. The values 512 and 31 match
        // the image bit and colour mask used in renderLine. Margins and sizes are unscaled here,
        // since this route uses a scale of 1. Consecutive flag constants are appended with no
        // separator between them.
        StringBuilder header = new StringBuilder();
        header.append(outputName.length());
        header.append("\n");
        header.append(outputName);
        header.append("\n");
        header.append(1 << 9);
        header.append("\n");
        header.append(31);
        header.append("\n");
        header.append(pagePrintable.pageLimit);
        header.append("\n");
        header.append(pagePrintable.headerLength);
        header.append("\n");
        header.append(pagePrintable.footerLength);
        header.append("\n");
        header.append(pagePrintable.pageWidthInches);
        header.append(" ");
        header.append(pagePrintable.pageHeightInches);
        header.append("\n");
        header.append(pagePrintable.formFeed ? strings[91] : strings[87]);
        header.append(pagePrintable.landscape ? strings[91] : strings[87]);
        header.append(pagePrintable.lineSpacing);
        header.append("\n");
        header.append(pagePrintable.colored ? strings[91] : strings[87]);
        header.append(pagePrintable.columnCount);
        header.append("\n");
        header.append(pagePrintable.mirrorOdd ? strings[91] : strings[87]);
        header.append(pagePrintable.mirrorEven ? strings[91] : strings[87]);
        header.append(pagePrintable.centered ? strings[91] : strings[87]);
        header.append(pagePrintable.printableHeight);
        header.append("\n");
        header.append(pagePrintable.leftMargin);
        header.append("\n");
        header.append(pagePrintable.rightMargin);
        header.append("\n");
        header.append(pagePrintable.topMargin);
        header.append("\n");
        header.append(pagePrintable.bottomMargin);
        header.append("\n");
        header.append(pagePrintable.columnGap);
        header.append("\n");
        // The image colour comes next, then the count 19, 19 palette colours as RGB ints and 19
        // style values.
        header.append(GlyphCache.getUiColor(1).getRGB());
        header.append("\n");
        header.append(19);
        header.append("\n");

        for (int i = 0; i < 19; ++i) {
            header.append(GlyphCache.getPaletteColor(i).getRGB());
            header.append("\n");
        }
        for (int i = 0; i < 19; ++i) {
            header.append(GlyphCache.getPaletteValue(i));
            header.append("\n");
        }

        // The length is followed directly by the font name on the same line.
        String fontFamily = optionsStore.getString(86);
        header.append(fontFamily.length());
        header.append(fontFamily);
        header.append("\n");

        try {
            // After the header, each char array is written as 16-bit units, low byte first; for
            // example 0x00E9 becomes E9 then 00.
            outputStream.write(header.toString().getBytes(strings[90]));
            for (int i = 0; i < pagePrintable.pageLimit; ++i) {
                outputStream.write((byte) (pagePrintable.sourceChars[i] & 255));
                outputStream.write((byte) (pagePrintable.sourceChars[i] >> 8));
            }
            for (int i = 0; i < pagePrintable.pageLimit; ++i) {
                outputStream.write((byte) (pagePrintable.targetChars[i] & 255));
                outputStream.write((byte) (pagePrintable.targetChars[i] >> 8));
            }
            for (int i = 0; i < pagePrintable.headerLength; ++i) {
                outputStream.write((byte) (pagePrintable.headerChars[i] & 255));
                outputStream.write((byte) (pagePrintable.headerChars[i] >> 8));
            }
            for (int i = 0; i < pagePrintable.footerLength; ++i) {
                outputStream.write((byte) (pagePrintable.footerChars[i] & 255));
                outputStream.write((byte) (pagePrintable.footerChars[i] >> 8));
            }
        } catch (IOException ex) {
            FileUtils.closeQuietly(outputStream);
            FileUtils.deleteOrWarn(tempFile, strings[83]);
            return FileUtils.fileWriteErrorMessage(ex, tempFile, strings[98]);
        }

        FileUtils.closeQuietly(outputStream);

        // The helper must sit in the program directory; otherwise an error naming its full path is
        // returned.
        String exeName = strings[99];
        File exeFile = new File(AppPaths.getProgramDir(), exeName);
        if (!exeFile.exists()) {
            FileUtils.deleteOrWarn(tempFile, strings[97]);
            return strings[95] + exeFile.getAbsolutePath() + strings[85];
        }

        // Passing the path as its own array element keeps spaces in it from splitting the
        // argument. commandLine is built only for the log and the error message.
        String[] command = new String[2];
        command[0] = exeFile.getAbsolutePath();
        try {
            command[1] = tempFile.getCanonicalPath();
        } catch (Exception ex) {
        }
        String commandLine = command[0] + " " + command[1];

        // Logs the command before starting it and writes a closing line afterwards, whether or not
        // it started.
        MainFrame.appendEncodedText("\n", null, 0);
        MainFrame.appendEncodedText(strings[96] + commandLine + "\n", null, 1);
        try {
            // exec does not wait for the helper; the temporary file stays for it to read until the
            // JVM exits.
            Runtime.getRuntime().exec(command);
        } catch (IOException ex) {
            FileUtils.deleteOrWarn(tempFile, strings[93]);
            MainFrame.appendEncodedText(strings[88], null, 2);
            return strings[84] + commandLine + strings[86] + ex.getMessage();
        }
        MainFrame.appendEncodedText(strings[88], null, 2);
        return null;
    }

    /**
     * The title and filter depend on whether RTF is the target. The listener performs the save
     * through SaveAction with these arguments.
     */
    public static ExtendedFileChooser createSaveDialog(JFrame mainFrame, File currentDirectory, OptionsStore optionsStore, TextEditorPanel textEditorPanel, String sourceName, PrintTarget target) {
        ExtendedFileChooser chooser = new ExtendedFileChooser(ChooserMode.SAVE, mainFrame,
                target == PrintTarget.PRINT_RTF ? strings[103] : strings[102],
                EnumSet.noneOf(ChooserFlag.class));
        FileFilter filter = target == PrintTarget.PRINT_RTF ? rtfFilter : textFilter;
        chooser.addChoosableFileFilter(filter);
        chooser.addNameField();
        chooser.setFileFilter(filter);
        chooser.setCurrentDirectory(currentDirectory);
        chooser.addActionListener(new SaveActionListener(new SaveAction(textEditorPanel, optionsStore, sourceName, target)));
        return chooser;
    }

    public static boolean saveToFile(PrintTarget target, File outputFile, Component owner, boolean askOverwrite, OptionsStore optionsStore, TextEditorPanel textEditorPanel, String sourceName) {
        // Declining the overwrite prompt returns false without writing.
        if (askOverwrite && outputFile.exists() && !PromptDialog.confirmFile(owner, outputFile)) {
            return false;
        }
        WaitCursor.pushWaitCursor();
        // The exported range comes from the editor's current selection; no print attributes are
        // passed, so the page size comes from the options.
        TextSegment selection = textEditorPanel.getSelectionRange(owner);
        String error = print(selection.chars, selection.attributes, selection.length, optionsStore, sourceName, target, outputFile, null, owner, null);
        WaitCursor.popWaitCursor();
        if (error != null) {
            // The wrap-prompt cancel message is not shown as an error, but still returns false.
            if (!error.equals(strings[21])) {
                PromptDialog.showError(owner, error);
            }
            return false;
        }
        return true;
    }

    public static void printPostScript(Component owner, OptionsStore optionsStore, TextEditorPanel textEditorPanel, String sourceName) {
        DocFlavor.BYTE_ARRAY docFlavor = DocFlavor.BYTE_ARRAY.POSTSCRIPT;
        // Only services that accept PostScript byte arrays are offered.
        PrintService[] services = PrintServiceLookup.lookupPrintServices(docFlavor, null);

        if (services.length == 0) {
            PromptDialog.showError(owner, strings[30]);
            return;
        }

        // Preselection first tries the remembered printer by name, then the system default if it
        // is among the services; null leaves the choice to the dialog.
        PrintService defaultService = null;
        if (windowsPrinter != null && PrinterPreference.printerNameOf(windowsPrinter) != null) {
            PrintService match = null;
            for (PrintService candidate : services) {
                if (PrinterPreference.printerNameOf(windowsPrinter).equals(candidate.getName())) {
                    match = candidate;
                    break;
                }
            }
            defaultService = match;
        }
        if (defaultService == null && (defaultService = PrintServiceLookup.lookupDefaultPrintService()) != null) {
            PrintService match = null;
            for (PrintService candidate : services) {
                if (candidate.equals(defaultService)) {
                    match = candidate;
                    break;
                }
            }
            defaultService = match;
        }

        PrintService selectedService;
        try {
            // The shared attribute set carries dialog choices across calls and into print for the
            // page size.
            if (printAttributes == null) {
                printAttributes = new HashPrintRequestAttributeSet();
            }
            selectedService = ServiceUI.printDialog(owner.getGraphicsConfiguration(), 50, 50,
                    services, defaultService, docFlavor, printAttributes);
            if (selectedService != null) {
                windowsPrinter = new PrinterPreference(selectedService);
            }
        } catch (NullPointerException ex) {
            // Handled like showPrintDialog: this particular failure shows a printer error and ends
            // quietly.
            String message = ex.getMessage();
            if (message != null && message.startsWith(strings[0])) {
                showPrinterError(owner);
                return;
            }
            throw ex;
        } catch (ArrayIndexOutOfBoundsException ex) {
            // An index failure whose top stack frame has the method name strings[31] is reported
            // as a service error; any other is rethrown.
            StackTraceElement[] stack = ex.getStackTrace();
            if (stack.length > 0 && stack[0].getMethodName().equals(strings[31])) {
                showServiceError(owner);
                return;
            }
            throw ex;
        }

        if (selectedService == null) {
            return;
        }

        // The PostScript text is encoded into memory with the charset named by strings[33], then
        // sent as one document.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        OutputStreamWriter writer;
        try {
            writer = new OutputStreamWriter(byteArrayOutputStream, strings[33]);
        } catch (UnsupportedEncodingException ex) {
            PromptDialog.showError(owner, strings[29]);
            return;
        }

        WaitCursor.pushWaitCursor();
        TextSegment selection = textEditorPanel.getSelectionRange(owner);
        String error = print(selection.chars, selection.attributes, selection.length, optionsStore,
                sourceName, PrintTarget.PRINT_POSTSCRIPT, null, writer, owner, printAttributes);
        // On error the wait cursor is restored before returning, and the cancel message shows no
        // dialog.
        if (error != null) {
            if (!error.equals(strings[21])) {
                PromptDialog.showError(owner, error);
            }
            WaitCursor.popWaitCursor();
            return;
        }

        DocPrintJob docPrintJob = selectedService.createPrintJob();
        try {
            // The same attributes chosen in the dialog go with the job.
            docPrintJob.print(new SimpleDoc(byteArrayOutputStream.toByteArray(), docFlavor, null), printAttributes);
            WaitCursor.popWaitCursor();
        } catch (PrintException ex) {
            WaitCursor.popWaitCursor();
            PromptDialog.showError(owner, strings[32] + ex.getMessage());
        }
    }

    private static void showPrinterError(Component owner) {
        PromptDialog.showError(owner, strings[121]);
    }

    private static void showServiceError(Component owner) {
        PromptDialog.showError(owner, strings[101]);
    }

    /**
     * Reads the string produced by saveSelection and restores whichever printer preferences it
     * names.
     */
    public static void restoreSelection(String sessionState) {
        String escaped = sessionState;
        String unescaped = StringEscapes.unescape(escaped, 0, escaped.length());
        String[] parts = unescaped.split("\n");

        // Each line is tested as a key with the following line as its value; unknown keys are
        // skipped.
        for (int i = 0; i < parts.length - 1; ++i) {
            String key = parts[i];
            String value = parts[i + 1];
            if (key.equals(strings[2])) {
                javaPrinter = new PrinterPreference(value);
            } else if (key.equals(strings[1])) {
                windowsPrinter = new PrinterPreference(value);
            }
        }
    }

    /**
     * Writes only the preferences that are set, each key constant directly followed by its
     * serialized value and a newline, then escapes the whole text.
     */
    public static String saveSelection() {
        StringBuilder builder = new StringBuilder();
        if (javaPrinter != null) {
            builder.append(strings[82]);
            builder.append(javaPrinter.serialize());
            builder.append('\n');
        }
        if (windowsPrinter != null) {
            builder.append(strings[81]);
            builder.append(windowsPrinter.serialize());
            builder.append('\n');
        }
        return StringEscapes.escape(builder.toString(), true);
    }

    /**
     * Only one-character values get an extra XOR with 0x4C; longer ones are returned as plain char
     * arrays.
     */
    private static char[] toCharArrayXor(String value) {
        char[] data = value.toCharArray();
        if (data.length == 1) {
            data[0] = (char) (data[0] ^ 0x4C);
        }
        return data;
    }

    // Reverses the five-character XOR key applied to the string constants.
    private static String xorDecode(char[] data) {
        // The key cycles through five values by position, so characters 0 and 5 share one. The
        // passed array is modified in place; callers pass a fresh one from toCharArrayXor.
        for (int i = 0, len = data.length; i < len; ++i) {
            data[i] = (char) (data[i] ^ switch (i % 5) {
                case 0:
                    yield 69;
                case 1:
                    yield 5;
                case 2:
                    yield 122;
                case 3:
                    yield 78;
                default:
                    yield 76;
            });
        }
        // Interning makes equal constants share one String instance.
        return new String(data).intern();
    }

}
