package unnamed;

import javax.swing.SwingUtilities;

class UpdateCallback extends AnimationUpdateData
{
	final ValueViewModel viewModel;

	UpdateCallback(ValueViewModel viewModel, boolean flag1, boolean flag2)
	{
		super(flag1, flag2);

		this.viewModel = viewModel;
	}

	@Override
	public void changeIndexes(String indexes)
	{
		viewModel.setFormat(indexes);
		SwingUtilities.invokeLater(new ViewModelRefreshTask(this));
	}
}
