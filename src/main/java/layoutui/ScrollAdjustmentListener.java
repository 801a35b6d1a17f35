/*
 * Turns scrollbar movement into a layout position. When either bar's value differs from the stored
 * posX or posY, the stored values are updated and passed to layout2.setPosition with the canvas.
 */
package layoutui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollAdjustmentListener
  implements AdjustmentListener
{
  final ScrolledLayoutCanvas canvas;

  ScrollAdjustmentListener(ScrolledLayoutCanvas owner)
  {
    this.canvas = owner;
  }

  public void adjustmentValueChanged(AdjustmentEvent event) {
    // Events are ignored while the canvas's adjusting flag is set.
    if (this.canvas.adjusting) return;
    double horizontal = this.canvas.horizontalBar.getValue();
    double vertical = this.canvas.verticalBar.getValue();
    if ((this.canvas.layout2 != null) && ((horizontal != this.canvas.posX) || (vertical != this.canvas.posY)))
    {
      // ignore sub-pixel differences
      if (Math.abs(horizontal - this.canvas.posX) >= 0.5D) this.canvas.posX = horizontal;
      // An axis that moved by less than half a unit keeps its old value, but setPosition is still
      // called if the other axis changed.
      if (Math.abs(vertical - this.canvas.posY) >= 0.5D) this.canvas.posY = vertical;
      this.canvas.layout2.setPosition(this.canvas.posX, this.canvas.posY, this.canvas, this.canvas);
    }
  }
}
