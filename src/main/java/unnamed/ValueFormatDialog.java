package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class ValueFormatDialog {
    final ControlPanel controlPanel;
    private ValueViewModel source;
    private JDialog dialog;
    private JTextField textField;
    private String text;
    private static String[] encodedStrings = {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
    };

    public ValueFormatDialog(ControlPanel controlPanel, ValueViewModel source) {
        this.controlPanel = controlPanel;
        this.source = source;
    }

    public void showDialog(Component component) {
        text = source.getFormat();
        if (text == null) {
            text = "";
        }
        if (dialog != null) {
            textField.setText(text);
            updateTitle();
            dialog.setVisible(true);
            return;
        }
        dialog = SolsaVoDialog.createDialog(component, false);
        dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        updateTitle();
        Container container = dialog.getContentPane();
        GBLPanel panel = new GBLPanel();
        panel.addLabel(encodedStrings[1], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);
        textField = new TagTextField(this, true);
        textField.setText(text);
        panel.add(textField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);
        container.add(panel);
        ValueFormatDialogListener shared = new ValueFormatDialogListener(this);
        panel.addButtonPanel(encodedStrings[0], encodedStrings[2], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, shared);
        dialog.pack();
        dialog.setLocationRelativeTo(component);
        dialog.setVisible(true);
    }

    public void updateTitle() {
        if (dialog == null) {
            return;
        }
        dialog.setTitle(encodedStrings[3]
                        + ControlPanel.stripQuoted(source.getName()));
    }

    public void hideDialog() {
        if (dialog != null) {
            dialog.dispose();
        }
        dialog = null;
    }

    static JTextField getTextField(ValueFormatDialog panel) {
        return panel.textField;
    }

    static JDialog getDialog(ValueFormatDialog panel) {
        return panel.dialog;
    }

    static String getText(ValueFormatDialog panel) {
        return panel.text;
    }

    static ValueViewModel getSource(ValueFormatDialog panel) {
        return panel.source;
    }

    private static char[] toXorChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5D;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= (i % 5 == 0 ? 31 : i % 5 == 1 ? 53 : i % 5 == 2 ? 59 : i % 5 == 3 ? 43 : 93);
        }
        return (new String(chars)).intern();
    }
}
