package unnamed;

/**
 * Checked exception that carries only a message, with no cause.
 */
public class ProcessException extends Exception {

    public ProcessException(String message) {
        super(message);
    }
}
