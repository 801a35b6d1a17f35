/*
 * Loads ImageIcons from class-path resources under a fixed prefix and caches each one that loads.
 * A missing resource, or an image whose load status is ERRORED, yields null and is not cached, so
 * later calls try again.
 */
package solsavo.viewer.gui;

import java.awt.MediaTracker;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class ViewIcons
{
    private static Map iconCache;
    private static String resourcePrefix = xorDecode(toXorChars(""));

    public static ImageIcon getIcon(String resource) {
        // The cache is created lazily on first use.
        if (iconCache == null)
            iconCache = new HashMap();
        ImageIcon image = (ImageIcon)iconCache.get(resource);
        if (image != null)
            return image;
        URL url = ViewIcons.class.getResource(resourcePrefix + resource);
        if (url == null)
            return null;
        image = new ImageIcon(url);
        if (image.getImageLoadStatus() == MediaTracker.ERRORED)
            return null;
        iconCache.put(resource, image);
        return image;
    }

    /**
     * A single-character input gets one extra XOR before xorDecode.
     */
    private static char[] toXorChars(String s) {
        char[] data = s.toCharArray();
        if (data.length == 1) {
            // Extra mask for strings shorter than two characters.
            data[0] ^= 'F';
        }
        return data;
    }

    /**
     * XORs each character in place with a key that repeats every five positions, and interns the
     * result.
     */
    private static String xorDecode(char[] data) {
        for (int i = 0; i < data.length; ++i) {
            char c = data[i];
            switch (i % 5)
            {
            case 0:
                c ^= '\005';
                break;
            case 1:
                c ^= 'c';
                break;
            case 2:
                c ^= '\033';
                break;
            case 3:
                c ^= 'U';
                break;
            default:
                c ^= 'F';
                break;
            }
            data[i] = c;
        }
        return new String(data).intern();
    }
}
