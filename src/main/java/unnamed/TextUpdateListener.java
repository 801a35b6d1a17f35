package unnamed;

class TextUpdateListener implements EventHandler4 {

    final BrowserFrame browser;

    TextUpdateListener(BrowserFrame browser) {
        this.browser = browser;
    }

    public void onEvent(UrlEvent event) {
        browser.addressField.setText(event.getUrl().toString());
    }
}
