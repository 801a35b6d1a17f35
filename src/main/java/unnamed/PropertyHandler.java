/*
 * On any property change, clears blank painting, repaints, scrolls to the caret target and reruns
 * highlighting.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyHandler implements PropertyChangeListener {

    final HistoryEditorPane pane;

    PropertyHandler(HistoryEditorPane historyeditorpane) {
        super();
        pane = historyeditorpane;
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        pane.blankPaint = false;
        pane.repaint();
        HistoryEditorPane.scrollToOffset(pane, pane.caretTarget);
        // The fourth flag is true only when search terms exist; the null check comes first, so
        // size() is never called on null.
        HistoryEditorPane.findAndHighlight(pane, true, false, false, pane.searchTerms != null && pane.searchTerms.size() > 0, false);
   }
}
