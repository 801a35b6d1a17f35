package solsavo.tool;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * The base of the program's dialogs.
 */
public class SolsaVoDialog extends JDialog
{
	public SolsaVoDialog(Frame owner)
	{
		super(owner);
	}
	
	public SolsaVoDialog(Dialog owner)
	{
		super(owner);
	}
	
	public SolsaVoDialog(Window owner)
	{
		super(owner);
	}
	
	public SolsaVoDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
	}
	
	public SolsaVoDialog(Dialog owner, boolean modal)
	{
		super(owner, modal);
	}
	
	public SolsaVoDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}
	
	public SolsaVoDialog(Dialog owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}
}
