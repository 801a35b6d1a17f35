/*
 * Runnable that, when run, sends a single ValueViewEvent to every listener registered on the
 * wrapped model; the event is built from that model and its current objectState. It returns early
 * when no listener is registered.
 */
package unnamed;

import java.util.List;

class ListenerNotifier
  implements Runnable
{
  ListenerNotifier(ValueViewModel wrapped_model) {
    model = wrapped_model;
  }

  public void run() {
    List listeners = model.listeners.getListeners();
    if (listeners.size() == 0) return;
    ValueViewEvent e = new ValueViewEvent(model, false, null, model.objectState);
    for (ValueViewListener listener : (List<ValueViewListener>)listeners) {
      listener.eventOccurred(e);
    }
  }

  final ValueViewModel model;
}
