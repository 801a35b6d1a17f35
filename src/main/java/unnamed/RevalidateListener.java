package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevalidateListener implements ActionListener {

    final ToolbarPanel this$0;

    RevalidateListener(ToolbarPanel toolbarpanel) {
        this$0 = toolbarpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        if(!this$0.pinned && this$0.opening) {
            this$0.pinned = true;
            this$0.revalidate();
            this$0.repaint();
            this$0.opening = false;
        }
    }
}
