/*
 * A Runnable that shows a message dialog over the main frame. The message is a fixed prefix
 * followed by the description given at construction, and a second fixed text is passed as the last
 * argument. Both texts come from the static table. Each call to run() shows the dialog again.
 */
package unnamed;

class MessageDisplayTask implements Runnable
{
    final String description;
    final DebugSession session;
    private static String[] messages;
    
    MessageDisplayTask(final DebugSession session, final String description) {
        this.session = session;
        this.description = description;
    }
    
    @Override
    public void run() {
        // The main frame is looked up when the task runs, not when it is created.
        MessageDialog.show(MainFrame.getInstance(), MessageDisplayTask.messages[0] + this.description, MessageDisplayTask.messages[1]);
    }
    
    static {
        // Index 0 is the message prefix and index 1 is the dialog's second text.
        MessageDisplayTask.messages = new String[] { decode(toChars("")), decode(toChars("")) };
    }
    
    /**
     * Only a one-character string is changed: its character is XORed with the key character used
     * at positions 3 and 4.
     */
    private static char[] toChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= 't';
        }
        return charArray;
    }
    
    // XOR-decodes the characters with a five-character key
    private static String decode(final char[] array) {
        // Overwrites the given array and interns the resulting string.
        final int length = array.length;
        char[] array2 = array;
        int n = 0;
        while (length > n) {
            final char[] array3 = array2;
            final int n2 = n++;
            final char c2 = array3[n2];
            char c3 = '\0';
            switch (n2 % 5) {
                case 0: {
                    c3 = '\u0019';
                    break;
                }
                case 1: {
                    c3 = '\u0011';
                    break;
                }
                case 2: {
                    c3 = 'D';
                    break;
                }
                case 3: {
                    c3 = 'c';
                    break;
                }
                default: {
                    c3 = 't';
                    break;
                }
            }
            array3[n2] = (char)(c2 ^ c3);
        }
        return new String(array2).intern();
    }
}
