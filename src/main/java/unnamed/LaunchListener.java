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
        if (frame.project.isJ2me())
            flags.add(BuildFlag.J2ME);
        DialogLauncher.launch(frame.project,
                           null,
                           null,
                           frame,
                           frame.launchTarget,
                           flags,
                           null,
                           544);
    }
}
