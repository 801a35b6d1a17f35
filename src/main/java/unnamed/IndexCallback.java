/*
 * Callback with one method that takes a single int argument.
 */
package unnamed;

interface IndexCallback {
    void accept(int arg0);
}
