/*
 * Runnable that shows a warning dialog with the message given at construction and a title built
 * once at class load. The dialog has no parent component, so it is placed without reference to any
 * window.
 */
package unnamed;

import javax.swing.JOptionPane;

class ErrorDialogTask implements Runnable {

    /** The message. */
    final String message;

    /**
     * Constructs the task.
     *
     * @param msg the message
     */
    ErrorDialogTask(String msg) {
        message = msg;
    }

    /**
     * Shows the warning dialog.
     */
    public void run() {
        // The null parent component gives the dialog no owner frame.
        JOptionPane.showMessageDialog(null,
                                      message,
                                      title,
                                      JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Built during class initialization by the two helpers below.
     */
    private static String title =  xorToString(toXorChars (""));
    
    /**
     * Changes only a one-character input, by XOR with a constant.
     */
    private static char[] toXorChars(String s) {
      char[] xorChars = s.toCharArray();        
      if(xorChars.length == 1) {
        xorChars[0] ^= 91;
      }
      return xorChars;
    }

    /**
     * XORs each character with a five-value key cycled by position, then interns the string.
     */
    private static String xorToString(char[] xorChars) {
      for (int i=0, length = xorChars.length; i < length; i++) {
        switch (i % 5) {
          case 0: xorChars[i] = (char)(xorChars[i] ^ 124); break;
          case 1: xorChars[i] = (char)(xorChars[i] ^ 40); break;
          case 2: xorChars[i] = (char)(xorChars[i] ^ 92); break;
          case 3: xorChars[i] = (char)(xorChars[i] ^ 97); break;
          default: xorChars[i] = (char)(xorChars[i] ^ 91); break;
        }
      }
      return new String(xorChars).intern();
    }
}
