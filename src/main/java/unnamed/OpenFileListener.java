/*
 * Handles actions from the shared open-file chooser on behalf of one evaluation dialog. When the
 * command equals a fixed string computed at class load, it opens the chooser's selected file
 * against the dialog editor's source. The chooser is hidden only when that open returns a non-null
 * result. Other commands are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class OpenFileListener implements ActionListener {

    OpenFileListener(EvaluationDialog evaluationdialog) {
        evaluationDialog = evaluationdialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // equals is called on the event's command, so a null action command throws
        // NullPointerException.
        if(actionevent.getActionCommand().equals(openCommand)) {
            File file = EvaluationDialog.sharedOpenChooser.getSelectedFile();
            // A null result leaves the chooser visible with its current selection.
            if(EvaluationDialog.openDocument(evaluationDialog.editorPanel.getSource(), file, false, EvaluationDialog.sharedOpenChooser, null, null, null) != null)
                EvaluationDialog.sharedOpenChooser.setDialogVisible(false);
        }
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
                l = 98;
                break;

            case 1:
                l = 102;
                break;

            case 2:
                l = 50;
                break;

            case 3:
                l = 47;
                break;

            default:
                l = 19;
                break;
            }
            ac2[k] = (char)(c ^ l);
        }

        return (new String(ac1)).intern();
    }

    private static char[] insertCharacter(String s) {
        char ac[] = s.toCharArray();
        // A lone character is XORed with 0x13, the index-4 value, and then with 98, the index-0
        // value, in throwOdd.
        if(ac.length == 1)
            ac[0] = (char)(ac[0] ^ 0x13);
        return ac;
    }

    final EvaluationDialog evaluationDialog;
    private static String openCommand;

    static  {
        openCommand = throwOdd(insertCharacter(""));
    }
}
