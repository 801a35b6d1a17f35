/*
 * Label that offers its full text as a tooltip only while it is drawn narrower than its preferred
 * width.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class TruncatingLabel extends JLabel {

  public TruncatingLabel(String text) {
    super(text);
    // A non-null tooltip registers the label with Swing's ToolTipManager, so
    // getToolTipText(MouseEvent) is consulted on hover.
    setToolTipText("");
  }

  @Override
  public String getToolTipText(MouseEvent e) {
    boolean isTrunc = getVisibleRect().width < getPreferredSize().width;

    if (isTrunc) return getText();
    return null;
  }

}
