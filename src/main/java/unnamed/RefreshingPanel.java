package unnamed;

class RefreshingPanel extends HistoryComboBox
{
    @Override
    public void updateUI()
    {
        super.updateUI();
        // the combo's editor is new: it gets the Enter key listener again (null while the combo is built)
        if (this.commandHandler != null)
            this.commandHandler.addEnterKeyListener(this);
    }
    
    RefreshingPanel(final Command commandHandler, final boolean addEmptyItem)
    {
        super(addEmptyItem);
        this.commandHandler = commandHandler;
        commandHandler.addEnterKeyListener(this);
    }
    
    final Command commandHandler;
}
