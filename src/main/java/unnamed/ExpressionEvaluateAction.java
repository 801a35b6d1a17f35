/*
 * A Checkable that asks the debug session to evaluate a stored expression relative to a component.
 * A non-null return is shown as an error through showErrorLater, and check reports true either
 * way.
 */
package unnamed;

import java.awt.Component;

class ExpressionEvaluateAction implements Checkable {

    final String expression;

    final Component locationRef;

    final DebugSession session;

    /**
     * Fixed label returned by toString, decoded once at class initialisation.
     */
    private static String TEXT = decodeString(decodeChars(""));

    ExpressionEvaluateAction(DebugSession session, String expression, Component locationRef) {
        this.session = session;
        this.expression = expression;
        this.locationRef = locationRef;
    }

    @Override
    public boolean check() {
        String err = session.evaluateExpression(expression, locationRef);
        if (err != null) {
            DebugSession.showErrorLater(locationRef, err);
        }
        return true;
    }

    @Override
    public String toString() {
        return TEXT;
    }

    /**
     * XORs a one-character input with one extra key; other lengths pass through unchanged.
     */
    private static char[] decodeChars(String encoded) {
        char[] decoded = encoded.toCharArray();
        if (decoded.length == 1) {
            decoded[0] ^= 0x41;
        }
        return decoded;
    }

    /**
     * XORs each char with a key picked by index modulo 5, then interns the result so equal labels
     * share one instance.
     */
    private static String decodeString(char[] decoded) {
        for (int i = 0; i < decoded.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 65;
                    break;
            }
            decoded[i] = (char) (decoded[i] ^ key);
        }
        return new String(decoded).intern();
    }
}
