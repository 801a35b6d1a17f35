package unnamed;

/**
 * What a row dragged within a reorderable list or table carries: the row's index and the
 * drag host it comes from (DragDropSupport's flavor).
 */
class TransferData2 {
    private int index;
    private Object source;

    TransferData2(int index, Object source, Object data) {
        this.index = index;
        this.source = source;
    }

    int getIndex() {
        return this.index;
    }

    Object getSource() {
        return this.source;
    }
}
