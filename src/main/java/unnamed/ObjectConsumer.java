/*
 * Callback interface with a single method that accepts any object.
 */
package unnamed;

public interface ObjectConsumer {
    void accept(Object canvas);
}
