/*
 * Builds a tabbed settings dialog from an OptionsStore and keeps a four-label font preview in step
 * with the font-name editor. The constructor builds the menu tab, a basic tab that is always
 * present and an advanced tab that appears only in editable or test mode. The basic tab creates
 * editors 85 and 86 and the preview labels, and listens for item changes on editor 86. applyFonts
 * redraws the preview whenever values are reset or reloaded, and the updating flag holds it off
 * while the base class bulk-loads values.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Font;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Settings dialog with tabbed option panels. The basic tab also shows a
 * preview of the selected font.
 */
class FontSettingsDialog extends BaseDialog {
	/**
	 * Created in the constructor before any tab is built, because the menu, basic and advanced
	 * panels all pass it to their addRows calls.
	 */
	private ValueChoiceBox fontChooser;
	private JTabbedPane tabs;
	private JPanel basicPanel;
	private JPanel advancedPanel;
	private ScalingTextField[] fontLabels = new ScalingTextField[4];
	/**
	 * Marked transient so it is skipped by serialization; it is attached to the font-name editor
	 * when the basic panel is built.
	 */
	private transient ItemListener itemListener = new FontChangeListener(
			this);
	/**
	 * True only while reloadValues runs the base reload, so preview updates triggered by each
	 * loaded value are skipped and done once afterward.
	 */
	private boolean updating;
	final OptionsStore options;

	/** Create the dialog box. */
	public FontSettingsDialog(OptionsStore oi, JFrame frame) {
		super(oi, frame);
		options = oi;
		GBLPanel panel = new GBLPanel();

		JPanel a12 = new JPanel(false);
		a12.add(new ComponentWrapper(true));
		a12.add(new JLabel(strings[3]));
		a12.add(new ComponentWrapper(false));
		a12.add(new JLabel(strings[9]));
		panel.add(a12, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_LEFT | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);

		panel.addLabel(strings[6], GBLPanel.HOG_HEIGHT | GBLPanel.ANCHOR_WEST);
		fontChooser = new ValueChoiceBox(OptionsStore.paperUnits);
		panel.add(fontChooser, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_LEFT | GBLPanel.ANCHOR_WEST);

		tabs = new JTabbedPane();
		tabs.addTab(strings[12], createMenuPanel());

		// Only the basic tab's title depends on the mode and on customTitle; the panel itself is
		// built the same way in all three branches.
		if (!oi.isEditable() && !oi.isTestMode()) {
			if (oi.customTitle) {
				basicPanel = createBasicPanel();
				tabs.addTab(strings[10], basicPanel);
			} else {
				basicPanel = createBasicPanel();
				tabs.addTab(strings[7], basicPanel);
			}
		} else {
			basicPanel = createBasicPanel();
			tabs.addTab(strings[2], basicPanel);
		}
		// advancedPanel stays null unless this test passes, so showAdvancedTab has a panel to
		// select only in editable or test mode.
		if (oi.isEditable() || oi.isTestMode()) {
			advancedPanel = createAdvancedPanel();
			tabs.addTab(strings[4], advancedPanel);
		}

		panel.add(tabs, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.REALLY_HOG_BOTH | GBLPanel.FLUSH_BOTTOM);
		this.getContentPane().add(panel, strings[5]);
		panel.addButtonPanel(strings[8], strings[11],
				GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this);
		panel.finish();
		validate();
	}

	/** Show the advanced tab. */
	public void showAdvancedTab() {
		tabs.setSelectedComponent(advancedPanel);
	}

	/** Show the basic tab. */
	public void showBasicTab() {
		tabs.setSelectedComponent(basicPanel);
	}

	/** Apply the selected font to the preview labels. */
	public void applyFonts() {
		// The bulk reload sets this flag, and its final call to applyFonts covers the skipped
		// updates.
		if (updating)
			return;
		// Editor 86 is created by createBasicPanel, which also fills fontLabels, so the loop below
		// can rely on all four labels existing.
		if (buttons[86] != null) {
			String name = (String) ((SelectOption) buttons[86].getEditorComponent())
					.getEditorValue();
			for (int i = 0; i < 4; i++) {
				// Bits of the index choose the style: i=0 plain, 1 bold, 2 italic, 3 bold italic.
				// Each label keeps its current point size.
				fontLabels[i].setFont(new Font(name, (((i & 1) != 0) ? Font.BOLD
						: 0)
						| (((i & 2) != 0) ? Font.ITALIC : 0), fontLabels[i]
						.getFont().getSize()));
				fontLabels[i].repaint();
			}
			// The chain goes from the label to the preview panel, then to the editor grid, then to
			// the basic tab, so the whole tab is laid out again for the new font metrics.
			fontLabels[0].getParent().getParent().getParent().validate();
		}
	}

	@Override
	public void resetValues() {
		super.resetValues();
		applyFonts();
	}

