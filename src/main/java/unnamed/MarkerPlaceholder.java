/*
 * Class with no members; its instances hold no state.
 */
package unnamed;

class MarkerPlaceholder
{}
