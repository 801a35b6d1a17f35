/*
 * Runnable that makes sure the linked view's modify button exists, then has the view show
 * structure options for the given structures and field data.
 */
package solsavo.viewer.presentation;

import java.util.List;

class StructRefreshTask implements Runnable {

    final List               structs;
    final List               fieldData;
    final GenericLinkedView  view;

    StructRefreshTask( GenericLinkedView view,
                       List structs,
                       List fieldData ) {
        this.view = view;
        this.structs = structs;
        this.fieldData = fieldData;
    }

    public void run() {
        // The button is created before the options are shown, so showStructureOptions always finds
        // it in place.
        if( view.modifyButton == null )
            view.createModifyButton();
        view.showStructureOptions( structs, fieldData );
    }

}
