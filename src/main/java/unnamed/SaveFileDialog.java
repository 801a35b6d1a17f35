/*
 * A save-mode file chooser with an extra row for choosing one of the open projects as the root,
 * which sets the starting directory. configure must run before each use. It refills the combo,
 * preselects a root, computes the directory once, and then places the initial file name in that
 * directory. The updating flag makes updateDirectory return early while the combo is rebuilt, so
 * the directory is worked out only after the selection has settled.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.io.File;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JComboBox;

public class SaveFileDialog extends OptionsFileChooser {
	private GBLPanel optionsPanel = new GBLPanel();
	/**
	 * configure refills it with RootComboItem entries, the first always wrapping a null root that
	 * stands for the default directory.
	 */
	private JComboBox charsetCombo;
	private boolean updating;
	private String packageName;

	private static String[] strings = {
		/* 0 */ xorString(toCharArrayKey("")),
		/* 1 */ xorString(toCharArrayKey(""))
	};

	private static char[] toCharArrayKey(String keyStr) {		// Called once per literal
		char[] keyArr = keyStr.toCharArray();
		if (keyArr.length == 1) keyArr[0] ^= '|';				// Single-character literals get an extra XOR
		return keyArr;
	}

	private static String xorString(char[] charArr) {			// Decipher function
		for (int i = 0; i < charArr.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 68;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 49;
					break;
				default:
					key = 124;
					break;
			}
			charArr[i] ^= key;									// XOR with a repeating five-value key
		}
		String retval = new String(charArr).intern();			// Create interned string object
		return retval;	
	}


	public SaveFileDialog(Component parent, String[] appFileFilters, String appDescription) {
	  super(ChooserMode.SAVE, parent, appFileFilters,
	      appDescription, strings[0],
	      EnumSet.of(ChooserOption.CHARSET_CHOICE),
	      EnumSet.noneOf(ChooserFlag.class));
		optionsPanel.addLabel(strings[1], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_RIGHT | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

    charsetCombo = new SourceRootComboBox();
    charsetCombo.setMaximumRowCount(15);
    charsetCombo.addActionListener(new RootSelectionListener(this));
    optionsPanel.add(charsetCombo, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.ANCHOR_WEST);

    optionsPanel.finish();
    getPanel().add(optionsPanel, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_ALL);
	}

	public void configure(int type, String packageName, String initialName) {
	  this.packageName = packageName;
	  setFilterIndex(type);
		List rootProjects = ProjectDocument.getOpenProjectsCopy();
		updating = true;
		charsetCombo.removeAllItems();
		charsetCombo.addItem(new RootComboItem(null));
		// With exactly one open project, index 1 selects that project; otherwise the null root at
		// index 0 stays selected.
		int index = 0;
		if (rootProjects.size() == 1) {
			index = 1;
		}
		for (int i = 0; i < rootProjects.size(); i++) {
			ProjectDocument proj = (ProjectDocument) rootProjects.get(i);
			charsetCombo.addItem(new RootComboItem(proj));
		}
		charsetCombo.setSelectedIndex(index);
		updating = false;
		updateDirectory();

		// The root row is hidden for a negative type, for type 7, or when no project is open,
		// though the combo is still filled.
		if (type < 0 || type == 7 || rootProjects.size() == 0) {
			optionsPanel.setVisible(false);
		} else {
			optionsPanel.setVisible(true);
		}
		// The name is resolved against the directory that updateDirectory just set, so it lands in
		// the root or package folder.
		if (initialName != null) {
			setSelectedFile(new File(getCurrentDirectory(), initialName));
		}
	}

	final void updateDirectory() {
		if (updating) {
			return;
		}
		ProjectDocument root = getSelectedRoot();
		File directory;
		if (root == null) {
			directory = DefaultDirectories.getFile();
		} else {
			directory = root.getSettingFile(92);
			// A package such as a.b.c becomes a/b/c under the root folder, using the platform
			// separator, and is used only if that folder already exists.
			if (packageName != null && packageName.length() > 0) {
				File subDir = new File(directory, packageName.replace('.', File.separatorChar));
				if (subDir.exists()) {
					directory = subDir;
				}
			}
		}
		setCurrentDirectory(directory);
	}

	public ProjectDocument getSelectedRoot() {
	  // Assumes configure has already added at least the null root, so a selected item exists.
	  RootComboItem item = (RootComboItem) charsetCombo.getSelectedItem();
		return item.value;
	}

	public String getPackageName() {
		return packageName;
	}

}
