package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Text model and controller of an editor: its lines, caret and selection, and the views
 * (EditorPanel) that show them. A character's attribute holds its style in the low six bits,
 * 0x40/0x80 for token start/end, 0x100 for a fixed style and 0x200 for a hidden (CSD) character.
 */
public class TextEditorPanel extends JPanel {
    static final AccessibleStateSet focusedStates = new AccessibleStateSet(
            new AccessibleState[] {AccessibleState.EDITABLE, AccessibleState.MULTI_LINE,
                    AccessibleState.FOCUSABLE, AccessibleState.FOCUSED});
    static final AccessibleStateSet editableStates = new AccessibleStateSet(
            new AccessibleState[] {AccessibleState.EDITABLE, AccessibleState.MULTI_LINE,
                    AccessibleState.FOCUSABLE});
    static final int defaultMode = 0;
    // ends a line of text handed on
    static final String CLIPBOARD_KEY = "\n";

    EditorLine[] lines = new EditorLine[16];
    int lineCount2;
    int caretLine;
    int caretColumn;
    int preferredColumn;
    int selStartLine = -1;
    int selStartCol;
    int selEndLine;
    int selEndCol;
    private int anchorLine = -1;
    private int anchorColumn;
    EditorPanel[] editors = new EditorPanel[1];
    int editorCount;
    int cursorWidth;
    int stepSize = 20;
    int displayFlags;
    boolean caretBlinking;
    boolean painted;
    Component focusHost;
    boolean nativeFocus = true;
    boolean overwriteMode;
    boolean updateDisplay = true;
    boolean keepInput;
    boolean trackModifications = true;
    boolean showLineNumbers;
    boolean modified;
    EnumSet<DisplayFlag> copyOptions = EnumSet.of(DisplayFlag.STRIP_CSD);
    String matchText;
    // the language settings the text is coloured by; null colours as the default language
    OptionsStore options;
    private boolean highlighting = true;
    private boolean editable = true;
    private boolean showSpecial = true;
    private int inputLine = -1;
    private int inputColumn;
    private final TextModel model;

    protected TextEditorPanel(Component focusHost, TextModel model, boolean wrapLines) {
        super(new BorderLayout());
        this.focusHost = focusHost;
        this.model = model;
        lines[0] = createLine();
        lineCount2 = 1;
        editors[0] = createRowCell();
        editorCount = 1;
        add(editors[0], BorderLayout.CENTER);
    }

    protected EditorLine createLine() {
        return new EditorLine(this);
    }

    protected EditorPanel createRowCell() {
        return new EditorPanel(this, true);
    }

    // ---------------------------------------------------------------- lines

    public int getLineCount() {
        return lineCount2;
    }

    public int getLineLength(int line) {
        return lines[line].width;
    }

    public int lastLineIndex() {
        return lineCount2 - 1;
    }

    public boolean isSingleEmptyLine() {
        return lineCount2 == 1 && lines[0].width == 0;
    }

    protected boolean isLineBlank(int line) {
        EditorLine l = lines[line];
        for (int i = 0; i < l.width; i++)
            if ((l.scratch[i] & 0x200) == 0 && l.buffer[i] > ' ')
                return false;
        return true;
    }

    // A row goes on the paragraph that the row before it started.
    public boolean isContinuation(int row) {
        return row >= 0 && row < lineCount2 && !isLineBlank(row);
    }

    // Columns of the fixed prefix that starts a line.
    public int getLineIndent(int line) {
        return 0;
    }

    // Rows the view shows when it is first laid out.
    protected int computeDefaultHeight() {
        return 24;
    }

    protected int getTabWidth() {
        return 8;
    }

    // Width, in columns, of the margin left of the text.
    protected int getColumnWidth() {
        return showLineNumbers ? 6 : 0;
    }

