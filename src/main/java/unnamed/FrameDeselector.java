/*
 * On each mouse press, takes the selection from the desktop's selected internal frame and clears
 * the selection flag on every AbstractInternalFrame in the desktop.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

class FrameDeselector extends MouseAdapter {
    final ControlPanel panel;

    FrameDeselector(ControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        JInternalFrame selectedFrame = this.panel.desktop.getSelectedFrame();
        if (selectedFrame != null) {
            try {
                // If a listener vetoes the change, the frame stays selected; the exception is
                // ignored and the flag loop below still runs.
                selectedFrame.setSelected(false);
            }
            catch (PropertyVetoException e) {
            }
        }

        JInternalFrame[] frames = this.panel.desktop.getAllFrames();
        int i = 0;
        int len = frames.length;
        while (i < len) {
            JInternalFrame frame = frames[i];
            // Only AbstractInternalFrame carries this extra flag; other frames are affected only
            // by the setSelected call above.
            if (frame instanceof AbstractInternalFrame) {
                ((AbstractInternalFrame)frame).setSelectedFlag(false);
            }
            i++;
        }
    }
}
