package unnamed;

import solsavo.Viewer;

/**
 * Told when a viewer built with it asks to be updated again.
 */
public interface ViewFactory {
    public void onViewerChanged(Viewer viewer, int index);
}
