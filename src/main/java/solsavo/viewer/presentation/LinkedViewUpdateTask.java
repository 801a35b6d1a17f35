/*
 * Runnable that refreshes the GUI of the linked view's current presentation.
 */
package solsavo.viewer.presentation;

class LinkedViewUpdateTask implements Runnable {

    final GenericLinkedView  view;

    LinkedViewUpdateTask( GenericLinkedView view ) {
        this.view = view;
    }

    public void run() {
        view.presentation.updateGui();
    }

}
