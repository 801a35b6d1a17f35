package unnamed;

/**
 * What a row dragged within a reorderable list or table carries: the row's index and the
 * drag host it comes from (DragDropSupport's flavor).
 */
class DraggedRow {
    private int index;
    private Object source;

    DraggedRow(int index, Object source, Object data) {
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
