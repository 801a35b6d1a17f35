package solsavo.viewer.text;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class TableGridPanel extends JPanel {

    final StringTableView view;
    
    TableGridPanel(StringTableView v) { super(); view = v; }
    
    
    public @Override void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        view.paintRowHeader((Graphics2D) graphics);
    }
    
    // Limits the hit area to the rows in use once a layout is present.
    public @Override boolean contains(int x, int y) {
        TextLayoutModel m = view.tableState;
        if (m == null) return true;
        return x >= 0 && x < getWidth() && y >= 0 && y < view.cellHeight * m.rowCount;
    }
}
