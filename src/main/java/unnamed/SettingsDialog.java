/*
 * A settings dialog that lays out a checkbox, a history combo box holding a document location, a
 * browse button and a two-button row in a GBLPanel. onAction routes on the pressed button's label
 * text. The browse label lazily builds a directory chooser. One label validates the combo text as
 * a URL, trims trailing slashes, commits the history and passes both values to MainFrame. Another
 * label just hides the dialog.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.EnumSet;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

import solsavo.tool.SolsaVoDialog;

public class SettingsDialog extends SolsaVoDialog {
    public SettingsDialog(Frame owner, String[] initialItems, String docNumber, String[] documents) {
        super(owner);

        setTitle(labels[3]);

        GBLPanel panel = new GBLPanel();
        getContentPane().add(panel);

        this.checkBox = new JCheckBox(labels[5]);
        panel.add(this.checkBox, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.ANCHOR_WEST);

        panel.addLabel(labels[2], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        // Seeded with initialItems, then given documents as its history and docNumber as its
        // current text.
        this.documentNumberComboBox = new HistoryComboBox(Integer.MAX_VALUE, 10, false, initialItems);
        this.documentNumberComboBox.setHistory(documents);
        this.documentNumberComboBox.setText(docNumber);
        panel.add(new ZeroWidthPanel(this.documentNumberComboBox), GBLPanel.FILL_HORIZONTAL | GBLPanel.REALLY_HOG_WIDTH | GBLPanel.FLUSH_RIGHT);
        panel.addButton(labels[0], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT, this.actionListener);
        panel.addSpacer(GBLPanel.LAST_IN_ROW | GBLPanel.REALLY_HOG_BOTH);
        panel.addButtonPanel(labels[1],
            labels[4], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this.actionListener);
        panel.finish();

        pack();
    }

    public void onAction(String action) {
        // Actions are matched by comparing the command with label text, so the first branch whose
        // label equals it wins.
        if (action.equals(labels[0])) {
            // The chooser is built on first use only; later clicks reuse it, keeping its directory
            // and filter from earlier use.
            if (this.fileChooser == null) {
                this.fileChooser = new ExtendedFileChooser(ChooserMode.CHOOSE, this, labels[10], EnumSet.noneOf(ChooserFlag.class), null);
                ListFileFilter fileFilter = new ListFileFilter(labels[7]);
                this.fileChooser.addChoosableFileFilter(fileFilter);
                this.fileChooser.setFileFilter(fileFilter);
                this.fileChooser.setDialogTitle(labels[6]);
                this.fileChooser.getDialog().setModal(true);
                this.fileChooser.getDialog().setAlwaysOnTop(true);
                this.fileChooser.setCurrentDirectory(DefaultDirectories.getFile());
                // Only directories can be picked, even though a file filter is installed.
                this.fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                this.fileChooser.addActionListener(new FileChooserListener(this));
            }

            this.fileChooser.setDialogVisible(true);
        } else if (action.equals(labels[4])) {
            boolean selected = this.checkBox.isSelected();
            String docNumber = this.documentNumberComboBox.getText();
            URL url;

            try {
                // A MalformedURLException shows an error with its message and returns, leaving the
                // dialog open and nothing applied.
                url = new URL(docNumber);
                String urlText = url.toString();
                int i = urlText.length() - 1;

                // Drop trailing slashes.
                while (i > 1 && urlText.charAt(i) == '/') {
                    --i;
                }

                int trimTo = urlText.length() - 1;
                if (i < trimTo) {
                    docNumber = urlText.substring(0, i + 1);
                } else {
                    docNumber = urlText;
                }
            } catch (MalformedURLException e) {
                PromptDialog.showError(this, labels[9] + e.getMessage());
                return;
            }

            // History is committed only after the URL parses. Then the settings go to the main
            // frame and the dialog hides.
            this.documentNumberComboBox.commitText();
            MainFrame.getInstance().applySettings(selected, docNumber);
            setVisible(false);
        } else if (action.equals(labels[8])) {
            setVisible(false);
        }
    }

    /**
     * Sets both widgets without touching history or applying anything.
     */
    public void setOptions(boolean selected, String text) {
        this.checkBox.setSelected(selected);
        this.documentNumberComboBox.setText(text);
    }

    /**
     * Returns the combo box's whole history list rather than a selection.
     */
    public String[] getSelectedItems() {
        return this.documentNumberComboBox.getHistory();
    }

    /**
     * Field initializers run before the rest of the constructor body, so the buttons added there
     * receive a non-null listener.
     */
    private ActionListener actionListener = new SettingsDialogCommandListener(this);
    HistoryComboBox documentNumberComboBox; private JCheckBox checkBox;
    ExtendedFileChooser fileChooser;
    /**
     * Label texts are looked up by index throughout the dialog. They are built once at class load,
     * before any instance exists.
     */
    private static String[] labels =
        {
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars(""))
        };

    /**
     * Only a single-char input gets this extra XOR; other lengths pass through unchanged.
     */
    private static char[] toXorChars(String from) {
        char[] charArray = from.toCharArray();

        if (charArray.length == 1) {
            charArray[0] ^= 0x3c;
        }

        return charArray;
    }

    private static String fromXorChars(char[] charArray) {
        // Each char is XORed with a key chosen by its index mod 5, and interning lets equal labels
        // share one instance.
        for (int i = 0, l = charArray.length; i < l; ++i) {
            charArray[i] ^= i % 5 == 0 ?
                0x31 : i % 5 == 1? 0x74 : i % 5 == 2? 0x60 : i % 5 == 3? 0x42 : 0x3c;
        }

        return new String(charArray).intern();
    }
}
