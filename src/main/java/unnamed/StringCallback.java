/*
 * Callback invoked with a selected string.
 */
package unnamed;

public interface StringCallback {
    void onSelect(String selection);
}
