package unnamed;

import java.util.EventListener;

public interface ModelListener extends EventListener {

	/**
	 * Called on an open event.
	 *
	 * @param e the model event.
	 */
	public void onOpen(ModelEvent e);

	/**
	 * Called on a change event.
	 *
	 * @param e the model event.
	 */
	public void onChange(ModelEvent e);

	/**
	 * Called on a remove event.
	 *
	 * @param e the model event.
	 */
	public void onRemove(ModelEvent e);

	/**
	 * Called on a close event.
	 *
	 * @param e the model event.
	 */
	public void onClose(ModelEvent e);

	/**
	 * Called on a select event.
	 *
	 * @param e the model event.
	 */
	public void onSelect(ModelEvent e);
}
