package solsavo.viewer;

/**
 * Vertical place of a label at a point.
 */
public enum LabelVertPosition {
    CENTER, BOTTOM
}
