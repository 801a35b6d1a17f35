/*
 * TextModel whose start, stop and log do nothing and which always reports running. The parent is
 * only stored.
 */
package unnamed;

class NoOpListener implements TextModel {
  final BasePanel parent;
  NoOpListener(BasePanel _parent)
  {
    parent = _parent;
  }
  public void start() {
  }

  public void stop() {
  }

  public void log(String message) {
  }

  public boolean isRunning() {
    return true;
  }
};
