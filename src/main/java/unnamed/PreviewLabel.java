package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * A sample of the chosen font in the options dialog, drawn with or without text antialiasing
 * as the font flag setting says.
 */
class PreviewLabel extends ScalingTextField
{
	final OptionsDialog owner;

	/** The font flag setting the sample shows. */
	boolean optionFlag;

	PreviewLabel(OptionsDialog owner, String text)
	{
		super(text);
		this.owner = owner;
	}

	@Override
	public void paintComponent(Graphics g)
	{
		SwingUtil.setTextAntialiasing((Graphics2D) g, optionFlag);
		super.paintComponent(g);
	}
}
