/*
 * Runnable that creates the view's modify button if it does not exist yet, then rebuilds the
 * view's main panel.
 */
package solsavo.viewer.presentation;

class LinkedViewRebuildTask implements Runnable {

    final GenericLinkedView  view;

    LinkedViewRebuildTask( GenericLinkedView view ) {
        this.view = view;
    }

    public void run() {
        if( view.modifyButton == null )
            view.createModifyButton();
        view.buildMainPanel();
    }

}