    void ensureLineCapacity(EditorLine line, int size) {
        if (line.buffer.length < size) {
            int n = Math.max(size, line.buffer.length * 2);
            char[] b = new char[n];
            char[] s = new char[n];
            System.arraycopy(line.buffer, 0, b, 0, line.width);
            System.arraycopy(line.scratch, 0, s, 0, line.width);
            line.buffer = b;
            line.scratch = s;
        }
    }

    private void openLines(int at, int count) {
        if (lineCount2 + count > lines.length) {
            EditorLine[] n = new EditorLine[Math.max(lines.length * 2, lineCount2 + count)];
            System.arraycopy(lines, 0, n, 0, lineCount2);
            lines = n;
        }
        System.arraycopy(lines, at, lines, at + count, lineCount2 - at);
        for (int i = 0; i < count; i++)
            lines[at + i] = createLine();
        lineCount2 += count;
    }

    private void closeLines(int at, int count) {
        System.arraycopy(lines, at + count, lines, at, lineCount2 - at - count);
        lineCount2 -= count;
        for (int i = lineCount2; i < lineCount2 + count; i++)
            lines[i] = null;
    }

    // ---------------------------------------------------------------- changes

    protected boolean canEditAt(int line, int column) {
        return editable;
    }

    /**
     * Inserts len characters (with their attributes, or plain ones) at line and column; a
     * newline in the text starts a new line. Returns the end as line << 32 | column.
     */
    public long insertRaw(char[] text, char[] attrs, int len, int line, int column, int mode, int flags) {
        int l = line;
        int c = Math.min(column, lines[line].width);
        int i = 0;
        while (i <= len) {
            int start = i;
            while (i < len && text[i] != '\n')
                i++;
            EditorLine cur = lines[l];
            int n = i - start;
            if (i < len) {
                // split: the rest of the line moves to a new one
                openLines(l + 1, 1);
                EditorLine next = lines[l + 1];
                int rest = cur.width - c;
                ensureLineCapacity(next, rest + 1);
                System.arraycopy(cur.buffer, c, next.buffer, 0, rest);
                System.arraycopy(cur.scratch, c, next.scratch, 0, rest);
                next.width = rest;
                cur.width = c;
            }
            ensureLineCapacity(cur, cur.width + n + 1);
            System.arraycopy(cur.buffer, c, cur.buffer, c + n, cur.width - c);
            System.arraycopy(cur.scratch, c, cur.scratch, c + n, cur.width - c);
            System.arraycopy(text, start, cur.buffer, c, n);
            for (int k = 0; k < n; k++)
                cur.scratch[c + k] = attrs != null ? attrs[start + k] : (char) flags;
            cur.width += n;
            c += n;
            if (i >= len)
                break;
            i++;
            l++;
            c = 0;
        }
        changed(line, l);
        return ((long) l << 32) | c;
    }

    public long insertRange(char[] text, char[] attrs, int offset, int len, int line, int column, int mode, int flags) {
        char[] t = new char[len];
        System.arraycopy(text, offset, t, 0, len);
        char[] a = null;
        if (attrs != null) {
            a = new char[len];
            System.arraycopy(attrs, offset, a, 0, len);
        }
        return insertRaw(t, a, len, line, column, mode, flags);
    }

    // Hook for subclasses that handle typed or pasted text themselves.
    protected long replaceLines(char[] text, char[] attrs, int len, int line, int column, int mode, int flags) {
        return insertRaw(text, attrs, len, line, column, mode, flags);
    }

