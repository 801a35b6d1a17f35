/*
 * Has no members and cannot be instantiated from outside.
 */
package unnamed;

class StaticHelpers {
    private StaticHelpers() {
    }
}
