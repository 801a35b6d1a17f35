package unnamed;

import java.awt.Dimension;

import javax.swing.border.Border;

/**
  * An EditorTextField without a border whose preferred height is at least
  * the preferred height of the filter field.
  */
class BorderlessSizedPanel extends EditorTextField {

    final InputRow inputRow;
    final LayoutHost layoutHost;

    BorderlessSizedPanel(InputRow inputRow, LayoutHost layoutHost) {
        this.inputRow = inputRow;
        this.layoutHost = layoutHost;
    }

    @Override
    public void setBorder(Border border) {
        super.setBorder(null);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        Dimension fieldSize = this.inputRow.host.filterField.getPreferredSize();
        if (fieldSize.height > dim.height) {
            dim.height = fieldSize.height;
        }
        return dim;
    }
}
