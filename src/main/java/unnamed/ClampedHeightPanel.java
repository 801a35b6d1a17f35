/*
 * Caps the height given to setBounds at the preferred height. A 100-pixel slot with a preferred
 * height of 24 gets 24, while position and width pass through unchanged.
 */
package unnamed;

import java.awt.Dimension;

class ClampedHeightPanel extends EditorTextField {
   
    public void setBounds(int x, int y, int n, int n2) {
        final Dimension preferredSize = this.getPreferredSize();
        int clamp = n2;
        if (preferredSize.height < n2) {
            clamp = preferredSize.height;
        }
        super.setBounds(x, y, n, clamp);
    }
}
