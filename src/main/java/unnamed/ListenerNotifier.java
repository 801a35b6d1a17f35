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
    ChangeEvent2 e = new ChangeEvent2(model, false, null, model.objectState);
    for (DebugListener2 listener : (List<DebugListener2>)listeners) {
      listener.eventOccurred(e);
    }
  }

  final ValueViewModel model;
}
