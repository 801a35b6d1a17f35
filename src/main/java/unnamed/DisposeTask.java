/*
 * When run, destroys the given viewer first and only then passes it to SubViewer.releaseAll.
 */
package unnamed;

import solsavo.Viewer;
import solsavo.viewer.gui.SubViewer;

class DisposeTask implements Runnable {
    final Viewer viewer;

    final ValueViewModel owner;

    DisposeTask(ValueViewModel owner, Viewer viewer) {
        this.owner = owner;
        this.viewer = viewer;
    }

    public void run() {
        viewer.destroy();
        SubViewer.releaseAll(viewer);
    }
}
