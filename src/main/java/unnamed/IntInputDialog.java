/*
 * Modal dialog that asks for a non-negative integer. showIntDialog builds it on the visible owner
 * window, blocks in setVisible until the dialog is disposed, then returns val. handleAction is
 * reached through IntInputDialogForwarder. On the confirm command it parses the field and keeps
 * the dialog open with an error when the text is not an integer or is negative. On the cancel
 * command it stores -1 and closes. Title, labels, commands and messages come from the decoded __f
 * table.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public final class IntInputDialog extends SolsaVoDialog
{
  private JTextField input;
  private int val;

  /**
   * Entries 0 and 7 are the commands compared in handleAction, entries 0 and 1 go to the button
   * panel, 2 labels the field, 3 is the title, and 4 to 6 build the error messages.
   */
  private static String []__f={
    /* 0 */ xorDecode(toXorChars("")),
    /* 1 */ xorDecode(toXorChars("")),
    /* 2 */ xorDecode(toXorChars("")),
    /* 3 */ xorDecode(toXorChars("")),
    /* 4 */ xorDecode(toXorChars("")),
    /* 5 */ xorDecode(toXorChars("")),
    /* 6 */ xorDecode(toXorChars("")),
    /* 7 */ xorDecode(toXorChars("")),
  };

  private IntInputDialog(JFrame parent) {
    super(parent,true);
    buildUi();
  }

  private IntInputDialog(JDialog parent) {
    super(parent,true);
    buildUi();
  }

  public static int showIntDialog(Component p) {
    Window w=SwingUtil.getVisibleOwnerWindow(p);
    // Any owner that is not a JFrame takes the JDialog branch; a null owner casts without error,
    // and another window type throws ClassCastException.
    IntInputDialog dialog=
      ((w instanceof JFrame)
        ? new IntInputDialog((JFrame)w)
        : new IntInputDialog((JDialog)w));
    dialog.setLocationRelativeTo(p);
    dialog.setVisible(true); // modal
    // Reached only after dispose; the result is whatever handleAction last stored in val.
    return dialog.val;
  }

  private void buildUi() {
    setTitle(__f[3]);
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    GBLPanel panel=new GBLPanel();
    getContentPane().add(panel);

    //-- place components

    panel.addLabel(__f[2],GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
    input=new EditorTextField();
    panel.add(input,GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);

    panel.addButtonPanel(__f[1],__f[0],
      GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP,new IntInputDialogForwarder(this));

    panel.finish();
    pack();

    // Asks for focus on the field so typing goes there once the dialog appears.
    input.requestFocusInWindow();
  }

  void handleAction(ActionEvent e) {
    String cmd=e.getActionCommand();
    if(cmd.equals(__f[0])) {
      String s=input.getText();
      try {
        val=Integer.parseInt(s);
      }
      catch(NumberFormatException nfe) {
        PromptDialog.showError(this,__f[5]+s+__f[6]);
        // Returning without dispose keeps the modal dialog open for another try.
        return;
      }
      if(val<0) {
        PromptDialog.showError(this,__f[4]);
        return;
      }
      dispose();
    }
    else if(cmd.equals(__f[7])) {
      // Accepted values are never negative, so -1 lets the caller tell a cancel apart from any
      // accepted number.
      val=-1;
      dispose();
    }
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if(chars.length== 1) {
      chars[0]=(char)(chars[0]^0x1a);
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
    b[i]=(char)(b[i]^((i%5==0)?0x1c:(i%5==1)?0x62:(i%5==2)?0xc:(i%5==3)?0x64:0x1a));}
    return new String(b).intern();
  }
}
