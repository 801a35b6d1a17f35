/*
 * Loads the address field's text as a page, first as a URL as typed and, if that is malformed,
 * with a fixed prefix prepended. If both attempts fail, loadPage receives null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

class UrlFieldActionListener implements ActionListener {
 final BrowserFrame browserFrame;
 private static String prefix = decodeString(toXorChars(""));
 
 UrlFieldActionListener(BrowserFrame browserFrame) {
  this.browserFrame = browserFrame;
 }

 public void actionPerformed(ActionEvent ae) {
  URL url = null;
  String text = this.browserFrame.addressField.getText();

  try {
   url = new URL(text);
  } catch (MalformedURLException e) {
  }

  if(url == null) {
   try {
    url = new URL(prefix + text);
   } catch (MalformedURLException e) {
   }
  }

  this.browserFrame.loadPage(url);
 }

 /**
  * Builds prefix once at class load: single characters get an extra XOR, then decodeString XORs
  * each character with a mask cycling every five positions.
  */
 private static char[] toXorChars(String in) {
  char[] vals = in.toCharArray();
  if (vals.length == 1) {
   vals[0] ^= 0x1e;
  }

  return vals;
 }

 private static String decodeString(char[] buffer) {
  int len = buffer.length;

  for(int i = 0; len > i; ++i) {
   int mask;
   switch(i % 5) {
   case 0:
    mask = 76;
    break;
   case 1:
    mask = 37;
    break;
   case 2:
    mask = 68;
    break;
   case 3:
    mask = 11;
    break;
   default:
    mask = 30;
   }

   buffer[i] = (char)(buffer[i] ^ mask);
  }

  return (new String(buffer)).intern();
 }
}
