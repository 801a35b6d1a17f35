package unnamed;

/**
 * Page change listener that copies each event's URL text into the browser's address field.
 */
class TextUpdateListener implements PageChangeListener {

    final BrowserFrame browser;

    TextUpdateListener(BrowserFrame browser) {
        this.browser = browser;
    }

    public void onEvent(UrlEvent event) {
        browser.addressField.setText(event.getUrl().toString());
    }
}
