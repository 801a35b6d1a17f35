/*
 * A label whose foreground is a blend of the look-and-feel foreground and background with two
 * given colors, computed once and cached until the UI is updated.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;

public class ContrastLabel extends JLabel {

	private Color startColor;

	private Color endColor;

	private Color blendedColor;

	public ContrastLabel(String text, Color startColor, Color endColor) {
		super(text);
		this.startColor = startColor;
		this.endColor = endColor;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// Clearing the cache makes the next getForeground call recompute the blend from the new
		// look-and-feel colors.
		blendedColor = null;
	}

	@Override
	public Color getForeground() {
		if (blendedColor == null) {
			Color foreground = super.getForeground();
			Color background = getBackground();
			// Nothing is cached here, so the blend is retried on a later call once both colors
			// exist.
			if (foreground == null || background == null)
				return foreground;
			blendedColor = ColorUtil.blendColors(foreground, background, startColor,
					endColor);
		}
		return blendedColor;
	}

}
