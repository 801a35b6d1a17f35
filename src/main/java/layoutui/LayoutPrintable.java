/*
 * Passes print requests to Layout.printPage, whose PAGE_EXISTS or NO_SUCH_PAGE result goes
 * straight back to the printer job.
 */
package layoutui;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

class LayoutPrintable implements Printable {

    final Layout layout;

    LayoutPrintable(Layout layout) {
        this.layout = layout;
    }

    public int print(Graphics graphics, PageFormat format, int pageIndex) {
        return layout.printPage(graphics, format, pageIndex);
    }
}
