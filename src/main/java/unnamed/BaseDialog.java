/*
 * Builds the editors of a settings dialog for an OptionsStore and moves values between them and
 * the store. Subclasses fill two tables through the create and addRow methods: buttons, indexed by
 * setting, and gridButtons, indexed by locale and channel. Showing the dialog packs and centres
 * it, then reloadValues copies each stored value, its default flag and the inherited value into
 * every editor that exists. Button commands lead to onConfirm, reload, apply, apply-and-hide or a
 * guarded close. Applying writes the editors back into the store arrays, runs the saveValues hook,
 * then saves either the user settings or the project document that owns the store.
 */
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

/**
 * Subclasses must supply onConfirm. They may override onShown, saveValues and reloadValues, which
 * run at fixed points in setVisible, actionPerformed and applyValues.
 */
abstract class BaseDialog extends SolsaVoDialog implements ActionListener {

    /**
     * Filled from the static string table when the class loads, so it is ready before any
     * constructor runs. The table order 18, 21, 20, 19 is the order of the labels in this array.
     */
    public String[] buttonLabels = {strings[18],
                                    strings[21],
                                    strings[20],
                                    strings[19]
                                   };

    /**
     * One slot per setting index, 0 to 103. Every load, apply, dirty-check and reset loop skips
     * null slots, so a dialog only handles the settings it actually built editors for.
     */
    public ComponentWrapper[] buttons = new ComponentWrapper[104];
    /**
     * Indexed [locale][channel]. The constructor gives each locale a row of 68 slots, matching the
     * channel bound of the loops below.
     */
    public ComponentWrapper[][] gridButtons = new ComponentWrapper[OptionsStore.localeCount][];
    /**
     * Set to true at the start of loadValues and back to false at its end, while stored values are
     * pushed into the editors.
     */
    public boolean loading;
    /**
     * The options being edited. Its parent supplies inherited values, and its window, when
     * present, is reloaded after this dialog hides.
     */
    final OptionsStore store;
    // the file chooser the path fields of this dialog share, made when first needed
    ExtendedFileChooser fileChooser;

    /**
     * Labels and action commands are looked up by index from this table, for example strings[14]
     * in actionPerformed. Each entry passes through toXorChars and then xorToString once, when the
     * class loads.
     */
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

        // Each grid row must exist before the create methods store into
        // gridButtons[locale][channel].
        for (int i = 0; i < OptionsStore.localeCount; i++) {
            this.gridButtons[i] = new ComponentWrapper[68];
        }

