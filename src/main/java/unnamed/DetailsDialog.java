/*
 * Builds and shows a dialog that asks for one value for a given name, offers the entries the tree
 * model lists for that name as choices, and passes the typed text to the tree source for
 * rendering. showInputDialog stacks a help card and an input card in one CardLayout, shows the
 * input card, and hands the tree source, config source, dialog, editor and layout to a
 * ButtonAction. handleAction acts on button commands: one disables the dialog, starts a wait timer
 * and asks the tree source to render the text, and another disposes the dialog. Every title,
 * label, card name and command comes from the shared strings table, which the two xor helpers fill
 * when the class loads.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public final class DetailsDialog {
    /**
     * Each entry goes through xorToChars and then xorToString. The indexes used below pick titles,
     * card names, label parts and commands, so reordering the entries changes every one of those
     * uses.
     */
    private static String[] strings = {xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
			xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars(""))};
	
	
    /**
     * Private so that no instances are made; every member is static.
     */
    private DetailsDialog() { }
    
    
    /**
     * name is used both in the prompt and as the key for the model's list of choices. key only
     * affects the title, and a non-null key takes precedence over name.
     */
    public static void showInputDialog(TreeSource dm,
                                       ConfigSource cm,
                                       Component parent,
                                       String key,
                                       String name,
                                       String sampleValue) {
        
        SolsaVoDialog dialog = SolsaVoDialog.createDialog(parent, false);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        if (key == null) {
            dialog.setTitle(strings[3] + name);
        } else {
            dialog.setTitle(strings[6] + key);
        }
        
        Container contents = dialog.getContentPane();
        // Both cards share one CardLayout, and the same layout object is given to ButtonAction, so
        // code reached through the buttons can switch between the help and input cards.
        CardLayout cardLayout = new CardLayout();
        contents.setLayout(cardLayout);
        
        GBLPanel helpPanel = new GBLPanel();
        helpPanel.add(new HtmlLabel(strings[5]),
                             GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH);
        contents.add(helpPanel, strings[4]);
        
        GBLPanel inputPanel = new GBLPanel();
        // Example: with name "Depth" and sample "3", the label is strings[2] + "Depth" +
        // strings[7] + strings[0] + "3" + strings[10]. With a null sample, the last three parts
        // are left out.
        String label = strings[2] + name + strings[7];
        if (sampleValue != null) {
            label += strings[0] + sampleValue + strings[10];
        }
        inputPanel.addLabel(label,
                            GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);
        PasteFieldEditor fieldEditor = new PasteFieldEditor(false);
        inputPanel.add(fieldEditor, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);
        contents.add(inputPanel, strings[8]);
        
        // Without this call, CardLayout would show the first card added, which is the help panel.
        cardLayout.show(contents, strings[8]);
        
        ButtonAction eventListener = new ButtonAction(dm,
                                                      cm,
                                                      dialog,
                                                      fieldEditor,
                                                      cardLayout);
        
        // The strings[1] passed here is also the command that handleAction checks before it starts
        // rendering.
        inputPanel.addButtonPanel(strings[9],
                                  strings[1],
                                  GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP,
                                  eventListener);
        
        // This is an unchecked cast, so any element that is not a String fails with
        // ClassCastException during the loop. Items are added in list order.
        for (String item : (List<String>) dm.getModel().listFor(name)) {
            fieldEditor.addItem(item);
        }
        // Selecting the empty string means the editor does not open showing one of the list
        // entries just added.
        fieldEditor.setSelectedItem("");
        
        // Registers the dialog with the tree source. The same DialogOwner goes to the window
        // listener, so closing the window can refer back to that registration.
        DialogOwner dialogOwner = new DialogOwner(dialog);
        dm.addMark(dialogOwner);
        
        WindowListener wl = new WindowCloseHandler(dm, dialogOwner);
        dialog.addWindowListener(wl);
        
        // Must come before setLocationRelativeTo, because positioning uses the packed size.
        dialog.pack();
        
        dialog.setLocationRelativeTo(parent);
        fieldEditor.requestFocusInWindow();
        dialog.setVisible(true);
        
    }
    
    
    private static void handleAction(String command,
                                     TreeSource dm,
                                     ConfigSource cm,
                                     JDialog dialog,
                                     PasteFieldEditor fieldEditor,
                                     CardLayout layout) {
        
        // A one-element array, so that the timer listener and the render listener share one
        // mutable flag that starts false. A plain boolean would be copied into each listener.
        boolean[] done = {false};
        
        if (command.equals(strings[1])) {
            
            // Blocks further input to the dialog once rendering has been requested.
            dialog.setEnabled(false);
            String expression = fieldEditor.getEditorText();
            ActionSource waitTimer;
            // The timer gets the interval 500 and the flag true, and it shares done, layout and
            // dialog with CloseDialogListener. The render listener also receives the timer itself.
            waitTimer = new ActionSource(500,
                                        new CloseDialogListener(done,
                                                                layout,
                                                                dialog),
                                        true);
            waitTimer.start();
            dm.renderValue(cm, expression,
                           new StatusDialogListener(done,
                                                    waitTimer,
                                                    dialog,
                                                    layout));
            
        } else if (command.equals(strings[11])) {
            // Any command other than these two is ignored.
            dialog.dispose();
        }
    }
    
    
    // Entry point used by the button panel listener.
    static void performAction(String command,
                              TreeSource dm,
                              ConfigSource cm,
                              JDialog dialog,
                              PasteFieldEditor fieldEditor,
                              CardLayout layout) {
        handleAction(command, dm, cm, dialog, fieldEditor, layout);
    }


	// First step of decoding an obfuscated string constant.
	private static char[] xorToChars(String value) {
        // Only a one-character input is changed, by xor with 0x74. Every other length, including
        // zero, comes back as the unchanged char array.
        int cz = 0x74;
		char[] temp = value.toCharArray();
        if (temp.length == 1) {
            temp[0] ^= cz;
        }
		return temp;
	}


	// Second step: xors each character with a repeating five-value key.
	private static String xorToString(char[] value2) {
        // The key depends on the position modulo 5: 51, 33, 107, 69, 116. For example, index 7
        // gives 7 % 5 = 2 and key 107. A one-character input is xored twice in all, first with
        // 0x74 and then with 51, for a net xor of 71.
        char cz = 116;
        int length = value2.length;
		char[] value244=value2;
		int i=0;
        for (; value244.length > i; i++) {
			switch (i % 5) {
				
				case 0: cz =51;break;
				
				case 1: cz =33;break;
				
				case 2: cz =107;break;
				
				case 3: cz =69;break;
				
				default: cz =116;break;
			}
			// Xors in place, so the array passed in is overwritten.
			value244[i] ^= cz;
		}
		return new String(value244).intern();
	}
}
