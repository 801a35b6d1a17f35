/*
 * Unchecked wrapper that takes on the identity of the exception it holds. Its message, localized
 * message, string form and printed stack traces all come from the wrapped exception.
 */
package unnamed;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * An unchecked exception which wraps another exception.
 */
public class WrappedException extends RuntimeException {

    /**
     * The cause is kept in its own field and not passed to super, so getCause() returns null. A
     * null argument makes every forwarded method throw a NullPointerException.
     */
    private Exception cause;

    public WrappedException(Exception cause) {
        this.cause = cause;
    }

    //Methods forwarded to cause.

    @Override
    public void printStackTrace(PrintStream s) {
        // Only the cause's trace is printed, so the place where the wrapper itself was thrown does
        // not appear.
        cause.printStackTrace(s);
    }

    @Override
    public void printStackTrace(PrintWriter s) {
        cause.printStackTrace(s);
    }

    @Override
    public String getMessage() {
        return cause.getMessage();
    }

    @Override
    public String getLocalizedMessage() {
        return cause.getLocalizedMessage();
    }

    @Override
    public String toString() {
        return cause.toString();
    }
}
