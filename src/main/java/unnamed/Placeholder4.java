/*
 * Empty class with no members, carrying no state or behaviour.
 */
package unnamed;

class Placeholder4 {

}
