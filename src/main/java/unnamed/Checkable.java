/*
 * Declares one no-argument boolean check that implementations such as GuardedCheck provide.
 */
package unnamed;

interface Checkable {
    boolean check();
}
