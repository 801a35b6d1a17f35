package unnamed;

/**
 * Listens for selection of an object.
 */
public interface GridSpecListener {

    /**
     * Notifies listener that an object has been selected.
     */
    void onSelection(GridSpec selected);
}
