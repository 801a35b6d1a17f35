package unnamed;

/**
 * Represents the contract for an object that executes an operation or action.
 */
public interface Callback {
    void execute();
}
