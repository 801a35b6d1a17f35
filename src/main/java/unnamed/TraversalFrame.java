/*
 * A frame that takes its focus traversal policy from the owning ManagedWindow and registers
 * ManagedWindow's static close listener.
 */
package unnamed;

import javax.swing.JFrame;

public class TraversalFrame extends JFrame {
	final ManagedWindow owner;
	
	public TraversalFrame(ManagedWindow owner) {
		super();
		this.owner = owner;
		setFocusTraversalPolicy(owner.focusPolicy);
		addWindowListener(ManagedWindow.closeListener);
	}
	
}
