package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import solsavo.tool.OutputListener;

public abstract class BasePanel extends JPanel implements ItemHost, ProjectListener
{
    public abstract JPanel createToolBar();

    public List getExtraMenuItems() { return null; }
    public List getTrailingMenuItems() { return null; }

    public Configuration getModel() { return getEditor(); }

    protected ConsolePane editor;

    public void init(String title, boolean useDarkTheme, boolean wrapText, boolean echoInput) {
        this.title = title;
        
        ActionForwarder forwarder = new ActionForwarder(this);
        setLayout(new BorderLayout());

        JPanel b = createToolBar();
        add(b, strings[27]);
        editor = new ConsolePane(new NoOpListener(this), useDarkTheme, wrapText, echoInput);
        add(editor, strings[19]);
        OptionsStore.getProjectSettings().addListener((ProjectListener) this);

        InputMap map = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap amap = getActionMap();

        KeyBindings.bindKey(map, KeyEvent.VK_C, SwingUtil.menuShortcutKeyMask, amap, strings[14], forwarder);
        KeyBindings.bindKey(map, KeyEvent.VK_X, SwingUtil.menuShortcutKeyMask, amap, strings[4], forwarder);
        KeyBindings.bindKey(map, KeyEvent.VK_V, SwingUtil.menuShortcutKeyMask, amap, strings[11], forwarder);
        KeyBindings.bindKey(map, KeyEvent.VK_F3, 0, amap, strings[16], forwarder);
        KeyBindings.bindKey(map, KeyEvent.VK_F4, 0, amap, strings[12], forwarder);
        KeyBindings.bindKey(map, KeyEvent.VK_F4, InputEvent.SHIFT_MASK, amap, strings[9], forwarder);
        KeyBindings.bindKey(map, KeyEvent.VK_P, SwingUtil.menuShortcutKeyMask, amap, strings[7], forwarder);
        KeyBindings.bindKey(map, KeyEvent.VK_F9, 0, amap, strings[0], forwarder);
        KeyBindings.bindKey(map, KeyEvent.VK_F9, InputEvent.SHIFT_MASK, amap, strings[3], forwarder);
        KeyBindings.bindKey(map, KeyEvent.VK_E, SwingUtil.menuShortcutKeyMask, amap, strings[28], forwarder);
        KeyBindings.bindKey(map, KeyEvent.VK_I, SwingUtil.menuShortcutKeyMask, amap, strings[25], forwarder);
        KeyBindings.bindKey(map, KeyEvent.VK_A, SwingUtil.menuShortcutKeyMask, amap, strings[10], forwarder);
        KeyBindings.bindKey(map, KeyEvent.VK_Z, InputEvent.CTRL_MASK, amap, strings[33], forwarder);

        MnemonicMenu aitem = new MnemonicMenu(strings[30]);
        if (PlatformInfo.isWindows51Plus())
            aitem.addItem(strings[32], forwarder);
        aitem.addItem(strings[22], forwarder);

        Object[] menu = {
            "", strings[2], strings[5], null,
            strings[21], forwarder
        };

        PopupMenuWithData popup = new PopupMenuWithData(menu, forwarder);

        List extra = this.getExtraMenuItems();
        if (extra != null && extra.size() > 0) {
            for (Iterator iter = extra.iterator(); iter.hasNext();)
                popup.add((JMenuItem)iter.next());
        }

        MnemonicMenu.addMenuItems(popup, new Object[]{
            strings[20],
            new MnemonicMenu(65535, strings[16], '\u0000', null, false, strings[29], forwarder), null,
            new MnemonicMenu(65535, strings[31], '\u0000', null, false, strings[23], forwarder), aitem, null,
            new MnemonicMenu(65535, strings[26], '\u0000', null, false, strings[24], forwarder)
        }, forwarder);

        List theFinalList = getTrailingMenuItems();
        if (theFinalList != null && theFinalList.size() > 0) {
            popup.addSeparator();
            for (Iterator iter = theFinalList.iterator(); iter.hasNext();)
                popup.add((JMenuItem)iter.next());
        }

        editor.setComponentPopupMenu(popup);
    }

    protected boolean handleAction(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals(strings[14])) {
            stop();
        }
        else if (actionCommand.equals(strings[10])) {
            editor.clearSelection();
        }
        else if (actionCommand.equals(strings[15])) {
            editor.insertChar(null, (char)0x04, false); // Ctrl+D
        }
        else if (actionCommand.equals(strings[4])) {
            editor.cut();
        }
        else if (actionCommand.equals(strings[11])) {
            editor.paste();
        }
        else if (actionCommand.equals(strings[16])) {
            editor.find(false, true);
        }
        else if (actionCommand.equals(strings[12])) {
            editor.find(false, false);
        }
        else if (actionCommand.equals(strings[9])) {
            editor.clearAll();
        }
        else if (actionCommand.equals(strings[2])) {
            start();
        }
        else if (actionCommand.equals(strings[5])) {
            MainFrame.getInstance().showSaveDialog();
        }
        else if (actionCommand.equals(strings[13])) {
            reset();
        }
        else if (actionCommand.equals(strings[8])) {
            MainFrame.getInstance().printDocument(this, PrintTarget.PRINT_PS_FILE);
        }
        else if (actionCommand.equals(strings[18])) {
            MainFrame.getInstance().printDocument(this, PrintTarget.PRINT_POSTSCRIPT);
        }
        else if (actionCommand.equals(strings[17])) {
            MainFrame.getInstance().printDocument(this, PrintTarget.PRINT_RTF);
        }
        else if (actionCommand.startsWith(strings[1]) || actionCommand.equals(strings[7])) {
            MainFrame.getInstance().printDocument(this, PrintTarget.PRINT_NATIVE);
        }
        else if (actionCommand.equals(strings[6])) {
            MainFrame.getInstance().printDocument(this, PrintTarget.PRINT_JAVA);
        }
        else if (actionCommand.equals(strings[0])) {
            editor.setLineNumbers(false);
        }
        else if (actionCommand.equals(strings[3])) {
            editor.setLineNumbers(true);
        }
        else {
            return false;
        }

