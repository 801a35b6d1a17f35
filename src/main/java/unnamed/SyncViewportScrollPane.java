package unnamed;

import java.awt.Component;

class SyncViewportScrollPane extends SizeLimitedScrollPane
{
	final CommandHandler handler;

	SyncViewportScrollPane(CommandHandler handler, Component view, 
		int maximumColumnWidth, int maximumRowHeight)
	{
		super( view, maximumColumnWidth, maximumRowHeight );
		this.handler = handler;
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		
		//give the viewport the background of its view whenever the
		//look and feel changes, as the two may otherwise differ.
		getViewport().setBackground(getViewport().getView().getBackground());
	}
}
