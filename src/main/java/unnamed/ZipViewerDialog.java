/*
 * A window that lists a zip archive's entries in a table, opens archives through a file chooser
 * with an optional charset choice, sorts entries by a SortMode, and extracts all or selected
 * entries to a chosen directory. openFile shows the chooser, and loadChosenFile reads its
 * selection and charset. loadZip then opens the archive, and setZipFile releases the previous
 * archive and temporary directory before handing the new one to the ZipEntryTableModel. Hiding the
 * window also calls setZipFile with nulls, so no archive stays open while the window is hidden.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import solsavo.tool.SolsaVoDialog;

public class ZipViewerDialog extends SolsaVoDialog {

	JTable table;
	private MaskedMenuItem closeItem;
	private ToolButton actionButton;
	private ActionListener actionListener = new ZipViewerActionListener(this);
	private File currentFile;
	/**
	 * The open archive, or null; within this class it is assigned only by setZipFile, which keeps
	 * the close item and action button in step with it.
	 */
	ZipFile zipFile;

	/**
	 * Emptied and deleted whenever the archive is replaced or cleared.
	 */
	File tempDirectory;
	private JLabel statusLabel;
	/**
	 * Time of the last non-empty status message in milliseconds, or 0 after the status is cleared.
	 */
	long statusTime;
	static NumberFormat numberFormat = NumberFormat.getNumberInstance();
	static Date createdDate = new Date();
	static DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	SortMode sortMode = SortMode.SORT_ORIGINAL;
	private OptionsFileChooser openChooser;
	private JComboBox charsetCombo;
	private static ExtensionFileFilter zipFilter;
	private static ExtensionFileFilter allFilter;
	/**
	 * Null when ZipFile has no (File, Charset) constructor; in that case openFile never adds the
	 * charset row.
	 */
	private static Constructor charsetConstructor;
	/**
	 * Built on first use and kept for later extractions.
	 */
	OptionsFileChooser extractChooser;

	private static String[] strings = {
		/* 0 */ xorString(toCharArrayKey("")),
		/* 1 */ xorString(toCharArrayKey("")),
		/* 2 */ xorString(toCharArrayKey("")),
		/* 3 */ xorString(toCharArrayKey("")),
		/* 4 */ xorString(toCharArrayKey("")),
		/* 5 */ xorString(toCharArrayKey("")),
		/* 6 */ xorString(toCharArrayKey("")),
		/* 7 */ xorString(toCharArrayKey("")),
		/* 8 */ xorString(toCharArrayKey("")),
		/* 9 */ xorString(toCharArrayKey("")),
		/* 10 */ xorString(toCharArrayKey("")),
		/* 11 */ xorString(toCharArrayKey("")),
		/* 12 */ xorString(toCharArrayKey("")),
		/* 13 */ xorString(toCharArrayKey("")),
		/* 14 */ xorString(toCharArrayKey("")),
		/* 15 */ xorString(toCharArrayKey("")),
		/* 16 */ xorString(toCharArrayKey("")),
		/* 17 */ xorString(toCharArrayKey("")),
		/* 18 */ xorString(toCharArrayKey("")),
		/* 19 */ xorString(toCharArrayKey("")),
		/* 20 */ xorString(toCharArrayKey("")),
		/* 21 */ xorString(toCharArrayKey("")),
		/* 22 */ xorString(toCharArrayKey("")),
		/* 23 */ xorString(toCharArrayKey("")),
		/* 24 */ xorString(toCharArrayKey("")),
		/* 25 */ xorString(toCharArrayKey("")),
		/* 26 */ xorString(toCharArrayKey("")),
		/* 27 */ xorString(toCharArrayKey("")),
		/* 28 */ xorString(toCharArrayKey("")),
		/* 29 */ xorString(toCharArrayKey("")),
		/* 30 */ xorString(toCharArrayKey("")),
		/* 31 */ xorString(toCharArrayKey("")),
		/* 32 */ xorString(toCharArrayKey("")),
		/* 33 */ xorString(toCharArrayKey("")),
		/* 34 */ xorString(toCharArrayKey("")),
		/* 35 */ xorString(toCharArrayKey("")),
		/* 36 */ xorString(toCharArrayKey("")),
		/* 37 */ xorString(toCharArrayKey("")),
		/* 38 */ xorString(toCharArrayKey(""))
	};

	private static char[] toCharArrayKey(String keyStr) {		// Called once per literal
		char[] keyArr = keyStr.toCharArray();
		if (keyArr.length == 1) keyArr[0] ^= ' ';				// Single-character literals get an extra XOR
		return keyArr;
	}

	private static String xorString(char[] charArr) {			// Decipher function
		for (int i = 0; i < charArr.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 48;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 32;
					break;
			}
			charArr[i] ^= key;									// XOR with a repeating five-value key
		}
		String retval = new String(charArr).intern();			// Create interned string object
		return retval;
	}


	static {
		numberFormat.setGroupingUsed(true);
		zipFilter = new ExtensionFileFilter(xorString(toCharArrayKey("")), xorString(toCharArrayKey("")));
		allFilter = new ExtensionFileFilter(xorString(toCharArrayKey("")), xorString(toCharArrayKey("")));
		try {
			// Looked up once by reflection; a missing constructor leaves the field null instead of
			// failing class loading.
			charsetConstructor = ZipFile.class.getConstructor(new Class[] { File.class, Charset.class });
		} catch (NoSuchMethodException exc) {
			// Ignore exception.
		}
	}


	public ZipViewerDialog(JFrame frame) {
		super(frame);
		setTitle(strings[2]);
		ZipEntryTableModel model = new ZipEntryTableModel(this, new TableOptions(this, null));
        table = new RowHeightTable(model);
		table.setShowGrid(false);
		table.addMouseMotionListener(new TableMouseMotionListener(this));
		new ColumnHeaderHandler(this, table, new TableHeaderAction(this));
		JScrollPane scroller = new EntryScrollPane(this, table);
		scroller.addMouseListener(new ScrollMouseListener(this));

		// Initialize GUI.
		getContentPane().setLayout(new BorderLayout());
		JPanel panel = new JPanel(false);
		panel.setLayout(new BorderLayout());
		getContentPane().add(panel, strings[7]);

		panel.add(scroller, strings[7]);

		AppToolBar toolBar = ComponentFactory.createPanel();
		actionButton = new ToolButton(strings[6], strings[0], ComponentFactory.loadIcon(strings[10]));
		AbstractButton openButton = new ToolButton(strings[14], strings[11], ComponentFactory.loadIcon(strings[1]));
		toolBar.addButtons(new AbstractButton[] { openButton, actionButton }, actionListener);
		// Stays disabled until an archive is loaded; from then on setZipFile keeps it and the
		// close item in step.
		actionButton.setEnabled(false);
		panel.add(toolBar, strings[12]);

		statusLabel = new JLabel(" ");
		getContentPane().add(statusLabel, strings[5]);

		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		closeItem = new MaskedMenuItem(strings[8]);
		Object[] fileMenuItems = new Object[] {
			strings[4],
			closeItem,
			null,
			strings[3],
		};
		menuBar.add(
			new MnemonicMenu(65535, strings[9], 'F', null, false, fileMenuItems, actionListener));
		closeItem.setEnabled(false);

		SortMode[] sortModes = SortMode.values();
		ButtonGroup sortGroup = new ButtonGroup();
		MnemonicMenu optionMenu =
			new MnemonicMenu(65535, strings[13], 'S', null, false);
		menuBar.add(optionMenu);
		// One radio item per SortMode; the shared ButtonGroup keeps only one checked, starting
		// with the current sortMode.
		for (int i = 0; i < sortModes.length; i++) {
			SortMode mode = sortModes[i];
			RadioMenuItem item = new RadioMenuItem(mode.toString(), sortMode == mode);
			optionMenu.addItem(item, actionListener);
			sortGroup.add(item);
		}
	}
	
	/**
	 * The mode is stored first, then the model re-sorts and tells the table that all rows changed.
	 */
	void setSortMode(SortMode newSort) {
		sortMode = newSort;
		((ZipEntryTableModel)table.getModel()).sortEntries();
		((ZipEntryTableModel)table.getModel()).fireTableDataChanged();
	}
	

	final void openFile() {
		// The chooser is built once; the charset row is added only when the reflected constructor
		// exists, and completeSetup runs after it.
		if (openChooser == null) {
			EnumSet<ChooserOption> selectedOptions = EnumSet.of(ChooserOption.NO_LANGUAGE_FILTERS);
			EnumSet<ChooserFlag> selectedFlags = EnumSet.noneOf(ChooserFlag.class);
			openChooser = new OptionsFileChooser(ChooserMode.OPEN, this, null, null, null, selectedOptions, selectedFlags);
			openChooser.addChoosableFileFilter(allFilter);
			openChooser.addChoosableFileFilter(zipFilter);
			openChooser.setFileFilter(allFilter);
			if (charsetConstructor != null) {
				addCharsetRow(openChooser.getPanel());
			}
			openChooser.completeSetup();

			openChooser.setCurrentDirectory(DefaultDirectories.getFile());

			openChooser.addActionListener(new CommandListener(this));
		}

		openChooser.setDialogVisible(true);
	}

	final void loadChosenFile() {
		File file = openChooser.getSelectedFile();
		file = ShortcutResolver.resolveShortcut(file);
		Charset charsetUsed = null;
		if (charsetCombo != null) {
			String selection = (String) charsetCombo.getSelectedItem();
			// The first combo entry stands for the default charset and maps to null; every other
			// entry is a charset name passed to Charset.forName.
			if (selection.equals(strings[33])) {
				charsetUsed = null;
			} else {
				try {
					charsetUsed = Charset.forName(selection);
				} catch (IllegalCharsetNameException exc) {
					PromptDialog.showError(openChooser,
						strings[32] + selection + strings[35]);
				} catch (UnsupportedCharsetException exc) {
					PromptDialog.showError(openChooser,
						strings[34] + selection + strings[36]);
					// An unsupported charset stops the load and leaves the chooser open for
					// another choice.
					return;
				}
			}
		}
		// The chooser closes only after a successful load, so a failure keeps it up for another
		// attempt.
		if (file != null && loadZip(file, charsetUsed)) {
			openChooser.setDialogVisible(false);
		}
	}

	private void addCharsetRow(GBLPanel optionsPanel) {
		optionsPanel.addLabel(strings[37], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

		charsetCombo = new CharsetComboBox();
		optionsPanel.add(charsetCombo, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

		// A first entry for the default charset, followed by every available charset name in the
		// sorted map's key order.
		charsetCombo.addItem(strings[33]);
		for (String name : Charset.availableCharsets().keySet()) {
			charsetCombo.addItem(name);
		}
	}

	public boolean loadZip(File file, Charset charset) {
		ZipFile newZipFile = null;
		try {
			if (charset != null) {
				Exception exc = null;
				try {
					// Any reflective failure, including an exception thrown by the constructor
					// itself, is shown as a notice. newZipFile then stays null, so the plain
					// constructor below is tried instead.
					newZipFile = (ZipFile) charsetConstructor.newInstance(new Object[] { file, charset });
				} catch (InstantiationException exc2) {
					exc = exc2;
				} catch (IllegalAccessException exc2) {
					exc = exc2;
				} catch (InvocationTargetException exc2) {
					exc = exc2;
				}
				if (exc != null) {
					PromptDialog.showNotice(openChooser,
						strings[27] + exc.getMessage() + strings[26] +
						strings[25]);
				}
			}
			if (newZipFile == null) {  // Failover or default
				newZipFile = new ZipFile(file);
			}
		} catch (FileNotFoundException exc) {
			// FileNotFoundException is caught before its superclass IOException; both show an open
			// error and report failure.
			String message = FileUtils.fileOpenErrorMessage(exc, file, strings[28]);
			PromptDialog.showError(openChooser, message);
			return false;
		} catch (IOException exc) {
			String message = FileUtils.fileOpenErrorMessage(exc, file, strings[28]);
			PromptDialog.showError(openChooser, message);
			return false;
		}
		// The table model decides whether the archive is usable. If it refuses, the archive is
		// released again through setZipFile with nulls and the default title is restored.
		if (setZipFile(file, newZipFile)) {
			setTitle(strings[21] + FileUtils.siblingFileName(null, file, "", null));
			return true;
		} else {
			setZipFile((File) null, (ZipFile) null);
			setTitle(strings[2]);
			// The end of the message depends on charset support: nothing is added without the
			// reflected constructor; otherwise one text is used for the default charset and
			// another when a charset was chosen.
			PromptDialog.showError(openChooser,
				strings[24] + file.getAbsolutePath() + strings[30] +
				strings[31] +
				strings[29] + strings[22] +
				(charsetConstructor == null
				 	? ""
					: charset == null
						? strings[23]
						: strings[20]));
			setTitle(strings[2]);
			return false;
		}
	}

	private boolean setZipFile(File file, ZipFile zipFile) {
		// The old archive is closed before the field is replaced, so its handle is not lost.
		if (this.zipFile != null) {
			FileUtils.closeZipFile(this.zipFile);
		}
		if (tempDirectory != null) {
			// The directory is emptied, removed and forgotten, so a later archive starts without
			// it.
			FileUtils.deleteDirectoryContents(tempDirectory, strings[38]);
			FileUtils.deleteOrWarn(tempDirectory, strings[38]);
			tempDirectory = null;
		}
		currentFile = file;
		this.zipFile = zipFile;
		closeItem.setEnabled(this.zipFile != null);
		actionButton.setEnabled(this.zipFile != null);
		// Returns what the table model reports for the new archive, which loadZip uses to accept
		// or reject the file.
		return ((ZipEntryTableModel)table.getModel()).setZipFile(this.zipFile);
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// Sizing happens only when going from hidden to shown; showing an already visible
			// window just recentres it.
			if (!isVisible()) {
				pack();
				Toolkit tk = getToolkit();
				Dimension screenSize = tk.getScreenSize();
				// Grows the packed size to at least half the screen in each direction. For
				// example, a 600x400 window on a 1920x1080 screen becomes 960x540, and the first
				// column gets a preferred width of 480.
				if (screenSize.width / 2 > getWidth() || screenSize.height / 2 > getHeight()) {
					int width = Math.max(getWidth(), screenSize.width / 2);
					int height = Math.max(getHeight(), screenSize.height / 2);
					setSize(width, height);
					String labels[] = new String[] { table.getColumnName(0) };
					TableColumn column = table.getColumn(labels[0]);
					column.setPreferredWidth(width / 2);
				}
			}
			setLocationRelativeTo(getOwner());
		} else {
		  // Hiding releases the archive and its temporary directory.
		  setZipFile((File) null, (ZipFile) null);
		}		
		super.setVisible(visible);
	}

	final void openExtractChooser() {
		if (extractChooser == null) {
			EnumSet<ChooserOption> selectedOptions = EnumSet.of(ChooserOption.NO_LANGUAGE_FILTERS);
			EnumSet<ChooserFlag> selectedFlags = EnumSet.noneOf(ChooserFlag.class);
			extractChooser = new OptionsFileChooser(ChooserMode.CHOOSE, this, new String[] { strings[17], strings[18] }, strings[17], strings[15], selectedOptions, selectedFlags);
			extractChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			extractChooser.setDialogTitle(strings[19]);
			extractChooser.setApproveButtonText(strings[6]);
			extractChooser.setApproveButtonMnemonic('E');
			extractChooser.setApproveButtonToolTipText(strings[16]);
			extractChooser.completeSetup();
			extractChooser.getDialog().setModal(true);
			extractChooser.getDialog().setAlwaysOnTop(true);
			extractChooser.addActionListener(new FileOpenListener(this));
		}
		// Requires an archive to have been loaded, since currentFile is read here; a file with no
		// parent falls back to the default directory.
		File entryDirectory = currentFile.getParentFile();
		if (entryDirectory == null) {
			entryDirectory = DefaultDirectories.getFile();
		}
		extractChooser.setCurrentDirectory(entryDirectory);
		// With no rows selected strings[17] is preselected, otherwise strings[18];
		// setOptionSelected is true exactly when some row is selected.
		extractChooser.setSelectedOption(table.getSelectedRowCount() == 0 ?
			strings[17] :
			strings[18]);
		extractChooser.setOptionSelected(table.getSelectedRowCount() != 0);
		extractChooser.setDialogVisible(true);
	}

	String exportEntries(File directory, boolean selectedOnly) {
		ZipEntry[] entries = ((ZipEntryTableModel)table.getModel()).getEntries();
		List list = new ArrayList();
		// Entry index i is matched against table row i, so this relies on the model's entry order
		// matching the displayed rows; with selectedOnly false every entry is taken.
		for (int i = 0; i < entries.length; i++) {
			if (!selectedOnly || table.isRowSelected(i)) {
				list.add(entries[i]);
			}
		}
		return ZipExporter.extractEntries(zipFile, directory, list, true, this, false);
	}

	void setStatus(String status) {
		if (status.length() > 0) {
			statusTime = System.currentTimeMillis();
		} else {
			statusTime = 0;
		}
		// The leading space keeps the label from collapsing when the status is empty.
		statusLabel.setText(" " + status);
	}

}
