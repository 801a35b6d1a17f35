package unnamed;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** A label whose text is centered: window titles and dialog headings. */
class CenteredLabel extends JLabel
{
	CenteredLabel(String text)
	{
		super(text, SwingConstants.CENTER);
	}
}
