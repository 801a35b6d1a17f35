package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveChooserApproveListener implements ActionListener
{
  final ContextOwner frame;
  private static String __a=xorDecode(toXorChars(""));

  SaveChooserApproveListener(ContextOwner frame) {
    this.frame=frame;
  }

  public void actionPerformed(ActionEvent e) {
    if(e.getActionCommand().equals(__a)) {
      frame.onSaveChooserApproved(e);
    }
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if(chars.length== 1) {
      chars[0]=(char)(chars[0]^0x1e);
    }
    return chars;
  }

  private static String xorDecode(char[] b) {
    int len=b.length;
    for(int i=0;i<len;i++) {
    b[i]=(char)(b[i]^((i%5==0)?0x75:(i%5==1)?0x44:(i%5==2)?0x21:(i%5==3)?0x6e:0x1e));}
    return new String(b).intern();
  }
}
