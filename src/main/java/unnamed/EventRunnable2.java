package unnamed;

class EventRunnable2 implements Runnable {
    final EditorTarget event;
    final EditorOwner owner;

    EventRunnable2(EditorOwner paramOwner, EditorTarget paramEvent) {
        owner = paramOwner;
        event = paramEvent;
    }

    public void run() {
        owner.helper.removeNodes(event);
    }
}
