package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

/** Switches to the chosen view and fills it, once the debug context is there. */
class SetViewTask implements Notifier {
	final ViewerNode newView;
	final ValueViewModel owner;

	SetViewTask(ValueViewModel owner, ViewerNode view) {
	    this.owner = owner;
	    this.newView = view;
	}
	
	public void update(DebugContext c) {
	    if (owner.disposed) {
	        return;
	    }
	    
	    owner.showView(newView, true, c, null);
	    owner.refresh(c);
	}
}
