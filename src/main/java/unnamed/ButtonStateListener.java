/*
 * Whenever a navigation state event arrives, enables or disables the browser frame's back and
 * forward actions according to whether the changed pane can go back or forward in its history.
 */
package unnamed;

class ButtonStateListener implements NavigationStateListener {

    final BrowserFrame browser;

    ButtonStateListener(BrowserFrame browser) {
        this.browser = browser;
    }

    public void onNode(StateEvent evt) {
        HistoryEditorPane pane = evt.getChangedObject();
        browser.backAction.setEnabled(
            pane.canGoBack());
        browser.forwardAction.setEnabled(
            pane.canGoForward());
    }

} // class ButtonStateListener
