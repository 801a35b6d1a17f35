package solsavo.viewer.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Action listener that clears the error message and refreshes the display.
class ClearErrorListener implements ActionListener {

    final PresentationView  view;

    ClearErrorListener( PresentationView view ) {
        this.view = view;
    }
    
    public void actionPerformed( ActionEvent e ) {
        view.setError( null );
        view.updateGui();
    }
}
