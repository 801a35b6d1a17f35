/*
 * Callback interface that is handed two SimpleTreeNode values when a value changes.
 */
package unnamed;

public interface TreeRenderer {
    void valueChanged(SimpleTreeNode first, SimpleTreeNode second);
}
