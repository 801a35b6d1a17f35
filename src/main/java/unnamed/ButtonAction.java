package unnamed;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/** The buttons of the details dialog. */
class ButtonAction implements ActionListener
{
	final TreeSource source;
	final ConfigSource config;
	final JDialog dialog;
	final PasteFieldEditor fieldEditor;
	final CardLayout layout;

	ButtonAction(TreeSource source, ConfigSource config, JDialog dialog, PasteFieldEditor fieldEditor, CardLayout layout)
	{
		this.source = source;
		this.config = config;
		this.dialog = dialog;
		this.fieldEditor = fieldEditor;
		this.layout = layout;
	}

	public void actionPerformed(ActionEvent e)
	{
		DetailsDialog.performAction(e.getActionCommand(), source, config, dialog, fieldEditor, layout);
	}
}
