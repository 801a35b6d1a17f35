/*
 * Panel that paints its background through the superclass, then has the owning list view draw the
 * list, passing the owner's panel and this paint's graphics.
 */
package solsavo.viewer.presentation;

import java.awt.Graphics;

import javax.swing.JPanel;

@SuppressWarnings("serial")
class ElementOwner
  extends JPanel
{
  final BasicPresentationListView owner;
  ElementOwner(BasicPresentationListView owner, boolean useDoubleBuffering) {
    super(useDoubleBuffering);
    this.owner = owner;
  }
  @Override
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    owner.paintList(owner.panel,g);
  }
};
