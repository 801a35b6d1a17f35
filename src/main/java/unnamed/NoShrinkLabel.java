/*
 * A JLabel whose minimum size equals its preferred size, so layouts cannot shrink it below that.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

public class NoShrinkLabel extends JLabel {
  public NoShrinkLabel(String label) {
    super(label);
  }

  @Override
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }
}
