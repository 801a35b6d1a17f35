package unnamed;

/**
 * An entry of a combo box: a value shown by its label.
 */
class ChoiceItem {
    final int value;
    private final String label;

    ChoiceItem(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public String toString() {
        return label;
    }
}
