/*
 * Three integer constants for no, single and multiple modes, numbered 0 to 2.
 */
package unnamed;

public final class ViewModes
{
    public static final int MODE_NONE     = 0;
    public static final int MODE_SINGLE   = 1;
    public static final int MODE_MULTIPLE = 2;
}
