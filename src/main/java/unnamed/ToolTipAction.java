/*
 * Tool button whose tooltip text switches on whether the owning view has a debug session.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class ToolTipAction extends ToolButton {
	final ViewModel owner;
	
	// Xor-encoded strings, decoded at runtime
	private static String[] strings;
	
	static {
		strings = new String[2];
		strings[0] = decodeString(toXorChars(""));
		strings[1] = decodeString(toXorChars(""));
	}

	ToolTipAction(ViewModel owner,
	        String cmd, String name, Icon icon, int mnemonic) {
	    super(cmd, name, icon, mnemonic);
	    this.owner = owner;
	}
	
	@Override
	public String getToolTipText(MouseEvent ev) {
	    // A null session selects strings[1]. Any other value selects strings[0].
	    if (owner.debugSession == null) {
	        return strings[1];
	    }
	    return strings[0];
	}
	
   /**
    * Flips a lone character with a fixed value. Inputs of any other length are returned unchanged.
    */
   private static char[] toXorChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1) {
            result[0] = (char)(result[0] ^ '\u005D');
        }
        return result;
    }

    /**
     * XORs each character with a five-character key, repeating by index modulo 5, then interns the
     * string.
     */
    private static String decodeString(char[] value) {
        for (int i = 0, n = value.length; i < n; ++i) {
        	value[i] = (char)(value[i] ^ ("\u0047\u0078\u004E\u0029" +
                "\u005D" ).charAt(i % 5));
        }
        return (new String(value)).intern();
    }
}
