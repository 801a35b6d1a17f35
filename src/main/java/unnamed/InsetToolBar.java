/*
 * A JToolBar whose layout is a BoxLayout along its current orientation, rebuilt when the
 * orientation changes or the look and feel replaces it. When the installed UI's class name matches
 * uiClassKey and the bar is floatable, getInsets widens the leading inset by the grip size that
 * InsetProvider reports.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JToolBar;

public class InsetToolBar extends JToolBar {

	private static String uiClassKey = xorDecode(toXorChars(""));
	
	private BoxLayout layout = createLayout(getOrientation());
	/**
	 * Has no initializer, so a value that updateUI stores while the JToolBar constructor runs is
	 * not reset afterwards.
	 */
	private boolean usesAltUi;

	public InsetToolBar() {
		setLayout(layout);
	}

    /**
     * See parent comment.
     */
    @Override
    public void updateUI() {
        super.updateUI();
        usesAltUi = getUI().getClass().getName().equals(uiClassKey);
        // A look and feel change may install a different layout manager. Comparing with the stored
        // instance restores the box layout only when it was replaced.
        if (getLayout() != layout) {
            layout = createLayout(getOrientation());
            setLayout(layout);
        }
    }
    
    /**
     * Creates a box layout that follows the given toolbar orientation.
     */
    private BoxLayout createLayout(int axis) {
    	return axis == VERTICAL 
    			? new BoxLayout(this, BoxLayout.PAGE_AXIS)
    			: new BoxLayout(this, BoxLayout.LINE_AXIS);
    }
    
    /**
     * See parent comment.
     */
    @Override
    public void setOrientation(int orientation) {
        // Checked before the super call, because that call changes getOrientation.
        boolean changed = (orientation != getOrientation());
        super.setOrientation(orientation);
        if (changed) {
            layout = createLayout(orientation);
            setLayout(layout);
        }
    }
    
    /**
     * See parent comment.
     */
    @Override
    public Insets getInsets() {
        Insets insets = super.getInsets();
        if (usesAltUi && isFloatable()) {
            if (getOrientation() == HORIZONTAL) {
                Integer delta = InsetProvider.gripWidth(getUI(), this); 
                if (delta == null) {
                    return insets;
                }
                int d = delta.intValue();
                // The grip size is added only if the current inset is not larger and the size is
                // at most 100. Left 2 with d 10 becomes 12, while left 12 or d 150 leaves the
                // insets unchanged.
                if (insets.left > d || d > 100) {
                    return insets;
                }
                insets.left += d;
            }
            else { 
                Integer delta = InsetProvider.gripHeight(getUI(), this);
                if (delta == null) {
                    return insets;
                }
                int d = delta.intValue();
                if (insets.top > d || d > 100) {
                    return insets;
                }
                insets.top += d;
            }
        }
        return insets;
    }

	private static char[] toXorChars(String text)
	{
		char[] chars = text.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x1C;
		return chars;
	}

	private static String xorDecode(char[] chars)
	{
		for (int i = 0, n = chars.length; i < n; i++)
		{
			switch (i % 5)
			{
			case 1:  chars[i] ^= 0x58; break;
			case 2:  chars[i] ^= 0x13; break;
			case 3:  chars[i] ^= 0x2D; break;
			case 4:  chars[i] ^= 0x1C; break;
			default: chars[i] ^= 0x64;
			}
		}
		return new String(chars).intern();
	}
}
