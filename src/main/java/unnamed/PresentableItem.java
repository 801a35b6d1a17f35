/*
 * A thread-tree item that can report whether it is present.
 */
package unnamed;

public interface PresentableItem extends ThreadTreeItem {
    boolean isPresent();
}
