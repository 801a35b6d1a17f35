/*
 * Declares a start and a stop hook for an implementer to supply.
 */
package unnamed;

public interface DialogCallbacks {
    void start();

    void stop();
}
