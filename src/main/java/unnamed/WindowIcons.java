/*
 * Sets a frame's icons from image files whose names are built from a base name, one of several
 * name parts and a suffix, all decoded once when the class loads. setIcons resolves each name
 * against a base URI, loads the images through the frame's toolkit and caches the list per base
 * and name. The last image becomes the frame's single icon, and the whole list is also passed to a
 * Window method looked up reflectively at class load, if that lookup succeeded. setBaseUri
 * supplies the default base used when no base is passed.
 */
package unnamed;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Sets the icons of frames. **/
public final class WindowIcons
{
   private WindowIcons()
   {
   }

   /**
    * Default base for setIcons when its base argument is null; stays null until setBaseUri is
    * called.
    */
   private static URI baseUri;

   private static String[] iconNames =
   {
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
   };
   private static String iconSuffix = decodeStrings(toXorChars(""));

   /** Set base URI for relative URI of icons. **/
   public static void setBaseUri(final URI b)
   {
      baseUri = b;
   }

   private static Method setIconListMethod;
   /**
    * A failed lookup leaves the method null, and setIcons then sets only the single image.
    */
   static
   {
      try
      {
         setIconListMethod = Window.class.getMethod(
            decodeStrings(toXorChars("")), new Class[]
            {
               List.class
            });
      }
      catch (Exception e) {}
   }

   private static Map iconCache = new HashMap();
   /** Cache icons to avoid having to recreate them. **/
   public static void setIcons(final Frame frame, final URI base,
      final String iconBaseName)
   {
      final URI baseURI = base == null ? baseUri : base;
      final UriNameKey baseKey = new UriNameKey(baseURI, iconBaseName);
      // The key combines the chosen base and the name, so the same name under different bases is
      // loaded separately.
      List icons = (List)iconCache.get(baseKey);
      if (icons == null)
      {
         icons = new ArrayList();
         for (int i = 0; i < iconNames.length; i++)
         {
            final URI iconFile = ResourceLocator.resolve(baseURI,
               iconBaseName + iconNames[i] + iconSuffix);
            Image img = null;
            try
            {
               final URL url = iconFile.toURL();
               img = frame.getToolkit().createImage(url);
            }
            catch (MalformedURLException exception) {}
            // A malformed URL adds null, so positions in the list stay aligned with iconNames.
            icons.add(img);
         }
         iconCache.put(baseKey, icons);
      }
      // The image built from the last entry of iconNames becomes the single icon.
      frame.setIconImage((Image)icons.get(icons.size() - 1));
      if (setIconListMethod == null) return;
      try
      {
         // Failures of the reflective call are ignored; the single icon set above remains.
         setIconListMethod.invoke(frame,
            new Object[]
         {
               icons,
         });
      }
      catch (final IllegalAccessException exception1) {}
      catch (final InvocationTargetException exception2) {}
   }


   /** Single-char strings get their char xor'd with 17. **/
   private static char[] toXorChars(final String s)
   {
      final char[] sr = s.toCharArray();
      if (sr.length == 1)
         sr[0] ^= 17;

      return sr;
   }

   private static String decodeStrings(final char[] c)
   {
      for (int i = 0, j = c.length; i < j; i++)
      {
         // Works like the decoder in DuplicateFinder but with its own five-value key.
         c[i] = (char)(c[i] ^ (i % 5 == 0 ? 0x78 :
            (i % 5 == 1 ? 0x6b : (i % 5 == 2 ? 0x38 :
            (i % 5 == 3 ? 0x4 : 0x11)))));
      }
      return new String(c).intern();
   }

}
