package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JToggleButton;

class EditValueDialogListener implements ActionListener {
    EditValueDialogListener(EditValueDialog owner, EditorTextField nameField,
                          JToggleButton optionButton) {
        this.dialog        = owner;
        this.textField = nameField;
        this.stayUp     = optionButton;
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        if(command.equals(EditValueDialogListener.commands[1])) {
            EditValueDialog.getDialog(dialog).setVisible(false);
        } else if(command.equals(EditValueDialogListener.commands[0])) {
            String name = textField.getText();

            if(name == null) {
                return;
            }

            if(EditValueDialog.getValueSource(dialog) == null) {
                DesktopNote entry = new DesktopNote(dialog.controlPanel,
                               dialog.controlPanel.getCurrent(), false, name, true);

                try {
                    DesktopNote.getView(entry).setSelected(true);
                } catch(PropertyVetoException exc) {

                    // Ignore
                }
            } else {
                String oldName = DesktopNote.getName(EditValueDialog
                                          .getValueSource(dialog));

                DesktopNote.setName(EditValueDialog.getValueSource(dialog),
                                                 name);
                DesktopNote.getLabel(EditValueDialog.getValueSource(dialog)).setText(name);
                DesktopNote.getView(EditValueDialog.getValueSource(dialog)).pack();

                if(!name.equals(oldName)) {
                    dialog.controlPanel.refreshLayout();
                }
            }

            if(!stayUp.isSelected()) {
                EditValueDialog.getDialog(dialog).setVisible(false);
            }
        }
    }

    private static char[] xorChars(String s) {
        char[] ach = s.toCharArray();
        int l = ach.length;

        if (l == 1) {
            ach[0] ^= 15;
        }

        return ach;
    }

    private static String xorString(char[] ach) {
        int l = ach.length;
        char[] chars = ach;

        for(int i = 0; i < l; i++) {
            char c = chars[i];

            switch(i % 5) {
                case 0:
                    c ^= 41;
                    break;

                case 1:
                    c ^= 36;
                    break;

                case 2:
                    c ^= 55;
                    break;

                case 3:
                    c ^= 20;
                    break;

                default:
                    c ^= 15;
                    break;
            }

            chars[i] = c;
        }

        return new String(chars).intern();
    }

    final EditValueDialog dialog;

    final EditorTextField textField;

    final JToggleButton     stayUp;
    private static String[] commands = {
        EditValueDialogListener.xorString(EditValueDialogListener.xorChars("")),
        EditValueDialogListener.xorString(EditValueDialogListener.xorChars(""))};
}
