/*
 * Holds a name, a value and a suffix that never change after construction. toString gives
 * "name:value", and getDisplayName gives the name followed by the suffix.
 */
package unnamed;

public class QualifiedName implements ParameterInfo {
    private String name;
    private String value;
    private String suffix;
    public QualifiedName(String name, String value, String suffix) {
        this.name = name;
        this.value = value;
        this.suffix = suffix;
    }
    public String getName() {
        return this.name;
    }
    public String getValue() {
        return this.value;
    }
    @Override
    public String toString() {
        return this.name + ":" + this.value;
    }
    public String getDisplayName() {
        String result = this.name;
        // An empty suffix adds nothing; name "count" with suffix "int" gives "count int".
        if (!(suffix.equals(""))) {
            result = result + " " + suffix;
        }
        return result;
    }
}
