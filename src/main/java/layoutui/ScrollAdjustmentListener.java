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
    if (this.canvas.updating) return;
    double horizontal = this.canvas.horizontalBar.getValue();
    double vertical = this.canvas.verticalBar.getValue();
    if ((this.canvas.scroller != null) && ((horizontal != this.canvas.scrollX) || (vertical != this.canvas.scrollY)))
    {
      // ignore sub-pixel differences
      if (Math.abs(horizontal - this.canvas.scrollX) >= 0.5D) this.canvas.scrollX = horizontal;
      if (Math.abs(vertical - this.canvas.scrollY) >= 0.5D) this.canvas.scrollY = vertical;
      this.canvas.scroller.setPosition(this.canvas.scrollX, this.canvas.scrollY, this.canvas, this.canvas);
    }
  }
}
