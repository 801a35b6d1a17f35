/*
 * A Runnable that opens a popup dialog for a debugged type next to a given component and then
 * refreshes the session view.
 */
package unnamed;

import com.sun.jdi.Type;

import java.awt.Component;
import java.util.List;

class DialogOpener implements Runnable {
    final Component locationRef;
    final Type tp;
    final String tn;
    final List genericParams;
    final DebugSession session;

    DialogOpener(DebugSession env, Component locationRef, Type tp, String tn,List genericParams) {
        session       = env;
        this.locationRef = locationRef;
        this.tp = tp;
        this.tn = tn;
        this.genericParams =genericParams;
    }

    public void run() {
        ViewModel viewModel = session.viewModel;
        // With no view model, no dialog opens and the view is not refreshed.
        if (viewModel == null)
            return;
        // The dialog is built only for its side effects, and no reference to it is kept.
        new PopupDialog(locationRef,
                            	session,
                            	tp,
                            	tn,
                            	genericParams,
                            	viewModel);
           session.refreshView();
     }
}
