package solsavo.tool;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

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
	
	/**
	 * Creates a dialog owned by the window of the given component (or that window itself).
	 */
	public static SolsaVoDialog createDialog(Component owner, boolean modal)
	{
		Window window = owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
		if (window instanceof Dialog)
			return new SolsaVoDialog((Dialog) window, modal);
		return new SolsaVoDialog((Frame) window, modal);
	}
	
	/**
	 * Makes pack() lay the dialog out twice, for contents whose height depends on their width.
	 */
	public void setDoublePack(boolean doublePack)
	{
		this.doublePack = doublePack;
	}
	
	@Override
	public void pack()
	{
		super.pack();
		if (doublePack)
			super.pack();
	}
	
	private boolean doublePack;
	
	/** Where a dialog goes beside another window. */
	public enum Location { RIGHT }
	
	/**
	 * Puts the dialog beside another window: next to its right edge, top edges level.
	 */
	public void setLocationRelativeTo(Component other, Location where)
	{
		setLocation(other.getX() + other.getWidth(), other.getY());
	}
	
	/**
	 * Tells whether a modal dialog other than the given window is showing.
	 */
	public static boolean checkModal(Window except)
	{
		for (Window w : Window.getWindows())
			if (w != except && w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing())
				return true;
		return false;
	}
}
