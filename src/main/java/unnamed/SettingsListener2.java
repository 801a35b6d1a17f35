package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumSet;

/**
 * Opens the dialog for this context.
 */

class SettingsListener2 implements ActionListener {
    final AppContext owner;

    /**
     * Constructor.
     */
    SettingsListener2(AppContext owner) {
        this.owner=owner;
    }

    public void actionPerformed(ActionEvent ev) {
        DialogLauncher.show(owner.settings, null, null, owner, owner.dialogData,
        owner.settings.isJ2me() ? EnumSet.of(BuildFlag.J2ME) : EnumSet.noneOf(BuildFlag.class), null, 544);
    }
}
