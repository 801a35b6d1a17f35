/*
 * Edits a newline-separated list of paths as a table of FileListEntry rows, with buttons to add,
 * edit and remove rows through one lazily built FileDialogPanel. setEditorValue parses the text
 * into rows, expanding each path through the PathAliasRegistry and turning references to
 * OptionsStore search directories into rows that hold the directory path. Lines that refer to an
 * empty directory slot are kept in rowNotes under their row position, so getEditorValue can write
 * them back between the escaped row values. Toggling the detail column replaces both the table and
 * its model, so code must read table and tableModel again after setShowDetails.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

class FileListPanel extends GBLPanel implements EditableHolder {
	static PathAliasRegistry textCodec;
	static ExtensionFileFilter fileFilter;

	private JScrollPane scrollPane;

	ReorderableTable table;

	TableModelImpl tableModel;
	boolean showDetails;

	private GBLPanel.ButtonBox buttonBox;

	boolean editable;

	private boolean listFiles;

	private FileDialogPanel editDialog;

	ExtendedFileChooser spareHelper;

	/**
	 * Maps a row position to a raw input line that produced no row; getEditorValue writes the line
	 * just before the row at that position, or at the end when the position equals the row count.
	 */
	private Map rowNotes = new HashMap();
	/**
	 * Each entry is built by xorDecode, so one string serves both as a button label and as the
	 * action command compared in onAction.
	 */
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
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")),
					xorDecode(xorSeedChars("")) };

	static {
		// Shared by every panel; expandPath is used to turn each stored path into the text shown
		// in the table.
		textCodec = PathAliasRegistry.getInstance();
		fileFilter = new ExtensionFileFilter(xorDecode(xorSeedChars("")), xorDecode(xorSeedChars("")));
	}

	public FileListPanel(boolean editable, boolean listFiles, boolean showDetails) {
		this.listFiles = listFiles;
		this.showDetails = showDetails;
		this.editable = editable;

		// The table must exist before the scroll wrapper is built around it, and the button box
		// must exist before updateButtons runs, which fixes this order.
		rebuildTable();
		scrollPane = new ScrollWrapper(this, table);
		add(scrollPane, FILL_BOTH | HOG_BOTH | SPACE_TOP);

		DelegatingActionListener listener = new DelegatingActionListener(this);

		buttonBox = addButtonBox(lookupStrings[12], BoxLayout.Y_AXIS, listener, LAST_IN_ROW | HOG_HEIGHT | ANCHOR_EAST);

		finish();
		// Starts with no selection, so the edit and remove buttons begin disabled.
		updateButtons((FileListEntry) null);
	}

	public void setShowDetails(boolean showDetails) {
		if (!editable)
			return;
		// Read-only panels never show details, and an unchanged setting is skipped because
		// rebuilding would discard the current selection.
		if (this.showDetails == showDetails)
			return;
		this.showDetails = showDetails;

		// The text is captured from the old model before rebuildTable swaps in a new one, then
		// loaded back into it so no rows are lost.
		Object value = getEditorValue();
		rebuildTable();
		scrollPane.setViewportView(table);
		setEditorValue(value);
		if (editDialog != null)
			editDialog.updateCheckBoxVisibility();
	}

	private void rebuildTable() {
		if (editable) {
			if (showDetails) {
				// Editable panels get two data columns, or three with details; the empty first
				// header is left as given.
				table = new ReorderableTable(3, new String[] { "",
						lookupStrings[15],
						lookupStrings[14],
						lookupStrings[13] });
			} else
				table = new ReorderableTable(2, new String[] { "",
						lookupStrings[15],
						lookupStrings[14] });
		} else {
			table = new ReorderableTable(1, null);
		}
		// A zero-height header hides the header row of the single-column read-only table.
		if (!editable)
			table.getTableHeader().setPreferredSize(new Dimension(0, 0));
		table.setShowGrid(false);

		tableModel = (TableModelImpl) table.getModel();

		// A fresh listener is needed because each rebuild creates a new table with its own
		// selection model.
		table.getSelectionModel().addListSelectionListener(new ListSelectionHandler(this));
	}

	public void setEditorValue(Object value) {
		tableModel.clearItems();

		String[] lines = TextUtils.splitLines((String) value);

		File[] files = OptionsStore.getSearchDirs();
		boolean[] included = null;
		// Directory references are only turned into rows when listFiles is set; otherwise included
		// stays null and they are skipped.
		if (listFiles) {
			included = new boolean[files.length];
		}

		for (int i = 0; i < lines.length; i++) {
			if (lines[i].startsWith(lookupStrings[11]) || lines[i].startsWith("\t")) {
				// reference to one of the option files by its index digit
				if (included == null)
					continue;
				boolean disabled = lines[i].startsWith("");
				if (lines[i].length() < (disabled ? 3 : 2))
					continue;
				// The reference digit is turned into an index by subtracting '0', so '2' gives 2;
				// indexes below 0 or at least files.length are skipped, as is a second reference
				// to a directory already added.
				int fileNumber = lines[i].charAt(disabled ? 2 : 1) - '0';
				if (fileNumber < 0 || fileNumber >= files.length || included[fileNumber])
					continue;
				if (files[fileNumber] == null)
					rowNotes.put(new Integer(tableModel.getRowCount()), lines[i]);
				else {
					included[fileNumber] = true;
					tableModel.addItem(new FileListEntry((disabled ? "" : "") + ""
							+ files[fileNumber].getAbsolutePath() + "", false,
							"\t" + fileNumber));
				}
				continue;
			}
			String path = lines[i];
			boolean disabled = false;
			if (path.startsWith("")) {
				disabled = true;
				path = path.substring(1);
			}
			// A path split by the character with code 0 has each half expanded on its own; if
			// either half fails to expand, the whole line is dropped.
			int quotePos = path.indexOf(0);
			String expandedPath;
			if (quotePos >= 0) {
				String text1 = textCodec.expandPath(path.substring(0, quotePos));
				String text2 = textCodec.expandPath(path.substring(quotePos + 1));
				if (text1 == null || text2 == null)
					expandedPath = null;
				else
					expandedPath = text1 + "" + text2;
			} else {
				expandedPath = textCodec.expandPath(path);
			}

			if (expandedPath != null) {
				if (disabled)
					expandedPath = "" + expandedPath;
				tableModel.addItem(new FileListEntry(expandedPath, true, null));
			}
		}
	}

	/**
	 * Rows are joined with '\n'; for example rows A and B with a note at position 1 give
	 * "A\nnote\nB", and a note at position 2 would add "\nnote" after B.
	 */
	public Object getEditorValue() {
		StringBuilder out = new StringBuilder();
		Object[] items = tableModel.toArray();
		for (int i = 0; i < items.length; i++) {
			if (i > 0)
				out.append('\n');
			String note = (String) rowNotes.get(new Integer(i));
			if (note != null) {
				out.append(note);
				out.append('\n');
			}
			out.append(((FileListEntry) items[i]).getEscapedValue());
		}
		String note = (String) rowNotes.get(new Integer(items.length));
		if (note != null) {
			if (items.length > 0)
				out.append('\n');
			out.append(note);
		}
		return out.toString();
	}

	public void setEditable(boolean editable) {
	}

	/**
	 * Both buttons need a selected row that is not read-only, which matches the checks onAction
	 * repeats before acting.
	 */
	private void updateButtons(FileListEntry item) {
		buttonBox.getButton(lookupStrings[7]).setEnabled(item != null && !item.isReadOnly());
		buttonBox.getButton(lookupStrings[3]).setEnabled(item != null && !item.isReadOnly());
	}

	public void onAction(ActionEvent e) {
		String commandName = e.getActionCommand();
		if (commandName.equals(lookupStrings[7])){
			// Nothing is removed without a selection or from a read-only row, and only option 0 of
			// the confirmation removes the row; any other choice, including closing the dialog,
			// leaves the table unchanged.
			int selectedRow = table.getSelectedRow();
			if (selectedRow < 0) return;
			FileListEntry remove = (FileListEntry) tableModel.getItemAt(selectedRow);
			if (remove.isReadOnly()) return;

			if (PromptDialog.showQuestion(this, lookupStrings[0] + (editable ? lookupStrings[10] : lookupStrings[1]) + lookupStrings[9] + remove + lookupStrings[2], lookupStrings[6], lookupStrings[8], lookupStrings[5]).getOption() != 0)
				return;
			tableModel.removeRow(selectedRow);
		} else if (commandName.equals(lookupStrings[4])){
			if (editDialog == null) {
				Window window = SwingUtilities.getWindowAncestor(this);
				// The window ancestor is cast to Dialog, so the panel must sit inside a dialog (or
				// in no window) when this runs.
				editDialog = new FileDialogPanel(this, (Dialog) window);
			}
			// A null entry with row 0 opens the shared dialog for adding a new entry rather than
			// editing one.
			editDialog.setEntry(null, 0);
			editDialog.setLocationRelativeTo(this);
			editDialog.setVisible(true);
		} else if (commandName.equals(lookupStrings[3]))
		{
			int selectedRow = table.getSelectedRow();
			if (selectedRow < 0)
				return;
			FileListEntry edit = (FileListEntry) tableModel.getItemAt(selectedRow);
			if (edit.isReadOnly())
				return;
			if (editDialog == null) {
				Window window = SwingUtilities.getWindowAncestor(this);
				editDialog = new FileDialogPanel(this, (Dialog) window);
			}
			editDialog.setEntry(edit, selectedRow);
			editDialog.setLocationRelativeTo(this);
			editDialog.setVisible(true);
		}
	}

	/**
	 * Lets the package's selection handler reach the private updateButtons.
	 */
	static void updateButtonsOf(FileListPanel panel, FileListEntry item) {
		panel.updateButtons(item);
	}

	/**
	 * A one-character input is XORed with a fixed value here before xorDecode applies its own
	 * keys.
	 */
	private static char[] xorSeedChars(String x) {
		char[] chars = x.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 62;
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
				case 0: key = 99; break;
				case 1: key = 88; break;
				case 2: key = 25; break;
				case 3: key = 94; break;
				default: key = 62; break;
			}
			r[i] = (char)(r[i] ^ key);
		}
		return new String(r).intern();
	}
}
