/*
 * Handles a scope editor's buttons and tells them apart by their action command. One command hides
 * the editor's dialog. Another reloads the name field and the alias fields from the scope being
 * edited. A third builds a scope from the alias fields, then either saves it as a new entry or
 * updates the edited one. All widget access goes through the editor's static accessors, so the
 * only state this listener keeps is the stay-up toggle.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.JToggleButton;

import solsavo.viewer.jgrdi.Scope;

class EntryButtonListener implements ActionListener {
	final JToggleButton stayUp;
	final ScopeEditor scopeEditor;

	private static String[] strings;

	static {
		final String[] obfuscated = {
			"",
			"",
			"",
			"",
		};
		// The command strings are decoded once, at class load. Indexes 1, 3 and 0 select hide,
		// reload and apply; index 2 prefixes the error message.
		strings = new String[obfuscated.length];
		for(int i = 0; i < strings.length; i++)
			strings[i] = decodeString(obfuscated[i]);
	}

	EntryButtonListener(ScopeEditor di, JToggleButton stayUp) {
		scopeEditor = di;
		this.stayUp = stayUp;
	}

	public void actionPerformed(ActionEvent e) {
		final String s = e.getActionCommand();
		if(s.equals(strings[1]))
			ScopeEditor._access$2100(scopeEditor).setVisible(false);
		else if(s.equals(strings[3])) {
			ScopeEditor._access$2300(scopeEditor).setText(
				ScopeEditor._access$2200(scopeEditor).getName());
			ScopeEditor._access$2400(scopeEditor,
				ScopeEditor._access$2200(scopeEditor).getScope());
		} else if(s.equals(strings[0])) {
			final String name = ScopeEditor._access$2300(scopeEditor).getText();
			// A null name ends the apply silently. An empty name is not caught here and goes on
			// through.
			if(name == null)
				return;
			final List aliases = new ArrayList();
			boolean nonEmptyAlias = false;
			final JTextField[] textFields = ScopeEditor._access$2500(scopeEditor);
			for(int i = 0; i < textFields.length; i++) {
				final String text = textFields[i].getText().trim();
				// Every alias is kept, blank ones included, so list positions match field
				// positions. The flag only records whether any field had text.
				nonEmptyAlias |= text.length() > 0;
				aliases.add(text);
			}
			Scope scope;
			// If every alias field is blank, the scope is null instead of being built from blank
			// entries.
			if(!nonEmptyAlias)
				scope = null;
			else {
				try {

					scope = scopeEditor.owner.scopeFactory.createScope(aliases);

				} catch(ScopeException error) {
					// A factory failure shows the message and returns before anything is saved or
					// the dialog changes.
					PromptDialog.showError(scopeEditor.owner, strings[2] + error.getMessage());
					return;
				}
			}

			// With no scope under edit, a new entry is saved. Otherwise the edited entry is
			// changed in place and the owner's scope list is refreshed.
			if(ScopeEditor._access$2200(scopeEditor) == null)
				scopeEditor.saveScope(name, scope); // Save
			else {
				ScopeEditor._access$2200(scopeEditor).update(name, scope);
				scopeEditor.owner.refreshScopes();
			}

			// When the stay-up toggle is on, the dialog stays open and its fields are reloaded
			// from the scope just built.
			if(!stayUp.isSelected())
				ScopeEditor._access$2100(scopeEditor).setVisible(false);
			else
				ScopeEditor._access$2400(scopeEditor, scope); // Update
		}
	}

	// String obfuscation

	private static char[] toXorChars(String s) {
		final char chars[] = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x24;
		return chars;
	}

	/**
	 * A one-character input is first XORed with a fixed value. Every char is then XORed with a
	 * five-entry key cycled by index, and the result is interned.
	 */
	private static String decodeString(String s) {
		final char chars[] = toXorChars(s);
		final int ciphers[] = {118, 92, 78, 123, 36};
		for(int i = 0, len = chars.length; i < len; i++)
			chars[i] ^= ciphers[i % ciphers.length];
		return new String(chars).intern();
	}
}
