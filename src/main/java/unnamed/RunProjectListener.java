package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumSet;

/**
 * Runs the main window's chosen project (its main class), adding J2ME for J2ME projects.
 */

class RunProjectListener implements ActionListener {
    final MainFrame owner;

    /**
     * Constructor.
     */
    RunProjectListener(MainFrame owner) {
        this.owner=owner;
    }

    public void actionPerformed(ActionEvent ev) {
        ProjectDocument settings = owner.selectedProject();
        if (settings == null)
            return;
        DialogLauncher.launch(settings, null, null, owner, owner.launchTarget,
        settings.hasExtraSettings() ? EnumSet.of(BuildFlag.J2ME) : EnumSet.noneOf(BuildFlag.class), null, 544);
    }
}
