/*
 * Tool button that stays disabled whenever its owning EvaluationDialog has no file.
 */
package unnamed;

import javax.swing.Icon;

class ConditionalButton
    extends ToolButton
{

ConditionalButton(
    EvaluationDialog parent, 
    String caption, 
    String help, 
    Icon source, 
    int buttonSize)
{
    super(caption, help, source, buttonSize);
    owner = parent;
}

@Override
public void setEnabled(boolean enable)
{
    // A request to enable is turned into false while owner.file is null.
    super.setEnabled(enable && owner.file != null);
}

final EvaluationDialog owner;
}
