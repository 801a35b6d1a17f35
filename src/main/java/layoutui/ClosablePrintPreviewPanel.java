/*
 * A print preview panel whose close hides the top-level window holding it and which keeps a
 * reference to its owning layout.
 */
package layoutui;

import java.awt.print.PageFormat;
import java.awt.print.Printable;

class ClosablePrintPreviewPanel extends PrintPreviewPanel
{
  final Layout layout;

  ClosablePrintPreviewPanel(Layout owner, Printable printable, PageFormat format, PrintPreviewPanel.Data data)
  {
    super(printable, format, data);
    this.layout = owner;
  }

  @Override
  public void close() {
    getTopLevelAncestor().setVisible(false);
  }
}
