/*
 * A Runnable that calls refresh on its viewer root whenever it is run.
 */
package solsavo.viewer;

class ViewerRefreshTask implements Runnable {
    ViewerRefreshTask(ViewerRoot viewerRoot) {
        this.viewerRoot = viewerRoot;
    }
    
    public void run() {
        viewerRoot.refresh();
    }
    
    final private ViewerRoot viewerRoot;
}
