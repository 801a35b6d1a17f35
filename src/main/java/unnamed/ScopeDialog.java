/*
 * Builds a dialog with two editable combo boxes. Each combo lists the view model's title and an
 * empty entry, and each is followed by a label showing a token list from the model joined by
 * spaces. Each combo reports changes to its own listener, which holds this dialog and the model.
 * Static accessors let those listeners reach the two labels and the optional index combo. On
 * Windows a third combo lists the first three reserved names, preselected by the model's state.
 * The single button only hides the dialog.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

import solsavo.tool.SolsaVoDialog;

public class ScopeDialog extends SolsaVoDialog implements ActionListener {

	final ViewModel viewModel;

	// Components
	private JComboBox nameCombo;
	private JComboBox indexCombo;
	private JLabel leftLabel = new JLabel();
	private JLabel rightLabel = new JLabel();

	/**
	 * Decoded at class initialisation. Indexes 1, 4, 0 and 5 give the title and section labels, 6
	 * and 3 the item labels, and 2 the button.
	 */
	private static String[] strings = {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
	};

	public ScopeDialog(ViewModel viewModel, JFrame owner) {
		super(owner);
		this.viewModel = viewModel;

		setTitle(strings[1]);

		// Dialog content
		GBLPanel content = new GBLPanel();

		content.addLabel(strings[4], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

		JComboBox channelCombo = new CharsetComboBox();
		channelCombo.setEditable(true);
		channelCombo.setRenderer(new ItemRenderer());
		channelCombo.addItem(new ScopeItem(viewModel.title, strings[6]));
		channelCombo.addItem(new ScopeItem("", strings[3]));
		channelCombo.addItemListener(
			new ScopeChangeListener(this, viewModel));
		content.add(channelCombo, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

		leftLabel.setText(ViewModel.joinWithSpaces(viewModel.parsedTokens));
		content.add(leftLabel, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

		content.addLabel(strings[0], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

		// Name combo
		nameCombo = new CharsetComboBox();
		// The name combo starts disabled while a debug session is present.
		nameCombo.setEnabled(viewModel.debugSession == null);
		nameCombo.setEditable(true);
		nameCombo.setRenderer(new ItemRenderer());
		nameCombo.addItem(new ScopeItem(viewModel.title, strings[6]));
		nameCombo.addItem(new ScopeItem("", strings[3]));
		nameCombo.addItemListener(
			new ComboBoxSelectionListener(this, viewModel));
		content.add(nameCombo, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

		rightLabel.setText(ViewModel.joinWithSpaces(viewModel.parsedTokensAlt));
		content.add(rightLabel,
		            GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.ANCHOR_WEST | (PlatformInfo.isWindowsPlatform() ? 0 : GBLPanel.FLUSH_BOTTOM));

		if(PlatformInfo.isWindowsPlatform()) {
			// indexCombo exists only on Windows. Elsewhere it stays null, so getIndexCombo returns
			// null there.
			indexCombo = new CharsetComboBox();
			for(int i = 0; i < 3; i++)
				indexCombo.addItem(ViewModel.reservedNames[i]);
			// state is used directly as the index, so it must lie between -1 (no selection) and 2.
			// Any other value makes JComboBox throw IllegalArgumentException.
			indexCombo.setSelectedIndex(viewModel.state);

			content.addLabel(strings[5], GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
			content.add(indexCombo, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
			// The listener is added after the initial selection, so that selection fires no item
			// event to the model.
			indexCombo.addItemListener(
				new IndexChangeListener(this, viewModel));
		}
		// The spacer takes up spare room, so the rows above keep their preferred height when the
		// dialog grows.
		content.add(SwingUtil.createEmptyPanel(), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH); // Spacer

		// The button panel is added after this becomes the content pane. The same decoded string
		// fills both button arguments, and this dialog handles the click.
		setContentPane(content);

		// Add buttons
		content.addButtonPanel(strings[2], strings[2],
		                       GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this);
	}

	// Window closer
	public void actionPerformed(ActionEvent e) {
		// Hiding without disposing keeps the dialog's components and state, so it can be shown
		// again.
		super.setVisible(false);
	}

	/**
	 * The flag is inverted: true disables the name combo and false enables it.
	 */
	public void setInputEnabled(boolean b) {
		nameCombo.setEnabled(!b);
	}

	static JLabel getLeftLabel(ScopeDialog dialog) {
		return dialog.leftLabel;
	}

	static JLabel getRightLabel(ScopeDialog dialog) {
		return dialog.rightLabel;
	}

	static JComboBox getIndexCombo(ScopeDialog dialog) {
		return dialog.indexCombo;
	}

	// String obfuscation

	private static char[] toXorChars(String s) {
		final char chars[] = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x3d;
		return chars;
	}

	/**
	 * Each char is XORed with a five-entry key cycled by index, and the result is interned.
	 */
	private static String decodeString(char chars[]) {
		final int ciphers[] = {102, 90, 50, 84, 61};
		for(int i = 0, len = chars.length; i < len; i++)
			chars[i] ^= ciphers[i % ciphers.length];
		return new String(chars).intern();
	}

}
