package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class ToggleFlagsListener implements ActionListener
{
	final ContextOwner contextOwner;
	
	ToggleFlagsListener(ContextOwner owner)
	{
		this.contextOwner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		boolean toggleState = false;
		
		if (e.getSource() instanceof AbstractButton)
			// the source is not always a button
			toggleState = ((AbstractButton)e.getSource()).isSelected();
		
		for (int i = 0; i < 5; i++)
		{
			if (command.equals(ContextOwner.toggleCommands[i]))
			{
				if ((i < 4)? toggleState: !toggleState)
					ContextOwner.toggleFlags |= ContextOwner.toggleMasks[i];
				else
					ContextOwner.toggleFlags &= -1 - ContextOwner.toggleMasks[i];
				
				ContextOwner.applyToggleFlags();
				break;
			}
		}
	}
}
