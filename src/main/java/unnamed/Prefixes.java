/*
 * Holds one global override string: once it is set to non-null, resolve returns it for every
 * input; while it is null, resolve returns the input unchanged.
 */
package unnamed;

public final class Prefixes {
    private static String prefix;

    private Prefixes() {
    }

    public static void setPrefix(final String prefix) {
        Prefixes.prefix = prefix;
    }

    public static String resolve(final String s) {
        if (Prefixes.prefix == null) {
            return s;
        }
        return Prefixes.prefix;
    }
}
