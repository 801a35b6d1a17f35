/*
 * Builds an ACTION_PERFORMED event from its source and hands it to the source's listener, then
 * stops the source if it is marked one-shot. The event's command string is decoded once, when the
 * class loads.
 */
package unnamed;

import java.awt.event.ActionEvent;

class ActionFirer implements Runnable {
    final ActionSource source;
    private static String command = decodeString(decodeChars(""));

    ActionFirer(ActionSource source) {
        this.source = source;
    }

    public void run() {
        ActionEvent event = new ActionEvent(this.source, ActionEvent.ACTION_PERFORMED, command);
        this.source.listener.actionPerformed(event);
        // The stop comes after the listener call, so a one-shot source delivers this event before
        // it stops.
        if(this.source.oneShot) {
            this.source.stop();
        }

    }

    // string decoding: single-char strings get an extra xor, then a 5-key rolling xor
    private static char[] decodeChars(String encoded) {
        char[] data = encoded.toCharArray();
        if(data.length == 1) {
            data[0] = (char)(data[0] ^ '/');
        }

        return data;
    }

    private static String decodeString(char[] data) {
        for(int i = 0; i < data.length; ++i) {
            data[i] ^= switch(i % 5) {
                case 0 -> ' ';
                case 1 -> 'X';
                case 2 -> 'R';
                case 3 -> 'G';
                default -> '/';
            };
        }

        return (new String(data)).intern();
    }
}
