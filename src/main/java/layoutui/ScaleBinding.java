/*
 * Forwards scale control input to the viewport. A new scale goes to setScale and then resize, and
 * the adjusting state goes to setAdjusting, whose result is dropped.
 */
package layoutui;

class ScaleBinding extends ScaleElement
{
  final Layout layout;
  final LayoutViewport viewport;

  ScaleBinding(LayoutViewport owner, Layout layout)
  {
    this.viewport = owner;
    this.layout = layout;
  }

  @Override
  public void setScale(double value) { this.viewport.setScale(value);
    this.viewport.resize(); }

  @Override
  public void setAdjusting(boolean active) {
    this.viewport.setAdjusting(active);
  }
}
