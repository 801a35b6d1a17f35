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
    final FileEntry3 outer;

    VisibilityBorder(FileEntry3 outer, ControlPanel controlPanel)
    {
      this.outer = outer;
      this.controlPanel = controlPanel;
    }


    @Override
    public boolean isVisible()
    {
        return FileEntry3.getView(outer).isOpaque();
    }
}
