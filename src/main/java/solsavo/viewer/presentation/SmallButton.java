/*
 * Toolbar button with no margin and a shared etched border padded by 2 pixels, showing an icon
 * looked up by name and a tool tip.
 */
package solsavo.viewer.presentation;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

import solsavo.viewer.gui.ViewIcons;

/**
 * A JButton with a margin of zero
 */
public class SmallButton extends JButton
{
    public SmallButton(String toolTip, String iconName)
    {
        setMargin(new Insets(0,0,0,0));
        setBorder(border);
        setToolTipText(toolTip);
        setIcon(ViewIcons.getIcon(iconName));
    }
    
    private static Border border = BorderFactory.createCompoundBorder(
        BorderFactory.createEtchedBorder(),
        BorderFactory.createEmptyBorder(2, 2, 2, 2));
    
    /**
     * Always returns the shared border, so a later setBorder call has no visible effect on
     * painting.
     */
    public Border getBorder()
    {
		return border;
    }
}
