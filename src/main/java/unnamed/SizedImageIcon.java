package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

/**
 * An image icon that loads the closest available size variant of an image,
 * whose size is encoded in the file name just before the extension, and
 * scales it to the requested size.
 */
public final class SizedImageIcon extends BaseImageIcon {
    /** Available 'real' sizes */
    private static int[] sizes = { 12, 16, 24, 32, 48 };

    private static int[] offsets = { 0, 12, 28, 52, 84 };

    private String baseName;

    private String extension;

    private int loadedSize;

    // scaled sizes - image will be scaled to match these
    private int scaledWidth;
    private int scaledHeight;

    private Image[] scaledImages = new Image[sizes.length];


    private SizedImageIcon() {
    }

    private SizedImageIcon(URL source, URI name) {
        super(source, name);

        String path = name.getPath();
        int dot = path.lastIndexOf('.');
        // No extension, or a dot at index 0, leaves the size fields unset.
        if (dot <= 0)
            return;

        // size should be in the file name just before the dot
        int sizeStart = dot;
        // Collects the run of digits before the dot, so "icon24.png" gives size 24, base "icon"
        // and extension ".png".
        while (sizeStart > 0 && path.charAt(sizeStart - 1) >= '0'
                && path.charAt(sizeStart - 1) <= '9')
            sizeStart--;

        // A name with no digits before the dot has no size, so it is left unscaled.
        if (sizeStart == dot)
            return;

        loadedSize = Integer.parseInt(path.substring(sizeStart, dot));
        baseName = path.substring(path.lastIndexOf('/', sizeStart) + 1,
                sizeStart);
        extension = path.substring(dot);
    }

    public static SizedImageIcon fromUri(URI u) {
        try {
            URL url = u.toURL();
            return new SizedImageIcon(url, u);
        } catch (MalformedURLException mue) {
            // An unconvertible URI yields an icon with no source or size information.
            return new SizedImageIcon();
        }
    }

    /*
     * Figures out the appropriate actual size and the desired scaling size.
     * Always attempts to make images at an integral ratio for best results.
     */
    public void setIconSize(int size) {
        // Compares against the scaled height from the last call, so a size that was rounded to an
        // integral multiple is recomputed each time.
        if (scaledHeight == size)
            return;

        // Scan the list of available image sizes. We want the largest
        // one that is not larger than the requested size.

        int newIndex = sizes[0];
        // Sizes must stay in ascending order for this scan. A request below 12 still picks 12.
        for (int i = 1; i < sizes.length && sizes[i] <= size; i++) {
            newIndex = sizes[i];
        }

        // Without a parsed size, loadedSize is 0 and baseName is null, so the file name built
        // below is "null" plus the size.
        if (newIndex != loadedSize) {
            Image oldImage = getImage();
            String fileName = baseName + newIndex + extension;
            try {
                URL url = ResourceLocator.resolve(getUri(), fileName).toURL();
                setImage(Toolkit.getDefaultToolkit().getImage(url));

                // A variant that fails to load is dropped and the previous image comes back, so
                // loadedSize always names the image actually held.
                if (getImageLoadStatus() == MediaTracker.COMPLETE)
                    loadedSize = newIndex;
                else
                    setImage(oldImage);
            } catch (MalformedURLException mue) {
            }
        }

        // Now determine the scaling size. We want to upscale or downscale the
        // image to be the desired size. We only upscale or downscale the
        // image integer amounts. This ensures that all of the pixels in the
        // original image are used in the same number in the displayed image.

        int iconHeight = super.getIconHeight();
        int iconWidth = super.getIconWidth();

        // Integer division drops the remainder, so a request of 40 with a 32-pixel image gives
        // factor 1 and height 32. A request of 10 with a 12-pixel image gives factor 0, so the
        // exact requested size is used and the image is downscaled.
        int factor = size / iconHeight;
        if (factor > 0)
            scaledHeight = factor * iconHeight;
        else
            scaledHeight = size;

        // Width keeps the aspect ratio of the loaded image, for example 16x32 scaled to height 48
        // gives width 24. An image of height 0 would divide by zero here and on the factor line.
        scaledWidth = (scaledHeight * iconWidth) / iconHeight;
    }

    public int getIconHeight() {
        if (scaledHeight > 0)
            return scaledHeight;
        return super.getIconHeight();
    }

    public int getIconWidth() {
        if (scaledWidth > 0)
            return scaledWidth;
        return super.getIconWidth();
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (scaledWidth > 0 && scaledHeight > 0) {
            // Draws the whole loaded image stretched into the scaled rectangle.
            g.drawImage(getImage(), x, y, x + scaledWidth, y + scaledHeight, 0,
                    0, super.getIconWidth(), super.getIconHeight(), null);
        } else {
            super.paintIcon(c, g, x, y);
        }
    }
}
