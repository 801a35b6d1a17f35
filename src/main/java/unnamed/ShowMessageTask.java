/*
 * When run, shows its message as an error through PromptDialog, with the listener's control panel
 * as parent.
 */
package unnamed;

class ShowMessageTask implements Runnable
{
    public void run()
    {
        PromptDialog.showError(this.projectEventListener.controlPanel, this.message);
    }
    
    ShowMessageTask(final ProjectEventListener projectEventListener, final String message)
    {
        this.projectEventListener = projectEventListener;
        this.message = message;
    }
    
    final ProjectEventListener projectEventListener;
    final String message;
}
