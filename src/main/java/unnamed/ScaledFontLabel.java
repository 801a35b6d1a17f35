package unnamed;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.Border;

class ScaledFontLabel extends JLabel {
	ScaledFontLabel(String text) {
		super(text);
	}

	/**
	 * Get the current font, shrunk by the top and bottom insets of the border,
	 * but never below 3 points.
	 */
	@Override
	public Font getFont() {
		Font font = super.getFont();
		if (font == null)
			return null;
		Border b = getBorder();
		if (b == null)
			return font;
		Insets ins = b.getBorderInsets(this);
		// Shrink the font to fit in the border area
		float size = font.getSize() - ins.top - ins.bottom;
		if (size < 3)
			size = 3;
		return font.deriveFont(size);
	}

	/**
	 * Update the label when the look and feel changes and reset its font.
	 */
	@Override
	public void updateUI() {
		super.updateUI();
		setFont(null);
	}
}
