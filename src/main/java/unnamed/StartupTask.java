package unnamed;

import javax.swing.SwingUtilities;

/**
 * Fetches the license in the background and hands it on to the event dispatch thread.
 */
class StartupTask implements Runnable {
    StartupTask() {
    }

    @Override
    public void run() {
        String l = LicenseManager.fetchLicense();
        SwingUtilities.invokeLater(new PathLoadTask(l));
    }
}
