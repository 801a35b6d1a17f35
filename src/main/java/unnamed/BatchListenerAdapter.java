/*
 * Forwards each batch it receives, unchanged, to the main frame's own handleBatch method.
 */
package unnamed;

class BatchListenerAdapter implements BatchCallback
{
  final MainFrame appContext;

  BatchListenerAdapter(MainFrame appContext)
  {
    this.appContext = appContext;
  }

  @Override
  public void handleBatch(BatchItem[] source)
  {
    appContext.handleBatch(source);
  }

}
