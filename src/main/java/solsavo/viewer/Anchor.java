package solsavo.viewer;

/**
 * The corner a view is anchored at.
 */
public enum Anchor {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT
}