    /**
     * Deletes from line1/column1 to line2/column2, both included; a column at the end of a
     * line stands for its line break.
     */
    public void deleteRange(int line1, int column1, int line2, int column2, int mode, int flags) {
        EditorLine first = lines[line1];
        int end = column2 + 1;
        int lastLine = line2;
        if (end > lines[line2].width) {
            if (line2 + 1 < lineCount2) {
                lastLine = line2 + 1;
                end = 0;
            } else {
                end = lines[line2].width;
            }
        }
        if (lastLine == line1 && end <= column1)
            return;
        EditorLine last = lines[lastLine];
        int rest = last.width - end;
        ensureLineCapacity(first, column1 + rest + 1);
        System.arraycopy(last.buffer, end, first.buffer, column1, rest);
        System.arraycopy(last.scratch, end, first.scratch, column1, rest);
        first.width = column1 + rest;
        if (lastLine > line1)
            closeLines(line1 + 1, lastLine - line1);
        if (caretLine > line1 || caretLine == line1 && caretColumn > column1) {
            caretLine = line1;
            caretColumn = column1;
        }
        changed(line1, line1);
    }

    private void changed(int from, int to) {
        modified = true;
        selStartLine = -1;
        if (caretLine >= lineCount2) {
            caretLine = lineCount2 - 1;
            caretColumn = lines[caretLine].width;
        }
        for (int i = from; i < lineCount2 && (restyleLine(i, null) || i < to); i++)
            ;
        if (showSpecial)
            updateLayout();
    }

    /**
     * Sets the style of the line's characters that are neither hidden nor of fixed style.
     * Returns whether the state at the line's end changed.
     */
    protected boolean restyleLine(int line, Counter counter) {
        EditorLine l = lines[line];
        if (highlighting) {
            int old = l.maxLength;
            l.maxLength = TokenKinds.findMatch(options, l.buffer, l.scratch, 0, l.width,
                    line > 0 ? lines[line - 1].maxLength : 0, old, counter);
            return l.maxLength != old;
        }
        int first = -1;
        for (int i = 0; i < l.width; i++) {
            char c = l.scratch[i];
            if ((c & 0x200) == 0 && (c & 0x100) == 0) {
                l.scratch[i] &= 0xFF00;
                if (first < 0 && l.scratch[i] != c)
                    first = i;
            }
        }
        if (counter != null)
            counter.setValue(first);
        return false;
    }

    public void refreshStyles(boolean repaint) {
        for (int i = 0; i < lineCount2; i++)
            restyleLine(i, null);
        if (repaint)
            repaintAll();
    }

    public void refreshStyles() {
        refreshStyles(true);
    }

    public void clearAll() {
        clearSelection();
        deleteRange(0, 0, lineCount2 - 1, lines[lineCount2 - 1].width, 2, 0);
        caretLine = 0;
        caretColumn = 0;
        modified = false;
    }

    /** Replaces all text. */
    public void setText(char[] text, int len) {
        boolean show = showSpecial;
        showSpecial = false;
        clearAll();
        insertRaw(text, null, len, 0, 0, 2, 0);
        showSpecial = show;
        caretLine = 0;
        caretColumn = 0;
        modified = false;
        updateLayout();
    }

    // ---------------------------------------------------------------- text out

    public int getOffsetOf(int line, int column) {
        int offset = 0;
        if (line >= lineCount2) {
            line = lineCount2 - 1;
            column = Integer.MAX_VALUE;
        }
        for (int i = 0; i < line; i++)
            offset += lines[i].width + 1;
        return offset + Math.min(column, lines[line].width);
    }

    static TextPosition positionAt(TextEditorPanel panel, int offset) {
        TextPosition p = new TextPosition();
        int line = 0;
        while (line < panel.lineCount2 - 1 && offset > panel.lines[line].width) {
            offset -= panel.lines[line].width + 1;
            line++;
        }
        p.line = line;
        p.column = Math.min(offset, panel.lines[line].width);
        return p;
    }

    static int wordStart(TextEditorPanel panel, EditorLine line, int column) {
        int i = Math.min(column, line.width);
        while (i > 0 && Character.isJavaIdentifierPart(line.buffer[i - 1]))
            i--;
        return i;
    }

    static int wordEnd(TextEditorPanel panel, EditorLine line, int column) {
        int i = column;
        while (i + 1 < line.width && Character.isJavaIdentifierPart(line.buffer[i + 1]))
            i++;
        return i;
    }

