package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Redraws the colour samples of the options dialog when their slider moves.
 */
class OptionChangeListener implements ChangeListener
{
	final OptionsDialog dialog;

	OptionChangeListener(OptionsDialog dialog)
	{
		this.dialog = dialog;
	}

	public void stateChanged(ChangeEvent e)
	{
		dialog.refreshColors();
	}
}
