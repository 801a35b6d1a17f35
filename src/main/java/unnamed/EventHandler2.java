package unnamed;

public interface EventHandler2 {

    void onEvent(Command command, String arg);

    boolean isReady();
}
