package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;

/**
 * A view of a TextEditorPanel: paints its lines on the canvas and turns keys and mouse into edits.
 */
public class EditorPanel extends JPanel implements MouseListener, MouseMotionListener, KeyListener, FocusListener {
    // colours of the styles (low six bits of a character's attribute)
    private static final Color[] styleColors = {
        Color.black, new Color(0, 128, 0), new Color(0, 0, 160), new Color(128, 128, 128),
        new Color(160, 0, 160), Color.black, Color.black, Color.black,
        Color.black, new Color(0, 0, 160), new Color(160, 0, 0), new Color(0, 128, 128),
        Color.blue, new Color(128, 64, 0), new Color(128, 64, 0), new Color(128, 64, 0),
        new Color(160, 0, 0), new Color(0, 100, 0), Color.black};

    final TextEditorPanel textEditor;
    final EditorComponent canvas;
    final Rectangle textBounds = new Rectangle();
    int step;
    private final JScrollPane scroller;
    private final Font font = new Font(Font.MONOSPACED, Font.PLAIN, 13);
    private int charWidth = 8;
    private int ascent = 12;
    private Timer blinkTimer;

    public EditorPanel(TextEditorPanel textEditor, boolean scrollBars) {
        super(new BorderLayout());
        this.textEditor = textEditor;
        canvas = new EditorComponent(this);
        canvas.setFont(font);
        FontMetrics fm = canvas.getFontMetrics(font);
        charWidth = fm.charWidth('m');
        ascent = fm.getAscent();
        textEditor.cursorWidth = fm.getHeight();
        canvas.setBackground(Color.white);
        canvas.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        canvas.addMouseListener(this);
        canvas.addMouseMotionListener(this);
        canvas.addKeyListener(this);
        canvas.addFocusListener(this);
        canvas.setDropTarget(new DropTarget(canvas, new DropTargetAdapter() {
            public void dragEnter(DropTargetDragEvent e) {
                EditorPanel.this.textEditor.checkDrag(e);
            }

            public void dragOver(DropTargetDragEvent e) {
                EditorPanel.this.textEditor.checkDrag(e);
            }

            public void drop(DropTargetDropEvent e) {
                EditorPanel.this.textEditor.drop(e);
            }
        }));
        scroller = new JScrollPane(canvas);
        scroller.getVerticalScrollBar().setUnitIncrement(textEditor.cursorWidth);
        scroller.setPreferredSize(new Dimension(80 * charWidth, textEditor.computeDefaultHeight() * textEditor.cursorWidth));
        add(scroller, BorderLayout.CENTER);
        updateSize();
    }

    // ---------------------------------------------------------------- geometry

    void updateSize() {
        int width = 0;
        for (int i = 0; i < textEditor.lineCount2; i++)
            width = Math.max(width, columnX(i, textEditor.lines[i].width));
        textBounds.x = textEditor.getColumnWidth() * charWidth + 2;
        textBounds.y = 0;
        textBounds.width = width - textBounds.x + charWidth;
        textBounds.height = textEditor.lineCount2 * textEditor.cursorWidth;
        canvas.setPreferredSize(new Dimension(width + 2 * charWidth, textBounds.height + 2));
        canvas.revalidate();
    }

    public int lineY(int line) {
        return textBounds.y + line * textEditor.cursorWidth;
    }

    public int lineAt(int y, boolean clamp) {
        int line = (y - textBounds.y) / textEditor.cursorWidth;
        if (y < textBounds.y)
            line = -1;
        if (clamp)
            return Math.max(0, Math.min(line, textEditor.lineCount2 - 1));
        return line < textEditor.lineCount2 ? line : -1;
    }

    // Screen column where the character at column starts (tabs expanded).
    private int visualColumn(EditorLine line, int column) {
        int v = 0;
        int tab = textEditor.getTabWidth();
        for (int i = 0; i < column && i < line.width; i++)
            v = line.buffer[i] == '\t' ? (v / tab + 1) * tab : v + 1;
        return v + Math.max(0, column - line.width);
    }

    public int columnX(int line, int column) {
        return textBounds.x + visualColumn(textEditor.lines[line], column) * charWidth;
    }

    public int columnWidth(int line, int column) {
        EditorLine l = textEditor.lines[line];
        if (column >= l.width)
            return charWidth;
        return (visualColumn(l, column + 1) - visualColumn(l, column)) * charWidth;
    }

    public int columnAt(int x, int line, boolean clamp) {
        EditorLine l = textEditor.lines[line];
        for (int i = 0; i < l.width; i++)
            if (x < columnX(line, i) + columnWidth(line, i) / 2)
                return i;
        return l.width;
    }

    // ---------------------------------------------------------------- painting

