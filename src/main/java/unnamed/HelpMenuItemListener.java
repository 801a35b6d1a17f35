package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpMenuItemListener implements ActionListener {

    final ContextOwner owner;

    HelpMenuItemListener( ContextOwner owner ) {
	this.owner = owner;
    }

    public void actionPerformed( ActionEvent ae ) {
	MainFrame.dispatchCommand(ae.getActionCommand(), owner);
    }
}
