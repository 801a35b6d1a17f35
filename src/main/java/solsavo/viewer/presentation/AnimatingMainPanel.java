/*
 * Panel that paints the animating linked view's main area and takes its reported size from that
 * view.
 */
package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

import solsavo.viewer.ViewerDefaultSize;

@SuppressWarnings("serial")
class AnimatingMainPanel
  extends JPanel implements ViewerDefaultSize 
{
  final AnimatingLinkedView owner;
  AnimatingMainPanel(AnimatingLinkedView owner) {
    this.owner=owner;
  }
  @Override public void paintComponent(Graphics g) {
    // Colors are set up on every paint, class-wide first and then per object, before the view
    // paints with its current state.
    AnimatingLinkedView.initColors();
    owner.initObjectColors();
    owner.paintMainView(g, this,owner.state);
  }
  public Dimension getViewerSize() {
    return owner.getMainSize();
  }
  
}
