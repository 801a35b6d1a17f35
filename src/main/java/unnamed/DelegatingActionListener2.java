package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener2 implements ActionListener {

    final ContextOwner owner;

    DelegatingActionListener2( ContextOwner owner ) {
	this.owner = owner;
    }

    public void actionPerformed( ActionEvent ae ) {
	MainFrame.dispatchCommand(ae.getActionCommand(), owner);
    }
}
