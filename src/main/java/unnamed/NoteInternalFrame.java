package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The frame of a note on a control panel's desktop (DesktopNote): its label is the content; the title button
 * opens the note's edit dialog.
 */
class NoteInternalFrame extends AbstractInternalFrame {
    final DesktopNote entry;

    NoteInternalFrame(ControlPanel panel, DesktopNote entry) {
        super(panel);
        this.entry = entry;
    }

    public void onAction(ActionEvent e) {
        entry.showMenu((Component) e.getSource());
    }

    /** The label's distance from the frame's edges (OuterFrame: the viewport's). */
    public Insets getFrameInsets() {
        JLabel label = DesktopNote.getLabel(entry);
        Point topLeft = SwingUtilities.convertPoint(label, 0, 0, this);
        Point bottomRight = SwingUtilities.convertPoint(label, label.getWidth(), label.getHeight(), this);
        return new Insets(topLeft.y, topLeft.x, getHeight() - bottomRight.y, getWidth() - bottomRight.x);
    }
}
