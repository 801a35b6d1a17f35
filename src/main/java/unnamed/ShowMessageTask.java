package unnamed;

class ShowMessageTask implements Runnable
{
    public void run()
    {
        PromptDialog.showError(this.this$0.controlPanel, this.message);
    }
    
    ShowMessageTask(final ProjectEventListener projectEventListener, final String message)
    {
        this.this$0 = projectEventListener;
        this.message = message;
    }
    
    final ProjectEventListener this$0;
    final String message;
}
