/*
 * Panel whose painting is done entirely by the owning array view; the double-buffering choice is
 * handed to the JPanel constructor.
 */
package solsavo.viewer.presentation;

import java.awt.Graphics;

import javax.swing.JPanel;

@SuppressWarnings("serial")
class ArrayPanel
  extends JPanel
{
  final SimplePresentationArrayView owner;
  ArrayPanel(SimplePresentationArrayView owner, boolean useDoubleBuffering) {
    super(useDoubleBuffering);
    this.owner = owner;
  }
  @Override public void paintComponent(Graphics g) {
    owner.paintMainView(g);
  }
};
