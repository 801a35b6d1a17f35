/*
 * Lets its container shrink it to nothing, asks for only a 10 by 10 viewport while the model is
 * empty, and reapplies the view's 3-pixel fixed border after every UI update.
 */
package solsavo.viewer.text;

import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.ListModel;

class FixedBorderList extends JList {

    final StringListView view;
    
    FixedBorderList(StringListView v, ListModel data) { super(data); view = v; updateUI(); }
    
    
    public @Override Dimension getMinimumSize() {
        return new Dimension(0, 0);
    }
    
    public @Override Dimension getPreferredScrollableViewportSize() {
        // An empty list would otherwise report a default viewport size, so a small fixed one keeps
        // empty views compact.
        if (getModel().getSize() == 0) return new Dimension(10, 10);
        return getPreferredSize();
    }
    
    public @Override void updateUI() {
        super.updateUI();
        // the super constructor calls this before view is set
        if (view != null) setBorder(view.createFixedBorder(3));
    }
    
    
}
