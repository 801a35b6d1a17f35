package unnamed;

public interface BatchCallback
{
    /**
     * Handles a batch of items.
     *
     * @param batch The batched items
     */
    public abstract void handleBatch(BatchItem[] batch);
}
