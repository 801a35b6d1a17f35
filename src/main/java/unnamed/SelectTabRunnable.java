/*
 * When run, selects the stored index in the editor window's nodeList; the window and the index are
 * fixed at construction.
 */
package unnamed;

class SelectTabRunnable implements Runnable {
    final EditorWindow e;
    private int index;

    public SelectTabRunnable(EditorWindow e, int index) {
        this.e = e;
        this.index = index;
    }

    public void run() {
        e.nodeList.setSelectedIndex(index);
    }

}
