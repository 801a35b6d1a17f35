package unnamed;

import java.util.EventObject;

/**
 * An event whose source is a HistoryEditorPane.
 */

public class StateEvent extends EventObject
{

  public StateEvent(HistoryEditorPane pane)
  {
    super(pane);
  }

  /**
   * Get the source pane
   */
  public HistoryEditorPane getChangedObject()
  {
    return (HistoryEditorPane)getSource();
  }
  
}
