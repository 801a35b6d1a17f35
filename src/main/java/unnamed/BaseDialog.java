package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

abstract class BaseDialog extends SolsaVoDialog implements ActionListener {

    public String[] buttonLabels = {strings[18],
                                    strings[21],
                                    strings[20],
                                    strings[19]
                                   };

    public ComponentWrapper[] buttons = new ComponentWrapper[104];
    public ComponentWrapper[][] gridButtons = new ComponentWrapper[OptionsStore.localeCount][];
    public boolean loading;
    final OptionsStore store;
    // the file chooser the path fields of this dialog share, made when first needed
    ExtendedFileChooser fileChooser;

    private static String[] strings = {
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars(""))
    };

    public BaseDialog(OptionsStore optionsStore, JFrame frame) {
        super(frame, false);
        this.store = optionsStore;

        for (int i = 0; i < OptionsStore.localeCount; i++) {
            this.gridButtons[i] = new ComponentWrapper[68];
        }

        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new CloseWindowListener(this));
    }

    public void createLabelButton(int n) {
        CheckBoxEditor checkBox = new CheckBoxEditor(OptionsStore.settingDefs[n].label);
        this.buttons[n] = new ComponentWrapper(checkBox);
        checkBox.setHorizontalTextPosition(SwingConstants.LEFT);
        checkBox.setMargin(new Insets(0, 0, 0, 0));
        this.buttons[n].setHorizontalTextPosition(SwingConstants.LEFT);
    }

    public void createSettingEditor(int n) {
        EditableHolder editor = null;
        if (OptionsStore.settingDefs[n].type == 1) {
            SliderOption sliderOption = (SliderOption) OptionsStore.settingDefs[n];
            editor = new ObjectSlider(sliderOption.min, sliderOption.max, sliderOption.min);
        } else if (OptionsStore.settingDefs[n].type == 5) {
            editor = new ToggleGroupPanel(OptionsStore.primaryNames, false);
        } else if (OptionsStore.settingDefs[n].type == 6) {
            editor = new ToggleGroupPanel(OptionsStore.secondaryNames, true);
        } else if (OptionsStore.settingDefs[n].type == 0) {
            editor = new NumericField(4);
        } else if (OptionsStore.settingDefs[n].type == 2) {
            editor = new ColorSwatch();
        } else if (OptionsStore.settingDefs[n].type == 3) {
            editor = new FlagComboBox(5);
        } else if (OptionsStore.settingDefs[n].type == 4) {
            editor = new FlagComboBox(6);
        } else if (OptionsStore.settingDefs[n].type == 7) {
            IndexComboBox comboBox = new IndexComboBox();
            comboBox.addItem(strings[10]);
            comboBox.addItem(strings[8]);
            comboBox.addItem(strings[11]);
            editor = comboBox;
        } else if (OptionsStore.settingDefs[n].type == 8) {
            IndexComboBox comboBox = new IndexComboBox();
            comboBox.addItem(strings[9]);
            comboBox.addItem(strings[8]);
            comboBox.addItem(strings[12]);
            editor = comboBox;
        }

        this.buttons[n] = new ComponentWrapper(editor);
        this.buttons[n].setHorizontalTextPosition(SwingConstants.LEFT);
    }

    public void createToggleEditor(int n) {
        DecimalField field = null;
        if (OptionsStore.settingDefs[n].type == 1) {
            field = new NumericTextField(4);
        } else if (OptionsStore.settingDefs[n].type == 0) {
            field = new DecimalField(4);
        }

        this.buttons[n] = new ComponentWrapper(field);
        this.buttons[n].setHorizontalTextPosition(SwingConstants.LEFT);
    }

    public void createChoiceEditor(int n) {
        EditableHolder editor = null;
        if (OptionsStore.settingDefs[n].type == 1) {
            editor = new LockableTextField();
        } else if (OptionsStore.settingDefs[n].type == 4) {
            OptionsStore.loadFontFamilies();
            SelectOption options = new SelectOption();
            String[] sizes = OptionsStore.fontFamilies;
            int count = sizes.length;

            for (int i = 0; i < count; i++) {
                String size = sizes[i];
                options.addItem(size);
            }

            editor = options;
        } else if (OptionsStore.settingDefs[n].type == 5) {
            editor = new BoundedTextField(3, 10);
        } else if (OptionsStore.settingDefs[n].type == 9) {
            editor = new FileListPanel(false, n == 91, this.shouldShowAdvanced());
        } else if (OptionsStore.settingDefs[n].type == 11) {
            editor = new FileListPanel(true, false, this.shouldShowAdvanced());
        } else if (OptionsStore.settingDefs[n].type == 12) {
            SelectOption options = new SelectOption();
            Iterator iterator = CharsetUtil.getAllCharsets().iterator();

            while (iterator.hasNext()) {
                CharsetChoice choice = (CharsetChoice) iterator.next();
                Charset charset = choice.getCharset();
                if (charset == null) {
                    options.addItem(strings[6]);
                } else {
                    String label = charset.displayName();
                    if (!label.startsWith(strings[5])) {
                        String name = charset.name();
                        boolean isDefault = charset.equals(Charset.defaultCharset());
                        if (!name.equals(label)) {
                            label = label + strings[4] + name + "";
                        }
                        if (isDefault) {
                            label = label + strings[7];
                        }

                        options.addItem(label);
                    }
                }
            }

            editor = options;
        }

        this.buttons[n] = new ComponentWrapper(editor);
        this.buttons[n].setHorizontalTextPosition(SwingConstants.LEFT);
        if ((OptionsStore.settingDefs[n].flags & 2) != 0) {
            editor.setEditable(true);
        }
    }

    public void createGridEditor(int n, int n2) {
        this.createSizedGridEditor(n, n2, 10);
    }

    public void createSizedGridEditor(int n, int n2, int n3) {
        EditableHolder editor = null;
        if (OptionsStore.channelDefs[n].type == 1) {
            editor = new LockableTextField(n3);
        } else if (OptionsStore.channelDefs[n].type == 2) {
            SelectOption options = new SelectOption();
            options.addItem(strings[0]);
            options.addItem(strings[1]);
            options.addItem(strings[2]);
            editor = options;
        } else if (OptionsStore.channelDefs[n].type == 5) {
            editor = new BoundedTextField(3, 10);
        } else if (OptionsStore.channelDefs[n].type == 7) {
            editor = new FilePathPanel(this);
        }

        this.gridButtons[n2][n] = new ComponentWrapper(editor);
        if ((OptionsStore.channelDefs[n].flags & 2) != 0) {
            editor.setEditable(true);
        }
    }

    public void createGridLabel(int n, int n2) {
        CheckBoxEditor checkBox = new CheckBoxEditor(OptionsStore.channelDefs[n].label);
        this.gridButtons[n2][n] = new ComponentWrapper(checkBox);
        checkBox.setHorizontalTextPosition(SwingConstants.LEFT);
        this.gridButtons[n2][n].setHorizontalTextPosition(SwingConstants.LEFT);
    }

    public void addRows(GBLPanel gblPanel, int start, int end, boolean padFirstRows, ValueChoiceBox choiceBox) {
        for (int i = start; i < end; i++) {
            this.addRow(gblPanel, i - start, i, end - start, padFirstRows, choiceBox);
        }

    }

    public void addRowsAt(GBLPanel gblPanel, int[] indices, boolean padFirstRows, ValueChoiceBox choiceBox) {
        for (int i = 0; i < indices.length; i++) {
            this.addRow(gblPanel, i, indices[i], indices.length, padFirstRows, choiceBox);
        }

    }

    public void addRow(GBLPanel gblPanel, int position, int option, int count, boolean padFirstRows, ValueChoiceBox choiceBox) {
        int rowFlags = 0;
        if (position < 2 && padFirstRows) {
            rowFlags |= GBLPanel.SPACE_TOP;
        }

        if (position < count + count % 2 - 2) {
            rowFlags |= GBLPanel.FLUSH_BOTTOM;
        }

        boolean hasLabel = true;
        if (OptionsStore.settingDefs[option] instanceof CharTokenEntry) {
            this.createLabelButton(option);
            hasLabel = false;
        } else if (OptionsStore.settingDefs[option] instanceof SliderOption) {
            this.createSettingEditor(option);
        } else if (OptionsStore.settingDefs[option] instanceof NumericOption) {
            this.createToggleEditor(option);
        }

        GBLPanel rowPanel = new GBLPanel();
        if (hasLabel) {
            rowPanel.addLabel(OptionsStore.settingDefs[option].label, GBLPanel.FILL_HORIZONTAL | GBLPanel.REALLY_HOG_WIDTH | GBLPanel.ANCHOR_EAST | rowFlags).setHorizontalAlignment(SwingConstants.RIGHT);
        }

        if (hasLabel) {
            rowPanel.add(this.buttons[option].getEditorComponent(), GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_RIGHT | GBLPanel.ANCHOR_EAST | rowFlags);
        } else {
            rowPanel.add(this.buttons[option].getEditorComponent(), GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_RIGHT | GBLPanel.ANCHOR_EAST | rowFlags, 2);
        }

        rowPanel.finish();
        gblPanel.add(rowPanel, GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_ALL | GBLPanel.ANCHOR_EAST);
        this.buttons[option].setHorizontalTextPosition(SwingConstants.LEFT);
        if ((position & 1) != 1 && position != count - 1) {
            gblPanel.add(this.buttons[option], GBLPanel.FLUSH_LEFT | GBLPanel.ANCHOR_WEST | rowFlags);
        } else {
            gblPanel.add(this.buttons[option], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT | GBLPanel.ANCHOR_WEST | rowFlags);
        }

        if (choiceBox != null && this.buttons[option].getEditorComponent() instanceof ValueHolder) {
            choiceBox.attach((ValueHolder) this.buttons[option].getEditorComponent());
        }

    }

    public void setVisible(boolean visible) {
        if (visible) {
            if (!this.isVisible()) {
                this.pack();
            }

            this.setLocationRelativeTo(this.getOwner());
        }

        super.setVisible(visible);
        if (visible) {
            this.reloadValues(true);
            this.onShown();
        } else if (this.store.window != null) {
            this.store.window.reloadValues(false);
        }

    }

    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals(strings[14])) {
            this.onConfirm();
        } else {
            if (command.equals(strings[17])) {
                this.reloadValues(false);
                this.onShown();
            }

            if ((command.equals(strings[13]) || command.equals(strings[16])) && this.isDirty()) {
                int previous = this.store.getInt(82);
                this.applyValues();
                if (previous != this.store.getInt(82) && command.equals(strings[13])) {
                    this.pack();
                }
            }

            if (command.equals(strings[16])) {
                this.setVisible(false);
            }

            if (command.equals(strings[15])) {
                this.tryClose();
            }
        }

    }

    public void onShown() {
    }

    public abstract void onConfirm();

    public void tryClose() {
        if (!this.isDirty() || PromptDialog.confirm(this, strings[3])) {
            this.setVisible(false);
        }
    }

    public void applyValues() {
        for (int i1 = 0; i1 < OptionsStore.localeCount; i1++) {
            for (int i2 = 0; i2 < 68; i2++) {
                if (this.gridButtons[i1][i2] != null) {
                    this.store.languageValues[i1][i2] = this.gridButtons[i1][i2].getValue();
                    this.store.languageIsDefault[i1][i2] = this.gridButtons[i1][i2].isSelected();
                }
            }
        }

        for (int i1 = 0; i1 < 104; i1++) {
            if (this.buttons[i1] != null) {
                this.store.defaultValues[i1] = this.buttons[i1].getValue();
                this.store.isDefault[i1] = this.buttons[i1].isSelected();
            }
        }

        this.saveValues();
        if (this.store.isEditable()) {
            OptionsStore.saveUserSettings();
        } else {
            ProjectDocument document = ProjectDocument.findBySettings(this.store);
            if (document != null) {
                document.save();
            }
        }

    }

    public void saveValues() {
    }

    public void reloadValues(boolean showing) {
        this.loadValues(-1);
    }

    public void loadValues(int n) {
        this.loading = true;

        int row;
        int column;
        for (row = n >= 0 ? n : 0; row < OptionsStore.localeCount; row++) {
            for (column = 0; column < 68; column++) {
                if (this.gridButtons[row][column] != null) {
                    this.gridButtons[row][column].setSelected(this.store.languageIsDefault[row][column]);
                    this.gridButtons[row][column].setUnselectedValue(this.store.languageValues[row][column]);
                    Object inherited = OptionsStore.channelDefs[column].defaultValue;
                    if (this.store.parent != null) {
                        inherited = this.store.parent.languageCurrent[row][column];
                    }

                    this.gridButtons[row][column].setSelectedValue(inherited);
                }
            }

            if (n >= 0) {
                break;
            }
        }

        for (row = 0; row < 104; row++) {
            if (this.buttons[row] != null) {
                this.buttons[row].setUnselectedValue(this.store.defaultValues[row]);
                this.buttons[row].setSelected(this.store.isDefault[row]);
                Object inherited = OptionsStore.settingDefs[row].defaultValue;
                if (this.store.parent != null) {
                    inherited = this.store.parent.values[row];
                }

                this.buttons[row].setSelectedValue(inherited);
            }
        }

        this.loading = false;
    }

    public boolean isDirty() {
        for (int i1 = 0; i1 < OptionsStore.localeCount; i1++) {
            for (int i2 = 0; i2 < 68; i2++) {
                if (this.gridButtons[i1][i2] != null) {
                    if (!this.gridButtons[i1][i2].getValue().equals(this.store.languageValues[i1][i2])) {
                        return true;
                    }

                    if (this.gridButtons[i1][i2].isSelected() != this.store.languageIsDefault[i1][i2]) {
                        return true;
                    }
                }
            }
        }

        for (int i1 = 0; i1 < 104; i1++) {
            if (this.buttons[i1] != null) {
                if (!this.buttons[i1].getValue().equals(this.store.defaultValues[i1])) {
                    return true;
                }

                if (this.buttons[i1].isSelected() != this.store.isDefault[i1]) {
                    return true;
                }
            }
        }

        return false;
    }

    public void resetValues() {
        int i1;
        for (i1 = 0; i1 < 104; i1++) {
            if (this.buttons[i1] != null) {
                Object inherited = OptionsStore.settingDefs[i1].defaultValue;
                if (this.store.parent != null) {
                    inherited = this.store.parent.values[i1];
                }

                this.buttons[i1].setSelectedValue(inherited);
            }
        }

        for (i1 = 0; i1 < OptionsStore.localeCount; i1++) {
            for (int i2 = 0; i2 < 68; i2++) {
                if (this.gridButtons[i1][i2] != null) {
                    Object inherited = OptionsStore.channelDefs[i2].defaultValue;
                    if (this.store.parent != null) {
                        inherited = this.store.parent.languageCurrent[i1][i2];
                    }

                    this.gridButtons[i1][i2].setSelectedValue(inherited);
                }
            }
        }

    }

    private boolean shouldShowAdvanced() {
        return false;
    }

    private static char[] toXorChars(String value) {
        char[] ca = value.toCharArray();
        if (ca.length == 1) {
            ca[0] ^= 0x1f;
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
                    key = 5;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 31;
                    break;
            }
            ca[i] = (char) (ca[i] ^ key);
        }

        return new String(ca).intern();
    }

}