    /**
     * Takes the text from line1/column1 up to (not including) line2/column2. Hidden
     * characters are left out unless GET_HIDDEN is given; CODES keeps the attributes.
     */
    public TextSegment formatText(int line1, int column1, int line2, int column2, EnumSet<DisplayFlag> flags, int mode) {
        boolean hidden = flags.contains(DisplayFlag.GET_HIDDEN);
        StringBuilder sb = new StringBuilder();
        StringBuilder attrs = new StringBuilder();
        if (line2 >= lineCount2) {
            line2 = lineCount2 - 1;
            column2 = Integer.MAX_VALUE;
        }
        for (int l = line1; l <= line2; l++) {
            EditorLine line = lines[l];
            int from = l == line1 ? Math.min(column1, line.width) : 0;
            int to = l == line2 ? Math.min(column2, line.width) : line.width;
            for (int i = from; i < to; i++) {
                if (!hidden && (line.scratch[i] & 0x200) != 0)
                    continue;
                sb.append(line.buffer[i]);
                attrs.append(line.scratch[i]);
            }
            if (l < line2) {
                sb.append('\n');
                attrs.append('\0');
            }
        }
        char[] chars = sb.toString().toCharArray();
        char[] a = flags.contains(DisplayFlag.CODES) ? attrs.toString().toCharArray() : null;
        return new TextSegment(chars, a, chars.length);
    }

    public boolean hasSelection() {
        return selStartLine >= 0;
    }

    public String selectedText(EnumSet<DisplayFlag> flags, boolean wholeLines) {
        if (!hasSelection())
            return null;
        TextSegment s = formatText(selStartLine, wholeLines ? 0 : selStartCol, selEndLine,
                wholeLines ? Integer.MAX_VALUE : selEndCol, flags, defaultMode);
        return new String(s.chars, 0, s.length);
    }

    // The selection, or all text, with its attributes.
    public TextSegment getSelectionRange(Component owner) {
        EnumSet<DisplayFlag> flags = EnumSet.copyOf(copyOptions);
        flags.add(DisplayFlag.CODES);
        if (hasSelection())
            return formatText(selStartLine, selStartCol, selEndLine, selEndCol, flags, defaultMode);
        return formatText(0, 0, lineCount2 - 1, Integer.MAX_VALUE, flags, defaultMode);
    }

    // All text in the given indent style (0 as it stands).
    public TextSegment getIndentedText(int style) {
        return formatText(0, 0, lineCount2 - 1, Integer.MAX_VALUE, EnumSet.of(DisplayFlag.STRIP_CSD), style);
    }

    // ---------------------------------------------------------------- caret and selection

    public void setCaret(int line, int column, boolean scroll) {
        caretLine = Math.max(0, Math.min(line, lineCount2 - 1));
        caretColumn = Math.max(0, Math.min(column, lines[caretLine].width));
        preferredColumn = caretColumn;
        if (scroll)
            showCaret();
        repaintAll();
    }

    public void moveCaretExtended(int line, int column, boolean select) {
        setCaret(line, column, true);
        if (select)
            setSelection(line, 0, line, lines[caretLine].width, true, false);
    }

    public void moveToRow(int row) {
        setCaret(row, 0, true);
    }

    public int captureCaretX() {
        return caretLine;
    }

    // How far delta rows from row go without leaving the text.
    public int computeScrollOffset(int row, int delta) {
        int target = Math.max(0, Math.min(row + delta, lineCount2 - 1));
        return target - row;
    }

    public void setSelection(int line1, int column1, int line2, int column2, boolean repaint, boolean keepAnchor) {
        if (line1 > line2 || line1 == line2 && column1 > column2) {
            int l = line1, c = column1;
            line1 = line2;
            column1 = column2;
            line2 = l;
            column2 = c;
        }
        if (line1 == line2 && column1 == column2) {
            clearSelection();
            return;
        }
        selStartLine = line1;
        selStartCol = column1;
        selEndLine = line2;
        selEndCol = column2;
        if (!keepAnchor)
            anchorLine = -1;
        onAttach();
        if (repaint)
            repaintAll();
    }

