/*
 * Sends activated hyperlinks to the owning BrowserFrame's browser pane, passing null and false as
 * the other arguments. Entered and exited events are ignored, as are events from HTML frames, so
 * only plain link activations navigate.
 */
package unnamed;

import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

class HyperlinkNavigator implements HyperlinkListener {
    final BrowserFrame frame;
    
    HyperlinkNavigator(BrowserFrame bf) {
        frame = bf;
    }
    
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED &&
        !(e instanceof HTMLFrameHyperlinkEvent)) {
            URL url = e.getURL();
            frame.browserPane.loadPageWithTerms(url, null, false);
        }
    }
}
