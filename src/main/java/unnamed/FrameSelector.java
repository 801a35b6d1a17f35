/*
 * Selects the given frame when run; if a listener vetoes the selection, the exception is swallowed
 * and the frame keeps its state.
 */
package unnamed;

import java.beans.PropertyVetoException;

class FrameSelector implements Runnable {

    final ControlPanel controlPanel;
    final OuterFrame frame;

    FrameSelector(ControlPanel controlPanel, OuterFrame frame) {
        this.controlPanel = controlPanel;
        this.frame = frame;
    }

    public void run() {
        try {
            frame.setSelected(true);

        } catch (PropertyVetoException exc) { } /* ignore */
    }
}
