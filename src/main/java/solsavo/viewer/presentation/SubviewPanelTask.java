/*
 * When there is a value, installs at the bottom either the sole subviewer's component or the split
 * pane when there are several. pendingFlag records whether no panel is currently set.
 */
package solsavo.viewer.presentation;

import javax.swing.JComponent;

import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.jgrdi.Value;

// Shows or hides the subviewer panel at the bottom of the viewer.
class SubviewPanelTask implements Runnable {

    final PresentationView  view;
    final Value             value;

    SubviewPanelTask( PresentationView view, Value value ) {
        this.view = view;
        this.value = value;
    }

    public void run() {
        JComponent pendingPanel = null;

        if( value != null ) {
            if( view.subViewerCount == 1 )
                pendingPanel = view.subViewers[0].getComponent();
            else
                pendingPanel = view.splitPane;
            view.initData.setSubviewPanel( pendingPanel, SubviewerPosition.BOTTOM );
        }

        // When value is null, the panel is cleared only if pendingFlag shows one was set. The flag
        // is then brought in line with the new state in either case.
        if( view.pendingFlag != ( pendingPanel == null ) ) {
            if( value == null )
                view.initData.setSubviewPanel( pendingPanel, SubviewerPosition.BOTTOM );
            view.pendingFlag = ( pendingPanel == null );
        }
    }
}
