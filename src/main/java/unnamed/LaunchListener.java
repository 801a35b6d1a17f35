/*
 * Handles an action by launching the frame's selected project through DialogLauncher with the
 * DEBUG flag, adding J2ME only when the project reports extra settings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumSet;

/**
 * Listener that launches the frame's project with the DEBUG flag,
 * adding J2ME for J2ME projects.
 */
class LaunchListener implements ActionListener {
    final MainFrame frame;

    LaunchListener(MainFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        EnumSet flags = EnumSet.of(BuildFlag.DEBUG);
        ProjectDocument project = frame.selectedProject();
        // With no project selected, the action does nothing.
        if (project == null)
            return;
        if (project.hasExtraSettings())
            flags.add(BuildFlag.J2ME);
        // The frame is passed both directly and through its launchTarget field.
        DialogLauncher.launch(project,
                           null,
                           null,
                           frame,
                           frame.launchTarget,
                           flags,
                           null,
                           544);
    }
}
