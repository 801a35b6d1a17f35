/*
 * Pushes a button's selected state into the owning internal frame when the user toggles it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class CheckListener implements ActionListener {
	final AbstractInternalFrame owner;

	CheckListener(AbstractInternalFrame owner) {
	    this.owner = owner;
	}

	public void actionPerformed(ActionEvent ev) {
	    AbstractButton b = (AbstractButton)ev.getSource();
	    boolean state = b.isSelected();
	    // Returning early means setCheckState runs only when the button and the frame disagree.
	    if (owner.isCheckState() == state) {
	        return;
	    }
	    owner.setCheckState(state);
	}
}
