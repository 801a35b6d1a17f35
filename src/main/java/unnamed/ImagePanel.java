/*
 * Panel that draws the splash screen's offscreen image at its top-left corner, and draws nothing
 * while that image is null.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.JPanel;

class ImagePanel extends JPanel {
    final SplashScreen splash;

    ImagePanel(SplashScreen splash, boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        this.splash = splash;
    }

    @Override
    public void paint(Graphics g) {
        if (splash.offscreen != null) {
            g.drawImage(splash.offscreen, 0, 0, null);
        }
    }
}
