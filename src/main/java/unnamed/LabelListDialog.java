/*
 * Shows a dialog that lists label pairs in two columns inside a scroll pane, with one button that
 * closes it. The list alternates first and second labels, and each pair becomes one row. After
 * packing, the width is capped at half the screen width and the dialog is placed relative to its
 * owner.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import solsavo.tool.SolsaVoDialog;

// Displays a list of label pairs
public class LabelListDialog extends SolsaVoDialog {

	private static String buttonLabel;

	static {
		final char[] chars = toXorChars("");
		buttonLabel = decodeString(chars);
	}

	public LabelListDialog(JFrame owner, List labels, String title) {
		super(owner);
		addWindowListener(new DisposeOnCloseListener(this));
		setTitle(title);

		final GBLPanel panel = new GBLPanel();
		boolean newRow = true;
		// Steps through the list two at a time. An odd trailing element is dropped, and a list
		// with zero or one entries gives an empty panel. Only the first row gets top spacing.
		for(int pos = 0; pos < labels.size() - 1; pos += 2) {
			panel.addLabel((String)labels.get(pos),
			               (newRow ? GBLPanel.SPACE_TOP : 0) | GBLPanel.ANCHOR_WEST);
			panel.addLabel((String)labels.get(pos + 1),
			               (newRow ? GBLPanel.SPACE_TOP : 0) | GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST | GBLPanel.FLUSH_LEFT);
			newRow = false;
		}

		// South panel
		final GBLPanel southPanel = new GBLPanel();
		final JScrollPane scrollPane = new JScrollPane(panel);
		southPanel.add(scrollPane, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP);

		// Add content panel
		getContentPane().add(southPanel);

		// Add south panel buttons
		final CloseActionListener loggerButtonListener
		    = new CloseActionListener(this);
		southPanel.addButtonPanel(buttonLabel, buttonLabel,
		                          GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP,
		                          loggerButtonListener);


		// finish runs after every label is added and before pack measures the layout.
		panel.finish();

		// Resize
		pack();
		final Dimension size = getSize();
		final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: on a 1920-pixel screen, a dialog packed at 1200 pixels wide is narrowed to 960.
		// The height stays as packed.
		if(size.width > screenSize.width / 2) {
			size.width = screenSize.width / 2;
			setSize(size);
		}
		setLocationRelativeTo(owner);

	}

	private static char[] toXorChars(String s) {
		final char chars[] = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x4c;
		return chars;
	}

	/**
	 * Each char is XORed with a five-entry key cycled by index, and the result is interned. A
	 * one-char input was already XORed once by toXorChars.
	 */
	private static String decodeString(char chars[]) {
		final int ciphers[] = {7, 80, 27, 1, 76};
		for(int i = 0, len = chars.length; i < len; i++)
			chars[i] ^= ciphers[i % ciphers.length];
		return new String(chars).intern();
	}

}