    public void extendRange(int line1, int column1, int line2, int column2, boolean repaint) {
        setSelection(line1, column1, line2, column2, repaint, false);
    }

    public void setSelectionMode(int mode) {
        anchorLine = -1;
    }

    public void clearSelection() {
        if (selStartLine >= 0) {
            selStartLine = -1;
            repaintAll();
        }
        anchorLine = -1;
    }

    public void resetLayout() {
        clearSelection();
        updateLayout();
    }

    public void selectRanges(List ranges) {
        if (ranges.size() >= 2) {
            int from = ((Integer) ranges.get(0)).intValue();
            int to = ((Integer) ranges.get(ranges.size() - 1)).intValue();
            setSelection(from, 0, to, lines[to].width, true, false);
            setCaret(from, 0, true);
        } else {
            clearSelection();
        }
    }

    // Moves the caret to line/column; with select the selection runs from where it was.
    void moveCaret(int line, int column, boolean select) {
        if (select) {
            if (anchorLine < 0) {
                anchorLine = caretLine;
                anchorColumn = caretColumn;
            }
            int al = anchorLine, ac = anchorColumn;
            setCaret(line, column, true);
            setSelection(al, ac, caretLine, caretColumn, true, true);
            anchorLine = al;
            anchorColumn = ac;
        } else {
            clearSelection();
            setCaret(line, column, true);
        }
    }

    // Moves the caret a word forward or back; tells whether it moved.
    protected boolean extendSelection(boolean forward, boolean select) {
        int line = caretLine, col = caretColumn;
        EditorLine l = lines[line];
        if (forward) {
            if (col >= l.width) {
                if (line + 1 >= lineCount2) return false;
                line++;
                col = 0;
            } else {
                while (col < l.width && Character.isJavaIdentifierPart(l.buffer[col])) col++;
                while (col < l.width && !Character.isJavaIdentifierPart(l.buffer[col])) col++;
            }
        } else {
            if (col == 0) {
                if (line == 0) return false;
                line--;
                col = lines[line].width;
            } else {
                while (col > 0 && !Character.isJavaIdentifierPart(l.buffer[col - 1])) col--;
                while (col > 0 && Character.isJavaIdentifierPart(l.buffer[col - 1])) col--;
            }
        }
        moveCaret(line, col, select);
        return true;
    }

    // Home: the caret goes to the line's first character after its prefix.
    protected void restoreSelectionAnchor(boolean select) {
        int indent = Math.min(getLineIndent(caretLine), lines[caretLine].width);
        moveCaret(caretLine, caretColumn == indent ? 0 : indent, select);
    }

    /**
     * Deletes the selection, or the character before (direction -1) or after (+1) the caret.
     * Tells whether text was deleted.
     */
    protected boolean extendSelectionVertically(int direction) {
        if (hasSelection()) {
            if (!canEditAt(selStartLine, selStartCol))
                return false;
            int l = selStartLine, c = selStartCol;
            deleteRange(selStartLine, selStartCol, selEndLine, selEndCol - 1, 2, 0);
            setCaret(l, c, true);
            return true;
        }
        int line = caretLine, col = caretColumn;
        if (direction < 0) {
            if (col == 0) {
                if (line == 0) return false;
                line--;
                col = lines[line].width;
            } else {
                col--;
            }
        } else if (col >= lines[line].width && line + 1 >= lineCount2) {
            return false;
        }
        if (!canEditAt(line, col))
            return false;
        deleteRange(line, col, line, col, 2, 0);
        setCaret(line, col, true);
        return true;
    }

    public void setInputMark(int line, int column, boolean repaint) {
        inputLine = line;
        inputColumn = column;
        if (repaint)
            repaintAll();
    }

