/*
 * Builds a dialog in which the user picks one program, of one of three kinds, and hands the pick
 * back. The constructor lays out a kind combo box, a program list and a button row, and attaches
 * listeners that call back into this object. populateList refills the list from the kind currently
 * selected. handleButton stores the pick in the shared result field and disposes the dialog.
 * showDialog returns whatever result holds once setVisible returns, which is null if no pick was
 * stored.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import solsavo.tool.SolsaVoDialog;

class ItemPanel {
	private SolsaVoDialog dialog;
	private List appList, appletList, midletList;
	private JComboBox typeCombo;
	private JList programList;
	private FieldHolder result;
	/**
	 * Text for the title, labels, buttons and error message, built once at class load by passing
	 * each literal through encodeChars and then decodeString.
	 */
	private static String[] encodedStrings = {
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars(""))
	};

	public ItemPanel(Component parent, List applications, List applets, List midlets, String initValue, boolean isLaunch) {
		dialog = SolsaVoDialog.createDialog(parent, true);
		dialog.setDoublePack(true);
		// base is a prefix shared by the title and both row labels, chosen by isLaunch.
		String base = isLaunch ? encodedStrings[4] : encodedStrings[0];
		dialog.setTitle(encodedStrings[2] + base + encodedStrings[5]);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		GBLPanel panel = new GBLPanel();
		dialog.getContentPane().add(panel);
		appList = applications;
		appletList = applets;
		midletList = midlets;
		ProgramType initType = null;
		String initPath = null;
		// initValue is used only when it splits into exactly two parts: a ProgramType constant
		// name and a file path; any other count leaves both initType and initPath null.
		if (initValue != null) {
			String[] split = initValue.split("");
			if (split.length == 2) {
				// An unknown constant name is swallowed, so initType stays null while initPath is
				// still kept for preselection.
				try {
					initType = Enum.valueOf(ProgramType.class, split[0]);
				} catch (IllegalArgumentException ex) {
				}
				initPath = split[1];
			}
		}
		typeCombo = new JComboBox();
		ProgramTypeChoice initSelection = null;
		// A kind is offered only when its list is non-empty, in the fixed order application,
		// applet, midlet. The combo selects the first kind added by default, so with no
		// applications but some applets, APPLET starts out selected unless initType names another
		// offered kind.
		if (appList.size() > 0) {
			ProgramTypeChoice app = new ProgramTypeChoice(appList, ProgramType.APPLICATION);
			typeCombo.addItem(app);
			if (initType == ProgramType.APPLICATION)
				initSelection = app;
		}
		if (appletList.size() > 0) {
			ProgramTypeChoice app = new ProgramTypeChoice(appletList, ProgramType.APPLET);
			typeCombo.addItem(app);
			if (initType == ProgramType.APPLET)
				initSelection = app;
		}
		if (midletList.size() > 0) {
			ProgramTypeChoice app = new ProgramTypeChoice(midletList, ProgramType.MIDLET);
			typeCombo.addItem(app);
			if (initType == ProgramType.MIDLET)
				initSelection = app;
		}
		// The combo row and its listener are added only when there is a real choice. With a single
		// kind the combo stays off-screen but still supplies the selected kind to populateList and
		// handleButton.
		if (typeCombo.getModel().getSize() > 1) {
			panel.addLabel(base + encodedStrings[3], GBLPanel.FLUSH_RIGHT | GBLPanel.SPACE_TOP);
			panel.add(typeCombo, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);
			typeCombo.addActionListener(new DialogActionListener(this));
			if (initSelection != null)
				typeCombo.setSelectedItem(initSelection);
		}
		// The list label gets top spacing only when no combo row sits above it.
		panel.addLabel(base + encodedStrings[1], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST | (typeCombo.getModel().getSize() > 1 ? 0 : GBLPanel.SPACE_TOP));
		programList = new TruncatedTooltipList(new DefaultListModel());
		programList.addMouseListener(new ClickListener(this));
		// Called only after programList exists, so the row whose path matches initPath can be
		// preselected.
		populateList(initPath);
		panel.add(new JScrollPane(programList), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH);
		panel.addButtonPanel(encodedStrings[6], encodedStrings[7], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, new ItemPanelButtonListener(this));
		panel.finish();
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
	}

	public FieldHolder showDialog() {
		dialog.setVisible(true);
		return result;
	}

	void populateList(String initPath) {
		// Returns early when called before the constructor has created the list.
		if (programList == null)
			return;
		DefaultListModel model = (DefaultListModel)programList.getModel();
		ProgramTypeChoice console = (ProgramTypeChoice)typeCombo.getSelectedItem();
		model.clear();
		// Sizing the model first lets the loop fill each slot in place with set.
		model.setSize(ProgramTypeChoice.getItems(console).size());
		int selectIndex = -1;
		for (int i = 0; i < ProgramTypeChoice.getItems(console).size(); i++) {
			FileItem fa = (FileItem)ProgramTypeChoice.getItems(console).get(i);
			model.set(i, fa);
			// Only the first item whose file path equals initPath is selected; if nothing matches,
			// no row is selected.
			if (selectIndex < 0 && initPath != null && FileItem.getFile(fa).getPath().equals(initPath))
				selectIndex = i;
		}
		if (selectIndex >= 0)
			programList.setSelectedIndex(selectIndex);
	}

	public void handleButton(String cmd) {
		// This command disposes the dialog without setting result, so showDialog returns null for
		// it.
		if (cmd.equals(encodedStrings[9])) {
			dialog.dispose();
			return;
		}
		ProgramTypeChoice console = (ProgramTypeChoice)typeCombo.getSelectedItem();
		FileItem fa = (FileItem)programList.getSelectedValue();
		// With nothing selected but exactly one program listed, that program is taken as the pick;
		// with more programs listed, an error is shown and the dialog stays open.
		if (fa == null && programList.getModel().getSize() == 1)
			fa = (FileItem)programList.getModel().getElementAt(0);
		if (fa == null) {
			PromptDialog.showError(dialog, encodedStrings[8]);
			return;
		}
		// result carries the kind, the file item, and a label joining the kind's constant name
		// with the file's path.
		result = new FieldHolder(null);
		FieldHolder.setPrimary(result, ProgramTypeChoice.getValue(console));
		FieldHolder.setSecondary(result, fa);
		FieldHolder.setLabel(result, FieldHolder.getPrimary(result).name() + "" + FileItem.getFile(fa).getPath());
		dialog.dispose();
	}

	/**
	 * Returns text's characters, XORing the first with 0x52 only when text is exactly one
	 * character long; empty or longer text passes through unchanged.
	 */
	private static char[] encodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1)
			chars[0] = (char)(chars[0] ^ 0x52);
		return chars;
	}

	/**
	 * XORs each character in place with a key chosen by its position modulo 5; for example, index
	 * 7 gives 7 % 5 = 2 and uses key 0x63. The result is interned, so equal labels share one
	 * String instance.
	 */
	private static String decodeString(char[] encoded) {
		char[] decoded = encoded;
		for (int index = 0; index < decoded.length; index++)
			switch (index % 5) {
				case 0: decoded[index] = (char)(decoded[index] ^ 0x45); break;
				case 1: decoded[index] = (char)(decoded[index] ^ 0x59); break;
				case 2: decoded[index] = (char)(decoded[index] ^ 0x63); break;
				case 3: decoded[index] = (char)(decoded[index] ^ 0x2E); break;
				default: decoded[index] = (char)(decoded[index] ^ 0x52);
			}
		return new String(decoded).intern();
	}
}
