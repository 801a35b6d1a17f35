/*
 * Applies a new scope to the value view and refreshes it with the given debug context. The scope
 * is still stored after the view is disposed, but the refresh is skipped.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;

class SetScopeTask implements Notifier {
	final Scope newScope;
	final ValueViewModel owner;

	SetScopeTask(ValueViewModel owner, Scope scope) {
	    this.owner = owner;
	    this.newScope = scope;
	}
	
	public void update(DebugContext c) {
	    owner.scope = newScope;
	    
	    if (owner.disposed) {
	        return;
	    }
	    
	    owner.refresh(c);
	}
}
