package solsavo.viewer;

/**
 * Horizontal place of a label at a point.
 */
public enum LabelHorzPosition {
    LEFT, CENTER
}
