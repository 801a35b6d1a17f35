package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Listens for activity on the system window.
 */
class MainWindowListener extends WindowAdapter {    
    /**
     * The main window we are watching
     */
    final MainFrame owner;
   
    /**
     * Creates a new listener.
     * 
     * @param owner the main window we are watching.
     */
	MainWindowListener(MainFrame owner) {
		super();
		this.owner = owner;
	}


    /**
     * Called when the window is closing.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        Thread.yield();
        owner.handleClose();
    }

    /**
     * Called when the window is activated.
     */
    @Override
    public void windowActivated(WindowEvent e) {
        if (owner.cleanupPending) {
            SwingUtilities.invokeLater(new CleanupThread(this));
        }
    }
}
