/*
 * Batch callback that passes each received batch of items straight to the dialog as its recent
 * items.
 */
package unnamed;

class ResultForwarder implements BatchCallback {
    final EvaluationDialog dialog;

    ResultForwarder(EvaluationDialog dialog) {
        this.dialog = dialog;
    }

    public void handleBatch(BatchItem[] parameterBatchItem) {
        this.dialog.setRecentItems(parameterBatchItem);
    }
}
