package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class CommandListener4 implements ActionListener
	{
		final ItemPanel panel;

		CommandListener4(ItemPanel panel)
		{
			this.panel = panel;
		}

		public void actionPerformed(ActionEvent ae)
		{
			this.panel.handleButton(ae.getActionCommand());
		}
	}
