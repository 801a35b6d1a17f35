package unnamed;

/**
 * An interface for an object that processes arguments.
 */
public interface ArgumentHandler {
    /**
     * Handles a set of arguments.
     * @param args the arguments
     */
    void handle(String[] args);
}
