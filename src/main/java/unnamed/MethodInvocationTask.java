/*
 * Defers a method run in the debug session until check is called. The constructor only captures
 * every argument, and check passes them unchanged to DebugSession.runMethod. The returned string
 * goes to DebugSession.showResult together with the result handler, unless it equals the second
 * entry of the static table. check returns true whatever runMethod produced, and toString always
 * returns the first table entry.
 */
package unnamed;

import java.awt.Component;

class MethodInvocationTask implements Checkable {
    final ListItem methodData;
    final String[] genericParams;
    final String[] argStrings;
    final Object target;
    /**
     * Passed unchanged to runMethod; this class never reads it itself.
     */
    final boolean nonVirtual;
    /**
     * Also passed through untouched; the check on the result below does not look at this flag.
     */
    final boolean dontShowResult;
    final String workbenchName;
    final String targetName;
    final StringCallback resultHandler;
    final Component locationRef;
    final DebugSession session;
    /**
     * Decoded once at class load; entry 0 is the toString text and entry 1 is the result value for
     * which showResult is skipped.
     */
    private static String[] strings = new String[] {xorDecode(toXorChars("")),xorDecode(toXorChars(""))};

    MethodInvocationTask(DebugSession session,ListItem methodData,String[] genericParams,String[] argStrings,Object target,boolean nonVirtual,boolean dontShowResult,String workbenchName,String targetName,StringCallback resultHandler,Component locationRef) {
        this.session = session;
        this.methodData = methodData;
        this.genericParams = genericParams;
        this.argStrings = argStrings;
        this.target = target;
        this.nonVirtual = nonVirtual;
        this.dontShowResult = dontShowResult;
        this.workbenchName = workbenchName;
        this.targetName = targetName;
        this.resultHandler = resultHandler;
        this.locationRef = locationRef;
    }

    public boolean check() {
        String result = this.session.runMethod(this.methodData,this.genericParams,this.argStrings,this.target,this.nonVirtual,this.dontShowResult,this.workbenchName,this.targetName,this.resultHandler,this.locationRef);
        // equals is called on the table entry, so a null result is not equal and is still passed
        // to showResult.
        if (!strings[1].equals(result)) {
            DebugSession.showResult(this.resultHandler,result);
        }
        // Reports completion in every case, even when runMethod returned a value that was shown as
        // a result.
        return true;
    }

    @Override
    public String toString() {
        return strings[0];
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x75;
        }
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by its position modulo 5, then interns the result.
     */
    private static String xorDecode(char[] data) {
        int index = 0;
        int length = data.length;
        while (length > index) {
            switch (index % 5) {
                case 0:
                    data[index] ^= 0x76;
                    break;
                case 1:
                    data[index] ^= 0x4a;
                    break;
                case 2:
                    data[index] ^= 0x6d;
                    break;
                case 3:
                    data[index] ^= 0x10;
                    break;
                default:
                    data[index] ^= 0x75;
                    break;
            }
            ++index;
        }
        return new String(data).intern();
    }
}
