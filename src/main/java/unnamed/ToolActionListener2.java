/*
 * Calls LicenseManager.checkNow on every action event, ignoring the event's details.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolActionListener2 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        LicenseManager.checkNow();
    }

} // class ToolActionListener2
