package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandHandlerActionForwarder implements ActionListener {
    CommandHandlerActionForwarder(CommandHandler owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.onAction(event);
    }

    final CommandHandler owner;
}
