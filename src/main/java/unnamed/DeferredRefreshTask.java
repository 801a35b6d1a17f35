package unnamed;

class DeferredRefreshTask implements Runnable
{

    public void run()
    {
        owner.outer.target.refresh();
    }

    final FrameActionListener2 owner;

    DeferredRefreshTask(FrameActionListener2 frameactionlistener)
    {
        owner = frameactionlistener;
    }
}
