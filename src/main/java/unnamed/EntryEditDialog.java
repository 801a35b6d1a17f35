/*
 * Modal-style editor for one ListEntry, built from three text fields for the name, value and note.
 * showDialog clears the confirmed flag, fills the fields from the given entry or blanks them for
 * null, and then shows the dialog. It returns null unless confirmed is true once setVisible
 * returns. Otherwise it builds a new ListEntry from the field texts. All captions and titles come
 * from a static table produced at class load by stringToChars followed by xorToString.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Dialog;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class EntryEditDialog extends SolsaVoDialog {
	private Dialog parentDialog;
	private JTextField nameField;
	private JTextField valueField;
	private JTextField noteField;
	boolean confirmed;
	private ActionListener buttonListener = new OkCancelListener(this);
	/**
	 * Evaluated once when the class loads. Index 0 and 1 go to the button panel, 2 to 4 label the
	 * fields, and 5 and 6 are the two dialog titles, so all seven entries are used.
	 */
	private static String[] labels = {
			xorToString(stringToChars("")),
		xorToString(stringToChars("")),
		xorToString(stringToChars("")),
		xorToString(stringToChars("")),
		xorToString(stringToChars("")),
		xorToString(stringToChars("")),
		xorToString(stringToChars(""))
	};

	public EntryEditDialog(Dialog parentDialog) {
		super(parentDialog, true);
		this.parentDialog = parentDialog;
		GBLPanel panel = new GBLPanel();
		getContentPane().add(panel);
		panel.addLabel(labels[4], GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_EAST);
		nameField = new EditorTextField(30);
		panel.add(nameField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP);
		panel.addLabel(labels[3], GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_EAST);
		valueField = new EditorTextField(30);
		panel.add(valueField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP);
		panel.addLabel(labels[2], GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_EAST);
		noteField = new EditorTextField(30);
		panel.add(noteField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP);
		panel.addButtonPanel(labels[0], labels[1], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, buttonListener);
		panel.finish();
	}

	/**
	 * A null argument means a new entry: title labels[5], empty fields and an editable name field.
	 * An existing entry gets title labels[6], and its qualified, simple and display names go into
	 * the name, value and note fields. The name field is disabled so only value and note can
	 * change.
	 */
	public void fillFields(ListEntry notNull) {
		if (notNull == null) {
			setTitle(labels[5]);
		} else {
			setTitle(labels[6]);
		}

		nameField.setEnabled(notNull == null);
		nameField.setText(notNull == null ? "" : notNull.getQualifiedName());
		valueField.setText(notNull == null ? "" : notNull.getSimpleName());
		noteField.setText(notNull == null ? "" : notNull.getDisplayName());
		// Re-sizes the dialog after the title and texts have changed.
		pack();
	}
	
	public ListEntry showDialog(ListEntry init) {
		// Reset before showing, so a confirmation from an earlier call cannot make this call
		// return an entry.
		confirmed = false;
		fillFields(init);
		setLocationRelativeTo(parentDialog);
		setVisible(true);
		if (!confirmed) {
			return null;
		}
		String name = nameField.getText();
		String rawValue = valueField.getText();
		String note = noteField.getText();
		// A new entry starts flagged (true); an edited entry keeps the flag of init.
		ListEntry entry = new ListEntry(name, rawValue, note,
				init == null ? true : init.isFlagged());
		return entry;
	}

	/**
	 * Returns the characters of s, changing only a one-character input, whose single char is XORed
	 * with 117 before xorToString applies its own key.
	 */
	private static char[] stringToChars(String s) {
		char[] chars = s.toCharArray();
		// 2文字未満なら先頭の文字だけXORする
		if (chars.length == 1) {
			chars[0] ^= 117;
		}
		return chars;
	}
	
	// 5文字周期の鍵でXORして文字列に戻す
	private static String xorToString(char[] a) {
		// Works in place: the array passed in is overwritten before it is wrapped in a String.
		char[] 文字列 = a;
		int len = 文字列.length;

		// iは文字＜length
		for (int i = 0; i < len; i++) {
			char mojiretu = 文字列[i];
			int kagi = 0;

			// The key cycles with i % 5. For example, i = 7 gives 7 % 5 = 2, so key 10, and i = 4
			// falls to the default key 117.
			switch (i % 5) {
			case 0:
				kagi = 11;
				break;
			case 1:
				kagi = 111;
				break;
			case 2:
				kagi = 10;
				break;
			case 3:
				kagi = 86;
				break;
			default:
				kagi = 117;
				break;
			}

			char result = (char) (mojiretu ^ kagi);

			// 文字列[i] = result
			文字列[i] = result;
		}
		// Stringの文字列にする
		char[]連結 = 文字列;
		String 文字列2 = new String(連結);
		String strings = 文字列2.intern();
		return strings;
	}
}
