/*
 * Receives debug results on whatever thread reports them and passes each one to the Swing event
 * thread by queuing an UpdateTask with invokeLater.
 */
package unnamed;

import javax.swing.SwingUtilities;

class EventDispatcher implements DebugEventListener
{
    final AppContext appContext;

    EventDispatcher(AppContext appContext)
    {
        this.appContext = appContext;
    }

    public void onResult(EventObject4 message)
    {
        SwingUtilities.invokeLater(new UpdateTask(this, message));
    }

}
