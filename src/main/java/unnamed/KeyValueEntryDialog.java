package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;
import javax.swing.JToggleButton;

import solsavo.tool.SolsaVoDialog;

class KeyValueEntryDialog extends SolsaVoDialog implements ActionListener {
	private JTextField keyField;
	private JTextField valueField;
    private JToggleButton toggleButton;
    private boolean addMode;
    private int selectedIndex = -1;
    final CommandHandler commandHandler;
    private static String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
    };

    public KeyValueEntryDialog(CommandHandler parameterCommandHandler, boolean parameterAddMode) {
        super(parameterCommandHandler.dialog, false);
        this.commandHandler = parameterCommandHandler;
        this.addMode = parameterAddMode;
        
        if(!this.addMode) {
            this.setModal(true);
        }
        
        GBLPanel gblPanel = new GBLPanel();
        this.getContentPane().add(gblPanel);

        if(this.addMode) {
            this.toggleButton = new JToggleButton(ComponentFactory.loadIcon(strings[9]), false);
            this.toggleButton.setToolTipText(strings[7]);
            this.toggleButton.setMargin(new Insets(0, 0, 0, 0));
            gblPanel.add(this.toggleButton, GBLPanel.SPACE_TOP);
        }

        gblPanel.addLabel(strings[0], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP);
        gblPanel.addLabel(strings[4], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        this.keyField = new EditorTextField(30);
        gblPanel.add(this.keyField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);
        gblPanel.addLabel(strings[3], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        gblPanel.addLabel(strings[8], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        this.valueField = new NameField();
        gblPanel.add(this.valueField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);
        gblPanel.addButtonPanel(strings[6], strings[5], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this);
        gblPanel.finish();
        this.setTitle(this.addMode ? strings[2] : strings[1]);
    }

    public void clearFields() {
        this.keyField.setText("");
        this.valueField.setText("");
        this.pack();
    }

    public void loadEntry(int parameterSelectedIndex) {
        this.selectedIndex = parameterSelectedIndex;
        
        SortedName sortedName = (SortedName) this.commandHandler.model.getItemAt(this.selectedIndex);
        if(SortedName.getFirstPart(sortedName).equals(strings[12])) {
            this.keyField.setText("");
            this.valueField.setText(strings[13]);
        } else if(SortedName.getFirstPart(sortedName).equals(strings[11])) {
            this.keyField.setText("");
            this.valueField.setText(strings[10]);
        } else {
            int separatorIndex=SortedName.getFirstPart(sortedName).indexOf(' ');
            if(separatorIndex < 0) {
                this.keyField.setText(SortedName.getFirstPart(sortedName));
                this.valueField.setText("");
            } else {
                this.keyField.setText(SortedName.getFirstPart(sortedName).substring(0,
                                                                          separatorIndex));
                this.valueField.setText(SortedName.getFirstPart(sortedName).substring(separatorIndex+1));
            }
        }

        this.pack();
    }

    public void actionPerformed(ActionEvent parameterEvent) {
        String action = parameterEvent.getActionCommand();
        if (action.equals(strings[5])) {
            String key = this.keyField.getText().trim();
            String value = this.valueField.getText().trim();
            if (key.equals("")&&value.equals("")) {
                PromptDialog.showError(this, strings[15]);
                return;
            }

            try {
                SortedName sortedName = new SortedName(CommandHandler.normalize(key + " " + value));

                if (this.commandHandler.model.isDuplicate(sortedName, this.selectedIndex)) {
                    PromptDialog.showError(this, strings[17]);
                    return;
                }

                if (this.addMode) {
                    this.commandHandler.model.addItem(sortedName);
                } else {
                    this.commandHandler.model.replaceItemAt(this.selectedIndex, sortedName);
                }
            } catch (ProcessException processException) {
                PromptDialog.showError(this, strings[14] + processException.getMessage());
                return;
            }

            // keep the dialog open while the toggle is pressed
            if (this.toggleButton != null && this.toggleButton.isSelected()) {
                return;
            }
            this.setVisible(false);
        } else if (action.equals(strings[16])) {
            this.setVisible(false);
        }
    }

    // first stage of the string decoding: single characters get an extra XOR
    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 117;
        }
        return chars;
    }

    // second stage: XOR with a repeating five-value key
    private static String decodeString(char[] checksumArray) {
        int checksumArrayLength = checksumArray.length;
        char[] xorActiveChecksumArray = checksumArray;
        for (int i = 0; (checksumArrayLength = checksumArrayLength) > i; i++) {
            char ch = xorActiveChecksumArray[i];
            int xorMask = 117;
            switch (i % 5) {
                case 0:
                    xorMask = 104;
                    break;
                case 1:
                    xorMask = 71;
                    break;
                case 2:
                    xorMask = 100;
                    break;
                case 3:
                    xorMask = 52;
                    break;
                default:
                    break;
            }
            xorActiveChecksumArray[i] = (char) (ch ^ xorMask);
        }
        return new String(xorActiveChecksumArray).intern();
    }
}
