/*
 * Provides a CommentArea whose opacity follows the owning view's transparency setting. It also
 * reapplies the view's 4-pixel fixed border after each UI update.
 */
package solsavo.viewer.text;

import unnamed.CommentArea;

class TextAreaPanel extends CommentArea {
    
    final TextAreaView view;
    
    TextAreaPanel(TextAreaView v) { super(); view = v; updateUI(); }
    
    
    public @Override boolean isOpaque() { return !view.isViewerTransparent(); }
    
    public @Override void updateUI() {
        super.updateUI();
        // the super constructor calls this before view is set
        if (view != null) setBorder(view.createFixedBorder(4));
    }
    
}
