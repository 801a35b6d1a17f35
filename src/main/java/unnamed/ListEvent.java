package unnamed;

import java.util.EventObject;
import java.util.List;

public class ListEvent extends EventObject {

	/** The list of items. */
	private List items;

	/**
	 * Creates a new ListEvent object.
	 *
	 * @param source the source
	 * @param items  the items
	 */
	public ListEvent(Object source, List items) {
		super(source);
		this.items = items;
	}

	/**
	 * Returns the items.
	 *
	 * @return the items
	 */
	public List getItems() {
		return items;
	}

}
