/*
 * A unit selector that keeps the attached ValueHolder text fields showing one underlying value in
 * the selected PaperUnit. Each holder is mapped to a ValueEntry that stores the base value and the
 * last text written. The base value is computed as (text + offset) / perInch. When the selection
 * changes, onItemSelected first converts edited texts using the previously committed unit. If any
 * edited text is not a number, it puts the old selection back and reports the error. Otherwise it
 * commits the new unit and rewrites every holder in it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ValueChoiceBox extends UndoableComboBox {
    /**
     * Maps each ValueHolder to its ValueEntry. HashMap order is unspecified, so it decides which
     * bad field is reported first.
     */
    private Map valueMap;
    /**
     * A cloned array, so later changes to the caller's array do not alter the units. Combo index i
     * corresponds to items[i].
     */
    private PaperUnit[] items;
    /**
     * The unit that the stored texts are written in. During a change it still names the old unit,
     * while getSelectedIndex already names the new one.
     */
    private int committedIndex;
    /**
     * Set just before the selection is put back, so the next onItemSelected call only clears it
     * and does nothing else.
     */
    private boolean reverting;

    private static String[] strings = {
        xorToString(toXorChars("")),
        xorToString(toXorChars(""))
    };

    public ValueChoiceBox(PaperUnit[] valueItems) {
        this.valueMap = new HashMap();
        this.items = valueItems.clone();
        for (int i = 0; i < this.items.length; i++) {
            this.addItem(this.items[i].name);
        }
        this.committedIndex = 0;
        this.reverting = false;
        // The listener is added after the items, so filling the combo does not run the conversion.
        this.addItemListener(new ValueChoiceSelectionListener(this));
    }

    /**
     * Attaching the same holder again replaces its entry with a fresh one.
     */
    public void attach(ValueHolder valueHolder) {
        valueHolder.setOwner(this);
        ValueEntry e = new ValueEntry();
        this.valueMap.put(valueHolder, e);
    }

    public void detach(ValueHolder valueHolder) {
        valueHolder.setOwner((ValueChoiceBox) null);
        this.valueMap.remove(valueHolder);
    }

    /**
     * The first pass checks every holder whose label differs from its stored text, and returns the
     * first one that does not parse without changing anything. Only when all edits parse does the
     * second pass convert them using the committed unit. Both an unchanged set and a successful
     * conversion return null.
     */
    private ValueHolder initComponents() {
        boolean foundText = false;
        Iterator iterator = this.valueMap.entrySet().iterator();

        Map.Entry m;
        ValueHolder h;
        ValueEntry v;
        String s;
        while (iterator.hasNext()) {
            m = (Map.Entry) iterator.next();
            h = (ValueHolder) m.getKey();
            v = (ValueEntry) m.getValue();
            s = h.getLabel();
            if (!ValueEntry.getText(v).equals(s)) {
                foundText = true;
                try {
                    double d = Double.parseDouble(s);
                } catch (NumberFormatException ex) {
                    return h;
                }
            }
        }

        if (!foundText) {
            return null;
        } else {
            iterator = this.valueMap.entrySet().iterator();

            while (iterator.hasNext()) {
                m = (Map.Entry) iterator.next();
                h = (ValueHolder) m.getKey();
                v = (ValueEntry) m.getValue();
                s = h.getLabel();
                if (!ValueEntry.getText(v).equals(s)) {
                    double d = 0.0D;

                    try {
                        d = Double.parseDouble(s);
                    } catch (NumberFormatException ex) {
                    }
                    // Converts the text to the base value. For example, "50.8" with offset 0 and
                    // perInch 25.4 gives 2.0.
                    ValueEntry.setValue(v, (d + this.items[this.committedIndex].offset) / this.items[this.committedIndex].perInch);
                    ValueEntry.setText(v, s);
                }
            }

            return null;
        }
    }

    /**
     * An unchanged text returns true. A changed text that parses is stored and returns true. A
     * changed text that does not parse returns false and leaves the entry as it was.
     */
    private boolean syncEntry(ValueHolder valueHolder) {
        ValueEntry v = (ValueEntry) this.valueMap.get(valueHolder);
        String s = valueHolder.getLabel();
        if (ValueEntry.getText(v).equals(s)) {
            return true;
        } else {
            double d = 0.0D;

            try {
                d = Double.parseDouble(s);
            } catch (NumberFormatException ex) {
                return false;
            }

            ValueEntry.setValue(v, (d + this.items[this.committedIndex].offset) / this.items[this.committedIndex].perInch);
            ValueEntry.setText(v, s);
            return true;
        }
    }

    final void onItemSelected() {
        if (this.reverting) {
            this.reverting = false;
        } else {
            int selected = this.getSelectedIndex();
            ValueHolder conflict = this.initComponents();
            if (conflict != null) {
                this.reverting = true;
                this.setSelectedIndex(this.committedIndex);
                PromptDialog.showError(this, strings[0] + conflict.getLabel() + strings[1]);
            } else {
                this.committedIndex = selected;
                Iterator iterator = this.valueMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry m = (Map.Entry) iterator.next();
                    this.setValue(ValueEntry.getValue((ValueEntry) m.getValue()), (ValueHolder) m.getKey());
                }

            }
        }
    }

    public void setValue(double d, ValueHolder valueHolder) {
        ValueEntry v = (ValueEntry) this.valueMap.get(valueHolder);
        ValueEntry.setValue(v, d);
        int selected = this.getSelectedIndex();
        // Uses the currently selected unit, not committedIndex, and rounds to five decimals. For
        // example, 2.0 with perInch 72 and offset 0 gives "144.0", and 1/3 with perInch 1 gives
        // "0.33333".
        String s = String.valueOf(Math.round((d * this.items[selected].perInch - this.items[selected].offset) * 100000.0D) / 100000.0D);
        valueHolder.setLabel(s);
        ValueEntry.setText(v, s);
    }

    public boolean validate(ValueHolder valueHolder) {
        return this.syncEntry(valueHolder);
    }

    /**
     * Text that does not parse yields 0.0, which cannot be told apart from a real zero. Call
     * validate first when the difference matters.
     */
    public double getValue(ValueHolder valueHolder) {
        return !this.syncEntry(valueHolder) ? 0.0D : ValueEntry.getValue((ValueEntry) this.valueMap.get(valueHolder));
    }

    /**
     * Runs the conversion explicitly right after changing the selection.
     */
    public void selectIndex(int n) {
        this.setSelectedIndex(n);
        this.onItemSelected();
    }

    public int currentIndex() {
        return this.getSelectedIndex();
    }

    private static char[] toXorChars(String value) {
        char[] ca = value.toCharArray();
        if (ca.length == 1) {
            // Only a one-character string has its char XORed with 0x77 before xorToString runs.
            ca[0] ^= 0x77;
        }
        return ca;
    }

    // Removes the repeating five-key XOR mask from an encoded string.
    private static String xorToString(char[] ca) {
        int cl = ca.length;

        for (int i = 0; i < cl; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 119;
                    break;
            }
            ca[i] = (char) (ca[i] ^ key);
        }

        return new String(ca).intern();
    }

}
