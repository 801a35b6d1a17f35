package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupDialogButtonListener implements ActionListener {

    final PopupDialog popupDialog;

    PopupDialogButtonListener(PopupDialog popupdialog) {
        popupDialog = popupdialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        String s = actionevent.getActionCommand();
        if(s.equals(commands[0]))
            popupDialog.submit();
        else
        if(s.equals(commands[1]))
            popupDialog.dialog.dispose();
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
            switch(j % 5) {
            case 0:
                l = 41;
                break;

            case 1:
                l = 73;
                break;

            case 2:
                l = 21;
                break;

            case 3:
                l = 54;
                break;

            default:
                l = 82;
                break;
            }
            ac2[k] = (char)(c ^ l);
        }

        return (new String(ac1)).intern();
    }

    private static char[] insertCharacter(String s) {
        char ac[] = s.toCharArray();
        if(ac.length == 1)
            ac[0] = (char)(ac[0] ^ 0x52);
        return ac;
    }

    private static String commands[];

    static  {
        commands = (new String[] {
            throwOdd(insertCharacter("")), throwOdd(insertCharacter(""))
        });
    }
}
