package unnamed;

import java.awt.Font;
import java.awt.Toolkit;
import java.util.Enumeration;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Platform muckery related to fonts.
 *
 */
public class FontScaler {

    /**
     * The "automatic" scale, computed from the screen resolution
     * and the platform.
     */
    private static float scale;

    /*
     * Encoded string constants.
     */
    private static String[] strings = {

	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
    };


    static {
        int tmp0 = Toolkit.getDefaultToolkit().getScreenResolution();
	final int LOWER_BOUND = 72; // DPI
	if (tmp0 < LOWER_BOUND) tmp0 = LOWER_BOUND;

	if ( PlatformInfo.isWindowsPlatform() ) {
	    scale = tmp0 / 96f;
	}
	else if ( PlatformInfo.isMacPlatform() && tmp0 < 96f ) {
	    scale = 4f/3;
	}
	else {
	    scale = tmp0 / 72f;
	}
	if ( !isNativeLaf( UIManager.getLookAndFeel() ) ) {
	    applyScale(1f);
	}
    }


    /**
     * Rescale the UI default fonts by the given factor; the automatic
     * scale is applied too for "non-native" Swing LAFs.
     */
    public static void applyScale( float suggestion ) {
	float sug = suggestion;

	LookAndFeel laf = UIManager.getLookAndFeel();
	if ( laf != null && laf.getName().startsWith( strings[4] ) ) {
	    sug = 1f;
	}
	float autoScale = isNativeLaf( laf ) ? 1f : scale;
	boolean skipSpecialKey = ( laf != null && (
	        ( laf.getName().startsWith( strings[2] ) &&
	          PlatformInfo.isWindows51Plus() ) ||
	        ( laf.getName().indexOf( strings[1] ) >= 0 ) ) );

	UIDefaults defaults = UIManager.getDefaults();
	Enumeration enume = defaults.keys();
	while ( enume.hasMoreElements() ) {
	    Object key = enume.nextElement();
	    Object font = null;
	    try {
		font = defaults.get( key );
	    }
	    catch( NullPointerException ignore ) {}
	    catch( IllegalArgumentException ignore ) {}
	    if ( font != null && font instanceof java.awt.Font ) {

		/* Reset first so that the default font is looked up again:
		 */
		UIManager.put( key, null );
		Font font2 = UIManager.getFont( key );
		if ( font2 != null ) {
		    float f = font2.getSize2D();
		    if ( skipSpecialKey && strings[3].equals( key ) ) {
			continue;
		    }
		    UIManager.put( key, new FontUIResource(
		      font2.deriveFont( f*sug*autoScale ) ) );
		}
	    }
	}
    }

    private static boolean isNativeLaf( LookAndFeel laf ) {
	if ( laf == null ) return true;
	if ( !(laf.getName().startsWith( strings[0] ) ||
	       laf.getName().indexOf( strings[1] ) >= 0) ) return true;
	return false;
    }

    /**
     * Get the computed font scale.
     */
    public static float getScale() {
	return scale;
    }

    private static char[] decodeChars(String string) {
	char[] c = string.toCharArray();
	if (c.length == 1) {
	    c[0] ^= 0x005f;
	}
	return c;
    }

    private static String decodeString( char[] c ) {
	for ( int i = 0, n = c.length; i < n; i++ ) {
	    switch ( i % 5 ) {
		case 0: c[i] ^= 0x0040;  break;
		case 1: c[i] ^= 0x002e;  break;
		case 2: c[i] ^= 0x0061;  break;
		case 3: c[i] ^= 0x007a;  break;
		default: c[i] ^= 0x005f; break;
	    }
	}	
	return (new String(c)).intern();
    }
}
