/*
 * Reacts only to the splash screen's first window-opened event. It starts an ActionSource wired to
 * a SplashDismissListener, then detaches itself.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SplashWindowListener extends WindowAdapter {
    /* synthetic */ final SplashScreen splashScreen;
    /* synthetic */ final AppStarter appStarter;
   
    SplashWindowListener(SplashScreen splashScreen, AppStarter appStarter) {
        super();
        this.splashScreen = splashScreen;
        this.appStarter = appStarter;
    }

    public void windowOpened(final WindowEvent windowEvent) {
        // Passes 3000 and true to the ActionSource. Removing the listener afterward means a later
        // reopening will not start a second one.
        new ActionSource(3000, new SplashDismissListener(this), true).start();
        splashScreen.removeWindowListener(this);
    }
}
