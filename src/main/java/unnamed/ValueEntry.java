package unnamed;

/**
 * A value a ValueChoiceBox converts for one field: the value in inches and the text the field shows for it.
 */
class ValueEntry {
    private double value;
    private String text;

    ValueEntry() {
    }

    static double getValue(ValueEntry entry) {
        return entry.value;
    }

    static void setValue(ValueEntry entry, double value) {
        entry.value = value;
    }

    static String getText(ValueEntry entry) {
        return entry.text;
    }

    static void setText(ValueEntry entry, String text) {
        entry.text = text;
    }
}
