package unnamed;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Manages focus when switching between tabs.
 */
class TabChangeListener implements ChangeListener {

    final MainFrame frame;

    TabChangeListener( MainFrame frame ) {
	this.frame = frame;
    }

    public void stateChanged( ChangeEvent ce ) {
	Component c = frame.outputTabs.getSelectedComponent();
	if ( c == frame.focusTarget ) {
	    // if the selected tab has a designated focus target,
	    // make it be focused whenever the tab is selected:
	    frame.focusRequested = true;
	    c.requestFocus();
	}
	else {
	    // no focus target.
	    frame.focusRequested = false;
	}
    }

} // TabChangeListener
