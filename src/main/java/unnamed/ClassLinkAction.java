/*
 * Wraps a request to show one line of a class in a debug session as a check step. check() asks the
 * session to display that line and reports success. toString() returns a fixed string that is
 * built once when the class loads.
 */
package unnamed;

class ClassLinkAction
implements Checkable {
    final DebugSession session;
    final String className;
    final int lineNumber;
    private final static String s =ClassLinkAction.decode(ClassLinkAction.prepareKey(""));
    ClassLinkAction(DebugSession env, String className, int lineNumber) {
        session    = env;
        this.className  = className;
        this.lineNumber = lineNumber;
    }

    /**
     * This always returns true, so a caller never sees this step fail; any exception from
     * showClassLine still propagates.
     */
    public boolean check() {
        session.showClassLine(className, lineNumber);
        return true;
    }

    @Override
    public String toString() {
        return s;
    }
	private static char[] prepareKey(String s) {
    	int n = 0;
    	char[] a=s.toCharArray();
		if (a.length== 1)
    		a[n] ^= 'S';
    	return a;
	}
	
    private static String decode(char[] a) {
		int len = a.length;
		char[] b = a;
		// Each char is XORed in place with a key picked by its position modulo 5, and the result
		// is interned.
		for (int i = 0; i < len; i++) {
			char[]  x = b;
			int  n = i;
			char c= a[i];
			switch  (i%5) {
			case  0: c^='[';break;
			case   1: c^='J';break;
			case   2: c^='K';break;
			case 3: c^='?';break;			
			default:c^='S';break;
			};
			x[n]  = c;
		}
		return new String(b).intern();
	}
}
