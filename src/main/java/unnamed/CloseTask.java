package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseTask implements ActionListener {
    final FloatPanel panel;

    CloseTask(FloatPanel floatpanel) {
        this.panel = floatpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        if (panel.docked && panel.dragging) {
            panel.docked = false;
            panel.revalidate();
            panel.repaint();
            panel.dragging = false;
        }
    }
}
