/*
 * Edits one named configuration entry for a token category. The constructor works out the access
 * level and whether the entry may be edited, builds tabs whose editors go into a 68-slot array
 * indexed by channel, then fills them with defaults and, for an existing entry, with its stored
 * text. Button commands reach actionPerformed, which turns the editors into text with
 * toExportText, writes it to the user or admin file for the category, updates the in-memory
 * entries and propagates the change. While open, the dialog listens globally so accept can close
 * it when its entry's name is no longer listed, and dispose removes that listener.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.EnumSet;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import solsavo.tool.SolsaVoDialog;

public class ConfigEditDialog extends SolsaVoDialog implements ActionListener, IndexCallback {

	/**
	 * Filled once by the static initializer; each index serves both as a label and as an action
	 * command, so button commands are matched by equals against the same entries.
	 */
	private static String[] strings ;
	private static final int MODE_READ = 0;
	private static final int MODE_WRITE = 1;
	private int category;
	private UserLevel accessLevel;
	/**
	 * Slot i pairs with OptionsStore.channelDefs[i]; only slots whose tab was built are non-null,
	 * which depends on the category, so every loop over this array skips nulls.
	 */
	ComponentWrapper[] editors = new ComponentWrapper[68];
	private boolean editable;
	private JTextField nameField;
	/**
	 * True for a new entry or a system default; then an empty name is rejected on save and a clash
	 * with an existing name asks for confirmation.
	 */
	private boolean validateName;
	private PrefixedUserName entry;
	ExtendedFileChooser openChooser;
	ExtendedFileChooser saveChooser;
	/**
	 * Name used by the last successful pass through the clash check; saving again under it skips
	 * the prompt and the index reload.
	 */
	private String lastName;
	final OptionsDialog optionsDialog;

	public ConfigEditDialog(OptionsDialog optionsDialog, JFrame owner, int category, PrefixedUserName entry, boolean isSystemDefault) {
		super(owner);
		this.optionsDialog = optionsDialog;
		this.category = category;
		this.entry = entry;

		// A system default takes its level from the store (user settings give ADMIN, otherwise
		// USER); any other path reads the level from the entry, so it needs a non-null entry.
		if (isSystemDefault) {
			accessLevel = (optionsDialog.store == OptionsStore.userSettings ? UserLevel.ADMIN : UserLevel.USER);
		} else {
			accessLevel = entry.getLevel();
		}

		boolean isProjectDefaultMode = AppDirectories.isReady() && (optionsDialog.store == OptionsStore.userSettings);
		// && binds tighter than ||, so this is true for a system default, a new entry, a user
		// entry outside project-default mode, or an admin entry inside it; e.g. with the
		// user-settings store and ready directories, an existing user entry opens read-only.
		this.editable = isSystemDefault || (this.entry == null) || !isProjectDefaultMode && this.entry.isUser() || isProjectDefaultMode && this.entry.isAdmin();

		// Index 5 stays as the title when the level is neither USER nor ADMIN.
		String windowTitle = strings[5];

		if (isUser()) {
			windowTitle = strings[4];
		} else if (isAdmin()) {
			windowTitle = strings[8];
		}

		setTitle(windowTitle + strings[1] + TokenKinds.getTypeName(this.category) + "");

		GBLPanel mainPanel = new GBLPanel();
		mainPanel.add(new CenteredLabel(strings[14]), GBLPanel.FLUSH_RIGHT | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);

		nameField = new LockableTextField();
		mainPanel.add(nameField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);

		// An existing non-default entry keeps its name fixed in a read-only field; accept relies
		// on that read-only state. For a system default, the name gets the index-15 prefix only
		// when the dialog's level equals the entry's own level.
		if (entry != null) {
			if (isSystemDefault) {
				validateName = true;

				if (accessLevel == entry.getLevel()) {
					nameField.setText(strings[15] + entry.getName());
				} else {
					nameField.setText(entry.getName());
				}
			} else {
				nameField.setText(entry.getName());
				nameField.setEditable(false);
			}
		} else {
			validateName = true;
		}

		if (!editable) {
			mainPanel.addButtonPanel(strings[6], null, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this, true);
		} else {
			mainPanel.addButtonPanel(strings[10], null, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this, true);
		}

		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab(strings[13], buildGeneralTab(this.category));

		// These checks are independent, so a category matching more than one gets each matching
		// set of tabs, and only those tabs' editor slots are filled.
		if (TokenKinds.isTextLike(this.category)) {
			tabbedPane.addTab(strings[12], buildListTab(this.category, MODE_READ));
			tabbedPane.addTab(strings[7], buildListTab(this.category, MODE_WRITE));
		}

		if (TokenKinds.isWhitespaceLike(this.category)) {
			tabbedPane.addTab(strings[12], buildCheckTab());
			tabbedPane.addTab(strings[7], buildFlagTab());
		}

		if (TokenKinds.isMacro(this.category)) {
			tabbedPane.addTab(strings[12], buildSingleTab());
		}

		mainPanel.add(tabbedPane, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.REALLY_HOG_BOTH | GBLPanel.ANCHOR_WEST);
		getContentPane().add(mainPanel, strings[2]);

		if (!editable) {
			mainPanel.addButtonPanel(strings[11], strings[11], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this);
		} else {
			mainPanel.addButtonPanel(strings[3], strings[9], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this);
		}

		mainPanel.finish();
		addWindowListener(new WindowCloseAdapter(this, optionsDialog));
		// Order matters: refreshFields gives every built editor its default, then loadEntry lays
		// the stored values over them; in the reverse order the defaults would replace the loaded
		// values.
		OptionsStore.addGlobalListener(this);
		refreshFields();

		if (this.entry != null) {
			loadEntry(this.entry);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// pack runs only on a hidden-to-visible change, so a call while already showing keeps the
		// current size; the dialog is re-centred on its owner each time it is shown.
		if (visible) {
			if (!isVisible()) {
				pack();
			}

			setLocationRelativeTo(getOwner());
		}

		super.setVisible(visible);
	}

	private boolean isUser() {
		return accessLevel == UserLevel.USER;
	}

	private boolean isAdmin() {
		return accessLevel == UserLevel.ADMIN;
	}

	/**
	 * Returns null when the level is neither USER nor ADMIN; callers index the result directly.
	 */
	private String[][] getValidValues() {
		if (isUser()) {
			return OptionsStore.userLists;
		}

		if (isAdmin()) {
			return OptionsStore.adminLists;
		}

		return (String[][]) null;
	}

	/**
	 * Global index callback. Only acts for this dialog's category and an existing non-system entry
	 * with a fixed name; if the category's list exists but no longer holds the entry's name, the
	 * dialog closes. E.g. list {"a","b"} with entry "c" disposes.
	 */
	public void accept(int category) {
		if ((category == this.category) && (this.entry != null) && !this.entry.isSystem() && !nameField.isEditable()) {
			String[][] validValues = getValidValues();
			if (validValues[category] == null) {
				return;
			}

			for (int i = 0; i < validValues[category].length; i++) {
				if (validValues[category][i].equals(this.entry.name)) {
					return;
				}
			}

			dispose();
		}
	}

	private void loadEntry(PrefixedUserName entry) {
		// A null lookup leaves the editors unchanged; otherwise the stored text is parsed into the
		// matching editor slots.
		String text = OptionsStore.lookupName(entry.getName(), this.category, entry.getLevel(), this, true);
		if (text == null) {
			return;
		}

		optionsDialog.store.parseControls(text, this.editors);
	}

	public void refreshFields() {
		for (int i = 0; i < 68; i++) {
			if (editors[i] != null) {
				// Sets each built editor's unselected value from its channel default, so entries
				// without a stored value show the default.
				editors[i].setUnselectedValue(OptionsStore.channelDefs[i].defaultValue);
			}
		}
	}

	public void actionPerformed(ActionEvent actionEvent) {
		String command = actionEvent.getActionCommand();

		// Both commands save; only the index-9 command closes the dialog afterwards, so index 31
		// saves and keeps editing.
		if (command.equals(strings[9]) || command.equals(strings[31])) {
			String entryName = nameField.getText();

			if (validateName && (entryName.length() == 0)) {
				PromptDialog.showError(this, strings[24]);
			} else {
				boolean nameChanged = false;
				String[][] validValues = getValidValues();

				// The clash check runs once per new name: declining the prompt returns before
				// anything is written, and after the check lastName and nameChanged are set.
				// Saving "foo" twice prompts and reloads only on the first save.
				if (validateName && !entryName.equals(lastName)) {
					if (validValues[this.category] != null) {
						for (int i = 0; i < validValues[this.category].length; i++) {
							if (entryName.equals(validValues[this.category][i])) {
								String type = isUser() ? strings[21] : strings[30];

								if (!PromptDialog.confirmAction(this, entryName + strings[22] + type + strings[27])) {
									return;
								}

								break;
							}
						}
					}

					lastName = entryName;
					nameChanged = true;
				}

				String data = toExportText().toString();
				// Stays as the error text when the level is neither USER nor ADMIN, so that case
				// ends in the error dialog below.
				String result = strings[28];

				if (isUser()) {
					// writeEntry returns null on success; the cached entries map is updated only
					// then, so a failed write leaves memory matching the file.
					result = TextFileIndex.writeEntry(OptionsStore.userFiles[this.category].primaryFile, OptionsStore.userFiles[this.category].backupFile, strings[33], entryName, data);

					if (result == null) {
						OptionsStore.userFiles[this.category].entries.put(entryName, data);
					}
				} else if (isAdmin()) {
					result = TextFileIndex.writeEntry(OptionsStore.adminFiles[this.category].primaryFile, OptionsStore.adminFiles[this.category].backupFile, strings[33], entryName, data);

					if (result == null) {
						OptionsStore.adminFiles[this.category].entries.put(entryName, data);
					}
				}

				if (result == null) {
					if (isUser()) {
						// The change key gets a different prefix for user and admin entries, so
						// listeners can tell the two levels apart.
						OptionsStore.propagateChange(this.category, strings[23] + entryName, data);
					} else {
						OptionsStore.propagateChange(this.category, strings[29] + entryName, data);
					}

					if (nameChanged) {
						// Reloading the category index is needed only when a new name may have
						// been added.
						OptionsStore.reloadLanguage(this.category, this);
					}

					if (command.equals(strings[9])) {
						dispose();
					}
				} else {
					PromptDialog.showError(this, strings[32] + result);
				}
			}
		} else if (command.equals(strings[34])) {
			refreshFields();
		} else if (command.equals(strings[26])) {
			// Reverts to the stored entry when there is one, otherwise to the defaults.
			if (this.entry != null) {
				loadEntry(this.entry);
			} else {
				refreshFields();
			}
		} else if (command.equals(strings[11])) {
			dispose();
		} else if (command.equals(strings[35])) {
			// The whole export text is escaped before copying; paste below unescapes it, so the
			// two must use matching escaping.
			StringSelection text = new StringSelection(StringEscapes.escape(toExportText().toString()));
			ClipboardHelper.copyToClipboard(Toolkit.getDefaultToolkit().getSystemClipboard(), text, text, true, this);
		} else if (command.equals(strings[20])) {
			Transferable transferable = ClipboardHelper.getContents(Toolkit.getDefaultToolkit().getSystemClipboard(), this, true, this);
			if (transferable == null) {
				return;
			}

			try {
				// Clipboard content without a string flavor, or a read failure, is dropped and the
				// editors stay unchanged.
				String s = (String) transferable.getTransferData(DataFlavor.stringFlavor);
				optionsDialog.store.parseControls(StringEscapes.unescape(s, 0, s.length()), editors);
			} catch (UnsupportedFlavorException e) {
				return;
			} catch (IOException e) {}
		} else if (command.equals(strings[19])) {
			showSaveDialog();
		} else if (command.equals(strings[25])) {
			showOpenDialog();
		}
	}

	private void showSaveDialog() {
		// The chooser is built once and reused; its listener is attached only at creation, so
		// reopening never adds duplicate listeners.
		if (saveChooser == null) {
			saveChooser = new ExtendedFileChooser(ChooserMode.SAVE, this, strings[0], EnumSet.noneOf(ChooserFlag.class));
			saveChooser.addChoosableFileFilter(OptionsStore.fileFilter);
			saveChooser.addNameField();
			saveChooser.setFileFilter(OptionsStore.fileFilter);
			saveChooser.setCurrentDirectory(DefaultDirectories.getFile());
			saveChooser.addActionListener(new SaveFileListener(this));
		}

		saveChooser.setDialogVisible(true);
	}

	private void showOpenDialog() {
		// Same lazy single creation as the save chooser, with the open listener attached once.
		if (openChooser == null) {
			openChooser = new ExtendedFileChooser(ChooserMode.OPEN, this, strings[0], EnumSet.noneOf(ChooserFlag.class));
			openChooser.addChoosableFileFilter(OptionsStore.fileFilter);
			openChooser.addNameField();
			openChooser.setFileFilter(OptionsStore.fileFilter);
			openChooser.setCurrentDirectory(DefaultDirectories.getFile());
			openChooser.addActionListener(new OpenFileAction(this));
		}

		openChooser.setDialogVisible(true);
	}

	private Component buildGeneralTab(int category) {
		GBLPanel generalPanel = new GBLPanel();

		generalPanel.add(new CenteredLabel(strings[17]), GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM, 1, 1);
		generalPanel.add(new CenteredLabel(strings[18]), GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);
		generalPanel.add(new CenteredLabel(strings[16]), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);

		// Each key row uses three consecutive editor slots starting at its id; e.g. id 28 fills
		// slots 28, 29 and 30. Ids 28 and 38 are skipped unless the category is whitespace-like.
		for (int i = 0; i < OptionsStore.keyIds.length; i++) {
			if (!TokenKinds.isWhitespaceLike(category) && ((OptionsStore.keyIds[i] == 28) || (OptionsStore.keyIds[i] == 38))) {
				continue;
			}

			// Every row but the one for the last key index is flush at the bottom; the last row
			// gets no extra constraint.
			int rowConstraint = i < OptionsStore.keyIds.length - 1 ? GBLPanel.FLUSH_BOTTOM : 0;
			generalPanel.addLabel(OptionsStore.keyLabels[i], GBLPanel.FLUSH_RIGHT | GBLPanel.ANCHOR_EAST | rowConstraint);
			int componentIndex = OptionsStore.keyIds[i];

			for (int col = 0; col < 3; col++) {
				editors[componentIndex] = new ComponentWrapper(new LockableTextField(OptionsStore.defaultSizes[col]), editable);
				// Column weight scales with the field's default size, so wider columns take more
				// of the extra width.
				generalPanel.add(editors[componentIndex].getEditorComponent(), (col == 2 ? GBLPanel.LAST_IN_ROW : 0) | GBLPanel.ANCHOR_WEST | GBLPanel.FLUSH_HORIZONTAL | GBLPanel.FILL_HORIZONTAL | rowConstraint, OptionsStore.defaultSizes[col] * 100.0);
				componentIndex++;
			}
		}

		// Slots 50 and 51 get single fields; only slot 50's row is flush at the bottom.
		for (int i = 50; i <= 51; i++) {
			int rowConstraint = i < 51 ? GBLPanel.FLUSH_BOTTOM : 0;
			generalPanel.add(new JLabel(OptionsStore.channelDefs[i].label), GBLPanel.FLUSH_RIGHT | GBLPanel.ANCHOR_EAST | rowConstraint, 1, 0);
			editors[i] = new ComponentWrapper(new LockableTextField(OptionsStore.defaultSizes[0]), editable);
			generalPanel.add(editors[i].getEditorComponent(), GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_HORIZONTAL | GBLPanel.ANCHOR_WEST | rowConstraint, 1, 1);
		}

		generalPanel.add(new JLabel(OptionsStore.channelDefs[53].label), GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST, 2, 0);
		BoundedTextField multiLineTextField = new BoundedTextField(2, 10);

		// These two areas are wrapped without the editable flag, so read-only mode is set on the
		// field itself.
		if (!editable) {
			multiLineTextField.setEditable(false);
		}

		editors[53] = new ComponentWrapper(multiLineTextField);
		generalPanel.add(new JScrollPane(editors[53].getEditorComponent()), GBLPanel.FILL_BOTH | GBLPanel.REALLY_HOG_HEIGHT | GBLPanel.FLUSH_RIGHT | GBLPanel.ANCHOR_WEST, 2, 0);
		generalPanel.add(new JLabel(OptionsStore.channelDefs[54].label), GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST, 2, 2);
		multiLineTextField = new BoundedTextField(2, 10);

		if (!editable) {
			multiLineTextField.setEditable(false);
		}

		editors[54] = new ComponentWrapper(multiLineTextField);
		// Grid height is raised to 3 for the second area only and reset to 1 at once, so later
		// components take one row again.
		generalPanel.setGridHeight(3);
		generalPanel.add(new JScrollPane(editors[54].getEditorComponent()), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.REALLY_HOG_HEIGHT | GBLPanel.FLUSH_RIGHT | GBLPanel.ANCHOR_WEST, 2, 2);
		generalPanel.setGridHeight(1);
		// Empty filler that absorbs leftover space so the fields stay at the top.
		generalPanel.add(new JPanel(false), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_ALL);
		generalPanel.finish();

		return new HalfWidthScrollPane(generalPanel);
	}

	private JPanel buildListTab(int category, int mode) {
		GBLPanel listPanel = new GBLPanel();
		// The read tab uses slot 20 and the write tab slot 21; the write tab has only this list
		// and returns early.
		int mappingIndex = 20;

		if (mode == MODE_WRITE) {
			mappingIndex = 21;
		}

		listPanel.addLabel(OptionsStore.channelDefs[mappingIndex].label, GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
		editors[mappingIndex] = new ComponentWrapper(new BoundedTextField(4, 10), editable);
		listPanel.add(new JScrollPane(editors[mappingIndex].getEditorComponent()), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH);

		if (mode == MODE_WRITE) {
			return listPanel;
		}

		GBLPanel commonPanel = new GBLPanel();
		commonPanel.addLabel(OptionsStore.channelDefs[22].label, GBLPanel.FLUSH_RIGHT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
		SelectOption selectOption = new SelectOption();
		selectOption.addItem(strings[37]);
		selectOption.addItem(strings[38]);
		selectOption.addItem(strings[36]);
		editors[22] = new ComponentWrapper(selectOption, editable);
		commonPanel.add(editors[22].getEditorComponent(), GBLPanel.LAST_IN_ROW | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_EAST);

		for (int i = 59; i <= 63; i++) {
			// Slots 59 and 60 always appear; 62 only for type-six categories, 63 only for the
			// others, 61 only for comment-like ones. E.g. a type-six, non-comment category shows
			// 59, 60 and 62.
			if (((i != 62) || TokenKinds.isTypeSix(category)) && ((i != 63) || !TokenKinds.isTypeSix(category)) && ((i != 61) || TokenKinds.isCommentLike(category))) {
				CheckBoxEditor checkBoxEditor = new CheckBoxEditor(OptionsStore.channelDefs[i].label);
				checkBoxEditor.setHorizontalTextPosition(SwingConstants.LEFT);
				editors[i] = new ComponentWrapper(checkBoxEditor, editable);
				commonPanel.add(editors[i].getEditorComponent(), GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_RIGHT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_EAST);
			}
		}

		commonPanel.finish();
		listPanel.add(commonPanel, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_WIDTH | GBLPanel.ANCHOR_WEST);
		listPanel.finish();
		return listPanel;
	}

	private JPanel buildCheckTab() {
		GBLPanel checkPanel = new GBLPanel();
		// Fills slots 64 to 66, one check box per row with its text on the left.
		CheckBoxEditor checkBoxEditor = new CheckBoxEditor(OptionsStore.channelDefs[64].label);
		checkBoxEditor.setHorizontalTextPosition(SwingConstants.LEFT);
		editors[64] = new ComponentWrapper(checkBoxEditor, editable);
		checkPanel.add(editors[64].getEditorComponent(), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);
		checkBoxEditor = new CheckBoxEditor(OptionsStore.channelDefs[65].label);
		checkBoxEditor.setHorizontalTextPosition(SwingConstants.LEFT);
		editors[65] = new ComponentWrapper(checkBoxEditor, editable);
		checkPanel.add(editors[65].getEditorComponent(), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);
		checkBoxEditor = new CheckBoxEditor(OptionsStore.channelDefs[66].label);
		checkBoxEditor.setHorizontalTextPosition(SwingConstants.LEFT);
		editors[66] = new ComponentWrapper(checkBoxEditor, editable);
		checkPanel.add(editors[66].getEditorComponent(), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);
		checkPanel.add(new JPanel(false), GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_ALL);
		checkPanel.finish();

		return checkPanel;
	}

	private JPanel buildSingleTab() {
		GBLPanel panel = new GBLPanel();
		// Fills only slot 67, with a filler below it.
		CheckBoxEditor checkBoxEditor = new CheckBoxEditor(OptionsStore.channelDefs[67].label);
		checkBoxEditor.setHorizontalTextPosition(SwingConstants.LEFT);
		editors[67] = new ComponentWrapper(checkBoxEditor, editable);
		panel.add(editors[67].getEditorComponent(), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);
		panel.add(new JPanel(false), GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_ALL);
		panel.finish();

		return panel;
	}

	private JPanel buildFlagTab() {
		GBLPanel panel = new GBLPanel();

		for (int i = 56; i <= 58; i++) {
			// Only the first row, slot 56, gets top spacing; slots 56 to 58 each get a single
			// field.
			int rowConstraint = i == 56 ? GBLPanel.SPACE_TOP : 0;
			panel.add(new JLabel(OptionsStore.channelDefs[i].label), GBLPanel.FLUSH_RIGHT | GBLPanel.ANCHOR_EAST | rowConstraint);
			editors[i] = new ComponentWrapper(new LockableTextField(OptionsStore.defaultSizes[0]), editable);
			panel.add(editors[i].getEditorComponent(), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_LEFT | GBLPanel.ANCHOR_WEST | rowConstraint);
		}

		panel.addSpacer(GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH);
		panel.finish();

		return panel;
	}

	public StringBuilder toExportText() {
		// One line per built editor in slot order: prefix, the category's separator char, key, a
		// literal '0', then the value, string values escaped. E.g. prefix P, separator ':', key K
		// and value x give "P:K0x".
		char separator = TokenKinds.getChar(this.category);
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < 68; i++) {
			if (editors[i] != null) {
				builder.append(OptionsStore.channelDefs[i].prefix);
				builder.append(separator);
				builder.append(OptionsStore.channelDefs[i].key);
				builder.append('0');
				Object valueObj = editors[i].getValue();
				if (valueObj instanceof String) {
					builder.append(StringEscapes.escape((String) valueObj));
				} else {
					builder.append(valueObj.toString());
				}
				builder.append('\n');
			}
		}

		return builder;
	}

	@Override
	public void dispose() {
		// Chooser dialogs are closed before this one, and the global listener is removed after, so
		// accept stops being called.
		if (openChooser != null) {
			openChooser.getDialog().dispose();
		}

		if (saveChooser != null) {
			saveChooser.getDialog().dispose();
		}

		super.dispose();
		OptionsStore.removeGlobalListener(this);
	}
	/**
	 * A one-char input gets an extra XOR with '!' before the shared key pass; longer inputs pass
	 * through as a fresh char array.
	 */
	private static char[] toXorChars(String input) {
	    char[] chars = input.toCharArray();
	    // Single-character strings get an extra XOR with '!'
	    if (chars.length == 1) chars[0] ^= '!';
	    return chars;
	}

	/**
	 * XORs the array in place with the five-char key cycled by index, so char i uses key[i % 5];
	 * e.g. index 7 uses key[2]. The result is interned, so equal results share one instance.
	 */
	private static String xorToString(char[] rawValues) {
	    char[] data = rawValues;
	    int limit = data.length;
	    
	    // XOR key, applied cyclically
	    char[] key = {'c', ' ', 'L', 'O', '!'};

	    for (int i = 0; i < limit; i++) {
	        data[i] ^= key[i % key.length];
	    }
	    
	    return new String(data).intern();
	}

	static {
		String[] phrases = new String[] { "", "", "", "",
		        "", "", "", "",
		        "", "", "", "",
		        "", "", "", "",
		        "", "", "", "",
		        "", "", "", "",
		        "", "", "", "",
		        "", "", "", "",
		        "", "", "", "",
		        "", "", "", };
		// Runs at class load, before any constructor reads strings; each entry goes through both
		// passes and keeps its index.
		ConfigEditDialog.strings = new String[phrases.length];
		for (int i = 0; i < phrases.length; i++) {
			char[] rawChars = toXorChars(phrases[i]);
			ConfigEditDialog.strings[i] = xorToString(rawChars);
		}
	}
}
