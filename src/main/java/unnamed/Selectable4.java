package unnamed;

/**
 * Single-method contract that reports whether an item is enabled.
 */
public interface Selectable4 {
    boolean isEnabled();
}
