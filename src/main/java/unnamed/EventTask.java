/*
 * Runnable that hands the stored UI event to the adapter's list panel, which applies its state
 * when the task runs.
 */
package unnamed;

class EventTask implements Runnable
{
  final UiEvent e;
  final EventDispatchAdapter this_;

  EventTask(EventDispatchAdapter this_,UiEvent e) {
    this.this_=this_;
    this.e=e;
  }

  public void run() {
    this_.listPanel.applyState(e);
  }
}
