package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

class ToolbarDragHandler extends MouseInputAdapter {
    ToolbarDragHandler(ToolbarPanel owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        JComponent source = (JComponent) event.getSource();

        if(source == owner) {
            return;
        }

        Point dragPt = SwingUtilities.convertPoint(source, event.getPoint(),
                                                   owner);

        owner.headerComponent = source;
        owner.suppressed      = false;
        owner.spacing         = dragPt.x - source.getX();
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        JComponent source = (JComponent) event.getSource();

        if(source != owner.headerComponent) {
            return;
        }

        Point dragPt = SwingUtilities.convertPoint(source, event.getPoint(),
                                                   owner);

        // Ignore small movements until the drag has gone past 10 pixels
        if(!owner.suppressed) {
            int deltaOri = (dragPt.x - source.getX()) - owner.spacing;

            if((deltaOri * deltaOri) < 100) {
                return;
            }
        }

        owner.suppressed = true;
        owner.headerComponent.setEnabled(false);
        source.setLocation(dragPt.x - owner.spacing, owner.getInsets().top);
        owner.revalidate();
        owner.repaint();
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if(owner.headerComponent == null) {
            return;
        }

        owner.headerComponent.setEnabled(true);
        owner.headerComponent = null;
        owner.revalidate();
        owner.repaint();
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        owner.scheduleOpen();
    }

    @Override
    public void mouseExited(MouseEvent event) {
        owner.scheduleClose();
    }

    final ToolbarPanel owner;
}
