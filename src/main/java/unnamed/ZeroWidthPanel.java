package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

// A JPanel that always returns 0 (zero) for its preferred width.
public class ZeroWidthPanel extends JPanel {

  private static String encodedConstraint = decodeString(prepareChars(""));

  // Create a ZeroWidthPanel and add the specified component to it.
  public ZeroWidthPanel(JComponent c) {
    setLayout(new BorderLayout());
    add(c, encodedConstraint);
  }

  // Override the JPanel method to return zero for the width.
  @Override
  public Dimension getPreferredSize() {
    Dimension d = super.getPreferredSize();
    d.width = 0;
    return d;
  }

  private static char[] prepareChars(String str) {
    char[] arr = str.toCharArray();
    if (arr.length == 1) {
      arr[0] ^= 30;
    }
    return arr;
  }

  private static String decodeString(char[] enc) {
    for (int i = 0, l = enc.length; i < l; i++) {
      char c = enc[i];
      switch (i % 5) {
      case 0: 
        c ^= 96;
        break;
      case 1: 
        c ^= 97;
        break;
      case 2: 
        c ^= 53;
        break;
      case 3: 
        c ^= 61;
        break;
      default: 
        c ^= 30;
        break;
      }
      enc[i] = c;
    }
    return new String(enc).intern();
  }
}