    // ---------------------------------------------------------------- typing and clipboard

    public void insertChar(KeyEvent event, char c, boolean overwrite) {
        if (hasSelection())
            extendSelectionVertically(0);
        if (!canEditAt(caretLine, caretColumn))
            return;
        if (overwrite && caretColumn < lines[caretLine].width)
            deleteRange(caretLine, caretColumn, caretLine, caretColumn, 2, 0);
        long end = replaceLines(new char[] {c}, null, 1, caretLine, caretColumn, 0, 0);
        setCaret((int) (end >> 32), (int) end, true);
    }

    static void insertString(TextEditorPanel panel, String text, boolean replace) {
        if (replace && panel.hasSelection())
            panel.extendSelectionVertically(0);
        if (!panel.canEditAt(panel.caretLine, panel.caretColumn))
            return;
        char[] chars = text.replace("\r\n", "\n").replace('\r', '\n').toCharArray();
        long end = panel.replaceLines(chars, null, chars.length, panel.caretLine, panel.caretColumn, 0, 0);
        panel.setCaret((int) (end >> 32), (int) end, true);
    }

    public void copy() {
        String s = selectedText(copyOptions, false);
        if (s != null)
            getToolkit().getSystemClipboard().setContents(new StringSelection(s), null);
    }

    public void cut() {
        if (!hasSelection() || !canEditAt(selStartLine, selStartCol))
            return;
        copy();
        extendSelectionVertically(0);
    }

    public void paste() {
        pasteTransferable(this, getToolkit().getSystemClipboard().getContents(this), 1, true);
    }

    // Pastes the transferable's text in the given mode (1 as it stands, 2-4 without CSD marks).
    static void pasteTransferable(TextEditorPanel panel, Transferable transferable, int mode, boolean replace) {
        if (transferable == null || !transferable.isDataFlavorSupported(DataFlavor.stringFlavor))
            return;
        try {
            String text = (String) transferable.getTransferData(DataFlavor.stringFlavor);
            if (mode != 1) {
                StringBuilder sb = new StringBuilder();
                for (char c : text.toCharArray())
                    if (c < 0x80 || c > 0xff || c == 0xa0)
                        sb.append(c);
                text = sb.toString();
            }
            insertString(panel, text, replace);
        } catch (Exception e) {
            panel.getToolkit().beep();
        }
    }

    // Accepts a drag of text over an editable text.
    protected void checkDrag(DropTargetDragEvent e) {
        if (editable && e.isDataFlavorSupported(DataFlavor.stringFlavor))
            e.acceptDrag(DnDConstants.ACTION_COPY);
        else
            e.rejectDrag();
    }

    // Inserts dropped text where it is dropped on the view.
    public void drop(DropTargetDropEvent e) {
        if (!editable || !e.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            e.rejectDrop();
            return;
        }
        e.acceptDrop(DnDConstants.ACTION_COPY);
        try {
            String text = (String) e.getTransferable().getTransferData(DataFlavor.stringFlavor);
            EditorPanel view = (EditorPanel) javax.swing.SwingUtilities.getAncestorOfClass(EditorPanel.class, e.getDropTargetContext().getComponent());
            int line = view.lineAt(e.getLocation().y, true);
            clearSelection();
            setCaret(line, view.columnAt(e.getLocation().x, line, true), false);
            insertString(this, text, false);
            e.dropComplete(true);
        } catch (Exception ex) {
            e.dropComplete(false);
        }
    }

    // Puts the selection into the system selection, where there is one.
    protected void onAttach() {
        Clipboard selection = getToolkit().getSystemSelection();
        String s = selectedText(copyOptions, false);
        if (selection != null && s != null)
            selection.setContents(new StringSelection(s), null);
    }

    // All text, hidden parts included, as the searches see it.
    private String wholeText() {
        TextSegment all = formatText(0, 0, lineCount2 - 1, Integer.MAX_VALUE, EnumSet.of(DisplayFlag.GET_HIDDEN), defaultMode);
        return new String(all.chars, 0, all.length);
    }

