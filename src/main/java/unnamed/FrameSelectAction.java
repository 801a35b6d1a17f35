/*
 * Deferred action that, when checked, selects the stored frame index within the stored frame list
 * of a debug session and reports success. Its display text is one shared string decoded when the
 * class loads.
 */
package unnamed;

import java.util.List;

class FrameSelectAction implements Checkable {
    final List frames;

    final int selectedFrame;

    final DebugSession session;
    
    static private String text;
    
    static {
        text = decodeString(decodeChars(""));
    }
    
    FrameSelectAction(DebugSession s, List fr, int n) {
        this.session = s;
        this.frames = fr;
        this.selectedFrame = n;
    }

    @Override
	public boolean check() {
        // Delegates to the static selector and inspects no result from it, so check returns true
        // whenever the call does not throw.
        DebugSession.selectFrame(session, frames, selectedFrame);

        return true;
    }
    
    public String toString() {
        return text;
    }
    
    /**
     * Only a one-char array gets an extra XOR before decodeString; longer arrays pass through
     * untouched.
     */
    private static char[] decodeChars(String s) {
        char[] b = s.toCharArray();
        if (b.length == 1)
            b[0] ^= 56;

        return b;
    }
    
    /**
     * XORs each char in place with a key picked by its index modulo 5, then returns the interned
     * string.
     */
    private static String decodeString(char[] c) {
        int end = c.length;
        int index = -1;
        
        char[] v = c;
        
        while (++index < end) {
            int k;
            
            switch (index % 5) {
              case 0:
                k = 84;
                break;
                
              case 1:
                k = 106;
                break;
                
              case 2:
                k = 91;
                break;
                
              case 3:
                k = 16;
                break;
                
              default:
                k = 56;
                break;
            }
            
            char _tmp = v[index];
            v[index] = (char)(_tmp ^ k);
        }
        
        return new String(v).intern();
    }
}