	/** Create the UI for the menu tab. */
	public JPanel createMenuPanel() {
		GBLPanel panel = new GBLPanel();
		JMenuBar a1 = new JMenuBar();
		a1.setBorder(BorderFactory.createLineBorder(this.getBackground()
				.darker()));
		a1.add(new MnemonicMenu(
				65535,
				strings[15],
				'S',
				null,
				false,
				new JMenuItem[] {
						new MaskedMenuItem(65535,
								strings[13], 'L', null, 0, 0,
								null),
						new MaskedMenuItem(65535,
								strings[14], 'A', null, 0, 0,
								null) }, new PaperSizeListener(
						this)));
		// Fixing the minimum size at the preferred size stops the layout from squeezing the menu
		// bar.
		a1.setMinimumSize(a1.getPreferredSize());
		panel.add(a1, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);

		addRows(panel, 21, 25, false, fontChooser);

		// Add cushion along bottom
		panel.add(new JPanel(false), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM);
		panel.finish();
		return panel;
	}

	/** Create the UI for the basic settings tab. */
	public JPanel createBasicPanel() {
		GBLPanel panel = new GBLPanel();
		addRows(panel, 10, 17, true, null);

		addRows(panel, 25, 30, false, fontChooser);

		addRowsAt(panel, new int[] {30, 39},
				false, fontChooser);

		addRowsAt(panel, new int[] {31},
				false, fontChooser);

		GBLPanel a11 = new GBLPanel();
		for (int n = 85; n < 87; n++) {
			// Only the last editor row gets FLUSH_BOTTOM, which closes off the grid above the
			// preview.
			int flags = (n == 86) ? GBLPanel.FLUSH_BOTTOM : 0;
			a11.addLabel(OptionsStore.settingDefs[n].label,
					GBLPanel.ANCHOR_EAST | flags);
			createChoiceEditor(n);
			a11.add(buttons[n].getEditorComponent(),
					GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_HORIZONTAL | GBLPanel.ANCHOR_EAST | flags);
			a11.add(buttons[n], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT
					| flags);
		}

		// Create the font preview labels
		GBLPanel easel = new GBLPanel();
		easel.addLabel(strings[1], GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);
		// The fourth label ends the row, so all four previews share one line.
		for (int n = 0; n < 4; n++) {
			fontLabels[n] = (ScalingTextField) easel
					.add(new ScalingTextField(previewTexts[n]), (n == 3 ? GBLPanel.LAST_IN_ROW : 0)
							| GBLPanel.HOG_WIDTH | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_BOTTOM | GBLPanel.FLUSH_LEFT | GBLPanel.SPACE_TOP);
		}
		easel.finish();
		a11.add(easel,
				GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_HORIZONTAL);
		((SelectOption) buttons[86].getEditorComponent())
				.addItemListener(itemListener);
		a11.finish();
		panel.add(a11, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_ALL | GBLPanel.SPACE_TOP);

		// Create a cushion at the bottom
		panel.add(new JPanel(false), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_ALL);

		panel.finish();
		return panel;
	}

	/** Create the advanced settings tab. */
	public JPanel createAdvancedPanel() {
		GBLPanel panel = new GBLPanel();
		addRowsAt(panel, new int[] {32, 33, 20}, true,
				fontChooser);

		panel.addLabel(strings[16], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
		addRows(panel, 34, 36, false, fontChooser);

		panel.addLabel(strings[17], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
		addRows(panel, 83, 85, false, fontChooser);

		// Add a cushion on the bottom
		panel.add(new JPanel(false), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_ALL);

		panel.finish();
		return panel;
	}

	/** Transfer values between the panel and the properties object. */
	@Override
	public void reloadValues(boolean set) {
		updating = true;
		// The flag is cleared before the final applyFonts call, otherwise that call would return
		// at once.
		super.reloadValues(set);
		updating = false;
		applyFonts();
	}

	@Override
	public void onConfirm() {
		// Runs when the user confirms the dialog and asks the options store to reload its values
		// with mode 2.
		options.reloadValues(2);
	}

	@Override
	public void onShown() {
		// Help is set up before the dialog is registered under its key.
		MainFrame.initHelp();
		MainFrame.registerDialog(strings[0], this);
	}

	// the four preview texts are not in this source
	private static String[] previewTexts = {"", "", "", ""};

	private static String[] strings = new String[] {
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")),
			decodeXorString(toXorChars("")) };

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 0x5b);
		return chars;
	}

	/**
	 * Each character is combined with one of five keys chosen by its position modulo 5, and the
	 * result is interned.
	 */
	private static String decodeXorString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 0x44 : i % 5 == 1 ? 0x24
					: i % 5 == 2 ? 0x2e : i % 5 == 3 ? 0x29 : 0x5b));
		}
		return new String(chars).intern();
	}
}
