/*
 * Shows a non-modal dialog that either creates a new scope (when no ValueViewModel is given) or
 * edits the scope of an existing value, with one text field per label from the owner's
 * labelSource. The dialog is built on the first show and reused afterwards: hiding keeps it, close
 * disposes it, and the next show builds it again. The owning ControlPanel supplies the labels, the
 * optional scope source used by the pick button and requestScopes, and the editScope call that
 * saveScope forwards to. Static accessors let package helpers such as the button, pick and
 * refresher listeners reach the private state.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.jgrdi.Scope;

class ScopeEditor {

	/**
	 * Null means the dialog creates a new scope; otherwise it edits this value's expression and
	 * scope.
	 */
	private ValueViewModel value;

	private JDialog dialog;

	private JTextField nameField;

	private JTextField[] valueFields;

	private JButton pickButton;

	final ControlPanel owner;
	private static String[] lookupStrings =
			{ xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")) };

	public ScopeEditor(ControlPanel owner, ValueViewModel value) {
		this.owner = owner;
		this.value = value;
	}

	public void show(Component parent) {
		// A dialog already built is only refilled from the current value and shown again, so
		// labels and field counts stay as they were when it was first built.
		if (dialog != null) {
			if (value != null) {
				nameField.setText(value.getExpression());
				fillFields(value.getScope());
			}
			dialog.setVisible(true);
			return;
		}
		dialog = SolsaVoDialog.createDialog(parent, false);
		// Hiding instead of disposing keeps the built dialog, so a later show can reuse it.
		dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		dialog.setTitle(value == null ? lookupStrings[2] : lookupStrings[7]);
		Container contentPane = dialog.getContentPane();

		GBLPanel entryPanel = new GBLPanel();
		JToggleButton lockButton = new JToggleButton(ComponentFactory.create(lookupStrings[6]), false);
		lockButton.setToolTipText(lookupStrings[0]);
		lockButton.setMargin(new Insets(0, 0, 0, 0));
		entryPanel.add(lockButton, GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);

		entryPanel.addLabel(lookupStrings[3], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_BOTTOM);
		nameField = new BaseTextField(true);
		if (value != null)
			nameField.setText(value.getExpression());
		entryPanel.add(nameField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);

		entryPanel.addLabel(value == null ? lookupStrings[10] : lookupStrings[1], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_BOTTOM);
		GBLPanel scopePanel = new GBLPanel();
		scopePanel.setBorder(BorderFactory.createEtchedBorder());
		entryPanel.add(scopePanel, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);
		if (value == null) {
			// The pick button exists only for new scopes, and it stays disabled when the owner has
			// no scope source to pick from.
			pickButton = scopePanel.addButton(lookupStrings[8], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP, new PickListener(this));
			pickButton.setEnabled(owner.scopeSource != null);
		}

		List labels = owner.labelSource.getLabels();
		// One field per label; with a single label the label text is left out and only the field
		// is shown.
		valueFields = new EditorTextField[labels.size()];
		for (int i = 0; i < valueFields.length; i++) {
			// When editing, only the first row gets top spacing.
			int indentOffset = value != null && i == 0 ? GBLPanel.SPACE_TOP : 0;
			if (valueFields.length > 1)
				scopePanel.addLabel((String) labels.get(i), GBLPanel.ANCHOR_EAST | indentOffset);
			valueFields[i] = new EditorTextField(30);
			scopePanel.add(valueFields[i], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | indentOffset);
		}
		scopePanel.finish();

		if (value != null)
			fillFields(value.getScope());

		contentPane.add(entryPanel);
		// The lock toggle is handed to the button listener, which is the only thing that reads its
		// state.
		EntryButtonListener buttonListener = new EntryButtonListener(this, lockButton);
		entryPanel.addButtonPanel(value == null ? lookupStrings[4] : lookupStrings[5], lookupStrings[9], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, buttonListener);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}

	private void requestScopes() {
		// Without a scope source nothing is requested; otherwise a ScopeRefresher is registered to
		// receive scopes.
		if (owner.scopeSource == null)
			return;
		owner.scopeSource.addListener(new ScopeRefresher(this));
	}

	/**
	 * A null scope clears every field; otherwise field i takes entry i of the scope's text
	 * description, so that list must have at least as many entries as there are fields.
	 */
	private void fillFields(Scope scope) {
		if (scope == null) {
			for (JTextField f : valueFields)
				f.setText("");
		} else {
			List newValues = scope.getTextDescription();
			for (int i = 0; i < valueFields.length; i++)
				valueFields[i].setText((String) newValues.get(i));
		}
	}

	public void saveScope(String name, Scope scope) {
		// Only the scope source, name, scope and default settings are passed; every other
		// editScope argument is null.
		owner.editScope(owner.scopeSource, null, null, name, null, scope, null, owner.getDefaultSettings(), null);
	}

	/**
	 * Disposing and clearing the reference makes the next show build a fresh dialog.
	 */
	public void close() {
		if (dialog != null) {
			dialog.dispose();
		}
		dialog = null;
	}

	static void requestScopesOf(ScopeEditor editor) {
		editor.requestScopes();
	}

	static JDialog dialogOf(ScopeEditor editor) {
		return editor.dialog;
	}

	static ValueViewModel modelOf(ScopeEditor editor) {
		return editor.value;
	}

	static JTextField nameFieldOf(ScopeEditor editor) {
		return editor.nameField;
	}

	static void fillFieldsOf(ScopeEditor editor, Scope scope) {
		editor.fillFields(scope);
	}

	static JTextField[] valueFieldsOf(ScopeEditor editor) {
		return editor.valueFields;
	}

	static JButton pickButtonOf(ScopeEditor editor) {
		return editor.pickButton;
	}

	/**
	 * A one-character input is XORed with a fixed value here before xorDecode applies its own
	 * keys.
	 */
	private static char[] xorSeedChars(String x) {
		char[] chars = x.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 89;
		}
		return chars;
	}

	/**
	 * Each character is XORed in place with one of five keys chosen by its index modulo 5, and the
	 * result is interned.
	 */
	private static String xorDecode(char[] x) {
		int len = x.length; char[] r = x;
		for (int i = 0; len > i; i ++) {
			int key;
			switch (i % 5) {
				case 0: key = 35; break;
				case 1: key = 127; break;
				case 2: key = 38; break;
				case 3: key = 96; break;
				default: key = 89; break;
			}
			r[i] = (char)(r[i] ^ key);
		}
		return new String(r).intern();
	}
}
