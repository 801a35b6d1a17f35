/*
 * A three-card wizard for creating a project. The first card takes a parent directory, a project
 * type, a name and a subdirectory option; the second shows property key fields; the third previews
 * the derived root directory and project file. currentCard indexes the parallel cardPanels,
 * cardNames and cardTitles arrays, and updateCard keeps the header, visible card and buttons in
 * step with it. buildProjectInfo turns the current fields into a NewProjectInfo, which feeds both
 * the preview and createProject. The button, type, override and add-key listeners are separate
 * classes that receive this dialog and call its package-private members.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class NewProjectDialog extends SolsaVoDialog {
	/**
	 * projectTypes is static, so it is already filled when this instance field initializes;
	 * createTypePanel replaces this choice anyway.
	 */
	BaseItem projectType = projectTypes[0];
	private JLabel headerLabel; 
	private GBLPanel cardPanel;
	private CardLayout cardLayout;
	private JButton backButton;
	JButton nextButton;
	private ExtendedFileChooser fileChooser;
	JComboBox typeCombo;
	private JTextField nameField;
	private JCheckBox createSubdirCheck;
	private JLabel [] keyLabels;
	private JTextField [] keyFields;
	private JCheckBox overrideCheck;
	private JTextField rootDirField;
	private JTextField outputDirField;
	private JCheckBox showEditorCheck;
	private JCheckBox compileCheck;
	JComponent [] cardPanels;
	private String [] cardNames;
	private String [] cardTitles;
	/**
	 * Card 0 is the chooser card and cardPanels.length - 1 is the paths card; updateCard must be
	 * called after each change.
	 */
	int currentCard;
	/**
	 * Read by updateCard each time the last card is shown, so a change to this field takes effect
	 * on the next visit.
	 */
	String lastCardButtonText = messages[5];
	/**
	 * Set only after createProject succeeds; it stays null if no project is created.
	 */
	private File resultFile;
	/**
	 * Only the JDialog constructor sets this; the JFrame constructor leaves it false. It seeds the
	 * subdirectory checkbox in both createTypePanel and setInitialValues.
	 */
	private boolean defaultSubdir;
	private ActionListener buttonListener = new WizardNavigationListener(this);
	
	/**
	 * Built when the class loads, through xorSeed and decode, and read by fixed index for titles,
	 * labels and error texts. messages[3] and messages[9] are used as regular expressions.
	 */
	private static String [] messages = {decode(xorSeed("")),
		decode(xorSeed("")),
		decode(xorSeed("")),
		decode(xorSeed("")),
		decode(xorSeed("")),
		decode(xorSeed("")),
		decode(xorSeed("")),
		decode(xorSeed("")), decode(xorSeed("")),
		decode(xorSeed("")),
		decode(xorSeed("")),
		decode(xorSeed("")),
		decode(xorSeed("")), decode(xorSeed("")),
		decode(xorSeed("")), decode(xorSeed("")), decode(xorSeed("")),
		decode(xorSeed("")), decode(xorSeed("")),
		decode(xorSeed("")),
		decode(xorSeed("")),
		decode(xorSeed("")),
		decode(xorSeed("")), decode(xorSeed("")), decode(xorSeed("")),
		decode(xorSeed("")), decode(xorSeed("")), decode(xorSeed("")),
		decode(xorSeed("")),
		decode(xorSeed("")),
		decode(xorSeed(""))
	};
	
	/**
	 * Each entry pairs a displayed key name with the index used to read projectType.properties and
	 * to tag the IdLabel values created. keyLabels and keyFields run parallel to this array.
	 */
	private static NamedIndex [] propertyKeys = { 
		new NamedIndex(decode(xorSeed("")), 92),
		new NamedIndex(decode(xorSeed("")), 93),
		new NamedIndex(decode(xorSeed("")), 94),
		new NamedIndex(decode(xorSeed("")), 95),
		new NamedIndex(decode(xorSeed("")), 96),
		new NamedIndex(decode(xorSeed("")), 97),
		new NamedIndex(decode(xorSeed("")), 98),
		new NamedIndex(decode(xorSeed("")), 99),
		new NamedIndex(decode(xorSeed("")), 100) 
	};
	
	/**
	 * Entries for the type combo. Index 0 is the default, and index 1 is chosen when the dialog
	 * opens in library mode.
	 */
	private static BaseItem [] projectTypes = {
		new StringValueNode(),
		new NavigationKeyMap(),
		new TokenTypeMap(),
		new PlaceholderItem()
	};
	
	public NewProjectDialog(JFrame owner, File currentDir, boolean createDirByDefault) {
		super(owner);
		initLayout(currentDir, createDirByDefault, false, null);
	}

	/**
	 * defaultSubdir is assigned before initLayout because createTypePanel and setInitialValues
	 * read it. createDirByDefault ends up in showEditorCheck, not in the subdirectory box.
	 */
	public NewProjectDialog(JDialog owner, File currentDir, boolean createDirByDefault, boolean isLib, boolean createDir, String name) {
		super(owner);
		defaultSubdir = createDir;
		initLayout(currentDir, createDirByDefault, isLib, name);
	}
	
	/**
	 * Cards are added in index order under their name strings, which CardLayout.show later uses to
	 * switch between them. The header, the scrolling card area and the buttons follow, and all
	 * inputs are reset last.
	 */
	private void initLayout(File currentDir, boolean createDirByDefault, boolean isLib, String name) {
		setTitle(messages[20]);
		GBLPanel main = new GBLPanel();
		setContentPane(main);

		cardPanel = new GBLPanel();
		cardLayout = new CardLayout();
		cardPanel.setLayout(cardLayout);

		// The name and title arrays are sized from this array, so all three always have the same
		// length.
		cardPanels = new JComponent[3];
		cardNames = new String[cardPanels.length];
		cardTitles = new String[cardPanels.length];

		GBLPanel chooser = createChooserPanel(isLib);
		cardPanel.add(chooser, messages[26]);
		cardPanels[0] = chooser;
		cardNames[0] = messages[26];
		cardTitles[0] = messages[19]; 
		GBLPanel keys = createKeysPanel();
		cardPanel.add(keys, messages[25]);
		cardPanels[1] = keys;
		cardNames[1] = messages[25];
		cardTitles[1] = messages[21]; 
		GBLPanel paths = createPathsPanel();
		cardPanel.add(paths, messages[22]);
		cardPanels[2] = paths;
		cardNames[2] = messages[22];
		cardTitles[2] = messages[18]; 

		headerLabel = new JLabel(cardTitles[0]);
		main.add(headerLabel, GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);

		main.add(new JScrollPane(cardPanel), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH);

		GBLPanel.ButtonPanel buttonPanel = main.addButtonPanel(messages[24], 
			null, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, buttonListener);
		backButton = buttonPanel.getButton(messages[23]); 
		nextButton = buttonPanel.getButton(messages[17]); 
		// Back starts disabled because the wizard opens on card 0; after that, updateCard
		// maintains it.
		backButton.setEnabled(false);
		getRootPane().setDefaultButton(nextButton);
		nextButton.requestFocusInWindow();

		// Must come last, because it calls updateCard and loadKeyValues, which use the header
		// label, buttons and key fields created above.
		setInitialValues(currentDir, createDirByDefault, name);
	}
	
	private GBLPanel createChooserPanel(boolean isLib) {
		GBLPanel panel = new GBLPanel();

		// The chooser's own control buttons are hidden and only directories can be chosen; the
		// type panel is placed inside the chooser's panel.
		fileChooser = new ExtendedFileChooser(ChooserMode.CHOOSE, null, messages[0]); 
		GBLPanel custom = createTypePanel(isLib);
		fileChooser.getPanel().add(custom, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.FLUSH_ALL);
		fileChooser.setControlButtonsAreShown(false);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.addNameField();
		panel.add(fileChooser, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH);

		return panel;
	}

	private GBLPanel createTypePanel(boolean isLib) {
		GBLPanel panel = new GBLPanel();

		panel.addLabel(messages[27], GBLPanel.FLUSH_RIGHT | GBLPanel.SPACE_TOP); 
		typeCombo = new CharsetComboBox();
		for (BaseItem p : projectTypes) {
			typeCombo.addItem(p);
		}
		// The type is selected before TypeChangeListener is attached, so this initial selection
		// does not reach that listener.
		if (isLib) {
			projectType = projectTypes[1];
		} 
		else {
			projectType = projectTypes[0];
		}
		typeCombo.setSelectedItem(projectType);
		typeCombo.addActionListener(new TypeChangeListener(this));
		panel.add(typeCombo, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);

		panel.addLabel(messages[29], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
		nameField = new EditorTextField(); 
		panel.add(nameField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

		createSubdirCheck = new JCheckBox(messages[28]); 
		createSubdirCheck.setToolTipText(messages[30]); 
		createSubdirCheck.setSelected(defaultSubdir);
		panel.add(createSubdirCheck, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.ANCHOR_WEST);

		return panel;
	}

	private GBLPanel createKeysPanel() {
		GBLPanel panel = new GBLPanel();

		// When checked, every key row is shown, whether or not the current type defines a value
		// for it (see updateKeyVisibility).
		overrideCheck = new JCheckBox(messages[16]);
		overrideCheck.addActionListener(new OverrideListener(this));
		panel.add(overrideCheck, GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST);

		keyLabels = new JLabel[propertyKeys.length];
		keyFields = new EditorTextField[propertyKeys.length];

		// Each pass adds a label and then a field that ends the row, so row i holds key i, and
		// keyLabels[i] and keyFields[i] stay aligned with propertyKeys[i].
		for (int i = 0; i < propertyKeys.length; ++i) {
			NamedIndex key = propertyKeys[i];
			keyLabels[i] = panel.addLabel(key.name, GBLPanel.FLUSH_RIGHT | GBLPanel.ANCHOR_EAST);
			keyFields[i] = new EditorTextField();
			panel.add(keyFields[i], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH);
		}

		panel.addButtonPanel(messages[15], 
			null, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, new AddKeyListener(this));
		panel.addSpacer(GBLPanel.LAST_IN_ROW | GBLPanel.REALLY_HOG_BOTH);

		panel.finish();

		return panel;
	}
	
	private GBLPanel createPathsPanel() {
		GBLPanel panel = new GBLPanel();

		panel.addLabel(messages[14], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST); 

		rootDirField = new PathField(null);
		// Read-only; updateCard fills both fields whenever the last card is shown.
		rootDirField.setEditable(false);
		panel.add(rootDirField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);

		panel.addLabel(messages[13], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST); 
		outputDirField = new PathField(null);
		outputDirField.setEditable(false);
		panel.add(outputDirField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);

		showEditorCheck = new JCheckBox(messages[12]); 
		panel.add(showEditorCheck, GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST);

		compileCheck = new JCheckBox(messages[11]); 
		panel.add(compileCheck, GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST);

		panel.addSpacer(GBLPanel.LAST_IN_ROW | GBLPanel.REALLY_HOG_BOTH);

		panel.finish();

		return panel;
	}

	/**
	 * On the last card, a fresh NewProjectInfo is built from the current fields. The preview
	 * therefore reflects edits made on earlier cards every time that card is reached.
	 */
	final void updateCard() {
		headerLabel.setText(cardTitles[currentCard]);
		cardLayout.show(cardPanel, cardNames[currentCard]);

		backButton.setEnabled(currentCard != 0);
		if (currentCard == cardPanels.length - 1) {
			nextButton.setText(lastCardButtonText);
			NewProjectInfo info = buildProjectInfo();
			rootDirField.setText(NewProjectInfo.getRootDir(info).getAbsolutePath());
			outputDirField.setText(NewProjectInfo.getProjectFile(info).getAbsolutePath());
		}
		else {
			nextButton.setText(messages[17]); 
		}
	}
	
	/**
	 * Returns the wizard to card 0. A null projectName leaves the name field empty. The
	 * createSubdir argument sets showEditorCheck, while the subdirectory box takes defaultSubdir.
	 */
	public void setInitialValues(File defaultDir, boolean createSubdir, String projectName) {
		currentCard = 0;
		updateCard();
		fileChooser.setSelectedFile(defaultDir);
		fileChooser.setCurrentDirectory(defaultDir);

		if (projectName != null) {
			nameField.setText(projectName);
		}
		else {
			nameField.setText(""); 
		}
		createSubdirCheck.setSelected(defaultSubdir);

		// Values are loaded from the current projectType before visibility is computed. Override
		// is cleared first, so only the keys that type defines are shown.
		loadKeyValues();
		overrideCheck.setSelected(false);
		updateKeyVisibility();

		showEditorCheck.setSelected(createSubdir);
		compileCheck.setSelected(false);
	}

	/**
	 * Each key field gets the label of the IdLabel stored at the key's index in
	 * projectType.properties. A null entry yields empty text, which also clears any value left
	 * over from an earlier type.
	 */
	final void loadKeyValues() {
		for (int i = 0; i < propertyKeys.length; ++i) {
			NamedIndex key = propertyKeys[i];
			IdLabel value = (IdLabel)projectType.properties.get(key.index);
			if (value != null) {
				keyFields[i].setText(value.getLabel());
			}
			else {
				keyFields[i].setText("");
			}
		}
	}
	
	/**
	 * Blanks every key field without looking at projectType.
	 */
	final void clearKeyValues() {
		for (int i = 0; i < propertyKeys.length; ++i) {
			keyFields[i].setText("");
		}
	}

	/**
	 * A row is shown when override is checked or the type has a value at that key's index. For
	 * example, with override off and only index 92 defined, only the first row stays visible.
	 */
	final void updateKeyVisibility() {
		for (int i = 0; i < propertyKeys.length; ++i) {
			boolean isVisible = overrideCheck.isSelected();
			if (!isVisible) {
				NamedIndex key = propertyKeys[i];
				IdLabel value = (IdLabel)projectType.properties.get(key.index);
				isVisible = (value != null);
			}
			keyLabels[i].setVisible(isVisible);
			keyFields[i].setVisible(isVisible);
		}
	}
	
	/**
	 * approveSelection runs before the selected file is read. The checks run in order: a selected
	 * directory, a non-blank trimmed name, then the name against the pattern in messages[3]. The
	 * first failure shows its error and returns false.
	 */
	final boolean validateFirstPage() {
		fileChooser.approveSelection();

		if (fileChooser.getSelectedFile() == null) {
			PromptDialog.showError(this, messages[4]);
			return false; 
		}

		String name = nameField.getText().trim();
		if (name.length() == 0) {
			PromptDialog.showError(this, messages[1]); 
			return false;
		}

		if (!name.matches(messages[3])) {
			PromptDialog.showError(this, messages[2]);
			return false;
		}
		return true;
	}
	
	final boolean validateKeys() {
		for (int i = 0; i < propertyKeys.length; ++i) {
			// String.matches must match the whole untrimmed text. Hidden and empty fields are
			// checked too, so the pattern decides whether blanks pass.
			if (!keyFields[i].getText().matches(messages[9])) { 
				PromptDialog.showError(this, 
					messages[7] + propertyKeys[i].name + "\n" +
					messages[10] + messages[6] +     
					messages[8]);    
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Any trailing project extension is removed only if the name is longer than the extension. For
	 * example, with directory /work, the name demo plus the extension, and the subdirectory box
	 * checked, the root becomes /work/demo and the file /work/demo/demo plus the extension.
	 * Unchecked, the root stays /work.
	 */
	private NewProjectInfo buildProjectInfo() {
		NewProjectInfo result = new NewProjectInfo();
		NewProjectInfo.setRootDir(result, fileChooser.getSelectedFile());

		String name = nameField.getText().trim();
		String ext = ProjectDocument.getFileExtension();
		if (name.endsWith(ext) && name.length() > ext.length()) {
			name = name.substring(0, name.length() - ext.length());
		}
		if (createSubdirCheck.isSelected()) {
			NewProjectInfo.setRootDir(result,
				new File(NewProjectInfo.getRootDir(result), name));
		}
		NewProjectInfo.setProjectFile(result, 
			new File(NewProjectInfo.getRootDir(result), name + ext));

		// Only non-blank trimmed key values become properties, each tagged with its key's index.
		NewProjectInfo.setProperties(result, new ArrayList<>());
		for (int i = 0; i < propertyKeys.length; ++i) {
			String label = keyFields[i].getText().trim();
			if (label.length() != 0) {
				NewProjectInfo.getProperties(result).add(
					new IdLabel(propertyKeys[i].index, label));
			}
		}

		return result;
	}

	/**
	 * If creation fails, the method returns with the dialog still open and resultFile unchanged.
	 * On success it records the file, hides the dialog, reports the change, opens the file in the
	 * main frame and looks up the open document. The type settings and the two checkbox actions
	 * apply only if findOpen returns that document.
	 */
	final void createProject() {
		NewProjectInfo info = buildProjectInfo();
		boolean isCreated = ProjectDocument.createProjectWithFiles(
			NewProjectInfo.getProjectFile(info), 
			this, false, 
			NewProjectInfo.getProperties(info));
		if (!isCreated) {
			return; 
		}
		resultFile = NewProjectInfo.getProjectFile(info);
		this.setVisible(false);
		FileDeleter.fileChanged(NewProjectInfo.getProjectFile(info));

		MainFrame frame = MainFrame.getInstance();
		frame.openFile(NewProjectInfo.getProjectFile(info), 
			frame, 
			true, false, true, true, true);
		ProjectDocument document = 
			ProjectDocument.findOpen(NewProjectInfo.getProjectFile(info));

		if (document != null) {
			// Only types with a label write a language string into the document settings, using
			// the type's count and LANGUAGE_FILE.
			if (projectType.label != null) {
				OptionsStore settings = document.getSettings();
				settings.setLanguageString(
					projectType.count, OptionsStore.LANGUAGE_FILE, 
					projectType.label);
			}
			if (compileCheck.isSelected()) {
				document.openEditorIfNeeded(
					true, true, true, false);
			}
			if (showEditorCheck.isSelected()) {
				document.showFileChooser((Component) frame);
			}
		}		
	}
	
	public File getResultFile() {
		return resultFile;
	}
	
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// When shown, focus goes to the name field and any prefilled name is selected, so
			// typing replaces it.
			nameField.requestFocusInWindow();
			if (nameField.getText().length() > 0) {
				nameField.selectAll();
			}
		}
		super.setVisible(visible);
	}

	/**
	 * A one-character input has that character XORed with 0x67 before decoding; inputs of any
	 * other length pass through unchanged.
	 */
	private static char[] xorSeed(String value) {
		char[] result = value.toCharArray();
		if (result.length == 1) {
			result[0] ^= 0x67;
		}
		return result;
	}

	// Reverses the five-byte XOR rotation applied to the stored strings.
	private static String decode(char[] value) {
		for (int i = 0, n = value.length; i < n; ++i) {
			switch (i % 5) {
				case 0:
					value[i] ^= (char)58;
					break;
				case 1:
					value[i] ^= (char)47;
					break;
				case 2:
					value[i] ^= (char)95;
					break;
				case 3:
					value[i] ^= (char)125;
					break;
				default:
					value[i] ^= (char)103;
					break;
			}
		}
		// Interned, so equal results share a single String instance.
		return new String(value).intern();
	}
}
