package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Follows the links of a page with frames inside the browser pane, keeping its history.
 */
class HyperlinkHandler implements HyperlinkListener {
    final HistoryEditorPane pane;

    HyperlinkHandler(HistoryEditorPane pane) {
        this.pane = pane;
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            pane.handleHyperlink(e);
        }
    }
}
