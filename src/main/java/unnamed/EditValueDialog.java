/*
 * Shows a dialog for entering a single value: either a new one, or an edit of an existing
 * DesktopNote whose name fills the text field. The dialog is built on the first show call and is
 * only hidden when closed, so later show calls redisplay the same components. close disposes it
 * and drops the reference, so the next show builds it again. The text field and word-wrap toggle
 * go to an EditValueDialogListener attached to the button row, and the static accessors let other
 * classes in the package reach the dialog and its source.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JToggleButton;

import solsavo.tool.SolsaVoDialog;

class EditValueDialog {

	/**
	 * Null when the dialog creates a new value; this choice also picks the dialog title.
	 */
	private DesktopNote valueSource;
	private JDialog dialog;
	final ControlPanel controlPanel;
	/**
	 * Filled once at class load; each entry passes its literal through toCharArrayKey and then
	 * xorString.
	 */
	private static String[] strings = {
		/* 0 */ xorString(toCharArrayKey("")),
		/* 1 */ xorString(toCharArrayKey("")),
		/* 2 */ xorString(toCharArrayKey("")),
		/* 3 */ xorString(toCharArrayKey("")),
		/* 4 */ xorString(toCharArrayKey("")),
		/* 5 */ xorString(toCharArrayKey("")),
		/* 6 */ xorString(toCharArrayKey(""))
	};

	private static char[] toCharArrayKey(String keyStr) {		// Called once per literal
		char[] keyArr = keyStr.toCharArray();
		if (keyArr.length == 1) keyArr[0] ^= 'C';				// Single-character literals get an extra XOR
		return keyArr;
	}

	private static String xorString(char[] charArr) {				// Decipher function
		for (int i = 0; i < charArr.length; i++) {
			int key;
			// The key depends only on the position modulo 5; for example, index 7 gives 7 % 5 = 2
			// and key 33.
			switch (i % 5) {
				case 0:
					key = 17;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 37;
					break;
				default:
					key = 67;
					break;
			}
			charArr[i] ^= key;									// XOR with a repeating five-value key
		}
		String retval = new String(charArr).intern();			// Create interned string object
		return retval;	
	}


	/**
	 * If source is null, this is a new value.
	 */
	public EditValueDialog(ControlPanel controlPanel, DesktopNote source) {
		this.controlPanel = controlPanel;
		valueSource = source;
	}

	public void show(Component parent) {
		// A reused dialog keeps whatever text the field held; the source name is not read again.
		if (dialog != null) {
			dialog.setVisible(true);
			return;
		}
		dialog = SolsaVoDialog.createDialog(parent, false);
		dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		dialog.setTitle(valueSource == null ?
			strings[5] :
			strings[4]);
		Container contentPanel = dialog.getContentPane();

		GBLPanel editPanel = new GBLPanel();

		JToggleButton wordWrapButton = new JToggleButton(ComponentFactory.loadIcon(strings[3]), false);
		wordWrapButton.setToolTipText(strings[2]);
		wordWrapButton.setMargin(new Insets(0, 0, 0, 0));
		editPanel.add(wordWrapButton, GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);

		editPanel.addLabel(strings[6], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_BOTTOM);

		EditorTextField editField = new EditorTextField();
		if (valueSource != null) {
			editField.setText(DesktopNote.getName(valueSource));
		}
		editPanel.add(editField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);

		contentPanel.add(editPanel);

		EditValueDialogListener al = new EditValueDialogListener(this, editField, wordWrapButton);

		editPanel.addButtonPanel(strings[0], strings[1], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, al);

		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}

	static JDialog getDialog(EditValueDialog dialog) {
		return dialog.dialog;
	}

	static DesktopNote getValueSource(EditValueDialog dialog) {
		return dialog.valueSource;
	}

	public void close() {
		if (dialog != null) {
			dialog.dispose();
		}
		dialog = null;
	}

}
