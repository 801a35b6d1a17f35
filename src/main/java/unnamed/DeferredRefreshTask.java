package unnamed;

class DeferredRefreshTask implements Runnable
{

    public void run()
    {
        owner.browser.browserPane.selectAllText();
    }

    final FrameActionListener2 owner;

    DeferredRefreshTask(FrameActionListener2 frameactionlistener)
    {
        owner = frameactionlistener;
    }
}
