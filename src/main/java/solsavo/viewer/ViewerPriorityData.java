package solsavo.viewer;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * Methods related to viewer priority.
 */
public interface ViewerPriorityData {
    /**
     * Whether the viewer is a canvas.
     *
     * @return whether the viewer is a canvas viewer
     */
    public boolean isCanvas();

    /**
     * Whether the viewer is a subviewer.
     *
     * @return whether the viewer is a subviewer
     */
    public boolean isSubViewer();

    /**
     * Returns the value associated with the viewer.
     *
     * @return the related value
     */
    public Value getValue();

    /**
     * Returns the debug context associated with the viewer.
     *
     * @return the related debug context
     */
    public DebugContext getDebugContext();
}
