/*
 * On a button action, marks the linked view as needing a refresh and then asks its init data to
 * update. The flag is set first so the update sees it.
 */
package solsavo.viewer.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForceUpdateListener implements ActionListener {

    final GenericLinkedView view;

    ForceUpdateListener( GenericLinkedView view ) {
        this.view = view;
    }

    public void actionPerformed( ActionEvent e ) {
        view.refreshPending = true;
        view.initData.update();
    }
}
