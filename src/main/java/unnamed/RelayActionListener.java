package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelayActionListener implements ActionListener {

    final MainFrame frame;

    /*
     * Encoded string constant.
     */
    private static String command =
			     decodeString(decodeChars(""));

    RelayActionListener( MainFrame frame ) {
	this.frame = frame;
    }

    public void actionPerformed( ActionEvent ae ) {
	if ( ae.getActionCommand().equals( command ) ) {
	    frame.handleAction( ae );
	}
    }

    private static char[] decodeChars(String string) {
	char[] c = string.toCharArray();
	if (c.length == 1) {
	    c[0] ^= 0x0039;
	}
	return c;
    }

    private static String decodeString( char[] c ) {
	for ( int i = 0, n = c.length; i < n; i++ ) {
	    switch ( i % 5 ) {
		case 0: c[i] ^= 0x0035;  break;
		case 1: c[i] ^= 0x000e;  break;
		case 2: c[i] ^= 0x0061;  break;
		case 3: c[i] ^= 0x0034;  break;
		default: c[i] ^= 0x0039; break;
	    }
	}	
	return (new String(c)).intern();
    }
}
