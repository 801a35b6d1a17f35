package unnamed;

class RefreshingPanel extends HistoryComboBox
{
    @Override
    public void updateUI()
    {
        super.updateUI();
        // the combo's editor is new: it gets the Enter key listener again (null while the combo is built)
        if (this.this$0 != null)
            this.this$0.addEnterKeyListener(this);
    }
    
    RefreshingPanel(final Command commandHandler, final boolean flag)
    {
        super(flag);
        this.this$0 = commandHandler;
        commandHandler.addEnterKeyListener(this);
    }
    
    final Command this$0;
}
