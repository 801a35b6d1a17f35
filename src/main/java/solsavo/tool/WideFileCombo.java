/*
 * History combo for a ComboFileChooser whose preferred width is fixed at thirty 'X' widths in its
 * current font, while the height still comes from the superclass.
 */
package solsavo.tool;

import java.awt.Dimension;

import unnamed.HistoryComboBox;

class WideFileCombo
    extends HistoryComboBox
{

    final ComboFileChooser chooser;

    
    WideFileCombo(ComboFileChooser chooser, int minimumSize, int maximumSize, boolean editable,
                  String[] items)
    {
        super(minimumSize, maximumSize, editable, items);
        this.chooser = chooser;
    }

    
    @Override
    public Dimension getPreferredSize()
    {
        Dimension superDim = super.getPreferredSize();
        // If 'X' is 8 pixels wide, the width becomes 240 whatever the items are. A font change
        // changes this width.
        superDim.width = getFontMetrics(getFont()).charWidth('X') * 30;
        return superDim;
    }
}
