/*
 * A panel that reports twice the width its layout asks for, so 120 becomes 240, with the height
 * left unchanged.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

class WidePanel extends JPanel
{
    @Override
    public Dimension getPreferredSize()
    {
        final Dimension preferredSize = super.getPreferredSize();
        preferredSize.width *= 2;
        return preferredSize;
    }
    
    WidePanel(final FrameUi frameUi)
    {
        this.frameUi = frameUi;
    }
    
    final FrameUi frameUi;
}
