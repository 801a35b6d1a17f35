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
      SelectionListener4 callback) {
    final JDialog dialog=SolsaVoDialog.createDialog(comp,false);
    dialog.setTitle(title);
    dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    GBLPanel panel=new GBLPanel();
    dialog.getContentPane().add(panel);

    panel.addLabel(__f[3],16896);
    JTextField hField=new JTextField(8);
    hField.setText(String.valueOf(gl.getStepX()));
    panel.add(hField,523);
    panel.addLabel(__f[2],16384);
    JTextField vField=new JTextField();
    vField.setText(String.valueOf(gl.getStepY()));
    panel.add(vField,11);
    panel.addLabel(__f[0],16384);
    JTextField leftField=new JTextField();
    leftField.setText(String.valueOf(gl.getOffsetX()));
    panel.add(leftField,11);
    panel.addLabel(__f[4],16384);
    JTextField topField=new JTextField();
    topField.setText(String.valueOf(gl.getOffsetY()));
    panel.add(topField,11);

    panel.addButtonPanel(__f[1],null,
      515,new SpacingButtonListener(dialog,hField,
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
      int value=Integer.parseInt(text);
      if(value<min) {
        PromptDialog.showError(comp,
          __f[9]+value+__f[6]
          +__f[8]+min+__f[5]);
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
      PromptDialog.showError(comp,__f[9]+text
        +__f[6]+__f[7]);
    }
    return min-1;
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if(chars.length== 1) {
      chars[0]=(char)(chars[0]^0x62);
    }
    return chars;
  }

  private static String xorDecode(char[] b) {
    int len=b.length;
    for(int i=0;i<len;i++) {
    b[i]=(char)(b[i]^((i%5==0)?0x26:(i%5==1)?0x6:(i%5==2)?0x4:(i%5==3)?0x7e:0x62));}
    return new String(b).intern();
  }
}
