package unnamed;

import java.util.EventListener;

/**
 *  A listener that is notified of changes.
 */
public interface BooleanChangeListener extends EventListener {

	/*
	 *  Signals a change.
	 *  @param evt The event signalling the change.
	 */
	public void notifyChange(BooleanEvent evt);
}
