package unnamed;

import java.net.URL;

/**
 * Loads the browser's first page once the browser is built.
 */
class StartPageLoader implements Runnable {
    final BrowserFrame frame;
    final URL startPage;

    StartPageLoader(BrowserFrame frame, URL startPage) {
        this.frame = frame;
        this.startPage = startPage;
    }

    public void run() {
        frame.loadPage(startPage);
    }
}
