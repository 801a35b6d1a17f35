package unnamed;

public interface FindReplaceHandler {

    void onEvent(Command command, String arg);

    boolean isReady();
}
