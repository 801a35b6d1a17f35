/*
 * Shows a dialog for editing a list of member specifications held as one block of
 * newline-separated text in a TextHolder. showFor fills a reorderable two-column table from that
 * text and shows the dialog, and exportText turns the rows back into text, with '-' before each
 * inactive row. Button clicks and the two key bindings reach onAction through a forwarder, which
 * matches the action command against entries of the strings table. normalize and splitSpec check
 * member specifications with the compiled pattern and TypeSignatures, reporting any problem as a
 * ProcessException. Row selection changes come back through updateButtons.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class CommandHandler
{
    /**
     * Labels, action commands, regular expressions and messages, each built once at class load by
     * decode(toXorChars(...)); code refers to them only by index, so inserting or removing an
     * entry shifts every later index.
     */
    private static final String[] strings = {
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
    };

    private static final Pattern pattern;
    /**
     * Runs after the strings array is filled, since static initializers run in textual order;
     * normalize needs both.
     */
    static
    {
        pattern = Pattern.compile(decode(toXorChars("")));
    }

    /**
     * Read by showFor each time the dialog opens while hidden.
     */
    TextHolder source;
    SolsaVoDialog dialog;
    ReorderableTable table;
    TableModelImpl model;
    private GBLPanel.ButtonBox buttons;

    /**
     * The three helper dialogs are created on first use and then reused.
     */
    private KeyValueEntryDialog addDialog;
    private KeyValueEntryDialog editDialog;
    private ClassListDialog findDialog;

    public CommandHandler(Frame parent, TextHolder model)
    {
        source = model;

        dialog = new SolsaVoDialog(parent);

        GBLPanel panel = new GBLPanel();
        dialog.setContentPane(panel);

        // The table model must be a TableModelImpl, or the cast below throws ClassCastException.
        table = new ReorderableTable(2, null);
        table.setShowGrid(false);
        // With no transfer handler the table itself offers no drag or clipboard transfer.
        table.setTransferHandler(null);
        this.model = (TableModelImpl)table.getModel();

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setColumnSelectionAllowed(false);
        // The listener passes selection changes back to this handler, which enables or disables
        // buttons from the selected row count.
        table.getSelectionModel().addListSelectionListener(new SelectedRowCountListener(this));

        SyncViewportScrollPane scrollPane = new SyncViewportScrollPane(this, table, 15, 1);

        panel.addLabel(strings[38], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        panel.add(scrollPane, GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP, 3);

        CommandHandlerActionForwarder actionListener = new CommandHandlerActionForwarder(this);

        buttons = panel.addButtonBox(strings[39], BoxLayout.Y_AXIS,
            actionListener, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_HEIGHT | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_EAST);

        DialogButtonListener dialogListener = new DialogButtonListener(this);

        panel.addButtonPanel(strings[40], strings[33], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, dialogListener);

        panel.finish();

        // WHEN_IN_FOCUSED_WINDOW makes both shortcuts work whichever component in the dialog has
        // focus; the action names strings[30] and strings[17] select the copy and paste branches
        // of onAction.
        KeyBindings.bindKey(dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW),
            KeyEvent.VK_C, SwingUtil.menuShortcutKeyMask, dialog.getRootPane().getActionMap(), strings[30], actionListener);
        KeyBindings.bindKey(dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW),
            KeyEvent.VK_V, SwingUtil.menuShortcutKeyMask, dialog.getRootPane().getActionMap(), strings[17], actionListener);

        dialog.pack();

        // Nothing is selected yet, so the buttons start in their zero-selection state.
        updateButtons(0);
    }

    /**
     * Returns a canonical form of a typed specification or throws ProcessException with a readable
     * message, and TypeSignatures.findInvalidIdentifier gives that message or null. Four strip
     * patterns are removed first and two exact spellings map to fixed results; the rest is split
     * at the first pattern match into a type before it and text after it.
     */
    static String normalize(String spec)
          throws ProcessException
    {
        spec = spec.trim();

        if (spec.length() == 0)
            throw new ProcessException(strings[21]);

        spec = spec.replaceAll(strings[27], "");
        spec = spec.replaceAll(strings[26], "");
        spec = spec.replaceAll(strings[24], "");
        spec = spec.replaceAll(strings[22], "");

        if (spec.equals(strings[4]))
            return(strings[28]);

        if (spec.equals(strings[13]))
            return(strings[23]);

        Matcher matcher = pattern.matcher(spec);

        // With no match the whole text must be a single valid identifier.
        if (!matcher.find(0))
        {
            String result = TypeSignatures.findInvalidIdentifier(spec, false);

            if (result != null)
                throw new ProcessException(result);

            return(spec);
        }

        // An empty type part is allowed and skips validation.
        String type = spec.substring(0, matcher.start());

        if (!type.equals(""))
        {
            String result = TypeSignatures.findInvalidIdentifier(type, false);

            if (result != null)
                throw new ProcessException(result);
        }

        String rest = spec.substring(matcher.end());

        if (!pattern.matcher(rest).find(0))
        {
            // When rest begins with the type text, what follows the type is given the strings[25]
            // prefix and parsed as a signature; the parsed parts are appended second part first.
            if (rest.startsWith(type+""))
            {
                try
                {
                    String sig = strings[25] + rest.substring(type.length());
                    String[] parts = TypeSignatures.parseMethodSignature(sig);
                    return(type + "" + parts[1] + parts[0]);
                }
                catch (InvalidSignatureException exception)
                {
                    // Signature errors are rethrown as ProcessException with the same message, so
                    // callers handle a single exception type.
                    throw new ProcessException(exception.getMessage());
                }

            }

            if (!rest.equals(strings[2]) && !rest.equals(strings[7]))
            {
                String result = TypeSignatures.findInvalidIdentifier(rest, false);

                if (result != null)
                    throw new ProcessException(result);
            }

            if (rest.equals(type))
                rest = strings[2];

            return(type + "" + rest);
        }

        // A second pattern match means rest is parsed whole as a method signature.
        try
        {
            String[] parts = TypeSignatures.parseMethodSignature(rest);
            return(type + "" + parts[1] + parts[0]);
        }
        catch (InvalidSignatureException exception)
        {
            throw new ProcessException(exception.getMessage());
        }
    }

    /**
     * Returns two strings: the entry text in result[0] and a kind taken from the strings table in
     * result[1]. Text with no '#' must be a valid identifier and gets kind strings[6].
     */
    static String[] splitSpec(String spec)
          throws ProcessException
    {
        String[] result = new String[2];

        String trimmed = spec.trim();

        if (trimmed.indexOf('#') < 0)
        {
            String check = TypeSignatures.findInvalidIdentifier(trimmed, false);

            if (check != null)
                throw new ProcessException(check);

            result[0] = trimmed;
            result[1] = strings[6];
            return(result);
        }

        // Splits the untrimmed text.
        String[] parts = spec.split("");

        // Anything other than exactly two parts is rejected with message strings[12].
        if (parts.length != 2)
            throw new ProcessException(strings[12]);

        if (!parts[0].equals(""))
        {
            String check = TypeSignatures.findInvalidIdentifier(parts[0], false);

            if (check != null)
                throw new ProcessException(check);
        }

        int index = parts[1].indexOf('(');

        // Without '(' the member is a plain name; strings[2] and strings[7] are exempt from the
        // identifier check.
        if (index < 0)
        {
            if (!parts[1].equals(strings[2]) && !parts[1].equals(strings[7]))
            {
                String check = TypeSignatures.findInvalidIdentifier(parts[1], false);

                if (check != null)
                    throw new ProcessException(check);
            }

            // strings[2] with a class name gives the class name twice, separated by a space.
            if (parts[1].equals(strings[2]) && !parts[0].equals(""))
            {
                result[0] = parts[0] + ' ' + parts[0];
                result[1] = strings[15];
                return(result);
            }

            if (parts[1].equals(strings[7]))
            {
                result[0] = strings[4];
                result[1] = strings[14];
            }
            else if (parts[1].equals(strings[2]))
            {
                result[0] = strings[13];
                result[1] = strings[15];
            }
            else
            {
                result[0] = parts[0] + ' ' + parts[1];
                result[1] = strings[9];
            }

            return(result);
        }

        // For example parts[1] "bar(I)V" has index 3, so methodName is "bar" and sig is "(I)V".
        String methodName = parts[1].substring(0, index);
        String sig = parts[1].substring(index);

        // strings[2] is formatted with the class name as the method name, and a leading strings[3]
        // is cut from the result.
        if (methodName.equals(strings[2]))
        {
            String constructSig = TypeSignatures.formatMethodSignature(sig, parts[0], null);

            String trimString = strings[3];

            if (constructSig.startsWith(trimString))
                constructSig = constructSig.substring(trimString.length());

            result[0] = parts[0] + ' ' + constructSig;
            result[1] = strings[8];
            return(result);
        }
        else if (methodName.equals(strings[7]) && sig.equals(strings[10]))
        {
            String clinitSig = TypeSignatures.formatMethodSignature(sig, parts[0], null);

            String trimString = strings[3];

            result[0] = parts[0] + ' ' + TypeSignatures.formatMethodSignature(sig, methodName, null);
            result[1] = strings[11];
            return(result);
        }

        result[0] = parts[0] + ' ' + TypeSignatures.formatMethodSignature(sig, methodName, null);
        result[1] = strings[5];
        return(result);
    }

    /**
     * The blanket call must come first: it sets every button from the selection, and the lines
     * after it override single buttons. Only strings[19] depends on the count, needing exactly one
     * row, which matches the edit branch reading getSelectedRow.
     */
    void updateButtons(int selCount)
    {
        buttons.setButtonsEnabled(selCount > 0);
        buttons.getButton(strings[18]).setEnabled(true);
        buttons.getButton(strings[20]).setEnabled(true);
        buttons.getButton(strings[19]).setEnabled(selCount == 1);
        buttons.getButton(strings[17]).setEnabled(true);
        buttons.getButton(strings[16]).setEnabled(true);
    }

    public void onAction(ActionEvent event)
    {
        String actionCmd = event.getActionCommand();

        if (actionCmd.equals(strings[20]))
        {
            // clearFields runs on every open, so a reused dialog starts empty.
            if (addDialog == null)
                addDialog = new KeyValueEntryDialog(this, true);
            addDialog.clearFields();
            addDialog.setLocationRelativeTo(dialog);
            addDialog.setVisible(true);
        }
        else if (actionCmd.equals(strings[18]))
        {
            if (findDialog == null)
                findDialog = new ClassListDialog(this);
            // The list is refreshed on each open rather than only when the dialog is created.
            findDialog.refreshList();
            findDialog.setLocationRelativeTo(dialog, SolsaVoDialog.Location.RIGHT);
            findDialog.setVisible(true);
        }
        else if (actionCmd.equals(strings[19]))
        {
            // getSelectedRow gives the lowest selected index, or -1 when no row is selected.
            int index = table.getSelectedRow();
            if (index < 0)
                return;

            if (editDialog == null)
                editDialog = new KeyValueEntryDialog(this, false);
            editDialog.loadEntry(index);
            editDialog.setLocationRelativeTo(dialog);
            editDialog.setVisible(true);
        }

        else if (actionCmd.equals(strings[29]))
        {
            int[] rows = table.getSelectedRows();

            if (rows.length == 0)
                return;

            // Two message forms: a count for several rows, or the single item's text.
            DialogChoice choice = PromptDialog.showQuestion(dialog, (rows.length > 1)
                ? strings[37] + rows.length + strings[31]
                    : strings[35] + model.getItemAt(rows[0]) + strings[34],
                strings[32], strings[36], strings[33]);

            // Only option 0 goes on to delete; any other choice, including closing the prompt,
            // keeps the rows.
            if (choice.getOption() != 0)
                return;

            // getSelectedRows is ascending, so deleting from the end keeps earlier indices valid:
            // for rows {2, 5}, 5 goes first, while deleting 2 first would move old row 5 to 4.
            for (int i = rows.length - 1; i >= 0; i--)
                model.removeRow(rows[i]);
        }

        else if (actionCmd.equals(strings[30]))
        {
            int[] rows = table.getSelectedRows();

            if (rows.length == 0)
                return;

            StringBuilder buff = new StringBuilder();

            for (int i = 0; i < rows.length; i++)
            {
                if (i > 0) buff.append('\n');

                // Copy writes getFirstPart of each entry, whereas exportText writes getKey.
                SortedName member = (SortedName)model.getItemAt(rows[i]);

                if (!SortedName.isActive(member))
                    buff.append('-');

                buff.append(SortedName.getFirstPart(member));
            }

            StringSelection contents = new StringSelection(buff.toString());

            // The StringSelection is passed twice because it is both the transferable and the
            // clipboard owner.
            ClipboardHelper.copyToClipboard(Toolkit.getDefaultToolkit().getSystemClipboard(), contents, contents, true, dialog);
        }

        else if (actionCmd.equals(strings[17]))
        {
            // A null result means no contents could be read, and the paste is dropped.
            Transferable contents = ClipboardHelper.getContents(Toolkit.getDefaultToolkit().getSystemClipboard(), this, true, dialog);

            if (contents == null)
                return;

            // Contents that are not text, or any failure while reading them, are ignored, and no
            // rows are added.
            try
            {
                String newText = (String)contents.getTransferData(DataFlavor.stringFlavor);
                appendEntries(newText);
            }
            catch (Exception exception)
            {
            }
        }

        else if (actionCmd.equals(strings[16]))
        {
            // Arrays.sort uses the items' natural ordering, so every item must be Comparable;
            // writing back by index keeps the row count unchanged.
            Object[] rows = model.toArray();
            Arrays.sort(rows);

            for (int i = 0; i < rows.length; i++)
                model.setItemAt((Switchable)rows[i], i);
        }
    }

    public void showFor(Component parent, String title)
    {
        // The title is updated even when the dialog is already open.
        dialog.setTitle(strings[1] + title + strings[0]);

        // An open dialog is only raised, not reloaded, so rows edited but not yet exported are
        // kept.
        if (dialog.isVisible())
        {
            dialog.toFront();
            return;
        }

        loadEntries(source.getText());
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }

    final String exportText()
    {
        // An empty table gives null rather than an empty string.
        if (model.getRowCount() == 0)
            return(null);

        StringBuilder buff = new StringBuilder();

        for (int i = 0; i < model.getRowCount(); i++)
        {
            SortedName member = (SortedName)model.getItemAt(i);

            if (i > 0) buff.append('\n');

            if (!SortedName.isActive(member))
                buff.append('-');

            buff.append(SortedName.getKey(member));
        }

        return(buff.toString());
    }

    /**
     * Replaces every row with entries parsed from text; a null text leaves the table empty.
     */
    private void loadEntries(String text)
    {
        model.clearItems();

        if (text == null) return;

        String[] lines = text.split("\n");

        for (String line: lines)
        {
            boolean mapped = true;

            if (line.startsWith(""))
            {
                line = line.substring(1);
                mapped = false;
            }

            try
            {
                // Lines are used as given, without normalize, and a line SortedName rejects is
                // skipped.
                SortedName member = new SortedName(line);

                if (mapped == false)
                    SortedName.setActive(member, false);

                // Duplicates of an existing item are not added.
                if (!model.containsItem(member))
                    model.addItem(member);
            }
            catch (ProcessException exception)
            {
            }
        }
    }

    /**
     * Works like loadEntries but keeps the existing rows and passes each pasted line through
     * normalize first, so a line normalize or SortedName rejects is dropped without a message.
     */
    private void appendEntries(String text)
    {
        if (text == null) return;

        String[] lines = text.split("\n");

        for (String line: lines)
        {
            boolean mapped = true;

            if (line.startsWith(""))
            {
                line = line.substring(1);
                mapped = false;
            }

            try
            {
                SortedName member = new SortedName(CommandHandler.normalize(line));

                if (mapped == false)
                    SortedName.setActive(member, false);

                if (!model.containsItem(member))
                    model.addItem(member);
            }
            catch (ProcessException exception)
            {
            }
        }
    }

    /**
     * Returns the characters of s, toggling a single-character string's character with 6; longer
     * strings come back unchanged.
     */
    private static char[] toXorChars(String s)
    {
        char[] values = s.toCharArray();

        if (values.length == 1)
            values[0] ^= 6;

        return(values);
    }

    // Undoes the five-key XOR applied to the stored strings.
    private static String decode(char[] values)
    {
        // Changes the given array in place: each character is XORed with the key chosen by its
        // position modulo 5, so position 7 takes the key of case 2. The result is interned.
        char c;

        for (int i = 0, length = values.length; i < length; i++)
        {
            switch (i % 5)
            {
                case 0: c = (char)94; break;
                case 1: c = (char)10; break;
                case 2: c = (char)89; break;
                case 3: c = (char)114; break;
                default: c = (char)6; break;
            }

            values[i] ^= c;
        }

        return(new String(values).intern());
    }
}
