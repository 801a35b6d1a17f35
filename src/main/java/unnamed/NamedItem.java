/*
 * Pairs a display label with a value, and toString returns the label, so Swing lists and combo
 * boxes show the label while getValue gives the value.
 */
package unnamed;

class NamedItem {
    private String label;
    private String value;

    public NamedItem(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
