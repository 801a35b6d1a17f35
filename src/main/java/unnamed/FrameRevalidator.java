/*
 * When a frame is restored from iconified state, lays out the frame again and revalidates its
 * content pane. The event source must be a JFrame whose content pane is a JComponent, or the casts
 * throw.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

class FrameRevalidator extends WindowAdapter {
    @Override
    public void windowDeiconified(WindowEvent we) {
        JFrame frame = (JFrame) we.getSource();
        frame.doLayout();
        JComponent comp = (JComponent) frame.getContentPane();
        comp.revalidate();
    }
}
