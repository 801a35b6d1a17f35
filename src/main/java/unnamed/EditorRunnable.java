/*
 * Holds one owner and target so that running it passes the target to owner.helper.addNodes.
 */
package unnamed;

class EditorRunnable implements Runnable {
    final EditorTarget target;
    final EditorOwner owner;

    EditorRunnable(EditorOwner owner, EditorTarget target) {
        this.owner = owner;
        this.target = target;
    }

    public void run() {
        owner.helper.addNodes(target);
    }
}
