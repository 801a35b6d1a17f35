package solsavo.viewer;

/**
 * Marks a viewer component that is not put in a scroll pane.
 */
public interface NoScroll {
}
