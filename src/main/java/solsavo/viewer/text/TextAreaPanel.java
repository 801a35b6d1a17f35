package solsavo.viewer.text;

import unnamed.CommentArea;

class TextAreaPanel extends CommentArea {
    
    final TextAreaView view;
    
    TextAreaPanel(TextAreaView v) { super(); view = v; }
    
    
    public @Override boolean isOpaque() { return !view.isViewerTransparent(); }
    
    public @Override void updateUI() {
        super.updateUI();
        setBorder(view.createFixedBorder(4));
    }
    
}
