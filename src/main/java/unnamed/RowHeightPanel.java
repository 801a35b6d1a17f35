/*
 * A panel without double buffering that reports a content size for scaled views. The width is its
 * minimum width. The height adds the bottom edge of the project tree's last row and the tree
 * scroll pane's top and bottom insets to the minimum height. The horizontal scale is fixed at 1.0
 * and the vertical scale at 0.5.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

class RowHeightPanel extends JPanel implements ScalableView {

  @Override
  public Dimension getContentSize() {
        MainFrame mainFrame = frame;

        Dimension size = getMinimumSize();
        int rowCount = mainFrame.projectTree.getRowCount();
        // An empty tree gives 0 by 0 rather than the minimum size.
        if (rowCount == 0) {
            return new Dimension(0, 0);
        }

        Rectangle lastRowBounds = mainFrame.projectTree.getRowBounds(rowCount - 1);
        size.height += lastRowBounds.y;
        size.height += lastRowBounds.height;

        Insets insets = mainFrame.treeScroll.getInsets();
        size.height += insets.top + insets.bottom;

        return size;
    }

  final MainFrame frame;
  public RowHeightPanel(MainFrame mainFrame) {
        super(false);
        frame = mainFrame;
    }

  @Override
  public double getScaleX() {
        return 1.0;
    }

  @Override
  public double getScaleY() {
        return 0.5;
    }
}
