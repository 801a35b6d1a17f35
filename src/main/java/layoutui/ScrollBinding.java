/*
 * Routes scroll control input to the viewport. A two-argument position goes to pan, and the
 * adjusting state goes to setAdjusting.
 */
package layoutui;

class ScrollBinding extends ScrollElement
{
  final Layout layout;
  final LayoutViewport viewport;

  ScrollBinding(LayoutViewport owner, Layout layout)
  {
    this.viewport = owner;
    this.layout = layout;
  }

  @Override
  public void setPosition(double x, double y) { this.viewport.pan(x, y); }

  @Override
  public void setAdjusting(boolean active)
  {
    this.viewport.setAdjusting(active);
  }
}
