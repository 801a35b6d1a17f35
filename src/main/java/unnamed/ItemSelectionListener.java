/*
 * Moves the owning control panel to a newly chosen viewer and redraws its contents.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemSelectionListener implements ItemListener {
	final ControlPanel owner;

	ItemSelectionListener(ControlPanel owner) {
	    this.owner = owner;
	}

	public void itemStateChanged(ItemEvent ev) {
	    // Only the SELECTED event acts. Deselecting the previous item has no effect.
	    if (ev.getStateChange() != ItemEvent.SELECTED) {
	        return;
	    }
	    
	    // Ignore selections made while the viewers are being updated
	    if (owner.updatingViewers) {
	        return;
	    }
	    
	    owner.currentModel.setSelectedView((ViewerNode)ev.getItem());
	    owner.refreshContents();
	}
}
