package solsavo.viewer;

/**
 * A viewer component whose border can be switched off for a transparent look.
 */
public interface ViewerTransparency {
    public void setViewerTransparent(boolean viewerTransparent);
}
