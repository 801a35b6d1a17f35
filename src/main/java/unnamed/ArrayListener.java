/*
 * Callback interface whose single method receives an array of strings.
 */
package unnamed;

public interface ArrayListener {
    void handle(String[] args);
}
