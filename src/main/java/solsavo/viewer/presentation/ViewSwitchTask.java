/*
 * Runnable that creates the modify button if it is missing, then resets the linked view to the
 * given new presentation view.
 */
package solsavo.viewer.presentation;

class ViewSwitchTask implements Runnable {

    final GenericLinkedView  view;
    final PresentationView   newView;

    ViewSwitchTask( GenericLinkedView view,
                    PresentationView newView ) {
        this.view = view;
        this.newView = newView;
    }

    public void run() {
        if( view.modifyButton == null )
            view.createModifyButton();
        view.resetView( newView );
    }

}
