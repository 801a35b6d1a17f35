/*
 * Refreshes toolbar controls from a view model. Each button in the component list is enabled or
 * disabled against the model's state mask. Four toggles take their selection from model flags, and
 * the small steps toggle is hidden while a debug session that lacks small steps support is active.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

class ToggleStateUpdater implements Refreshable
{
	final List result;
	final ToolBarToggleButton autoStepButton;
	final ToolBarToggleButton autoResumeButton;
	final ToolBarToggleButton smallStepsToggle;
	final ToolBarToggleButton suspendNewToggle;
	final ViewModel viewModel;
	
	ToggleStateUpdater(final ViewModel viewModel, final List result, final ToolBarToggleButton autoStepButton, final ToolBarToggleButton autoResumeButton, final ToolBarToggleButton smallStepsToggle, final ToolBarToggleButton suspendNewToggle)
	{
		this.viewModel = viewModel;
		this.result = result;
		this.autoStepButton = autoStepButton;
		this.autoResumeButton = autoResumeButton;
		this.smallStepsToggle = smallStepsToggle;
		this.suspendNewToggle = suspendNewToggle;
	}
	
	public void refresh()
	{
		for (Iterator iter = result.iterator(); iter.hasNext();)
		{
			final JComponent comp = (JComponent)iter.next();
			
			// Components that are not buttons are skipped.
			if (comp instanceof AbstractButton)
			{
				AppToolBar.setComponentEnabled(comp, viewModel.stateMask);
			}
		}
		
		// Selection follows the flags as wired here: autoStepButton shows showLocals, and
		// autoResumeButton shows showWatches.
		autoStepButton.setSelected(viewModel.showLocals);
		autoResumeButton.setSelected(viewModel.showWatches);
		smallStepsToggle.setSelected(viewModel.autoStep);
		suspendNewToggle.setSelected(viewModel.breakOnError);
		
		// With no debug session the toggle stays visible.
		smallStepsToggle.setVisible(viewModel.debugSession == null || viewModel.debugSession.supportsSmallSteps());
	}
}
