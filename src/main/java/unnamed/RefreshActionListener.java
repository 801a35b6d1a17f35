package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

    final MainFrame frame;

    RefreshActionListener( MainFrame frame ) {
	this.frame = frame;
    }

    public void actionPerformed( ActionEvent ae ) {
	frame.editor.refresh();
    }
}
