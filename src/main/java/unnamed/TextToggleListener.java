package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextToggleListener implements ActionListener {
    final DesktopController desktop;
    TextToggleListener(DesktopController parent) {
        desktop = parent;
    }
    public void actionPerformed(ActionEvent e) {
            // Show the default text unless the toggle is off and a custom text exists
            if (desktop.useDefaultButton.isSelected() || desktop.customText == null) {
                desktop.textField.setText(desktop.defaultText);
            } else {
                desktop.textField.setText(desktop.customText);
            }
        }

}
