package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

/** Shows the value as the chosen type, once the debug context is there. */
class SetChoiceTask implements Notifier {
	final SelectableItem newChoice;
	final ValueViewModel owner;

	SetChoiceTask(ValueViewModel owner, SelectableItem choice) {
	    this.owner = owner;
	    this.newChoice = choice;
	}
	
	public void update(DebugContext c) {
	    owner.selectedChoice = newChoice;
	    
	    if (owner.disposed) {
	        return;
	    }
	    
	    owner.refresh(c);
	}
}
