package unnamed;

import java.awt.Dimension;

/**
 * Overrides <code>getPreferredSize</code> and <code>getMinimumSize</code> to
 * return a width of zero.
 */
public class SourceRootComboBox
extends CharsetComboBox
{
    @Override
    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        d.width = 0;
        return d;
    }

    @Override
    public Dimension getMinimumSize()
    {
        Dimension d = super.getMinimumSize();
        d.width = 0;
        return d;
    }

}
