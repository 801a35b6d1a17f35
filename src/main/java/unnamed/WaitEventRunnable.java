/*
 * Shows an error with the event's mod name, parented on the focused frame or, failing that, the
 * dispatcher's view model.
 */
package unnamed;

import java.awt.Container;

class WaitEventRunnable implements Runnable
{
	final ModelEvent event;
	final TaskDispatcher dispatcher;
	WaitEventRunnable(TaskDispatcher d, ModelEvent e)
	{
		dispatcher = d;
		event = e;
	}
			
	public void run()
	{
		Container cont = EvaluationDialog.getFocusedFrame();
		if (cont == null)
			cont = dispatcher.viewModel;
		PromptDialog.showError(cont,event.getModName());
	}
}
