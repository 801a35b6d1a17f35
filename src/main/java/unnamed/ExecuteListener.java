/*
 * Forwards an action to the view model as one handleAction call. The call always carries the
 * class's decoded command string, the flag false and the controller's title, or null in place of
 * the title when no controller was given.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteListener implements ActionListener
{
  final ControllerModel controller; // may be null
  final ViewModel viewModel;
  /**
   * Decoded once when the class loads, so every action passes this same interned string.
   */
  private static String __a=xorDecode(toXorChars(""));

  ExecuteListener(ViewModel viewModel,ControllerModel controller) {
    this.viewModel=viewModel;
    this.controller=controller;
  }

  public void actionPerformed(ActionEvent e) {
    viewModel.handleAction(__a,false,
      (controller==null ? null
                        : controller.getTitle()));
  }

  /**
   * A one-character string gets an extra XOR here before the decode loop; strings of any other
   * length only become a char array.
   */
  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if(chars.length== 1) {
      chars[0]=(char)(chars[0]^0x9);
    }
    return chars;
  }

  /**
   * XORs each character in place with one of five key values picked by its index mod 5, then
   * interns the result so equal strings share one instance.
   */
  private static String xorDecode(char[] b) {
    int len=b.length;
    for(int i=0;i<len;i++) {
    b[i]=(char)(b[i]^((i%5==0)?0x50:(i%5==1)?0x75:(i%5==2)?0x35:(i%5==3)?0x5:0x9));}
    return new String(b).intern();
  }
}
