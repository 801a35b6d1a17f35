package unnamed;

class SelectionChangeListener
   implements SelectionListener4
{
final EvaluationDialog owner;

SelectionChangeListener(EvaluationDialog owner_)
{
    owner = owner_;
}

public void onSelection(GridSpec range)
{
    if(owner.editorPanel.getRange().equals(range))
        return;
    owner.setModified(true);
    owner.editorPanel.setRange(range);
    owner.editorPanel.repaint();
}
}
