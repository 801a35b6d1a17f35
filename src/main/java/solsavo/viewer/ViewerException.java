package solsavo.viewer;

/**
 * Exception that carries the throwable that caused it.
 */
public class ViewerException extends Exception {
    /**
     * Constructor.
     * 
     * @param msg the exception message
     * @param theCause the exception that caused this exception
     */
    public ViewerException(String msg, Throwable theCause) {
        super(msg);
        cause = theCause;
    }
    
    /**
     * Returns the exception that caused {@code this}.
     * 
     * @return the cause passed to the constructor
     */
    public Throwable getTheCause() {
        return cause;
    }
    
    private Throwable cause;
}
