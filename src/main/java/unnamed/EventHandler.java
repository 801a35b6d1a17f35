/*
 * Callback that receives one SimpleTreeNode per call to handle.
 */
package unnamed;

public interface EventHandler {
    public void handle(SimpleTreeNode x);
}