        return true;
    }

    public void reload() {
        editor.refreshStyles();
    }

    public void setDirty(boolean b) {
        dirty = b;
    }

    public void insertText(String str, int position) {
        char[] array = str.toCharArray();
        if (editor.insertText(array, array.length, position | (dirty ? 4 : 0))) {
            ComponentUtils.bringToFront(this);
            dirty = false;
        }
    }

    public void insertChars(char[] array, int length, int position) {
        if (editor.insertText(array, length, position | (dirty ? 4 : 0))) {
            ComponentUtils.bringToFront(this);
            dirty = false;
        }
    }

    public void start() {
        editor.dropPreviousLine();
    }

    // Select matching output
    public void selectMatching(String regex) {
        int lineCount = editor.getLineCount();
        int line = editor.getPreviousLine();

        int runStart = -1;
        List selection = new ArrayList();

        for (; line <= lineCount; line++) {
            boolean b = false;
            if (line < lineCount) {
                String lineStr = editor.getLine(line);

                try { b = lineStr.matches(regex); }
                catch (StackOverflowError stackOverflow) { b = false; }
            }

            if (b) {
                if (runStart == -1)
                    runStart = line;
            }
            else {
                if (runStart != -1) {
                    if (line - 1 >= runStart) {
                        selection.add(Integer.valueOf(runStart));
                        selection.add(Integer.valueOf(line - 1));
                    }
                    runStart = -1;
                }
            }
        }

        editor.selectRanges(selection);
    }

    // Activates the first linked line from the current position on
    public void findNext() {
        int lineCount = editor.getLineCount();
        int line = editor.getPreviousLine();

        while (line < lineCount)
        {
            boolean found = editor.hasLink(line);
            if (found) {
                ContextOwner owner = editor.resolveLinkAt(line);
                if (owner != null) {
                    ComponentUtils.bringToFront(this);
                    owner.setActive(false);
                    return;
                }
                break;
            }
            line++;
        }
    }

    // Activates the link on the last line
    public boolean findPrevious() {
        int lineCount = editor.getLineCount();
        ContextOwner owner = editor.resolveLinkAt(lineCount - 1);
        if (owner != null) {
            ComponentUtils.bringToFront(this);
            owner.setActive(false);
            return true;
        }
        return false;
    }

    public void onLineChanged(int line) {
    }

    public void writeTo(OutputStream output, Charset charset) {
        editor.setOutputStream(output, charset);
    }

    public void appendText(String output) {
        editor.appendOutput(output);
    }

    @Override
    public void requestFocus() {
        editor.focusEditor();
    }

    public void runTool(File toolSource, String cmdLine, ProjectDocument source, File workingDir, OutputListener outListener) {
        editor.initStreams(toolSource, cmdLine, source, workingDir, outListener);
    }

    public void setFormat(PatternReplacer replacer) {
        editor.addOutputFilter(replacer);
    }

    public void applyFormat(PatternReplacer replacer) {
        editor.removeOutputFilter(replacer);
    }

    public void setWrapping(boolean wrap) {
        editor.setKeepCarriageReturns(wrap);
    }

    public void setHighlighting(boolean autoScroll) {
        editor.setAutoScroll(autoScroll);
    }

    public void stop() {
        editor.stopProcess();
    }

    public void reset() {
        editor.clearSelection();
        editor.stopProcess();
    }

    public ConsolePane getEditor() {
        return editor;
    }

    public String getTitle() {
        return title;
    }

    public void onSettingsLoaded() {
        editor.resetLayout();
        editor.refreshStyles();
        editor.refreshLayout();
    }

    public void onReset() {}
    public void onEvent(int id, String name, String value) {}

    public void setReadOnly(boolean readOnly) {
        editor.setEditable(!readOnly);
    }

    public void setSettings(ParameterFactory filterSettings) {
        editor.setHighlighter(filterSettings);
    }

    public void setFlag(int flags, boolean autosave) {
        editor.commitNewline(flags, autosave);
    }


    private String title;
    private boolean dirty;

    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    private static String[] strings = {
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))
    };

    // Builds the entries of the string table
    private static char[] toXorChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 0x16;
        }
        return cs;
    }

    private static String fromXorChars(char[] cs) {
        int length = cs.length;
        char[] cs1 = cs;
        for (int i = 0; (length = length) > i; i++) {
            char[] cs2 = cs1;
            int i1 = i;
            char c = cs2[i1];
            int i2;
            switch (i % 5) {
                case 0:
                    i2 = 18;
                    break;
                case 1:
                    i2 = 107;
                    break;
                case 2:
                    i2 = 108;
                    break;
                case 3:
                    i2 = 85;
                    break;
                default:
                    i2 = 22;
                    break;
            }
            cs2[i1] = (char) (c ^ i2);
        }
        return new String(cs1).intern();
    }
}
