/*
 * Shows a link's target in the browser frame's status while the pointer is over it, and clears the
 * status on exit. The status text is also cached per pane in the frame's cache and removed on
 * exit.
 */
package unnamed;

import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class LinkHoverListener implements HyperlinkListener {
   final BrowserFrame browserFrame;
   private static String descriptionPrefix = fromXorChars(toXorChars(""));

   LinkHoverListener(BrowserFrame frame) {
      this.browserFrame = frame;
   }

   public void hyperlinkUpdate(HyperlinkEvent event) {
      if (event.getEventType() == HyperlinkEvent.EventType.ENTERED) {
         URL url = event.getURL();
         String status;
         // With no resolvable URL, the raw description is shown after a fixed prefix.
         if (url == null)
            status = descriptionPrefix + event.getDescription();
         else
            status = url.toString();

         BrowserFrame.setStatus(this.browserFrame, status);

         HistoryEditorPane pane = BrowserFrame.paneOf(event);
         // paneOf may return null, in which case the cache is left untouched.
         if (pane != null)
            this.browserFrame.cache.put(pane, status);
      }
      else if (event.getEventType() == HyperlinkEvent.EventType.EXITED) {
         this.browserFrame.clearStatus();

         HistoryEditorPane pane = BrowserFrame.paneOf(event);
         if (pane != null)
            this.browserFrame.cache.remove(pane);
      }
   }

   /**
    * Only a one-character input is altered, by XOR with a fixed constant.
    */
   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1)
         chars[0] = (char)(0x25 ^ chars[0]);
      return chars;
   }

   private static String fromXorChars(char[] chars) {
      for (int i = 0, xment = chars.length; i < xment; i++) {
         char key;
         // Each char is XORed with one of five keys chosen by index mod 5; the result is interned.
         switch (i % 5) {
            case 0:
               key = '6';
               break;
            case 1:
               key = '\u001c';
               break;
            case 2:
               key = '\u001a';
               break;
            case 3:
               key = '[';
               break;
            default:
               key = '%';
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
