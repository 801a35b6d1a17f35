/*
 * Scroll listener that stores the new value as the dialog's offset and repaints the grid. When the
 * dialog is linked, it also moves the listener to that block's start and recomputes the row range.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class OffsetScrollListener
   implements AdjustmentListener
{
 final SpectrogramDialog dialog;
 
 
OffsetScrollListener(
    SpectrogramDialog dialog_)
{
    dialog = dialog_;
}


public void adjustmentValueChanged(AdjustmentEvent evt)
{
    // An unchanged value is ignored, so repeated events cause no repaint.
    if(dialog.scrollOffset != evt.getValue())
    {
        dialog.scrollOffset = evt.getValue();
        if(dialog.linked)
        {
            dialog.listener.setPosition(dialog.data.blockStartIdx[dialog.scrollOffset], false);
            dialog.computeRange(dialog.listener.getStartRow(), dialog.listener.getEndRow());
        }
        dialog.gridView.repaint();
    }
}
}
