/*
 * Switches the chooser dialog between JAR and ZIP packaging according to the action command of
 * each event it receives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener implements ActionListener {
	final FileChooserDialog window;

	
    	private static String[] strings = {
		decodeString(decodeChars("")),// NOI18N
		decodeString(decodeChars(""))// NOI18N
	};
	

	ExportActionListener(FileChooserDialog _window){
	this.window = _window;

	}

	public void actionPerformed(ActionEvent event) {
    // Events that arrive while the dialog reports a mode change in progress are dropped before any
    // validation or mode switch.
    if(window.modeChanging == true) { return; }
    final String command = event.
        getActionCommand();
    
    // Input is validated on every accepted event, including commands that match neither constant.
    window.validateInput();
    if(command.equals(strings[1]))
    	window.setMode(PackagingType.JAR);
    else if(command.equals(strings[0]))
    	window.setMode(PackagingType.ZIP);

    
	}

	private static char[] decodeChars(final String n) {
		final char[] l=n.toCharArray();
		if (l.length== 1)
			l[0]^=0x4e;
		return l;
	}

	/**
	 * XORs each character with a key chosen by index modulo five, then interns the result.
	 */
	private static String decodeString(final char[] l) {
		for(int b=0;b<l.length;++b){
			int a1;
			switch(b%5){case 0:a1=107;break;case 1:a1=43;break;case 2:a1=76;break;case 3:a1=6;break;default:a1=78;break;}
			l[b]=(char)(l[b]^a1);
		}
		return new String(l).intern();
	}
}
