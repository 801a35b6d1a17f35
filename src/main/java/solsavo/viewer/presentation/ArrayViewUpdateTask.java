/*
 * Runnable that, when run, calls updateGui on the array view it was given.
 */
package solsavo.viewer.presentation;

class ArrayViewUpdateTask implements Runnable {

    final SimplePresentationArrayView  view;

    ArrayViewUpdateTask( SimplePresentationArrayView view ) {
        this.view = view;
    }

    public void run() {
        view.updateGui();
    }

}
