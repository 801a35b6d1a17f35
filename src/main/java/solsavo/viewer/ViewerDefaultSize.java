package solsavo.viewer;

import java.awt.Dimension;

/**
 * A viewer component that knows the size it wants to be shown at.
 */
public interface ViewerDefaultSize {
    public Dimension getViewerSize();
}
