package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;

class CharsetDialogListener implements ActionListener {

    final JCheckBox binaryCb;

    // save result in first array element:
    final Charset[] result;
    final JComboBox charsetCb;
    final JDialog dialog;

    /*
     * Encoded string constants.
     */
    private static String[] strings = {

	decodeString(decodeChars("",0x62)),
	decodeString(decodeChars("",0x62))
    };

    CharsetDialogListener( JCheckBox binaryCb, Charset[] result,
      JComboBox charsetCb, JDialog dialog ) {
	this.binaryCb = binaryCb;
	this.result = result;
	this.charsetCb = charsetCb;
	this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent ae ) {
	String command = ae.getActionCommand();
	if ( command.equals( strings[1] ) ) {
	    if ( binaryCb.isSelected() ) {
		result[0] = CharsetUtil.getCustomCharset();
	    }
	    else {
		CharsetChoice wrapper =
		  (CharsetChoice) charsetCb.getSelectedItem();
		result[0] = wrapper.resolve( null );
	    }
	    dialog.setVisible( false );
	}
	else if ( command.equals( strings[0] ) ) {
	    dialog.setVisible( false );
	}
    }

    private static char[] decodeChars(String string, int base) {
	char[] c = string.toCharArray();
	if (c.length == 1) {
	    c[0] ^= base;
	}
	return c;
    }

    private static String decodeString( char[] c ) {
	for ( int i = 0, n = c.length; i < n; i++ ) {
	    switch ( i % 5 ) {
		case 0: c[i] ^= 0x000e;  break;
		case 1: c[i] ^= 0x0069;  break;
		case 2: c[i] ^= 0x004f;  break;
		case 3: c[i] ^= 0x0035;  break;
		default: c[i] ^= 0x0062; break;
	    }
	}	
	return (new String(c)).intern();
    }
}
