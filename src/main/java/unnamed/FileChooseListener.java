/*
 * Handles the chooser's action events and acts only on the one command matching the decoded
 * string. For that command it resolves the selected file through ShortcutResolver and asks the
 * frame to open it together with the chooser's path text. It does nothing when the resolved file
 * is null. Hidden files stop being shown only when the frame reports a successful open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class FileChooseListener implements ActionListener
{
  final MainFrame frame;
  private static String __a=xorDecode(toXorChars(""));

  FileChooseListener(MainFrame frame) {
    this.frame=frame;
  }

  public void actionPerformed(ActionEvent e) {
    // Any other action command from the chooser is ignored.
    if(!e.getActionCommand().equals(__a)) return;

    File file=ShortcutResolver.
      resolveShortcut(frame.chooser.getSelectedFile());
    if(file==null) return;

    if(frame.openFileFromChooser(file,frame.chooser.getPathText(),true,true,true,true,true)) {
      frame.chooser.setShowHidden(false);
    }
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if(chars.length== 1) {
      chars[0]=(char)(chars[0]^7);
    }
    return chars;
  }

  /**
   * XORs each character in place with one of five key values chosen by index mod 5, then interns
   * the string.
   */
  private static String xorDecode(char[] b) {
    int len=b.length;
    for(int i=0;i<len;i++) {
    b[i]=(char)(b[i]^((i%5==0)?0x64:(i%5==1)?0x3f:(i%5==2)?0x3b:(i%5==3)?0x66:0x7));}
    return new String(b).intern();
  }
}
