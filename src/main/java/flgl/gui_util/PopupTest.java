/*
 * Decides whether a mouse event should open a popup menu, using a rule picked once at class load
 * from a system property prefix test. In press mode, a press with the third button or Control
 * counts; otherwise only a release with the third button counts. releaseIsPopupTrigger treats the
 * event as a release, so in press mode it always returns false.
 */
package flgl.gui_util;

import unnamed.SystemUtils;

import java.awt.event.MouseEvent;

public class PopupTest {

    /**
     * Evaluated once, when the class loads; a change to the property afterwards has no effect.
     */
    private static boolean popupOnPress = SystemUtils.getProperty(xorToString(stringToChars(""))).startsWith(xorToString(stringToChars("")));

    public static boolean isPopupTrigger(MouseEvent e) {
	return matchesPopupTrigger(e.getID(), e.getModifiers());
    }

    /**
     * Useful where the event's own type should be ignored, such as when handling the release of a
     * button.
     */
    public static boolean releaseIsPopupTrigger(MouseEvent e) {
	return matchesPopupTrigger(MouseEvent.MOUSE_RELEASED, e.getModifiers());
    }

    /**
     * With popupOnPress false, Control alone never triggers a popup.
     */
    private static boolean matchesPopupTrigger(int id, int mods) {
	if (popupOnPress)
	    return id == MouseEvent.MOUSE_PRESSED && (
		      (mods & MouseEvent.BUTTON3_MASK) != 0 ||
		      (mods & MouseEvent.CTRL_MASK) != 0);
	else
	    return id == MouseEvent.MOUSE_RELEASED && (mods & MouseEvent.BUTTON3_MASK) != 0;
    }
    
    /**
     * Like the helper in GBLPanel, it changes a single-character input and returns any other input
     * as it is.
     */
    private static char[] stringToChars(String s) {
        char[] ca = s.toCharArray();
        if (ca.length == 1) ca[0] = (char)(ca[0] ^ 0x03);
        return ca;
    }

    /**
     * Position-keyed XOR over five fixed values, with the result interned.
     */
    private static String xorToString(char[] ca) {
        for (int i = 0; i < ca.length; i++)
            switch(i % 5) {
            case 0: ca[i] = (char)(ca[i] ^ 'S');
                break;
            case 1: ca[i] = (char)(ca[i] ^ '!');
                break;
            case 2: ca[i] = (char)(ca[i] ^ '1');
                break;
            case 3:ca[i] = (char)(ca[i] ^ '=');
                break;
            default: ca[i] = (char)(ca[i] ^ 0x03);
                break;
            }
        return new String(ca).intern();
    }

}
