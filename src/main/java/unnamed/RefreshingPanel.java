package unnamed;

class RefreshingPanel extends HistoryComboBox
{
    @Override
    public void updateUI()
    {
        super.updateUI();
        Command.access$300(this.this$0, this);
    }
    
    RefreshingPanel(final Command commandHandler, final boolean flag)
    {
        this.this$0 = commandHandler;
        super(flag);
    }
    
    final Command this$0;
}
