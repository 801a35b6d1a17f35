package nativ;

/**
 * A registry key has no child at the index asked for.
 */
public class RegistryMissingChildException extends Exception {

    public RegistryMissingChildException(String message) {
        super(message);
    }
}
