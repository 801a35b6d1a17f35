package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

class DesktopNote {
    final ControlPanel panel;
    private AbstractInternalFrame frame;
    private JLabel label;
    private String text;
    private EditValueDialog editDialog;

    public DesktopNote(ControlPanel panel, Point position, boolean checked, String text, boolean useGrid) {
        this.panel = panel;
        this.text = text;
        
        frame = new NoteInternalFrame(panel, this);
        VisibilityBorder visibilityBorder = new VisibilityBorder(this, panel);
        label = new OnOffBorderLabel(this, text, panel, visibilityBorder);
        
        label.setOpaque(true);
        label.setBackground(new Color(255, 255, 220));
        label.setForeground(Color.black);
        label.setBorder(BorderFactory.createLineBorder(Color.black));
        
        if (this.text != null) {
            label.setText(this.text);
        }
        
        frame.getContentPane().add(label);
        frame.setCheckState(checked);
        frame.pack();
        
        panel.desktop.add(frame);
        frame.validate();
        
        Point labelPosition = SwingUtilities.convertPoint(label, 0, 0, frame);
        Point targetPosition = position;
        
        if (useGrid && panel.showPositions) {
            panel.grid.snapToGrid(targetPosition, 0, 0);
        }
        
        Point adjustedPosition = new Point(targetPosition.x - labelPosition.x, targetPosition.y - labelPosition.y);
        adjustedPosition.x = Math.max(0, adjustedPosition.x);
        adjustedPosition.y = Math.max(0, adjustedPosition.y);
        
        frame.setLocation(adjustedPosition);
        frame.setVisible(true);
        panel.popups.add(this);
    }

    public void showMenu(Component parent) {
        if (editDialog == null) {
            editDialog = new EditValueDialog(panel, this);
        }
        
        editDialog.show(parent);
    }    

    static AbstractInternalFrame getView(DesktopNote entry) {
        return entry.frame;
    }

    static JLabel getLabel(DesktopNote entry) {
        return entry.label;
    }

    static String getName(DesktopNote entry) {
        return entry.text;
    }

    static String setName(DesktopNote entry, String text) {
        entry.text = text;
        return text;
    }
    
}
