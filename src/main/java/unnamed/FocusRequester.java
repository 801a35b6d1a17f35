/*
 * Runnable that asks the main frame's focusTarget component to take keyboard focus.
 */
package unnamed;

class FocusRequester implements Runnable
{
  final MainFrame appContext;

  FocusRequester(MainFrame appContext)
  {
    this.appContext = appContext;
  }

  @Override
  public void run()
  {
    appContext.focusTarget.requestFocus();
  }
}