        // The window's close button does nothing by itself, so closing is left to the
        // CloseWindowListener added next.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new CloseWindowListener(this));
    }

    /**
     * The checkbox carries the setting's own label, with its text on the left and no margin. For
     * this reason addRow adds no separate label for definitions that use it.
     */
    public void createLabelButton(int n) {
        CheckBoxEditor checkBox = new CheckBoxEditor(OptionsStore.settingDefs[n].label);
        this.buttons[n] = new ComponentWrapper(checkBox);
        checkBox.setHorizontalTextPosition(SwingConstants.LEFT);
        checkBox.setMargin(new Insets(0, 0, 0, 0));
        this.buttons[n].setHorizontalTextPosition(SwingConstants.LEFT);
    }

    /**
     * Chooses the editor from the definition's type code. Type 1 casts the definition to
     * SliderOption and starts the slider at its minimum. Types 5 and 6 use the primary or
     * secondary names. Type 0 gives a 4-column number field and type 2 a colour swatch. Types 3
     * and 4 give flag combos built with 5 or 6. Types 7 and 8 give three-entry combos that share
     * strings[8] as the middle entry. For any other type code, editor stays null and the wrapper
     * receives null.
     */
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

    /**
     * Type 1 gives a NumericTextField and type 0 a DecimalField, both 4 columns wide. The
     * NumericTextField is stored in a DecimalField variable, so it must be assignable to that
     * type.
     */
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

    /**
     * Builds text, font, bounded-text, file-list or charset editors from the type code. Bit value
     * 2 of the definition flags then makes the editor editable. For example, flags 3 gives 3 & 2 =
     * 2, so setEditable(true) is called.
     */
    public void createChoiceEditor(int n) {
        EditableHolder editor = null;
        if (OptionsStore.settingDefs[n].type == 1) {
            editor = new LockableTextField();
        } else if (OptionsStore.settingDefs[n].type == 4) {
            // The font families are loaded before fontFamilies is read, so the list is filled the
            // first time this editor is built.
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
            // The second argument is true only for setting 91. shouldShowAdvanced always returns
            // false here.
            editor = new FileListPanel(false, n == 91, this.shouldShowAdvanced());
        } else if (OptionsStore.settingDefs[n].type == 11) {
            editor = new FileListPanel(true, false, this.shouldShowAdvanced());
        } else if (OptionsStore.settingDefs[n].type == 12) {
            SelectOption options = new SelectOption();
            // Lists one entry per charset from CharsetUtil. A null charset becomes the placeholder
            // strings[6]. Any charset whose display name starts with strings[5] is skipped, so the
            // combo's positions do not match the source list one to one.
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
                        // The canonical name is appended, after strings[4], only when it differs
                        // from the display name. The platform default charset also gets the
                        // strings[7] suffix.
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

    /**
     * Grid editors get 10 columns by default. Only the type-1 text field uses the column count.
     */
    public void createGridEditor(int channel, int locale) {
        this.createSizedGridEditor(channel, locale, 10);
    }

    /**
     * Chooses the grid cell editor from the channel type. Type 1 gives a text field of the given
     * width, type 2 a three-entry select, type 5 a bounded text field, and type 7 a FilePathPanel
     * that is given this dialog. The editable flag works the same way as in createChoiceEditor.
     */
    public void createSizedGridEditor(int channel, int locale, int columns) {
        EditableHolder editor = null;
        if (OptionsStore.channelDefs[channel].type == 1) {
            editor = new LockableTextField(columns);
        } else if (OptionsStore.channelDefs[channel].type == 2) {
            SelectOption options = new SelectOption();
            options.addItem(strings[0]);
            options.addItem(strings[1]);
            options.addItem(strings[2]);
            editor = options;
        } else if (OptionsStore.channelDefs[channel].type == 5) {
            editor = new BoundedTextField(3, 10);
        } else if (OptionsStore.channelDefs[channel].type == 7) {
            editor = new FilePathPanel(this);
        }

        this.gridButtons[locale][channel] = new ComponentWrapper(editor);
        if ((OptionsStore.channelDefs[channel].flags & 2) != 0) {
            editor.setEditable(true);
        }
    }

    public void createGridLabel(int channel, int locale) {
        CheckBoxEditor checkBox = new CheckBoxEditor(OptionsStore.channelDefs[channel].label);
        this.gridButtons[locale][channel] = new ComponentWrapper(checkBox);
        checkBox.setHorizontalTextPosition(SwingConstants.LEFT);
        this.gridButtons[locale][channel].setHorizontalTextPosition(SwingConstants.LEFT);
    }

    /**
     * Adds the options start to end - 1, with positions counted from start. For example, start 10
     * and end 15 give positions 0 to 4 with a count of 5.
     */
    public void addRows(GBLPanel gblPanel, int start, int end, boolean padFirstRows, ValueChoiceBox choiceBox) {
        for (int i = start; i < end; i++) {
            this.addRow(gblPanel, i - start, i, end - start, padFirstRows, choiceBox);
        }

    }

    /**
     * Same as addRows, but for any list of option indices. Positions follow the order of the
     * array, not the index values.
     */
    public void addRowsAt(GBLPanel gblPanel, int[] indices, boolean padFirstRows, ValueChoiceBox choiceBox) {
        for (int i = 0; i < indices.length; i++) {
            this.addRow(gblPanel, i, indices[i], indices.length, padFirstRows, choiceBox);
        }

    }

    /**
     * Places options two to a grid row. Even positions leave the row open, and odd positions and
     * the last option end it. Each option adds a row panel, holding the label (if any) and the
     * editor component, followed by the wrapper itself as its own cell.
     */
    public void addRow(GBLPanel gblPanel, int position, int option, int count, boolean padFirstRows, ValueChoiceBox choiceBox) {
        int rowFlags = 0;
        // With padFirstRows set, positions 0 and 1, the first grid row, get SPACE_TOP.
        if (position < 2 && padFirstRows) {
            rowFlags |= GBLPanel.SPACE_TOP;
        }

        // Rounds count up to an even number and drops the last pair, so every row except the last
        // gets FLUSH_BOTTOM. For count 5: 5 + 1 - 2 = 4, so positions 0 to 3 are flushed and
        // position 4 is not. For count 4 the limit is 2, so positions 2 and 3 are not flushed.
        if (position < count + count % 2 - 2) {
            rowFlags |= GBLPanel.FLUSH_BOTTOM;
        }

        // The editor is chosen from the definition's class. For any other class, buttons[option]
        // must already hold an editor before this call.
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
        // A position ends the grid row when it is odd or when it is the last one. For example,
        // with count 5 the single position 4 ends its row alone.
        if ((position & 1) != 1 && position != count - 1) {
            gblPanel.add(this.buttons[option], GBLPanel.FLUSH_LEFT | GBLPanel.ANCHOR_WEST | rowFlags);
        } else {
            gblPanel.add(this.buttons[option], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT | GBLPanel.ANCHOR_WEST | rowFlags);
        }

        // Attaching gives the choice box control of this field's text, so its number is converted
        // when the unit selection changes.
        if (choiceBox != null && this.buttons[option].getEditorComponent() instanceof ValueHolder) {
            choiceBox.attach((ValueHolder) this.buttons[option].getEditorComponent());
        }

    }

    /**
     * Packs only when going from hidden to shown, but centres on the owner on every show request.
     * The values are reloaded after the window is shown, and onShown runs after that.
     */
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

    /**
     * Compares the command with entries of the string table. strings[14] only calls onConfirm. The
     * other checks are independent, so one command can reload, apply, hide and close in that
     * order.
     */
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals(strings[14])) {
            this.onConfirm();
        } else {
            if (command.equals(strings[17])) {
                this.reloadValues(false);
                this.onShown();
            }

            // Applying happens only when something changed. Setting 82 is read before and after.
            // If its value changed and the command was strings[13], the dialog stays open and is
            // repacked. strings[16] hides the dialog instead.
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

    /**
     * Hides at once when nothing changed. Otherwise it asks for confirmation with strings[3], and
     * the short-circuit skips that prompt for a clean dialog.
     */
    public void tryClose() {
        if (!this.isDirty() || PromptDialog.confirm(this, strings[3])) {
            this.setVisible(false);
        }
    }

    /**
     * Copies each existing editor's value and selected state into the store, grid cells first and
     * then settings. The selected state becomes the default flag.
     */
    public void applyValues() {
        for (int locale = 0; locale < OptionsStore.localeCount; locale++) {
            for (int channel = 0; channel < 68; channel++) {
                if (this.gridButtons[locale][channel] != null) {
                    this.store.languageValues[locale][channel] = this.gridButtons[locale][channel].getValue();
                    this.store.languageIsDefault[locale][channel] = this.gridButtons[locale][channel].isSelected();
                }
            }
        }

        for (int setting = 0; setting < 104; setting++) {
            if (this.buttons[setting] != null) {
                this.store.defaultValues[setting] = this.buttons[setting].getValue();
                this.store.isDefault[setting] = this.buttons[setting].isSelected();
            }
        }

        // saveValues runs after the store arrays are updated but before anything is saved. If the
        // store is not editable and no ProjectDocument is found for it, nothing is saved.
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

    /**
     * The showing argument is ignored, and all locales are always reloaded.
     */
    public void reloadValues(boolean showing) {
        this.loadValues(-1);
    }

    /**
     * A non-negative n reloads only grid locale n, while a negative n reloads every locale. All
     * settings are reloaded in both cases. For example, n = 2 starts at row 2 and breaks after it.
     * An n of localeCount or more loads no grid row.
     */
    public void loadValues(int n) {
        this.loading = true;

        int row;
        int column;
        for (row = n >= 0 ? n : 0; row < OptionsStore.localeCount; row++) {
            for (column = 0; column < 68; column++) {
                if (this.gridButtons[row][column] != null) {
                    this.gridButtons[row][column].setSelected(this.store.languageIsDefault[row][column]);
                    this.gridButtons[row][column].setUnselectedValue(this.store.languageValues[row][column]);
                    // The inherited value comes from the parent store's current values when there
                    // is a parent. Otherwise it is the channel definition's default.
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

    /**
     * Grid cells are checked first, then settings. It returns true at the first editor whose value
     * is not equal to the stored value, or whose selected state differs from the default flag.
     * With no editors at all, it returns false.
     */
    public boolean isDirty() {
        for (int locale = 0; locale < OptionsStore.localeCount; locale++) {
            for (int channel = 0; channel < 68; channel++) {
                if (this.gridButtons[locale][channel] != null) {
                    if (!this.gridButtons[locale][channel].getValue().equals(this.store.languageValues[locale][channel])) {
                        return true;
                    }

                    if (this.gridButtons[locale][channel].isSelected() != this.store.languageIsDefault[locale][channel]) {
                        return true;
                    }
                }
            }
        }

        for (int setting = 0; setting < 104; setting++) {
            if (this.buttons[setting] != null) {
                if (!this.buttons[setting].getValue().equals(this.store.defaultValues[setting])) {
                    return true;
                }

                if (this.buttons[setting].isSelected() != this.store.isDefault[setting]) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only the inherited (selected) values are recomputed. Stored values, default flags and the
     * store itself are left unchanged.
     */
    public void resetValues() {
        int index;
        for (index = 0; index < 104; index++) {
            if (this.buttons[index] != null) {
                Object inherited = OptionsStore.settingDefs[index].defaultValue;
                if (this.store.parent != null) {
                    inherited = this.store.parent.values[index];
                }

                this.buttons[index].setSelectedValue(inherited);
            }
        }

        for (index = 0; index < OptionsStore.localeCount; index++) {
            for (int channel = 0; channel < 68; channel++) {
                if (this.gridButtons[index][channel] != null) {
                    Object inherited = OptionsStore.channelDefs[channel].defaultValue;
                    if (this.store.parent != null) {
                        inherited = this.store.parent.languageCurrent[index][channel];
                    }

                    this.gridButtons[index][channel].setSelectedValue(inherited);
                }
            }
        }

    }

    /**
     * Always returns false, so both FileListPanel editors receive false as their last argument.
     */
    private boolean shouldShowAdvanced() {
        return false;
    }

    /**
     * Only a one-character string has its single char XORed with 0x1f before xorToString runs.
     * Longer strings pass through unchanged.
     */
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

        // Interning makes equal decoded strings share one instance. The command checks still
        // compare with equals.
        return new String(ca).intern();
    }

}
