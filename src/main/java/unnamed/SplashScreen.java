/*
 * Builds a borderless splash window centered on the screen and renders its whole picture once into
 * the offscreen image. The constructor waits for the image to load; when there is no image or
 * loading fails, it sizes the window from the two text rectangles and moves those rectangles into
 * place. addNotify then calls paintOffscreen. That method draws either the image or a white panel
 * with the title, fits the left lines and the right text into their rectangles by growing the
 * font, and keeps only the result in offscreen.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import javax.swing.JWindow;

/**
* Splash-screen window that shows an image, or a drawn title if there is
* no image, with text drawn over it.
*/

public class SplashScreen extends JWindow {

    /**
     * Holds the finished picture; it is null before addNotify, if createImage returns null, and
     * after dispose.
     */
    Image offscreen;

    private Image splashImage;
    private String title;
    private String rightText;
    private Rectangle rightArea;
    private String[] leftLines;
    private Rectangle leftArea;
    private int width;
    private int height;

    private static String fontName = xorToString(toXorChars(""));

    /**
    * frame is parent frame for this window
    * imageURL is the image to show, or null to draw a plain background
    * title goes along the top when there is no image
    * leftLines is to the left over image
    * leftArea is the area over the image in which to draw leftLines
    * rightText is to the right over image
    * rightArea is the area over the image in which to draw rightText
    */

    public SplashScreen(Frame frame, URL imageURL,
        String title1, String[] leftLines1, Rectangle leftArea1,
        String rightText1, Rectangle rightArea1) {

        super(frame);
        setContentPane(new ImagePanel(this, false));
        // Only the lines array is cloned; when there is no image, the layout below writes new x
        // and y values into the caller's rectangles.
        leftLines = leftLines1.clone();
        leftArea = leftArea1;
        rightText = rightText1;
        rightArea = rightArea1;
        title = title1;
        if (imageURL != null)
            splashImage = getToolkit().createImage(imageURL);
        if (splashImage != null) {
            MediaTracker media = new MediaTracker(this);
            media.addImage(splashImage, 0);
            // Blocks until the image is loaded, retrying after each interruption; a load error
            // sends the constructor to the drawn layout.
            for(;;) {
                try { media.waitForID(0); break; } catch(InterruptedException ex) {}
            }
            if (media.isErrorAny())
                splashImage = null;
        }
        if (splashImage != null) {
            width = splashImage.getWidth(null);
            height = splashImage.getHeight(null);
        }
        else {
            // The text areas are bottom-aligned with 10-pixel margins; for example, left 200x50
            // and right 60x30 give width 300, right x 230, height 170, left y 110 and right y 130.
            width = leftArea.width + rightArea.width + 40;
            if (width < 300)
                width = 300;
            leftArea.x = 10;
            rightArea.x = width - 10 - rightArea.width;
            height = Math.max(leftArea.height, rightArea.height) + 120;
            leftArea.y = height - 10 - leftArea.height;
            rightArea.y = height - 10 - rightArea.height;
        }
        setSize(width, height);
        Dimension size = getToolkit().getScreenSize();
        setLocation((size.width - width) / 2, (size.height - height) / 2);
    }

    /**
     * Drawing waits until addNotify because Component.createImage returns null until the window is
     * displayable.
     */
    public void addNotify() { // override
        super.addNotify();
        paintOffscreen();
        getToolkit().sync();
    }

