/*
 * A single-method callback for objects that update their state on demand.
 */
package unnamed;

interface Refreshable {
    void refresh();
}
