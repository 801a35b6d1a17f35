package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the settings at the page of the plug-in folders, from the last item of a tool's menu.
 */
class ToolOptionsListener implements ActionListener {

    final ToolMenuBuilder builder;

    ToolOptionsListener(ToolMenuBuilder builder) {
        this.builder = builder;
    }

    public void actionPerformed(ActionEvent e) {
        MainFrame.getInstance().showOptionsDialog(DialogTarget.PLUGIN_PATH);
    }
}
