package unnamed;

import javax.swing.JDialog;

/**
 * A further settings window kept by a settings store.
 */
interface SettingsWindow
{
	void reloadValues(boolean set);

	JDialog getDialog();
}
