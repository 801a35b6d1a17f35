/*
 * A menu item that carries an int level tested against a mask. setLimit hides the item when the
 * mask and level share no bit. While hidden, the item reports itself invisible, disabled and
 * zero-sized, so menus lay it out as absent. The convenience constructors use level 65535 unless a
 * level is passed. The full constructor sets the mnemonic, tooltip, accelerator and action command
 * only when each is given.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MaskedMenuItem extends JMenuItem implements IntSetting
{
    public void setLevel(final int nValue)
    {
        this.nValue = nValue;
    }
    
    public int getLevel()
    {
        return this.nValue;
    }
    
    // hides and disables the item when the given mask shares no bit with its level
    public void setLimit(final int n)
    {
        // For example, level 0b0101 with mask 0b0010 gives 0 and hides the item, while mask 0b0100
        // shows it. Level 0 is hidden by every mask.
        this.hidden = ((n & this.nValue) == 0x0);
    }
    
    @Override
    public boolean isVisible()
    {
        // Both checks combine with Swing's own flags, so clearing hidden brings back whatever
        // visibility and enablement were set before.
        return !this.hidden && super.isVisible();
    }
    
    @Override
    public boolean isEnabled()
    {
        return !this.hidden && super.isEnabled();
    }
    
    @Override
    public Dimension getPreferredSize()
    {
        if (!this.isVisible())
        {
            // A hidden item returns a zero size, so it leaves no gap in the menu.
            return new Dimension(0, 0);
        }
        return super.getPreferredSize();
    }
    
    public MaskedMenuItem(final String s)
    {
        // The value 65535 sets the low 16 bits, so any mask that touches them keeps the item
        // visible.
        this(65535, s, '\0', null, 0, 0, null);
    }
    
    public MaskedMenuItem(final String s, final char c)
    {
        this(65535, s, c, null, 0, 0, null);
    }
    
    public MaskedMenuItem(final int nValue, final String s)
    {
        this(nValue, s, '\0', null, 0, 0, null);
    }
    
    public MaskedMenuItem(final String s, final String toolTip)
    {
        this(65535, s, '\0', null, 0, 0, toolTip);
    }
    
    public MaskedMenuItem(final int nValue, final String s, final char mnemonic, final String toolTip, final int keyCode, final int modifiers, final String command)
    {
        super(s);
        this.nValue = nValue;
        if (mnemonic != '\0')
        {
            this.setMnemonic(mnemonic);
        }
        if (toolTip != null)
        {
            this.setToolTipText(toolTip);
        }
        // A keyCode of 0 or below means no accelerator, and then modifiers is ignored.
        if (keyCode > 0)
        {
            this.setAccelerator(KeyStroke.getKeyStroke(keyCode, modifiers));
        }
        if (command != null)
        {
            this.setActionCommand(command);
        }
    }
    
    private int nValue;
    /**
     * hidden stays false until setLimit is called, so a new item is shown whatever its level.
     */
    private boolean hidden;
}
