/*
 * Turns every action event into one call on the view model's action handler. It passes a fixed
 * command key, false, and the controller's title, or null when no controller was given. The key is
 * computed once when the class loads.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListener
    implements ActionListener {

    final ViewModel viewModel;
    final ControllerModel controller;

    ControllerActionListener(ViewModel viewModel, ControllerModel controllerModel) {
        this.viewModel = viewModel;
        controller = controllerModel;
    }

    public void actionPerformed(ActionEvent event) {
        // The event itself is never read, so every source and command produces the same call.
        viewModel.handleAction(commandKey, false, controller == null ? null : controller.getTitle());
    }

    // XOR-decodes an obfuscated string with a five-byte key
    private static String throwOdd(char ac[]) {
        int i = ac.length;
        char ac1[] = ac;
        for (int j = 0; i > j; j++) {
            char ac2[] = ac1;
            int k = j;
            char c = ac2[k];
            int l;
            // Each character is XORed with one of five values picked by its index mod 5, so index
            // 5 reuses the value of index 0.
            switch (j % 5) {

                case 0:
                    l = 'P';
                    break;

                case 1:
                    l = 's';
                    break;

                case 2:
                    l = 'p';
                    break;

                case 3:
                    l = '/';
                    break;

                default:
                    l = 'H';
                    break;
            }
            ac2[k] = (char) (c ^ l);
        }
        return (new String(ac1)).intern();
    }

    private static char[] insertCharacter(String s) {
        char ac[] = s.toCharArray();
        // A one-character input is XORed with 0x48, the value the cycle uses at index 4, and
        // throwOdd then applies the index-0 value to the same character.
        if (ac.length == 1)
            ac[0] ^= 0x48;
        return ac;
    }

    /**
     * Built once at class load and sent as the command for every action.
     */
    private static String commandKey = throwOdd(insertCharacter(""));

}
