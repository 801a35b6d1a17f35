/*
 * Builds and shows a dialog with four text fields prefilled from a GridSpec: the X step, the Y
 * step, the X offset and the Y offset. Button presses are handled by a SpacingButtonListener,
 * which receives the dialog, all four fields, maxMargin and the callback. validateField parses one
 * field and checks it against min..max. On unparsable or out-of-range text it shows an error and
 * returns min-1, a value just below the valid range, so a caller can detect failure with a single
 * comparison against min.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public class MarginDialog
{
  private static String []__f={
    /*  0 */ xorDecode(toXorChars("")),
    /*  1 */ xorDecode(toXorChars("")),
    /*  2 */ xorDecode(toXorChars("")),
    /*  3 */ xorDecode(toXorChars("")),
    /*  4 */ xorDecode(toXorChars("")),
    /*  5 */ xorDecode(toXorChars("")),
    /*  6 */ xorDecode(toXorChars("")),
    /*  7 */ xorDecode(toXorChars("")),
    /*  8 */ xorDecode(toXorChars("")),
    /*  9 */ xorDecode(toXorChars("")),
    /* 10 */ xorDecode(toXorChars("")),
  };

  public static void showMarginDialog(Component comp,
      GridSpec gl, String title, int maxMargin,
      GridSpecListener callback) {
    final JDialog dialog=SolsaVoDialog.createDialog(comp,false);
    dialog.setTitle(title);
    dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    GBLPanel panel=new GBLPanel();
    dialog.getContentPane().add(panel);

    panel.addLabel(__f[3],GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_EAST);
    JTextField hField=new JTextField(8);
    // Each field starts from the grid's current value, so a field left untouched parses back to
    // the same number.
    hField.setText(String.valueOf(gl.getStepX()));
    panel.add(hField,GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP);
    panel.addLabel(__f[2],GBLPanel.ANCHOR_EAST);
    JTextField vField=new JTextField();
    vField.setText(String.valueOf(gl.getStepY()));
    panel.add(vField,GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH);
    panel.addLabel(__f[0],GBLPanel.ANCHOR_EAST);
    JTextField leftField=new JTextField();
    leftField.setText(String.valueOf(gl.getOffsetX()));
    panel.add(leftField,GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH);
    panel.addLabel(__f[4],GBLPanel.ANCHOR_EAST);
    JTextField topField=new JTextField();
    topField.setText(String.valueOf(gl.getOffsetY()));
    panel.add(topField,GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH);

    // The listener gets the fields themselves rather than their text, so it reads whatever the
    // user has typed at the moment the button is pressed.
    panel.addButtonPanel(__f[1],null,
      GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP,new SpacingButtonListener(dialog,hField,
        maxMargin,vField,leftField,topField,callback));

    panel.finish();
    dialog.pack();
    dialog.setLocationRelativeTo(comp);
    dialog.setVisible(true);
  }

  static int validateField(Component comp,JTextField field,
      int min,int max,String fieldName) {
    String text=field.getText();
    try {
      // parseInt rejects surrounding spaces, decimal points and a leading plus-free empty string
      // alike, so such input goes to the catch branch.
      int value=Integer.parseInt(text);
      if(value<min) {
        PromptDialog.showError(comp,
          __f[9]+value+__f[6]
          +__f[8]+min+__f[5]);
        // With min 0, a value of -3 shows the error and yields -1.
        return min-1;
      }
      else if(value>max) {
        PromptDialog.showError(comp,
          __f[9]+value
          +__f[6]+__f[10]+min
          +__f[5]);
        return min-1;
      }
      return value;
    }
    catch(NumberFormatException nfe) {
      // For unparsable input the raw text, not a number, is placed into the message.
      PromptDialog.showError(comp,__f[9]+text
        +__f[6]+__f[7]);
    }
    // Reached only after the catch, so it marks unparsable input with the same min-1 result.
    return min-1;
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if(chars.length== 1) {
      chars[0]=(char)(chars[0]^0x62);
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
    b[i]=(char)(b[i]^((i%5==0)?0x26:(i%5==1)?0x6:(i%5==2)?0x4:(i%5==3)?0x7e:0x62));}
    return new String(b).intern();
  }
}
