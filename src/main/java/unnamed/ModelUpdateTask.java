/*
 * Refreshes the panel when run, but only if the panel's source is still the tree source captured
 * when the task was created.
 */
package unnamed;

class ModelUpdateTask implements Runnable
{
  final TreeSource dm;
  final RefreshListener this_;

  ModelUpdateTask(RefreshListener this_,TreeSource dm) {
    this.this_=this_;
    this.dm=dm;
  }

  public void run() {
    // The identity check drops a refresh queued for a source that has since been replaced.
    if(dm!=this_.panel.source) {
      return;
    }
    this_.panel.refreshAll();
  }
}
