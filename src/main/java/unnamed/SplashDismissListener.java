/*
 * On action, hides and disposes of the splash screen, then starts the application.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SplashDismissListener implements ActionListener {

    final SplashWindowListener listener;

    SplashDismissListener(SplashWindowListener _listener) {
        this.listener = _listener;
    }

    public void actionPerformed(ActionEvent event) {
        //Get rid of the splash screen.
        listener.splashScreen.setVisible(false);
        listener.splashScreen.dispose();
		// Startup is called last, after the splash has been disposed.
		listener.appStarter.start();
    }

}
