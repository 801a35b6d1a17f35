/*
 * A Runnable that hides the outer frame's glass pane whenever it runs.
 */
package unnamed;

import java.awt.Component;

class GlassPaneHider implements Runnable {
  final OuterFrame outerFrame;

  GlassPaneHider(OuterFrame outerFrame) {
    this.outerFrame = outerFrame;
  }

  public void run() {
    Component p = outerFrame.getGlassPane();
    p.setVisible(false);
  }
}
