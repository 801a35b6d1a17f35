/*
 * Scroll pane reporting half the preferred width JScrollPane computes, with the height unchanged.
 * With integer division, 401x300 becomes 200x300.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

public class HalfWidthScrollPane extends JScrollPane {

  public HalfWidthScrollPane(Component c) {
    super(c);
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension siz = super.getPreferredSize();
    siz.width /= 2;
    return siz;
  }

}