    private void paintOffscreen() {
        offscreen = createImage(width, height);
        if (offscreen == null)
            return; // shouldn't happen!
        Graphics2D graphics = (Graphics2D)offscreen.getGraphics();
        SwingUtil.setTextAntialiasing(graphics, true);

        // draw background

        if (splashImage == null) {
            graphics.setColor(Color.white);
            graphics.fillRect(0, 0, width, height);
            graphics.setColor(Color.black);
            // Tries bold sizes 5, 10, 15 and so on, and keeps the last size whose title fits
            // within the width minus 20 and within 100 pixels of height; if 40 is the first size
            // to overflow, 35 is used.
            for (int fontSize = 5;  fontSize < 1000;  fontSize += 5) {
                graphics.setFont(new Font(fontName, Font.BOLD, fontSize));
                Rectangle2D rect = graphics.getFontMetrics().getStringBounds(title, graphics);
                if (rect.getWidth() > width - 20
                        || rect.getHeight() > 100) {
                    graphics.setFont(new Font(fontName, Font.BOLD, fontSize - 5));
                    break;
                }
            }
            Rectangle2D rect = graphics.getFontMetrics().getStringBounds(title, graphics);
            // The baseline is 10 plus the text height minus the descent, which puts the top of the
            // title about 10 pixels down.
            graphics.drawString(title,
                10,
                10 + (int)rect.getHeight() - graphics.getFontMetrics().getDescent());
            graphics.drawRect(0, 0, width - 1, height - 1);
        }
        else
            graphics.drawImage(splashImage, 0, 0, null);
        splashImage = null; // don't need to remember
        graphics.setColor(Color.black);

        // draw message on left of image

        int fontSize = 0;
        // Grows the plain font one point at a time until the widest line is wider than leftArea or
        // the summed line heights are taller than it, then steps back one size.
        for (fontSize = 1;  fontSize < 1000;  fontSize++) {
            graphics.setFont(new Font(fontName, Font.PLAIN, fontSize));
            int height = 0;
            int maxWidth = 0;
            for (int i = leftLines.length - 1;  i >= 0;  i--) {
                Rectangle2D rect = graphics.getFontMetrics().getStringBounds(leftLines[i], graphics);
                height += rect.getHeight();
                if (rect.getWidth() > maxWidth)
                    maxWidth = (int)rect.getWidth();
            }
            if (maxWidth > leftArea.width
                    || height > leftArea.height) {
                graphics.setFont(new Font(fontName, Font.PLAIN, fontSize - 1));
                break;
            }
        }
        // Lines are drawn bottom-up: the last line's baseline sits at the area's bottom minus the
        // descent, and each earlier line moves up by its own height.
        int y = leftArea.y + leftArea.height - graphics.getFontMetrics().getDescent();

        for (int i = leftLines.length - 1;  i >= 0;  i--) {
            Rectangle2D rect = graphics.getFontMetrics().getStringBounds(leftLines[i], graphics);
            graphics.drawString(leftLines[i],
                leftArea.x,
                y);
            y -= rect.getHeight();
        }

        // draw message on right of image

        for (fontSize = 1;  fontSize < 1000;  fontSize++) {
            // Uses the same growth search as the left lines, for the single right text against
            // rightArea's width and height.
            graphics.setFont(new Font(fontName, Font.PLAIN, fontSize));
            Rectangle2D rect = graphics.getFontMetrics().getStringBounds(rightText, graphics);
            if (rect.getWidth() > rightArea.width
                    || rect.getHeight() > rightArea.height) {
                graphics.setFont(new Font(fontName, Font.PLAIN, fontSize - 1));
                break;
            }
        }
        Rectangle2D rect = graphics.getFontMetrics().getStringBounds(rightText, graphics);
        // The text is right-aligned: x is the area's right edge minus the text width, and the
        // baseline sits at the area's bottom minus the descent.
        graphics.drawString(rightText,
            (int)(rightArea.x + rightArea.width - rect.getWidth()),
            rightArea.y + rightArea.height - graphics.getFontMetrics().getDescent());
        graphics.dispose();
    }

    public Dimension getPreferredSize() { // override
        return new Dimension(width, height);
    }

    /**
     * Drops the picture and the right text before the window is released.
     */
    public void dispose() { // override
        offscreen = null;
        rightText = null;
        super.dispose();
    }

    // decode obscured strings

    private static char[] toXorChars(String orig) {
        char[] ret2 = orig.toCharArray();
        if (ret2.length == 1)
            ret2[0] ^= 41;
        return ret2;
    }

    private static String xorToString(char[] ret2) {
        // XORs each char with a key chosen by its index mod 5, cycling through 28, 64, 102, 10 and
        // 41, then interns the result.
        for (int ix2 = 0, n2 = ret2.length;  ix2 < n2;  ix2++)
            ret2[ix2] ^= ix2 % 5 == 0 ? 28 : ix2 % 5 == 1 ? 64
                : ix2 % 5 == 2 ? 102 : ix2 % 5 == 3 ? 10 : 41;
        return new String(ret2).intern();
    }

    // end obscure string
}
