/*
 * Event that carries one boolean flag, fixed when it is created, together with its source.
 */
package unnamed;

import java.util.EventObject;

public class BooleanEvent extends EventObject {
	private boolean flag;

	public BooleanEvent(Object source, boolean flag) {
		super(source);
		this.flag = flag;
	}
	
	public boolean getFlag() {
		return flag;
	}
}
