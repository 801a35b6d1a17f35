package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {

    final FrameUi frameUi;

    ForwardingActionListener(FrameUi frameUi) {
	this.frameUi = frameUi;
    }

    public void actionPerformed(ActionEvent ae) {
	frameUi.handler.handle(ae);
    }
}
