/*
 * Pairs a name with an EnumSet of flags. getFlags hands back the stored set itself, so changes to
 * it affect this object.
 */
package unnamed;

import java.util.EnumSet;

public class FlagSet {
    private String name;
    private EnumSet flags;

    public FlagSet(String name, EnumSet flags) {
        this.name = name;
        this.flags = flags;
    }

    public String getName() {
        return this.name;
    }

    public EnumSet getFlags() {
        return this.flags;
    }
}
