package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;

/**
 * Uneditable combo box offering a choice selected by flags.
 */
@SuppressWarnings("serial")
class FlagComboBox extends CharsetComboBox
    implements EditableHolder
{
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;

    static boolean java6OrLater =
      DisplayInfo.getInstance().getMajor() >= 6;

    int selectedValue;
    JComboBox combo;
    Component editorComponent;
    boolean updatingSelection;

    /*
     * Encoded string constants.
     */
    private static String[] strings = {

    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars(""))
    };

    public FlagComboBox( int options ) {

	// show a text box but make it uneditable:
	super.setEditable( false );

	if ((options & FLAG_1) != 0) {
	    addItem( strings[1] );
	}
	if ((options & FLAG_2) != 0) {
	    addItem( strings[0] );
	}
	if ((options & FLAG_4) != 0) {
	    addItem( strings[2] );
	}
	addItem( strings[3] );

	combo = new JComboBox();

	editorComponent = new ColorLabel(
	  this, strings[3] );
	setRenderer(new DelegatingListRenderer(this));
	this.addActionListener(new ColorChoiceListener(this));
    }

    public void setEditable( boolean editable ) {
	super.setEnabled( editable );
    }

    /**
     * Stores the value and selects the matching item.
     */
    public void setEditorValue( Object value ) {
	selectedValue = ((Integer) value).intValue();
	updatingSelection = true;
	if (selectedValue == 0) {
	    setSelectedItem( strings[2] );
	}
	else if (selectedValue == 2) {
	    setSelectedItem( strings[1] );
	}
	else if (selectedValue == 1) {
	    setSelectedItem( strings[0] );
	}
	else {
	    setSelectedItem( java6OrLater ? null : strings[3] );
	}
	updatingSelection = false;
	repaint();

    }

    /**
     * Retrieves the stored value.
     */
    public Object getEditorValue() {
    return selectedValue;
    }

    /**
     * Relays UI updates to the inner combo box.
     */
    public void updateUI() {
	super.updateUI();
	if ( combo != null ) combo.updateUI();
    }

    private static char[] decodeChars(String string) {
	char[] c = string.toCharArray();
	if (c.length == 1) {
	    c[0] ^= 0x0055;
	}
	return c;
    }

    private static String decodeString( char[] c ) {
	for ( int i = 0, n = c.length; i < n; i++ ) {
	    switch ( i % 5 ) {
		case 0: c[i] ^= 0x0006;  break;
		case 1: c[i] ^= 0x0028;  break;
		case 2: c[i] ^= 0x0029;  break;
		case 3: c[i] ^= 0x0045;  break;
		default: c[i] ^= 0x0055; break;
	    }
	}	
	return (new String(c)).intern();
    }
}
