package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class ItemPanelButtonListener implements ActionListener
	{
		final ItemPanel panel;

		ItemPanelButtonListener(ItemPanel panel)
		{
			this.panel = panel;
		}

		public void actionPerformed(ActionEvent ae)
		{
			this.panel.handleButton(ae.getActionCommand());
		}
	}
