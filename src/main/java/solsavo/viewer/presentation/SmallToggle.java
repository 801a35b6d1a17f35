/*
 * Toggle button with no margin and a shared padded etched border, showing one icon and tool tip
 * when selected and another pair when not.
 */
package solsavo.viewer.presentation;

import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

import solsavo.viewer.gui.ViewIcons;

/**
 * A toggle button with a margin of zero.
 */
public class SmallToggle extends JToggleButton
{
	private static Border border = BorderFactory.createCompoundBorder(
        BorderFactory.createEtchedBorder(),
        BorderFactory.createEmptyBorder(2, 2, 2, 2));
    
    public SmallToggle(String selectedToolTip,
			String unselectedToolTip,
			String selectedIconName,
			String unselectedIconName)
    {
        this.selectedToolTip = selectedToolTip;
        this.unselectedToolTip = unselectedToolTip;
        setMargin(new Insets(0,0,0,0));
        setBorder(border);
        setIcon(ViewIcons.getIcon(unselectedIconName));
        setSelectedIcon(ViewIcons.getIcon(selectedIconName));
        setRolloverEnabled(false);
        // Setting any tool tip text registers the button with Swing's tool tip manager, which then
        // asks getToolTipText(MouseEvent) for the text; without either tip the button shows none.
        if (selectedToolTip != null || unselectedToolTip != null)
            setToolTipText("");
    }

	/**
	 * Always returns the shared border, overriding any border set later.
	 */
	public Border getBorder()
	{
		return border;
	}
	
	private String selectedToolTip;
	private String unselectedToolTip;
	
	/**
	 * The tip follows the current selected state each time it is shown.
	 */
	public String getToolTipText(MouseEvent event)
	{
		return isSelected() ? selectedToolTip : unselectedToolTip;
	}
	
}
