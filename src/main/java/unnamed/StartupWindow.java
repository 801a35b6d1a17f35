package unnamed;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.net.URL;

import javax.swing.JFrame;

class StartupWindow extends SplashScreen {

  final AppStarter starter;
  final JFrame dummyFrame;
  final String libLoadResult;

  // Create a screen with a message overlaid and an image as a background.
  StartupWindow(Frame parent, URL url, String imagefile,
      String[] msgKeys, Rectangle msgBounds, String initialMessage,
      Rectangle progressBarBounds, AppStarter appStarter, JFrame jf, String lib) {
    super(parent, url, imagefile, msgKeys, msgBounds, initialMessage,
        progressBarBounds);
    starter = appStarter;
    dummyFrame = jf;
    libLoadResult = lib;
  }

  // Repaint the screen.  On the first paint, it starts the application.
  @Override
  public void paint(Graphics g) {
    super.paint(g);
    if (!Grasp.ready) {
      Grasp.ready = Boolean.TRUE.booleanValue();
      Main.start(starter, dummyFrame, libLoadResult);
    }
  }
}
