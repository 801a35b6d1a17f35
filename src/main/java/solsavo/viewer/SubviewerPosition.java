package solsavo.viewer;

/**
 * Where a subviewer is placed next to the main view.
 */
public enum SubviewerPosition {
    BOTTOM
}
