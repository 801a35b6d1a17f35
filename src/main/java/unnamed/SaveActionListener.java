/*
 * Handles the file chooser's approve action for a save. It takes the selected file, lets PathGuard
 * veto it, then writes the owner's target through PrintExporter under a wait cursor. The chooser
 * dialog is hidden only when the save reports success, so a failed save leaves it open for another
 * try. Other commands and a null selection do nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class SaveActionListener implements ActionListener {
    private SaveAction owner;
    
    public SaveActionListener(SaveAction owner) {
        this.owner = owner;
        
    }
    
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        
        if (cmd.equals(approveCommand)){
            
            // For this command the event source must be an ExtendedFileChooser, or the cast fails.
            ExtendedFileChooser chooser = (ExtendedFileChooser) e.getSource();
            
            File file = chooser.getSelectedFile();
                        
            if (file != null) {
                // A false result from the guard ends the handler before the wait cursor is pushed.
                if (!PathGuard.warnIfOutside(chooser, file))
                	return;
                
                WaitCursor.pushWaitCursor();
                
                if (PrintExporter.saveToFile(SaveAction.getTarget(owner), file, chooser.getDialog(), true, SaveAction.getOptions(owner),
                		SaveAction.getPanel(owner),SaveAction.getCharsetDesignator(owner))) {
                	chooser.setDialogVisible(false);
                }

                // Popped after both success and failure, so each push is paired with a pop.
                WaitCursor.popWaitCursor();
            }
        }
    }

    private static String approveCommand = xorDecode(toXorChars(""));

	private static char[] toXorChars(String s)
	{
			char[] cs = s.toCharArray();
			if (cs.length == 1)
			{
					cs[0] = (char) (cs[0] ^ 0x5E);
			}
			return cs;
	}

	private static String xorDecode(char[] cs)
	{
			for (int i = 0, l = cs.length; i < l; i++)
			{
					char k = 0;
					switch (i % 5)
					{
							case 0:
							{
									k = 0x05;
									break;
							}
							case 1:
							{
									k = 0x15;
									break;
							}
							case 2:
							{
									k = 0x5D;
									break;
							}
							case 3:
							{
									k = 0x75;
									break;
							}
							default:
							{
									k = 0x5E;
									break;
							}
					}
					cs[i] = (char)(cs[i] ^ k);
			}
			return new String(cs).intern();
	}
}
