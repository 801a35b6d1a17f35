package unnamed;

import solsavo.viewer.OnOffBorder;

/**
 * A border that is visible only while the owner's frame component is opaque.
 *
 */
class VisibilityBorder
  extends OnOffBorder
{
    final ControlPanel controlPanel;
    final DesktopNote outer;

    VisibilityBorder(DesktopNote outer, ControlPanel controlPanel)
    {
      this.outer = outer;
      this.controlPanel = controlPanel;
    }


    @Override
    public boolean isVisible()
    {
        return DesktopNote.getView(outer).isOpaque();
    }
}
