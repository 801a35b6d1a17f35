/*
 * Checkable list entry built from a spec string split into two parts. The original string is kept
 * as the key, and equality, hashing and ordering use only that key, so two entries with equal keys
 * count as the same. The constructor rejects a string whose normalized first part differs from the
 * whole string. toString and getText show the parts in display form. Static accessors expose
 * private fields to other classes in the package.
 */
package unnamed;

public class SortedName implements Comparable, Switchable {
    private String key;
    private String firstPart;
    private String secondPart;
    private boolean active;
    /**
     * Filled by the static block at the end of the class; index 0 joins the parts in toString, and
     * index 1 is the rejection message.
     */
    private static String[] strings;

    public SortedName(String transformedName) throws ProcessException {
        this.active = true;
        this.key = transformedName;
        // splitSpec must return at least two parts, or reading index 1 throws.
        String[] parts = CommandHandler.splitSpec(transformedName);
        this.firstPart = parts[0];
        this.secondPart = parts[1];
        String rebuilt = CommandHandler.normalize(this.firstPart);
        // The whole spec must equal the normalized first part, otherwise construction fails with
        // strings[1].
        if (!this.key.equals(rebuilt)) {
            throw new ProcessException(strings[1]);
        }
    }

    /**
     * Copies every field, including the checked state, so the copy starts in the same state as the
     * source.
     */
    public SortedName(SortedName other) {
        this.active = true;
        this.key = other.key;
        this.firstPart = other.firstPart;
        this.secondPart = other.secondPart;
        this.active = other.active;
    }

    public String toString() {
        // Shows the second part first, then the separator, then the first part.
        return this.secondPart + strings[0] + this.firstPart;
    }

    public int compareKeys(SortedName other) {
        // Plain String ordering of keys, which stays consistent with equals and hashCode.
        return this.key.compareTo(other.key);
    }

    public int hashCode() {
        return this.key.hashCode();
    }

    public boolean equals(Object other) {
        if (!(other instanceof SortedName)) {
            return false;
        } else {
            SortedName route = (SortedName) other;
            return this.key.equals(route.key);
        }
    }

    public void setChecked(boolean newState) {
        this.active = newState;
    }

    public boolean isChecked() {
        return this.active;
    }

    public String getText(int part) {
        // Part 0 returns the second part; any other value returns the first part; both are padded
        // with a space on each side.
        return 0 == part ? " " + this.secondPart + " " : " " + this.firstPart + " ";
    }

    public int compareTo(Object other) {
        // A non-SortedName argument throws ClassCastException.
        return this.compareKeys((SortedName) other);
    }

    static String getFirstPart(SortedName name) {
        return name.firstPart;
    }

    static boolean isActive(SortedName name) {
        return name.active;
    }

    static String getKey(SortedName name) {
        return name.key;
    }

    static boolean setActive(SortedName name, boolean active) {
        name.active = active;
        // Returns the value passed in, so the call can be used inside an expression.
        return active;
    }

    private static char[] decryptChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 112);
        }

        return chars;
    }

    // Decodes the obfuscated string constants with a rotating XOR key.
    private static String decryptString(char[] data) {
        // Overwrites the given array in place, with the key chosen by index modulo 5, and interns
        // the result.
        int index = 0;
        char xorKey;
        char[] text;
        int length;
        for (text = data; index < (length = text.length); ++index) {
            switch (index % 5) {
                case 0:
                    xorKey = 111;
                    break;
                case 1:
                    xorKey = 55;
                    break;
                case 2:
                    xorKey = 12;
                    break;
                case 3:
                    xorKey = 112;
                    break;
                default:
                    xorKey = 112;
                    break;
            }

            text[index] = (char) (text[index] ^ xorKey);
        }

        return (new String(text)).intern();
    }

    static {
        // Placed after the helper methods but runs at class load, before any constructor can read
        // strings.
        strings = new String[]{decryptString(decryptChars("")), decryptString(decryptChars(""))};
    }
}
