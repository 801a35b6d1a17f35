package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

class ToggleGroupPanel extends GBLPanel implements EditableHolder {

    protected JToggleButton[] buttons;
    protected boolean exclusive;

    /**
     * @param names   
     *     The names of the buttons, in order from the high to low order bits.
     * @param exclusive
     *     If true then a set of radio buttons is used to assure only one selected at any one time.
     *     Otherwise, checkboxes are used.
     */
    public ToggleGroupPanel(String[] names, boolean exclusive) {
        this.exclusive = exclusive;

        buttons = new JToggleButton[names.length];

        ButtonGroup bg = null;

        if (this.exclusive) {
            bg = new ButtonGroup();
        }

        for (int i=0; i<names.length; i++) {
            if (this.exclusive) {
                buttons[i] = new JRadioButton(names[i]);
                bg.add(buttons[i]);
            }
            else {
                buttons[i] = new JCheckBox(names[i]);
            }

            buttons[i].setMargin(new Insets(0, 0, 0, 0));

            this.add(buttons[i], FILL_HORIZONTAL | HOG_WIDTH | FLUSH_ALL);
        }

        finish();
    }

    public void setEditorValue(Object value) {
        int  flags = ((Integer)value).intValue();
        int  mask = 0x1;

        for (int i=buttons.length-1; i>=0; i--) {
            buttons[i].setSelected((flags & mask) != 0);
            mask <<= 1;
        }
    }

    /** Setting enabling of all buttons */
    public void setEditable(boolean editable) {
        for (int i=buttons.length-1; i>=0; i--) {
            buttons[i].setEnabled(editable);
        }
    }

    public Object getEditorValue() {
        int  result = 0;
        int  mask = 0x1;

        for (int i=buttons.length-1; i>=0; i--) {
            if (buttons[i].isSelected()) {
                result += mask;
            }
            mask <<= 1;
        }

        return result;
    }
}
