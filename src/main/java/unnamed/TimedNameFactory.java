/*
 * Holds no fields or methods beyond a package-private no-argument constructor.
 */
package unnamed;

class TimedNameFactory {

    TimedNameFactory() {}
}
