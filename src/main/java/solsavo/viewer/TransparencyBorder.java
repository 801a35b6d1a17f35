/*
 * A border that is visible only while the viewer root reports that the viewer is not transparent.
 */
package solsavo.viewer;

class TransparencyBorder extends OnOffBorder {
    TransparencyBorder(ViewerRoot viewerRoot) {
        this.viewerRoot = viewerRoot;
    }

    @Override
    public boolean isVisible() {
        return !viewerRoot.isViewerTransparent();
    }

    final private ViewerRoot viewerRoot;
}
