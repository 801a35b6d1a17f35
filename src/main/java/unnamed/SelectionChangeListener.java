/*
 * Applies a selected grid range as the editor panel's layout padding, marks the dialog modified
 * and repaints, unless the padding already equals the range.
 */
package unnamed;

class SelectionChangeListener
   implements GridSpecListener
{
final EvaluationDialog owner;

SelectionChangeListener(EvaluationDialog owner_)
{
    owner = owner_;
}

public void onSelection(GridSpec range)
{
    if(owner.editorPanel.getLayoutPadding().equals(range))
        return;
    owner.setModified(true);
    owner.editorPanel.setLayoutPadding(range);
    owner.editorPanel.repaint();
}
}
