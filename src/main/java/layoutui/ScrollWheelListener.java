/*
 * Moves the canvas's vertical bar in response to the mouse wheel. Unit scrolling moves ten unit
 * increments per scrolled unit, and block scrolling moves one block per wheel notch. The result is
 * clamped to the bar's minimum and maximum before it is set.
 */
package layoutui;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class ScrollWheelListener
  implements MouseWheelListener
{
  final ScrolledLayoutCanvas canvas;

  ScrollWheelListener(ScrolledLayoutCanvas owner)
  {
    this.canvas = owner;
  }

  public void mouseWheelMoved(MouseWheelEvent event)
  {
    int scrollType = event.getScrollType();
    int value = this.canvas.verticalBar.getValue();
    if (scrollType == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
      int units = event.getUnitsToScroll();

      // For example, a unit increment of 4 and 3 scrolled units move the bar by 120; negative
      // units scroll up.
      value += 10 * this.canvas.verticalBar.getUnitIncrement(1) * units;
    }
    else if (scrollType == MouseWheelEvent.WHEEL_BLOCK_SCROLL) {
      int rotation = event.getWheelRotation();
      value += this.canvas.verticalBar.getBlockIncrement(1) * rotation;
    }
    // An unknown scroll type leaves the value as read, so the bar is set to its current position.
    if (value < this.canvas.verticalBar.getMinimum()) value = this.canvas.verticalBar.getMinimum();
    if (value > this.canvas.verticalBar.getMaximum()) value = this.canvas.verticalBar.getMaximum();
    this.canvas.verticalBar.setValue(value);
  }
}