    public void paintRegion(int x, int y, int width, int height, boolean clear, Graphics g, int dx, int dy) {
        g.translate(dx, dy);
        if (clear) {
            g.setColor(canvas.getBackground());
            g.fillRect(x, y, width, height);
        }
        g.setFont(font);
        int h = textEditor.cursorWidth;
        int first = Math.max(0, (y - textBounds.y) / h);
        int last = Math.min(textEditor.lineCount2 - 1, (y + height - textBounds.y) / h);
        for (int line = first; line <= last; line++) {
            EditorLine l = textEditor.lines[line];
            int top = lineY(line);
            if (textEditor.showLineNumbers) {
                g.setColor(Color.gray);
                g.drawString(String.valueOf(line + 1), 2, top + ascent);
            }
            if (textEditor.hasSelection() && line >= textEditor.selStartLine && line <= textEditor.selEndLine) {
                int c1 = line == textEditor.selStartLine ? textEditor.selStartCol : 0;
                int x1 = columnX(line, c1);
                int x2 = line == textEditor.selEndLine ? columnX(line, textEditor.selEndCol) : columnX(line, l.width) + charWidth;
                g.setColor(new Color(184, 207, 229));
                g.fillRect(x1, top, x2 - x1, h);
            }
            for (int i = 0; i < l.width; i++) {
                char c = l.buffer[i];
                char a = l.scratch[i];
                if (c == '\t' || (a & 0x200) != 0)
                    continue;
                int style = a & 0x3f;
                g.setColor(style < styleColors.length ? styleColors[style] : Color.black);
                g.drawChars(l.buffer, i, 1, columnX(line, i), top + ascent);
            }
            if (line == textEditor.caretLine && !textEditor.caretBlinking && canvas.hasFocus()) {
                g.setColor(Color.black);
                int cx = columnX(line, textEditor.caretColumn);
                g.fillRect(cx, top, textEditor.overwriteMode ? 2 : 1, h);
            }
        }
        g.translate(-dx, -dy);
    }

    void repaintLines(int line1, int line2) {
        canvas.repaint(0, lineY(line1), canvas.getWidth(), (line2 - line1 + 1) * textEditor.cursorWidth);
    }

    void scrollToLine(int line) {
        canvas.scrollRectToVisible(new Rectangle(0, lineY(line), 1, textEditor.cursorWidth));
    }

    protected void updateCaretPosition() {
        step = textEditor.caretLine;
        int x = columnX(textEditor.caretLine, textEditor.caretColumn);
        canvas.scrollRectToVisible(new Rectangle(x - charWidth, lineY(textEditor.caretLine), 3 * charWidth, textEditor.cursorWidth));
    }

    protected void updateCursor(int x, int y, int click) {
        canvas.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    }

    // ---------------------------------------------------------------- keys

    // Blinks the caret of the editor.
    static void handleAction(EditorPanel editor) {
        editor.textEditor.caretBlinking = !editor.textEditor.caretBlinking;
        editor.textEditor.refreshRange(editor.textEditor.caretLine, editor.textEditor.caretLine, false);
    }

    protected void moveBy(int rows, boolean keepColumn, boolean select) {
        int line = textEditor.caretLine + textEditor.computeScrollOffset(textEditor.caretLine, rows);
        int column = keepColumn ? textEditor.preferredColumn : textEditor.caretColumn;
        int preferred = textEditor.preferredColumn;
        textEditor.moveCaret(line, column, select);
        textEditor.preferredColumn = preferred;
    }

    protected void pageUp() {
        moveBy(-textEditor.stepSize, true, false);
    }

    protected void pageDown() {
        moveBy(textEditor.stepSize, true, false);
    }

    protected void moveToLineStart(boolean select) {
        textEditor.restoreSelectionAnchor(select);
    }

    protected void moveToLineEnd(boolean select) {
        textEditor.moveCaret(textEditor.caretLine, textEditor.lines[textEditor.caretLine].width, select);
    }

    // Starts a new line with the indent of the one before.
    protected boolean insertNewline(boolean firstTime) {
        if (!textEditor.canEditAt(textEditor.caretLine, textEditor.caretColumn))
            return false;
        if (textEditor.hasSelection())
            textEditor.extendSelectionVertically(0);
        EditorLine l = textEditor.lines[textEditor.caretLine];
        int indent = 0;
        while (indent < l.width && indent < textEditor.caretColumn && (l.buffer[indent] == ' ' || l.buffer[indent] == '\t'))
            indent++;
        char[] text = new char[indent + 1];
        text[0] = '\n';
        System.arraycopy(l.buffer, 0, text, 1, indent);
        long end = textEditor.replaceLines(text, null, text.length, textEditor.caretLine, textEditor.caretColumn, 0, 0);
        textEditor.setCaret((int) (end >> 32), (int) end, true);
        return true;
    }

