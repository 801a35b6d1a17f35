/*
 * A Runnable that, when run, selects all text in the browser pane it reaches through the listener
 * it was given; that listener is its only state.
 */
package unnamed;

class DeferredRefreshTask implements Runnable
{

    public void run()
    {
        owner.browser.browserPane.selectAllText();
    }

    final BrowserFrameActionListener owner;

    DeferredRefreshTask(BrowserFrameActionListener frameactionlistener)
    {
        owner = frameactionlistener;
    }
}
