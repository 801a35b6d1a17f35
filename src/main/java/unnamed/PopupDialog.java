package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

/**
 * Dialog that asks for a non-negative number, a value looked up by key and optional
 * combo box entries, and passes them to a data provider.
 *
 */
public class PopupDialog
{
    /**
     * The main window for the dialog.
     */
    JDialog dialog;

    /**
     * Text field whose initial text is looked up from the model by key.
     */
    private JTextField valueField;

    /**
     * Holds the entry field with the number.
     */
    private JTextField countField;

    /**
     * The data model used while the popup dialog is open.
     */
    private DataProvider model;

    /**
     * The object on which this popup dialog operates.
     */
    private Object target;

    /**
     * When selected, the dialog stays open after success and refreshes the value field.
     */
    private JToggleButton toggle;

    /**
     * The key used for lookups and shown in the title.
     */
    private String key;

    /**
     * Optional editable combo boxes, one for each item of the list passed to the
     * constructor.
     */
    private EditableComboBoxText[] combos;

    private StringCallback resultListener = new MessageForwarder(this);
    private ActionListener buttonListener = new PopupDialogButtonListener(this);

    /**
     * The encoded strings used by this class, decoded when the class is initialized.
     */
    private static String[] strings = {decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))};


    public PopupDialog(Component parent, DataProvider model, Object target, String key,
                       List comboList, ViewModel viewModel)
    {
        this.model = model;
        this.target = target;
        this.key = key;
        dialog = SolsaVoDialog.createDialog(parent, false);
        PopupDialogStopHandler closeHandler = new PopupDialogStopHandler(this);
        viewModel.addTask(closeHandler);
        dialog.addWindowListener(new DockWindowCloseListener(this, viewModel, closeHandler));
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setTitle(strings[5] + this.key);
        Container pane = dialog.getContentPane();
        GBLPanel entryPanel = new GBLPanel();
        toggle = new JToggleButton(ComponentFactory.loadIcon(strings[4]), false);
        toggle.setToolTipText(strings[7]);
        toggle.setMargin(new Insets(0, 0, 0, 0));
        entryPanel.add(toggle, GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);
        entryPanel.addLabel(strings[9], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_BOTTOM);
        valueField = new EditorTextField();
        valueField.setText(this.model.lookup(this.key, null));
        entryPanel.add(valueField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);
        entryPanel.addLabel(strings[3], 0);
        countField = new EditorTextField();
        entryPanel.add(countField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH);
        if (comboList != null && (comboList.size() > 0))
        {
            entryPanel.addLabel(strings[10], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP);
            combos = new EditableComboBoxText[comboList.size()];
            for (int i = 0; i < comboList.size(); ++i)
            {
                entryPanel.addLabel(((LabeledItem) comboList.get(i)).getLabel(), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_BOTTOM | GBLPanel.DOUBLE_SPACE_LEFT);
                combos[i] = new EditableComboBoxText();
                combos[i].setEditable(true);
                entryPanel.add(combos[i], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.DOUBLE_SPACE_LEFT);
                List items = this.model.list(this.key, i);
                String s = combos[i].getEditorText();
                combos[i].removeAllItems();
                for (int j = 0; j < items.size(); ++j)
                    combos[i].addItem(items.get(j));
                combos[i].setSelectedItem(s);
            }
        }
        pane.add(entryPanel);
        entryPanel.addButtonPanel(strings[8], strings[6], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, buttonListener);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }

    /**
     * Checks the entered number and passes the entries to the model.
     */
    final void submit()
    {
        String countText = countField.getText();
        int lineNumber;
        if (countText.length() == 0)
        {
            PromptDialog.showError(dialog, strings[2]);
            return;
        }
        try
        {
            lineNumber = Integer.parseInt(countText);
            if (lineNumber < 0)
            {
                PromptDialog.showError(dialog, strings[1]);
                return;
            }
        }
        catch (NumberFormatException exception)
        {
            PromptDialog.showError(dialog, strings[0]);
            return;
        }
        String value = null;
        if (valueField != null)
            value = valueField.getText();
        String[] items = null;
        if (combos != null)
        {
            boolean empty = true;
            items = new String[combos.length];
            for (int i = 0; i < combos.length; ++i)
            {
                String s = combos[i].getEditorText();
                if (s == null)
                    s = "";
                if (!s.equals(""))
                    empty = false;
                items[i] = s;
            }
            if (empty)
                items = null;
        }
        /*
         * The model reports the outcome to the result listener.
         */
        model.open(target, lineNumber, value, items, resultListener, dialog);
    }

    /**
     * Displays the outcome of the operation.
     *
     * @param message An error message, or null on success.
     */
    final void handleResult(String message)
    {
        if (message == null)
        {
            if (toggle.isSelected())
            {
                if (valueField != null)
                    valueField.setText(model.lookup(key, valueField.getText()));
            }
            else
                dialog.dispose();
        }
        else
        {
            PromptDialog.showError(dialog, message);
        }

    }

    /**
     * Converts the specified string into characters for use in an XOR decoding process.
     */
    private static char[] toXorChars(String str)
    {
        char[] contents = str.toCharArray();
        if (contents.length == 1)
            contents[0] ^= 'b';
        return contents;
    }

    /**
     * Decodes a string by means of an XOR encryption algorithm.
     *
     * @param contents
     *
     * @return The decoded string which is interned prior to returning.
     */
    private static String decodeString(char[] contents)
    {
        for (int i = 0; i < contents.length; i++)
            contents[i] ^= new char[]{'^', 'W', '#', ':', 'b' }[i % 5];
        return new String(contents).intern();
    }// end decodeString(char [])
}