    public void keyPressed(KeyEvent e) {
        int mods = e.getModifiers();
        boolean shift = (mods & InputEvent.SHIFT_MASK) != 0;
        boolean ctrl = (mods & (InputEvent.CTRL_MASK | InputEvent.META_MASK)) != 0;
        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT:
                if (ctrl)
                    textEditor.extendSelection(false, shift);
                else if (textEditor.caretColumn > 0)
                    textEditor.moveCaret(textEditor.caretLine, textEditor.caretColumn - 1, shift);
                else if (textEditor.caretLine > 0)
                    textEditor.moveCaret(textEditor.caretLine - 1, Integer.MAX_VALUE, shift);
                break;
            case KeyEvent.VK_RIGHT:
                if (ctrl)
                    textEditor.extendSelection(true, shift);
                else if (textEditor.caretColumn < textEditor.lines[textEditor.caretLine].width)
                    textEditor.moveCaret(textEditor.caretLine, textEditor.caretColumn + 1, shift);
                else if (textEditor.caretLine + 1 < textEditor.lineCount2)
                    textEditor.moveCaret(textEditor.caretLine + 1, 0, shift);
                break;
            case KeyEvent.VK_UP:
                moveBy(-1, true, shift);
                break;
            case KeyEvent.VK_DOWN:
                moveBy(1, true, shift);
                break;
            case KeyEvent.VK_PAGE_UP:
                pageUp();
                break;
            case KeyEvent.VK_PAGE_DOWN:
                pageDown();
                break;
            case KeyEvent.VK_HOME:
                if (ctrl)
                    textEditor.moveCaret(0, 0, shift);
                else
                    moveToLineStart(shift);
                break;
            case KeyEvent.VK_END:
                if (ctrl)
                    textEditor.moveCaret(textEditor.lineCount2 - 1, Integer.MAX_VALUE, shift);
                else
                    moveToLineEnd(shift);
                break;
            case KeyEvent.VK_BACK_SPACE:
                textEditor.extendSelectionVertically(-1);
                break;
            case KeyEvent.VK_DELETE:
                textEditor.extendSelectionVertically(1);
                break;
            case KeyEvent.VK_ENTER:
                insertNewline(true);
                break;
            case KeyEvent.VK_INSERT:
                textEditor.overwriteMode = !textEditor.overwriteMode;
                break;
            case KeyEvent.VK_A:
                if (!ctrl) return;
                textEditor.setSelection(0, 0, textEditor.lineCount2 - 1, Integer.MAX_VALUE, true, false);
                break;
            case KeyEvent.VK_C:
                if (!ctrl) return;
                textEditor.copy();
                break;
            case KeyEvent.VK_X:
                if (!ctrl) return;
                textEditor.cut();
                break;
            case KeyEvent.VK_V:
                if (!ctrl) return;
                textEditor.paste();
                break;
            default:
                return;
        }
        textEditor.caretBlinking = false;
        e.consume();
    }

    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if ((e.getModifiers() & (InputEvent.CTRL_MASK | InputEvent.META_MASK | InputEvent.ALT_MASK)) != 0
                || c == KeyEvent.CHAR_UNDEFINED || c < ' ' && c != '\t' || c == 127)
            return;
        textEditor.insertChar(e, c, textEditor.overwriteMode);
        e.consume();
    }

    public void keyReleased(KeyEvent e) {
    }

    // ---------------------------------------------------------------- mouse

    public void mousePressed(MouseEvent e) {
        canvas.requestFocus();
        int line = lineAt(e.getY(), true);
        int column = columnAt(e.getX(), line, true);
        textEditor.moveCaret(line, column, (e.getModifiers() & InputEvent.SHIFT_MASK) != 0);
        if (e.getClickCount() == 2) {
            EditorLine l = textEditor.lines[line];
            int start = TextEditorPanel.wordStart(textEditor, l, column);
            int end = TextEditorPanel.wordEnd(textEditor, l, column) + 1;
            if (end > start && end <= l.width)
                textEditor.setSelection(line, start, line, end, true, false);
        }
    }

    public void mouseDragged(MouseEvent e) {
        int line = lineAt(e.getY(), true);
        textEditor.moveCaret(line, columnAt(e.getX(), line, true), true);
    }

    public void mouseMoved(MouseEvent e) {
        updateCursor(e.getX(), e.getY(), 0);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void focusGained(FocusEvent e) {
        if (blinkTimer == null)
            blinkTimer = new Timer(500, new CaretBlinkListener(this));
        blinkTimer.start();
        canvas.repaint();
    }

    public void focusLost(FocusEvent e) {
        if (blinkTimer != null)
            blinkTimer.stop();
        textEditor.caretBlinking = false;
        canvas.repaint();
    }

    void release() {
        if (blinkTimer != null)
            blinkTimer.stop();
    }
}
