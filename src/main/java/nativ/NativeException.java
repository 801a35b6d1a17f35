package nativ;

/**
 * A native call failed, or the native library is not there.
 */
public class NativeException extends Exception {

    public NativeException(String message) {
        super(message);
    }
}
