package unnamed;

import java.awt.Component;

/**
 * The workbench window's toggle that shows or hides the sub-viewer.
 */
class SelectedToolTipButton extends ToggleItem
{
	final EvaluationDialog dialog;

	SelectedToolTipButton(EvaluationDialog dialog, ToggleModel selectedIcon, ToggleModel normalIcon, Component sizeSource)
	{
		super(selectedIcon, normalIcon, sizeSource);
		this.dialog = dialog;
	}
}
