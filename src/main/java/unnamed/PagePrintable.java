/*
 * Prints pages by handing the drawing to PrintExporter.renderLine, after first checking that the
 * configured margins are at least the printer's hardware margins. If a margin is too small, it
 * asks through PromptDialog whether to go on, and stops checking once the user lets the mismatch
 * through. When the print system skips page indexes, renderLine is still called for each one in
 * order with a false final flag, and lastPageIndex records the highest index reached. A cancelled
 * check or an IOException makes print return no such page, which ends the job.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterGraphics;
import java.awt.print.PrinterJob;
import java.io.IOException;

// Printable that checks the printer margins and delegates page rendering to PrintExporter

class PagePrintable implements Printable {

    char[] sourceChars;
    char[] targetChars;
    int pageLimit;
    double pageWidthInches;
    double pageHeightInches;
    double scaleY;
    double scaleX;
    double leftMargin;
    double rightMargin;
    double topMargin;
    double bottomMargin;
    double columnGap;
    boolean landscape;
    boolean centered;
    boolean colored;
    boolean formFeed;
    boolean mirrorOdd;
    boolean mirrorEven;
    boolean needsImage;
    int lineCapacity;
    int columnCount;
    double lineSpacing;
    char[] headerChars;
    char[] footerChars;
    int headerLength;
    int footerLength;
    int printableWidth;
    int printableHeight;
    boolean printing;
    Font[] fonts;
    Image glyphImage;
    int cachedCellWidth;
    int cachedCellHeight;
    int[] lineEnds;
    int[] lineOffsets;
    /**
     * Set to messages[0] when print stops on a failed margin check; print itself never reads it
     * back.
     */
    String errorMessage;
    /**
     * Highest page index handed to renderLine so far. It starts at 0, so a first call for page 0
     * or 1 runs no catch-up render.
     */
    int lastPageIndex;
    /**
     * Becomes true once the user accepts a margin mismatch, after which print never calls
     * checkPageFit again for this instance.
     */
    private boolean printDisabled;

    /**
     * Message fragments built once at class load and used by formatRange, formatValue and
     * checkPageFit; their meaning depends on the order of the entries.
     */
    private static String[] messages = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    PagePrintable() {
    }

    /**
     * Returns an empty string when the margin meets the hardware limit. Otherwise it returns a
     * line naming the margin, and also the limit when the truncated values differ: 17.3 against
     * 18.0 gives 17 < 18, so both are shown; 17.6 against 17.9 gives 17 < 17 false, so only the
     * margin is shown.
     */
    private static String formatRange(double value, double limit, String prefix) {
        if (value >= limit) return "";
        if ((int) value + 0.5 < (int) limit + 0.5) {
            return "\n" + prefix + messages[2]
                    + formatValue(value) + messages[3]
                    + formatValue(limit) + "";
        }
        return "\n" + prefix + messages[2]
                + formatValue(value) + messages[1];
    }

    private static String formatValue(double v) {
        // Rounds half up, so 0.5 becomes 1 and takes the special singular entry, while 2.4 becomes
        // 2 followed by messages[14].
        int rounded = (int)(v + 0.5);
        if (rounded == 1) return messages[13];
        return rounded + messages[14];
    }

    public int print(Graphics g, PageFormat pf, int page) {
        // PageFormat sizes are in points, 72 to the inch, so a 612-point width becomes 8.5 inches.
        pageWidthInches = pf.getWidth() / 72.0;
        pageHeightInches = pf.getHeight() / 72.0;
        // Only output going to a real printer is checked; graphics from other sources skip the
        // margin test entirely.
        if (!printDisabled && g instanceof PrinterGraphics && !checkPageFit(pf, ((PrinterGraphics)g).getPrinterJob())) {
            errorMessage = messages[0];
            // 1 is Printable.NO_SUCH_PAGE, which ends the job without drawing.
            return 1;
        }
        // Adds half an inch beyond the page in each direction: 8.5 inches becomes 9.0, giving a
        // clip width of 648 points instead of 612.
        g.setClip(0, 0, (int)((pageWidthInches + 0.5) * 72.0), (int)((pageHeightInches + 0.5) * 72.0));
        try {
            // Catches up on skipped indexes: with lastPageIndex 0 and page 3, pages 1 and 2 are
            // rendered with false, leaving lastPageIndex at 2.
            while (lastPageIndex < page - 1) {
                PrintExporter.renderLine(this, g, pf, null, ++lastPageIndex, null, false);
            }
            // A repeated call for the same page runs no catch-up loop and leaves the index
            // unchanged, so each page before the requested one is caught up once.
            if (page > lastPageIndex) lastPageIndex = page;
            return PrintExporter.renderLine(this, g, pf, null, page, null, true);
        } catch (IOException e) {
            return 1;
        }
    }

    /**
     * Returns false only when the user declines a margin mismatch. It returns true when the
     * margins fit, or when the user accepts the mismatch, which also sets printDisabled.
     */
    private boolean checkPageFit(PageFormat pf, PrinterJob job) {
        PageFormat clone = (PageFormat) pf.clone();
        Paper paper = clone.getPaper();
        // Asks for the whole sheet as the imageable area so that validatePage shrinks it to what
        // the printer can actually reach.
        paper.setImageableArea(0.0, 0.0, paper.getWidth(), paper.getHeight());
        clone.setPaper(paper);
        PageFormat validated = job.validatePage(clone);
        double imgX = validated.getImageableX();
        double imgY = validated.getImageableY();
        // Right and bottom hardware margins are the space left after the imageable origin and
        // size: a width of 612, x of 18 and imageable width of 576 leaves 18.
        double imgW = validated.getWidth() - imgX - validated.getImageableWidth();
        double imgH = validated.getHeight() - imgY - validated.getImageableHeight();
        // Rotates the four limits so each one lines up with the margin it is compared against in
        // landscape: left takes the old bottom, top the old left, right the old top, and bottom
        // the old right.
        if (landscape) {
            double tmp = imgX;
            imgX = imgH;
            imgH = imgW;
            imgW = imgY;
            imgY = tmp;
        }
        // Dividing by the scale and multiplying by 72 puts the margins in points: a left margin of
        // 1.0 at scaleX 2.0 becomes 36.
        double ml = (leftMargin / scaleX) * 72.0;
        double mt = (topMargin / scaleY) * 72.0;
        double mr = (rightMargin / scaleX) * 72.0;
        double mb = (bottomMargin / scaleY) * 72.0;
        if (ml < imgX || mt < imgY || mr < imgW || mb < imgH) {
            StringBuilder msg = new StringBuilder();
            msg.append(messages[4]);
            msg.append(messages[12]);
            msg.append(messages[11]);
            msg.append(formatRange(ml, imgX, messages[10]));
            msg.append(formatRange(mr, imgW, messages[6]));
            msg.append(formatRange(mt, imgY, messages[8]));
            msg.append(formatRange(mb, imgH, messages[5]));
            msg.append(messages[7]);
            // A confirmed dialog aborts the page; otherwise printing goes on and the check is
            // switched off.
            if (PromptDialog.confirmWithDetail(null, msg.toString(), messages[9])) {
                return false;
            }
            printDisabled = true;
        }
        return true;
    }

    // ---- Encoding infrastructure ----

    private static char[] decodeChars(String s) {
        char[] arr = s.toCharArray();
        // A single-character input gets an extra XOR before the per-position pass in decodeString.
        if (arr.length == 1) arr[0] ^= 0x5c;
        return arr;
    }

    /**
     * XORs each character in place with a mask chosen by its position modulo 5, then interns the
     * result so that equal entries share one String.
     */
    private static String decodeString(char[] chars) {
        int len = chars.length;
        char[] buf = chars;
        for (int i = 0; len > i; i++) {
            char[] local = buf;
            int idx = i;
            char c = local[idx];
            int mask;
            switch (i % 5) {
                case 0: mask = 72; break;
                case 1: mask = 121; break;
                case 2: mask = 96; break;
                case 3: mask = 92; break;
                default: mask = 92; break;
            }
            local[idx] = (char)(c ^ mask);
        }
        return new String(buf).intern();
    }
}
