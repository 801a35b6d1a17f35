package solsavo.tool;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import unnamed.ExtendedFileChooser;

/**
 * A history combo for a file name, with a button that picks the file in the program's file chooser.
 */
public class ComboFileChooser extends JPanel
{
	public ComboFileChooser(String title, int selectionMode, List filters, String[] settings)
	{
		this.title = title;
		this.selectionMode = selectionMode;
		this.filters = filters;
		this.setLayout(new BorderLayout());
		combo = new WideFileCombo(this, Integer.MAX_VALUE, 10, false, settings);
		this.add(combo, BorderLayout.CENTER);
		JButton browse = new JButton("...");
		browse.addActionListener(new OpenDialogListener(this));
		this.add(browse, BorderLayout.EAST);
	}
	
	/**
	 * Return the file name which is in the edit field.
	 */
	public String getSelectedFile()
	{
		return combo.getText();
	}
	
	String title;
	int selectionMode;
	List filters;
	WideFileCombo combo;
	ExtendedFileChooser dialog;
}
