/*
 * Notifier that stores a new format string on its ValueViewModel and, unless the model is
 * disposed, refreshes the model with the given context.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class SetFormatTask implements Notifier {
  final String newIndexExprs;
  final ValueViewModel owner;
  SetFormatTask(ValueViewModel _owner, String exprs)
  {
    owner = _owner;
    newIndexExprs = exprs;
  }
  
  public void update(DebugContext context)
  {
    // The format is stored even on a disposed model; only the refresh is skipped.
    owner.format = newIndexExprs;
    if (owner.disposed) return;
    owner.refresh(context);
  }
};
