/*
 * Recolours the canvas border as keyboard focus arrives or leaves, then repaints only the strip at
 * the top of the canvas that is as tall as the border.
 */
package layoutui;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusBorderHandler
  implements FocusListener
{
  private boolean focused;
  final LayoutCanvas canvas;

  FocusBorderHandler(LayoutCanvas owner)
  {
    this.canvas = owner;
  }

  public void focusGained(FocusEvent event) {
    this.focused = true;
    updateBorder();
  }

  public void focusLost(FocusEvent event) {
    this.focused = false;
    updateBorder();
  }

  private void updateBorder() {
    if (this.focused) {
      // The mask keeps the top bit of each RGB channel. Any channel of 128 or more counts as a
      // light background and gets a black border; darker backgrounds get red.
      if ((this.canvas.getBackground().getRGB() & 0x808080) != 0)
        this.canvas.border.setColor(Color.black);
      else
        this.canvas.border.setColor(Color.red);
    }
    else {
      // Without focus the border takes the background colour, so it does not show.
      this.canvas.border.setColor(this.canvas.getBackground());
    }

    if (this.canvas.isShowing()) {
      int thickness = this.canvas.border.getThickness();
      this.canvas.flashStep = 1;
      this.canvas.repaint(0, 0, this.canvas.getWidth(), thickness);
    }
  }
}
