package unnamed;

class EditorRunnable implements Runnable {
    final EditorTarget target;
    final EditorOwner owner;

    EditorRunnable(EditorOwner owner, EditorTarget target) {
        this.owner = owner;
        this.target = target;
    }

    public void run() {
        EditorHelper.access$200(owner.helper, target);
    }
}
