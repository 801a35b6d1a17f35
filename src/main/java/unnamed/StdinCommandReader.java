/*
 * Polls standard input on a background thread and turns recognized lines into CommandHandler
 * calls. run loops until stop, reading only while enabled and input is ready; handleLine matches
 * prefixes from a static table built by XOR helpers. Three prefixes call fixed handler methods,
 * two carry a text command, one also a channel and duration, unescaped before runTextCommand;
 * other lines go to standard error.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class StdinCommandReader implements Runnable {
    
    private CommandHandler handler;
    private boolean enabled;
    private boolean stopped;
    private Thread readerThread;
    private static String[] s = {
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
    };
    
    public StdinCommandReader(CommandHandler handler) {
        this.handler = handler;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * The flag ends the loop at its next check; the interrupt and 50 ms pause give the running
     * thread a chance to get there.
     */
    public void stop() {
        stopped = true;
        if (readerThread != null) {
            readerThread.interrupt();
            ThreadUtil.sleepQuietly(50);
        }
        readerThread = null;
    }
    
    public void run() {
        // Once stopped, run returns at once and never polls.
        if (stopped) {
            return;
        }
        readerThread = Thread.currentThread();
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, CharsetUtil.getSystemCharset()));
        while (!stopped) {
            if (enabled) {
                try {
                    // readLine is only called when input is waiting, so idle input does not keep
                    // the loop from its stop check; read errors are dropped and polling goes on.
                    if (reader.ready()) {
                        String line = reader.readLine();
                        if (line != null) {
                            handleLine(line);
                        }
                    }
                } catch (IOException e) {
                }
            }
            ThreadUtil.sleepQuietly(100);
        }
        reader = null;
    }
    
    private void handleLine(String line) {
        // These three prefixes are tested first, in this order, so a matching line never reaches
        // the text-command forms.
        if (line.startsWith(s[6])) {
            handler.runFirstCommand();
            return;
        } else if (line.startsWith(s[5])) {
            handler.runSecondCommand();
            return;
        } else if (line.startsWith(s[3])) {
            handler.runThirdCommand();
            return;
        }
        String command = null;
        char channel = ' ';
        int duration = -1;
        // The command is everything after the first five characters; duration stays -1 and channel
        // blank.
        if (line.startsWith(s[4])
                && line.length() > 5) {
            command = line.substring(5);
        } else
        if (line.startsWith(s[1])
                && line.length() > 9) {
            // With 'A' at index 6 and "120:go" from index 7, channel is 'A', duration 120 and
            // command "go".
            channel = line.charAt(6);
            int offset = line.indexOf(':', 7);
            if (offset > 0 && offset + 1 < line.length()) {
                String str = line.substring(7, offset);
                try {
                    // A non-numeric duration leaves command null, so the line is reported as
                    // unrecognized.
                    duration = Integer.parseInt(str);
                    command = line.substring(offset + 1);
                } catch (NumberFormatException e) {
                }
            }
        }
        if (command == null) {
            System.err.println(s[2] + line + s[0]);
            return;
        }
        command = decodeEscapes(command);
        handler.runTextCommand(command, duration, channel);
    }
    
    // Each '%' introduces one character written as three 6-bit digits, each offset by 32.
    private String decodeEscapes(String command) {
        if (command.indexOf('%') < 0) {
            return command;
        }
        int len = command.length();
        StringBuilder buf = new StringBuilder(len);
        for (int i = 0; i < len; ++i) {
            char c = command.charAt(i);
            if (c != '%') {
                buf.append(c);
                continue;
            }
            // A '%' with fewer than three characters after it is dropped; "%  A" gives
            // (0<<12)+(0<<6)+33, the character '!', and the cast keeps only the low 16 bits.
            if (i + 3 < len) {
                char c1 = (char) (((command.charAt(i + 1) - 32) << 12) + ((command.charAt(i + 2) - 32) << 6) + (command.charAt(i + 3) - 32));
                buf.append(c1);
                i += 3;
            }
        }
        return buf.toString();
    }
    
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ '\u0056');
        }
        return chars;
    }
    
    private static String xorDecode(char[] encodedChars) {
        int len = encodedChars.length;
        char[] chars = encodedChars;
        for (int i = 0; i < len; ++i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 0x69;
                    break;
                case 1:
                    mask = 0x27;
                    break;
                case 2:
                    mask = 0x3D;
                    break;
                case 3:
                    mask = 0x11;
                    break;
                case 4:
                default:
                    mask = 0x56;
                    break;
            }
            chars[i] ^= mask;
        }
        return new String(chars).intern();
    }
    
}
