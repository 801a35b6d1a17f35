/*
 * History combo held by a HistoryCombo, with its preferred width fixed at thirty 'X' widths in the
 * current font and the height left to the superclass.
 */
package solsavo.tool;

import java.awt.Dimension;

import unnamed.HistoryComboBox;

class WideHistoryCombo
    extends HistoryComboBox
{
    final HistoryCombo combo;

    
    WideHistoryCombo(HistoryCombo combo, int minimumSize, int maximumSize, boolean editable,
                     String[] items)
    {
        super(minimumSize, maximumSize, editable, items);
        this.combo = combo;
    }

    
    @Override
    public Dimension getPreferredSize()
    {
        Dimension superDim = super.getPreferredSize();
        // If 'X' is 7 pixels wide, the width becomes 210 regardless of item lengths.
        superDim.width = getFontMetrics(getFont()).charWidth('X') * 30;
        return superDim;
    }
}
