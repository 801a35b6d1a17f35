/*
 * Carries a scope and the refresher that requested it into run. A null scope leads to an error
 * dialog parented on the editor's owner. errorMessage is built once, when the class loads, by
 * XORing each char with a key that repeats every five positions. A one-character string first gets
 * an extra XOR with 0x3c.
 */
package unnamed;

import solsavo.viewer.jgrdi.Scope;

/** Applies the given scope to the editor, or shows an error when there is none. */
class ScopeUpdateTask implements Runnable {

    private static String errorMessage;
    final Scope scope;
    final ScopeRefresher refresher;

    static {
        errorMessage = xorDecode(toXorChars(""));
    }

    ScopeUpdateTask(ScopeRefresher refresher, Scope scope) {
        this.refresher = refresher;
        this.scope = scope;
    }

    public void run() {
        if(scope == null) {
            PromptDialog.showError(refresher.editor.owner, errorMessage);
        } else {
            // The non-null scope is handed to ScopeEditor._access$2400 together with the
            // refresher's editor.
            ScopeEditor._access$2400(refresher.editor, scope);
        }
    }

    private static char[] toXorChars(String s) {
        char ac[] = s.toCharArray();
        if(ac.length == 1)
            ac[0] = (char)(ac[0] ^ 0x3c);
        return ac;
    }

    private static String xorDecode(char ac[]) {
        int i = 0;
        for(int j = ac.length; j > i; i++) {
            char c;
            switch(i % 5) {
            default:
                c = '<';
                break;

            case 0: // '\0'
                c = '.';
                break;

            case 1: // '\001'
                c = '\037';
                break;

            case 2: // '\002'
                c = 'C';
                break;

            case 3: // '\003'
                c = '"';
                break;
            }
            ac[i] = (char)(ac[i] ^ c);
        }

        return (new String(ac)).intern();
    }
}
