package solsavo.viewer.text;

import java.awt.Dimension;

import javax.swing.JComponent;

class LabelRowPanel extends JComponent {

    final ElementRenderer renderer;
    
    LabelRowPanel(ElementRenderer r) { super(); renderer = r; }
    
    
    // This is to compute a reasonable preferred width when the layout manager
    // needs to know.  If it hasn't been initialized via getListCellRendererComponent
    // yet, arrays might be empty.
    
    public @Override Dimension getPreferredSize() {
        Dimension d = new Dimension();
        for (int i = 0; i < renderer.valueLabels.length; i++) {
            Dimension d1 = renderer.valueLabels[i].getPreferredSize();
            d.width += d1.width;
            d.height = Math.max(d.height, d1.height);
        }
        for (int i = 0; i < renderer.valueSeparators.length; i++) {
            Dimension d1 = renderer.valueSeparators[i].getPreferredSize();
            d.width += d1.width;
            d.height = Math.max(d.height, d1.height);
        }
        return d;
    }

}
