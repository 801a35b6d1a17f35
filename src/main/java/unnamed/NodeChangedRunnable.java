package unnamed;

/**
 * Expands the trees of a changed editor target on the event thread (EditorOwner.onChanged; its
 * siblings EditorRunnable and RemoveNodesTask add and remove them).
 */
class NodeChangedRunnable implements Runnable {
    final EditorTarget target;
    final EditorOwner owner;

    NodeChangedRunnable(EditorOwner owner, EditorTarget target) {
        this.owner = owner;
        this.target = target;
    }

    public void run() {
        owner.helper.expandNodes(target);
    }
}
