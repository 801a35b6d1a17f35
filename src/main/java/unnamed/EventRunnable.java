/*
 * Runnable that copies a model event's modified flag into the view model's locked state, but only
 * while the captured TreeSource is still the view model's debug session.
 */
package unnamed;

class EventRunnable
    implements Runnable
{
    final TreeSource dm;
    final ModelEvent event;
    final TaskDispatcher dispatcher;

    EventRunnable(TaskDispatcher dispatcher_, TreeSource dm_, ModelEvent event_)
    {
        dispatcher = dispatcher_;
        dm = dm_;
        event = event_;
    }

    public void run()
    {
        if(dm != dispatcher.viewModel.debugSession)
        {
            return;
        } else
        {
            dispatcher.viewModel.setLocked(event.isModified());
            return;
        }
    }
}
