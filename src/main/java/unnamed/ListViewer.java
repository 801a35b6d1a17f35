/*
 * Edits a list of entries, two sets of labelled text fields and a notes area, and turns them into
 * text output or a saved state string. The table, the fields built from the static primaryFields
 * and secondaryFields tables, and the notes each sit on their own tab. syncRows merges a list of
 * names into the table, and buildText walks the checked rows and the fields whose count bits match
 * the chosen format. serializeState and load save and restore everything through StringEscapes,
 * and button commands arrive in actionPerformed, where one of them is passed on to the controller.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class ListViewer extends SolsaVoDialog implements ActionListener {
    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    public static final int VALUE_5 = 5;
    
    /**
     * These bits are tested against each LabelHolder2 count in buildText: a count of 3 matches
     * both, 2 matches only text output and 1 only plain output.
     */
    private static final int PLAIN_FLAG = 1;
    private static final int TEXT_FLAG = 2;
    /**
     * These hold label and count pairs. primaryInputs and secondaryInputs hold the text field at
     * the same index, so the order of each table and its input array must stay in step.
     */
    private static LabelHolder2[] primaryFields;
    private static LabelHolder2[] secondaryFields;
    private JTextField[] primaryInputs;
    private JTextField[] secondaryInputs;
    private String sourceName;
    ReorderableTable table;
    private TableModelImpl tableModel;
    private GBLPanel.ButtonBox buttons;
    private JCheckBox flagBox;
    private JTextArea notesArea;
    private ListViewerController controller;
    private EntryEditDialog editorDialog;

    private static String[] strings = new String[] {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };

    static {
        // Here primaryFields[3] is built from strings[9] with count 2, so buildText writes its
        // extra value line only for getTextWithValue.
        primaryFields = new LabelHolder2[] { 
            new LabelHolder2(decodeString(decodeChars("")), 3), 
            new LabelHolder2(decodeString(decodeChars("")), 3), 
            new LabelHolder2(decodeString(decodeChars("")), 3), 
            new LabelHolder2(strings[9], 2),
            new LabelHolder2(decodeString(decodeChars("")), 1),
            new LabelHolder2(decodeString(decodeChars("")), 1)
                                             };
        
        secondaryFields = new LabelHolder2[] { 
            new LabelHolder2(decodeString(decodeChars("")), 3),
            new LabelHolder2(decodeString(decodeChars("")), 3), 
            new LabelHolder2(decodeString(decodeChars("")), 3), 
            new LabelHolder2(decodeString(decodeChars("")), 3), 
            new LabelHolder2(decodeString(decodeChars("")), 3), 
            new LabelHolder2(decodeString(decodeChars("")), 3), 
            new LabelHolder2(decodeString(decodeChars("")), 3), 
            new LabelHolder2(decodeString(decodeChars("")), 3), 
            new LabelHolder2(decodeString(decodeChars("")), 3) 
                   };
    }
    
    public ListViewer(JFrame frame, String sourceName, ListViewerController controller) {
        super(frame);

        this.controller = controller;
        this.sourceName = sourceName;

        setTitle(strings[23]);
        
        GBLPanel screen = new ListViewerWidePanel(this);
        getContentPane().add(screen);
        
        JTabbedPane tabs = new JTabbedPane();
        screen.add(tabs, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.REALLY_HOG_BOTH | GBLPanel.SPACE_TOP);

        table = new ReorderableTable(1, null);
        // A zero preferred size hides the table header.
        table.getTableHeader().setPreferredSize(new Dimension(0, 0));
        table.setShowGrid(false);
        tableModel = (TableModelImpl) table.getModel();
        table.getSelectionModel().addListSelectionListener(new SelectionSyncListener(this));

        GBLPanel listPanel = new GBLPanel();
        listPanel.add(new ViewportBackgroundScrollPane(this, table), GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP);

        buttons = listPanel.addButtonBox(strings[22], BoxLayout.Y_AXIS, this, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_HEIGHT | GBLPanel.ANCHOR_EAST);
        flagBox = new JCheckBox(strings[19]);

        listPanel.add(flagBox, GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);
        
        listPanel.finish();
        // No entry is selected yet, so the buttons start in their no-selection state.
        updateButtons((ListEntry) null);

        tabs.addTab(strings[15], listPanel);

        // Pass 0 builds the primary tab and pass 1 the secondary tab, each filling the input array
        // that matches its field table.
        for (int i = 0; i < 2; i++) {
            GBLPanel fieldsPanel = new GBLPanel();

            LabelHolder2[] fields;
            JTextField[] inputs;

            if (i == 0) {
                fields = primaryFields;
                inputs = primaryInputs = new JTextField[primaryFields.length];
            } else {
                fields = secondaryFields;
                inputs = secondaryInputs = new JTextField[secondaryFields.length];
            }

            for (int j = 0; j < fields.length; j++) {
                fieldsPanel.addLabel(fields[j].label, GBLPanel.FLUSH_RIGHT | GBLPanel.ANCHOR_EAST | (j == 0 ? GBLPanel.SPACE_TOP : 0));

                inputs[j] = new EditorTextField();
                fieldsPanel.add(inputs[j], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | (j == 0 ? GBLPanel.SPACE_TOP : 0));
            }

            fieldsPanel.addSpacer(GBLPanel.LAST_IN_ROW | GBLPanel.REALLY_HOG_BOTH);
            fieldsPanel.finish();

            if (i == 0) {
                tabs.addTab(strings[24], fieldsPanel);
            } else {
                tabs.addTab(strings[20], fieldsPanel);
            }
        }

        GBLPanel notesPanel = new GBLPanel();
        notesPanel.add(new HtmlLabel(strings[21]), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP);
        notesArea = new CommentArea();
        notesPanel.add(new JScrollPane(notesArea), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH);
        notesPanel.finish();
        
        tabs.addTab(strings[16], notesPanel);
        
        screen.addButtonPanel(strings[18], strings[17], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this);
        screen.finish();

        // Defaults can go in only after both input arrays exist.
        fillDefaults();
        pack();
    }

    /**
     * Joins five parts in the order parseRow reads them: the qualified, simple and display names,
     * then the checked state and the flagged state.
     */
    public static String encodeRow(ListEntry row) {
        return StringEscapes.join(new String[] {
            row.getQualifiedName(), 
            row.getSimpleName(), 
            row.getDisplayName(), 
            row.isChecked() ? "" : "", 
            row.isFlagged() ? "" : ""
        });
    }

    /**
     * Every button follows whether an entry is given. The strings[2] button, which adds entries,
     * is then turned back on, and the strings[3] button, which removes them, needs a flagged
     * entry. The order matters because setButtonsEnabled would override the later calls.
     */
    void updateButtons(ListEntry entry) {
        buttons.setButtonsEnabled(entry != null);
        buttons.getButton(strings[2]).setEnabled(true);
        buttons.getButton(strings[3]).setEnabled(entry != null && entry.isFlagged());
    }

    /**
     * Merges a list of qualified names into the table and uses up the list. Unflagged rows stay if
     * they are named in the list and are dropped otherwise. Flagged rows named in the list are
     * replaced by a copy built with false, and names left over become new rows. Example: rows A, B
     * and flagged C with the list A, C, D keep A, drop B, replace C and add D. Rows come from a
     * snapshot, so removals do not upset the loops. A name listed twice also adds one new row.
     */
    public void syncRows(List list) {
        Object[] rows = tableModel.toArray();
        
        for (int i = 0; i < rows.length; i++) {
            ListEntry entry = (ListEntry) rows[i];
            
            if (!entry.isFlagged()) {
                if (list.contains(entry.getQualifiedName())) {
                    list.remove(entry.getQualifiedName());
                } else {
                    tableModel.removeItem(entry);
                }
            }
        }

        for (int i = 0; i < rows.length; i++) {
            ListEntry entry = (ListEntry) rows[i];
            
            if (entry.isFlagged() && list.contains(entry.getQualifiedName())) {
                list.remove(entry.getQualifiedName());
                ListEntry copy = new ListEntry(entry.getQualifiedName(), entry.getSimpleName(), entry.getDisplayName(), false);
                tableModel.replaceItem(entry, copy);
            }
        }

        for (int i = 0; i < list.size(); i++) {
            tableModel.addItem(new ListEntry((String) list.get(i), false));
        }
    }

    /**
     * Only primary fields get defaults. The first and fourth start from sourceName, and the last
     * two add the library display paths.
     */
    private void fillDefaults() {
        primaryInputs[0].setText(sourceName);
        primaryInputs[1].setText(strings[12]);
        primaryInputs[2].setText(strings[10]);
        primaryInputs[3].setText(sourceName + strings[13]);
        primaryInputs[4].setText(strings[11] + LibraryPaths.getSecondaryDisplayPath());
        primaryInputs[5].setText(strings[14] + LibraryPaths.getPrimaryDisplayPath());
    }

    private void clearAll() {
        for (int i = 0; i < primaryInputs.length; i++) {
            primaryInputs[i].setText("");
        }

        for (int i = 0; i < secondaryInputs.length; i++) {
            secondaryInputs[i].setText("");
        }

        tableModel.clearItems();
        notesArea.setText("");
    }

    public void actionPerformed(ActionEvent event) {
        String cmd = event.getActionCommand();
        
        // strings[17] is the command given to addButtonPanel, and it is handed to the controller.
        if (cmd.equals(strings[17])) {
            controller.onEvent(this);
        } else if (cmd.equals(strings[27])) {
            setVisible(false);
        } else if (cmd.equals(strings[2])) {
            // The editor is made on first use and then reused. showDialog gives null when nothing
            // should be added.
            if (editorDialog == null) {
                editorDialog = new EntryEditDialog(this);
            }
            
            ListEntry entry = editorDialog.showDialog(null);
            if (entry != null) {
                tableModel.addItem(entry);
            }
        } else if (cmd.equals(strings[29])) {
            // This assumes a row is selected, because the index goes straight to getItemAt.
            int row = table.getSelectedRow();

            if (editorDialog == null) {
                editorDialog = new EntryEditDialog(this);
            }

            ListEntry entry = (ListEntry) tableModel.getItemAt(row);
            ListEntry copy = editorDialog.showDialog(entry);
            
            if (copy != null) {
                tableModel.replaceItem(entry, copy);
            }
        } else if (cmd.equals(strings[3])) {
            int row = table.getSelectedRow();
            ListEntry entry = (ListEntry) tableModel.getItemAt(row);
            
            // Unflagged rows cannot be removed here, and removal also needs the first option of
            // the confirmation.
            if (!entry.isFlagged()) {
                return;
            }
            
            if (PromptDialog.showQuestion(this, strings[28] + entry.getQualifiedName() + strings[30], strings[25], strings[31], strings[26]).getOption() != 0) {
                return;
            }
            
            tableModel.removeRow(row);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // The dialog is recentred on its owner each time it is shown.
        if (visible) {
            setLocationRelativeTo(getOwner());
        }
        
        super.setVisible(visible);
    }

    /**
     * Reads a row written by encodeRow. Any part count other than five returns null, so loadState
     * skips that row.
     */
    public ListEntry parseRow(String line) {
        String[] parts = StringEscapes.split(line);
        
        if (parts.length != 5) {
            return null;
        }
        
        ListEntry entry = new ListEntry(parts[0], parts[1], parts[2], parts[4].equals(""));
        entry.setChecked(parts[3].equals(""));
        return entry;
    }

    public String getPlainText() {
        return buildText(PLAIN_FLAG, VALUE_0);
    }

    public String getTextWithValue(long value) {
        return buildText(TEXT_FLAG, value);
    }

    public boolean isFlagSelected() {
        return flagBox.isSelected();
    }

    /**
     * Returns null after showing an error when no row is checked or when a matching primary field
     * is empty; empty secondary fields are simply left out. Checked rows are described by their
     * table position and a running count among checked rows, so checked rows at positions 2 and 5
     * get 2,1 and 5,2.
     */
    private String buildText(int format, long value) {
        StringBuilder builder = new StringBuilder();

        Object[] rows = tableModel.toArray();
        int index = 1;
        
        for (int i = 0; i < rows.length; i++) {
            ListEntry entry = (ListEntry) rows[i];
            
            if (entry.isChecked()) {
                String line = entry.describeAt(i + 1, index++);
                builder.append(line + "\n");
            }
        }

        // An index still at 1 means no row was checked.
        if (index == 1) {
            PromptDialog.showError(this, strings[7]);
            return null;
        }

        for (int section = 0; section < 2; section++) {
            LabelHolder2[] fields;
            JTextField[] inputs;
            
            if (section == 0) {
                fields = primaryFields;
                inputs = primaryInputs;
            } else {
                fields = secondaryFields;
                inputs = secondaryInputs;
            }

            for (int i = 0; i < fields.length; i++) {
                if ((fields[i].count & format) != 0) {
                    String text = inputs[i].getText();
                    
                    if (text.length() == 0) {
                        if (section == 0) {
                            PromptDialog.showError(this, strings[6] + fields[i].label + strings[4]);
                            return null;
                        }
                    } else {
                        builder.append(fields[i].label + strings[5] + text + "\n");
                        
                        // The field labelled strings[9] is followed by a line carrying value.
                        if (fields[i].label.equals(strings[9])) {
                            builder.append(strings[8] + value + "\n");
                        }
                    }
                }
            }
        }

        // Notes go only into text output, and they always end with a newline.
        if (format == TEXT_FLAG) {
            String notes = notesArea.getText();
            
            if (notes.length() > 0) {
                if (!notes.endsWith("\n")) {
                    notes = notes + "\n";
                }
                
                builder.append(notes);
            }
        }

        return builder.toString();
    }

    /**
     * Builds four parts: label and value pairs for the non-empty fields, the encoded rows, the
     * notes text, and a flag marker taken from strings[0] or strings[1]. Empty fields are omitted,
     * so loading leaves their defaults in place.
     */
    public String serializeState() {
        String[] parts = new String[4];
        List fieldPairs = new ArrayList();

        for (int i = 0; i < primaryFields.length; i++) {
            String text = primaryInputs[i].getText();
            
            if (text.length() > 0) {
                fieldPairs.add(primaryFields[i].label);
                fieldPairs.add(text);
            }
        }

        for (int i = 0; i < secondaryFields.length; i++) {
            String text = secondaryInputs[i].getText();
            
            if (text.length() > 0) {
                fieldPairs.add(secondaryFields[i].label);
                fieldPairs.add(text);
            }
        }

        parts[0] = StringEscapes.escapeAndJoin(fieldPairs);

        List rowStrings = new ArrayList();
        Object[] rows = tableModel.toArray();
        
        for (int i = 0; i < rows.length; i++) {
            rowStrings.add(encodeRow((ListEntry) rows[i]));
        }

        parts[1] = StringEscapes.escapeAndJoin(rowStrings);
        parts[2] = notesArea.getText();
        parts[3] = flagBox.isSelected() ? strings[0] : strings[1];

        return StringEscapes.join(parts);
    }

    /**
     * The form is reset to defaults first, so null data, or data that loadState rejects, leaves a
     * default form.
     */
    public void load(String data) {
        clearAll();
        fillDefaults();

        if (data == null) {
            return;
        }

        loadState(data);
    }

    private boolean loadState(String data) {
        String[] parts = StringEscapes.split(data);
        
        // Three parts are accepted so that data without the flag part still loads, and the flag
        // then stays off.
        if (parts.length != 3 && parts.length != 4) {
            return false;
        }

        String[] fieldParts = StringEscapes.split(parts[0]);
        Map fieldMap = new HashMap();

        // Reads label and value pairs. An odd last item is ignored, and a repeated label keeps its
        // last value.
        for (int i = 0; i < fieldParts.length - 1; i += 2) {
            fieldMap.put(fieldParts[i], fieldParts[i + 1]);
        }

        // Fields are matched by label, so a label shared by both tables fills both fields.
        for (int i = 0; i < primaryFields.length; i++) {
            String value = (String) fieldMap.get(primaryFields[i].label);
            
            if (value != null) {
                primaryInputs[i].setText(value);
            }
        }

        for (int i = 0; i < secondaryFields.length; i++) {
            String value = (String) fieldMap.get(secondaryFields[i].label);
            
            if (value != null) {
                secondaryInputs[i].setText(value);
            }
        }

        String[] rowParts = StringEscapes.split(parts[1]);

        for (int i = 0; i < rowParts.length; i++) {
            ListEntry entry = parseRow(rowParts[i]);
            if (entry != null) {
                tableModel.addItem(entry);
            }
        }

        notesArea.setText(parts[2]);
        flagBox.setSelected(parts.length > 3 && parts[3].equals(strings[0]));
        return true;
    }

    // First stage of the string table decoding: flips a single-char string.
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x7E);
        }
        return chars;
    }

    // Second stage: XORs every char with a five-value rotating key.
    private static String decodeString(char[] chars) {
        int i = 0;
        int len = chars.length;
        
        while (len > i) {
            chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 126 : 101) : 60) : 107) : 73));
            i++;
        }
        
        return new String(chars).intern();
    }
    
}