    /** Finds the next (or previous) place of the search text; ask asks for the text first. */
    public void find(boolean backward, boolean ask) {
        if (ask || matchText == null) {
            String s = JOptionPane.showInputDialog(this, null, matchText);
            if (s == null || s.length() == 0)
                return;
            matchText = s;
        }
        int start = getOffsetOf(caretLine, caretColumn);
        String text = wholeText();
        int at = backward ? text.lastIndexOf(matchText, start - 1) : text.indexOf(matchText, hasSelection() ? start + 1 : start);
        if (at < 0) {
            getToolkit().beep();
            return;
        }
        selectOffsets(at, at + matchText.length());
    }

    // ---------------------------------------------------------------- find and replace panel (Command)

    /** What replaceNext and replaceAll put in place of a match. */
    private String replaceText = "";

    public void setReplaceText(char[] text, int length) {
        replaceText = new String(text, 0, length);
    }

    /** Whether the text asks for plain-text search only; nothing here does. */
    public boolean canSearch() {
        return false;
    }

    /**
     * A matcher on the whole text for any of the search texts: flag 64 reads them as regular expressions,
     * 8 ignores case. The search mode and the fold flags (16, 32) change nothing: this editor folds no text.
     * Null (after saying why) for a bad expression.
     */
    private Matcher searchMatcher(char[][] texts, int[] lengths, int flags) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < texts.length; i++) {
            String s = new String(texts[i], 0, lengths[i]);
            sb.append(i > 0 ? "|" : "").append((flags & 64) != 0 ? "(?:" + s + ")" : Pattern.quote(s));
        }
        try {
            return Pattern.compile(sb.toString(), (flags & 8) != 0 ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0).matcher(wholeText());
        } catch (PatternSyntaxException e) {
            PromptDialog.showError(this, e.getMessage());
            return null;
        }
    }

    private void selectOffsets(int from, int to) {
        TextPosition start = positionAt(this, from);
        TextPosition end = positionAt(this, to);
        setCaret(end.line, end.column, true);
        setSelection(start.line, start.column, end.line, end.column, true, false);
    }

    /** Selects the next match after the caret (flag 1: the last one before the selection or caret); beeps when there is none. */
    public void findNext(char[][] texts, int[] lengths, SearchMode mode, int flags) {
        Matcher m = searchMatcher(texts, lengths, flags);
        if (m == null)
            return;
        int caret = getOffsetOf(caretLine, caretColumn);
        if ((flags & 1) != 0) {
            int before = hasSelection() ? getOffsetOf(selStartLine, selStartCol) : caret;
            int from = -1, to = -1;
            while (m.find() && m.start() < before) {
                from = m.start();
                to = m.end();
            }
            if (from >= 0) {
                selectOffsets(from, to);
                return;
            }
        } else if (m.find(caret)) {
            selectOffsets(m.start(), m.end());
            return;
        }
        getToolkit().beep();
    }

    // Puts the replacement text in place of from..to (offsets in the whole text).
    private void replaceOffsets(int from, int to) {
        TextPosition start = positionAt(this, from);
        if (to > from) {
            TextPosition last = positionAt(this, to - 1);
            deleteRange(start.line, start.column, last.line, last.column, 2, 0);
        }
        char[] chars = replaceText.toCharArray();
        long end = replaceLines(chars, null, chars.length, start.line, start.column, 0, 0);
        setCaret((int) (end >> 32), (int) end, true);
    }

    /** Replaces the selection when it is a match, then selects the next match. */
    public void replaceNext(char[][] texts, int[] lengths, char[] replacement, int length, SearchMode mode, int flags) {
        setReplaceText(replacement, length);
        Matcher m = searchMatcher(texts, lengths, flags);
        if (m == null)
            return;
        if (hasSelection()) {
            int from = getOffsetOf(selStartLine, selStartCol);
            int to = getOffsetOf(selEndLine, selEndCol);
            if (m.region(from, to).matches()) {
                clearSelection();
                replaceOffsets(from, to);
            }
        }
        findNext(texts, lengths, mode, flags);
    }

    /** Replaces every match; false when there is none. */
    public boolean replaceAll(char[][] texts, int[] lengths, char[] replacement, int length, SearchMode mode, int flags) {
        setReplaceText(replacement, length);
        Matcher m = searchMatcher(texts, lengths, flags);
        if (m == null)
            return true;
        List<int[]> found = new ArrayList<int[]>();
        while (m.find())
            found.add(new int[] {m.start(), m.end()});
        clearSelection();
        // from the last match back, so that the offsets of the others stay
        for (int i = found.size() - 1; i >= 0; i--)
            replaceOffsets(found.get(i)[0], found.get(i)[1]);
        return !found.isEmpty();
    }

    /** Selects the lines from the first match to the last; beeps when there is none. */
    public void findAll(char[][] texts, int[] lengths, SearchMode mode, int flags) {
        Matcher m = searchMatcher(texts, lengths, flags);
        if (m == null)
            return;
        int first = -1, last = -1;
        while (m.find()) {
            if (first < 0)
                first = m.start();
            last = m.start();
        }
        if (first < 0)
            getToolkit().beep();
        else
            selectRanges(Arrays.asList(positionAt(this, first).line, positionAt(this, last).line));
    }

    // ---------------------------------------------------------------- views

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setHighlightingEnabled(boolean enabled) {
        highlighting = enabled;
    }

    public void setUndoable(boolean undoable) {
        trackModifications = undoable;
    }

    public void setLineNumbers(boolean show) {
        showLineNumbers = show;
        updateLayout();
    }

    // Turns repainting off while a line is set up, and on again.
    public void setShowSpecial(boolean show) {
        showSpecial = show;
        if (show)
            updateLayout();
    }

    public void updateLayout() {
        for (int i = 0; i < editorCount; i++)
            editors[i].updateSize();
        repaintAll();
    }

    public void refreshLayout() {
        updateLayout();
    }

    public void notifyViewChanged() {
        showCaret();
        repaintAll();
    }

    public void refreshRange(int line1, int line2, boolean all) {
        for (int i = 0; i < editorCount; i++)
            editors[i].repaintLines(line1, line2);
    }

    public void invalidateRange(int line, int column1, int column2) {
        refreshRange(line, line, false);
    }

    void repaintAll() {
        for (int i = 0; i < editorCount; i++)
            editors[i].canvas.repaint();
    }

    public void showCaret() {
        for (int i = 0; i < editorCount; i++)
            editors[i].updateCaretPosition();
    }

    public void scrollToEnd() {
        for (int i = 0; i < editorCount; i++)
            editors[i].scrollToLine(lineCount2 - 1);
    }

    public void focusEditor() {
        editors[0].canvas.requestFocus();
    }

    public void stopProcess() {
        if (model != null)
            model.stop();
    }

    public void release() {
        for (int i = 0; i < editorCount; i++)
            editors[i].release();
    }

    // ---------------------------------------------------------------- undo buffer numbers

    static int writeShort(byte[] buffer, int position, int value) {
        buffer[position++] = (byte) (value >> 8);
        buffer[position++] = (byte) value;
        return position;
    }

    static int writeInt(byte[] buffer, int position, int value) {
        position = writeShort(buffer, position, value >> 16);
        return writeShort(buffer, position, value);
    }

    // reads the number that ends at position
    static int readShortBefore(byte[] buffer, int position) {
        return (buffer[position - 2] & 0xff) << 8 | buffer[position - 1] & 0xff;
    }

    static int readIntBefore(byte[] buffer, int position) {
        return readShortBefore(buffer, position - 2) << 16 | readShortBefore(buffer, position);
    }
}
