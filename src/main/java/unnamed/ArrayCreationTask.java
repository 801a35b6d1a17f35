/*
 * Deferred task that asks a debug session to create an array of a given size for an array type and
 * passes the resulting string to a callback. The constructor only captures the arguments. The work
 * happens in check, which performs the creation, shows the result through the session's static
 * helper and then returns true.
 */
package unnamed;

import com.sun.jdi.ArrayType;

import java.awt.Component;

class ArrayCreationTask implements Checkable {

    final Object targetObject;
    final int arraySize;
    final String workbenchName;
    final String[] genericParams;
    final Component locationRef;
    final StringCallback resultHandler;
    final DebugSession session;
    private static String placeholder =
            decode(toChars(""));

    ArrayCreationTask(DebugSession session, Object targetObject, int arraySize, String workbenchName, String[] genericParams, Component locationRef, StringCallback resultHandler) {
        this.session = session;
        this.targetObject = targetObject;
        this.arraySize = arraySize;
        this.workbenchName = workbenchName;
        this.genericParams = genericParams;
        this.locationRef = locationRef;
        this.resultHandler = resultHandler;
    }

    public boolean check() {
        // The cast assumes targetObject is a JDI ArrayType; any other object raises
        // ClassCastException here, when check runs, rather than at construction.
        final String res = session.createArray((ArrayType) targetObject, arraySize, workbenchName, genericParams, locationRef);
        DebugSession.showResult(resultHandler, res);
        return true;
    }

    @Override
    public String toString() {
        // Returns a fixed stored string rather than a description built from the fields.
        return placeholder;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character input has its character flipped with a fixed mask before decode;
        // longer inputs pass through unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x19;
        }
        return chars;
    }

    // Decodes a string stored in scrambled form.
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 66; break;
                case 1: key = 115; break;
                case 2: key = 93; break;
                case 3: key = 26; break;
                default: key = 25; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
