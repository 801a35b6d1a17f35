package unnamed;

class RemoveNodesTask implements Runnable {
    final EditorTarget event;
    final EditorOwner owner;

    RemoveNodesTask(EditorOwner paramOwner, EditorTarget paramEvent) {
        owner = paramOwner;
        event = paramEvent;
    }

    public void run() {
        owner.helper.removeNodes(event);
    }
}
