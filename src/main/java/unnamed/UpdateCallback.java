package unnamed;

import javax.swing.SwingUtilities;

class UpdateCallback extends AnimationUpdateData
{
	final ValueViewModel viewModel;

	UpdateCallback(ValueViewModel viewModel, boolean reset, boolean debug)
	{
		super(reset, debug);

		this.viewModel = viewModel;
	}

	@Override
	public void changeIndexes(String indexes)
	{
		viewModel.setFormat(indexes);
		SwingUtilities.invokeLater(new ViewModelRefreshTask(this));
	}
}
