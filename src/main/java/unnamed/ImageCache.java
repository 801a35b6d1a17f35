/*
 * Caches loaded icons in a lazily created map, keyed by URI and requested size. Failed loads are
 * not stored and return null, so a later call tries again.
 */
package unnamed;

import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public final class ImageCache {
    private static Map cache;

    private ImageCache() {
    }

    public static BaseImageIcon load(URI uri) {
        // Passing -1 for both dimensions keeps the image's own size.
        return load(uri, -1, -1);
    }

    public static BaseImageIcon load(URI uri, int width, int height) {
        ImageKey key = new ImageKey(uri, width, height);
        if (cache == null) {
            cache = new HashMap();
        }

        BaseImageIcon icon = (BaseImageIcon) cache.get(key);
        if (icon != null) {
            return icon;
        }
        else {
            icon = BaseImageIcon.fromUri(uri);
            if (icon.getImageLoadStatus() == MediaTracker.ERRORED) {
                return null;
            }
            else {
                // Scaling happens only when both dimensions are given and at least one differs
                // from the loaded size; if either is -1, the natural size is kept.
                if (width != -1 && height != -1) {
                    if (icon.getIconWidth() != width ||
                        icon.getIconHeight() != height) {
                        Image image = icon.getImage();
                        image = image
                                .getScaledInstance(width, height, Image.SCALE_DEFAULT);
                        icon = new BaseImageIcon(uri, image);
                        if (icon.getImageLoadStatus() == MediaTracker.ERRORED) {
                            return null;
                        }
                    }
                }

                cache.put(key, icon);
                return icon;
            }
        }
    }

    public static void clear() {
        // Dropping the map means the next load builds a fresh one and loads every icon again.
        cache = null;
    }
}
