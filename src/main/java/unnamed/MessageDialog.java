/*
 * Shows a read-only message with one close button in a dialog owned by the window around a given
 * component. show resolves that owner and picks the matching constructor; both constructors run
 * buildLayout, which fills the content pane, packs the window and fixes its size.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public class MessageDialog extends SolsaVoDialog {

    /**
     * Close button label, built once when the class loads.
     */
    private static String buttonText;
    static {buttonText = decryptString(xorChars(""));}

    public MessageDialog(Frame owner, String title, String message) {
        super(owner);
        buildLayout(title, message);
    }

    public MessageDialog(Dialog owner, String title, String message) {
        super(owner);
        buildLayout(title, message);
    }

    public static void show(Component source, String title, String message) {

        // A source that is itself a window owns the dialog; otherwise its nearest window ancestor
        // does, which is null for a component outside any window.
        Window owner = (source instanceof Window)
                     ? (Window)source
                     : SwingUtilities.getWindowAncestor(source);

        MessageDialog d;
                
        // A null owner fails this test and goes to the Frame constructor.
        if (owner instanceof Dialog) {
            d = new MessageDialog((Dialog)owner, title, message);
        }
        else {
            d = new MessageDialog((Frame)owner, title, message);
        }

        // Placed before being shown, so it first appears centred on the source.
        d.setLocationRelativeTo(source);

        d.setVisible(true);
    }

    private void buildLayout(String title, String contents) {
        setTitle(title);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        Container p = getContentPane();

        GBLPanel gbl = new GBLPanel();

        p.add(gbl);

        JTextArea comments = new CommentArea(contents);
        comments.setEditable(false);
        comments.setBackground(p.getBackground());     // match the content pane colors
        comments.setForeground(p.getForeground());

        gbl.add(comments, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.REALLY_HOG_HEIGHT | GBLPanel.SPACE_TOP);

        // The same label is passed twice, and DialogCloseAction is bound to this dialog.
        gbl.addButtonPanel(MessageDialog.buttonText, 
                           MessageDialog.buttonText, 
                           GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, 
                           new DialogCloseAction(this));
        gbl.finish();

        // Packing before resizing is turned off fixes the window at the size the message and
        // button need.
        pack();
        setResizable(false);
    }

    /**
     * XORs each char in place with one of five keys chosen by index modulo 5.
     */
    private static String decryptString(char[] c){for(int i=0,len=c.length;i<len;i++){switch(i%5){case 0:c[i]^=0x2e;break;case 1:c[i]^=0x3c;break;case 2:c[i]^=0x54;break;case 3:c[i]^=0x1d;break;default:c[i]^=0x34;}}return new String(c).intern();}
    private static char[] xorChars(String s){char[] c=s.toCharArray();if(c.length== 1)c[0]^=0x34;return c;} 
}
