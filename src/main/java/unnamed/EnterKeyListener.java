/*
 * Listens for the Enter key and forwards each press to the find-in-files chooser as an action. The
 * action carries a fixed command string computed once at class load, and other keys are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {

    EnterKeyListener(FindInFilesChooser searchdialog2) {
        searchDialog = searchdialog2;
    }

    @Override
    public void keyPressed(KeyEvent keyevent) {
        // Reacts in keyPressed, so the chooser hears about Enter as the key goes down, not on
        // release.
        if(keyevent.getKeyCode() == KeyEvent.VK_ENTER)
            searchDialog.fireActionPerformed(enterCommand);
    }

    // XOR-decodes an obfuscated string with a five-byte key
    private static String throwOdd(char ac[]) {
        int i = ac.length;
        char ac1[] = ac;
        for(int j = 0; i > j; j++) {
            char ac2[] = ac1;
            int k = j;
            char c = ac2[k];
            int l;
            // Each character is XORed with one of five values chosen by its index mod 5.
            switch(j % 5) {
            case 0:
                l = 18;
                break;

            case 1:
                l = 80;
                break;

            case 2:
                l = 41;
                break;

            case 3:
                l = 117;
                break;

            default:
                l = 75;
                break;
            }
            ac2[k] = (char)(c ^ l);
        }

        return (new String(ac1)).intern();
    }

    private static char[] insertCharacter(String s) {
        char ac[] = s.toCharArray();
        // A one-character input is XORed with 0x4b, the index-4 value, and then with 18, the
        // index-0 value, in throwOdd.
        if(ac.length == 1)
            ac[0] = (char)(ac[0] ^ 0x4b);
        return ac;
    }

    final FindInFilesChooser searchDialog;
    private static String enterCommand;

    static  {
        enterCommand = throwOdd(insertCharacter(""));
    }
}
