/*
 * Read-only text view that appends output rows. Each row starts with marker characters whose
 * glyphs and style attributes show whether the row matched a source location, and whether it
 * opens, continues or closes a flagged block. writeTextRow either starts a new line or continues
 * an unfinished last one. It then stamps the written line with the current source file, context,
 * name, base directory and charset. The flagged field carries the open or closed state from call
 * to call, so rows must be written in output order.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.nio.charset.Charset;

import javax.swing.JComponent;

public class DropRejectingTextView extends Configuration {
    public static final int FIRST_ROW = 0x1;
    public static final int SECOND_ROW = 0x2;
    boolean flagged;

    public DropRejectingTextView(TextModel model) {
        super(model, false);
        setEditable(false);
        // Paired with the uninstall call in release, which runs before super.release.
        MouseFocusTracker.install(this);
    }

    @Override
    public void release() {
        MouseFocusTracker.uninstall(this);
        super.release();
    }

    public void resetRows(int firstLineGap) {
        setShowSpecial(false);
        deleteRange(0, 0, firstLineGap, getLineLength(firstLineGap) - 1, 2, 0);
        setShowSpecial(true);
    }

    public void writeText(StringBuilder text, int rowFlags, Charset charset) {
        // Convenience overload that writes the builder's current contents as one row.
        writeTextRow(text.toString(), rowFlags, charset);
    }

    @Override
    protected int computeDefaultHeight() {
        return 4;
    }

    public void writeTextRow(String source, int rowFlags, Charset charset) {
        int lineCount = getLineCount();
        int column = 0;
        int charStart = 2;
        // True when matchLine finds a match for this text under the current file name and context.
        boolean firstResult = matchLine(source, defaultFileName, sourceContext, null, 1) != null;
        String sourcePrefix;
        // A non-empty last line means the previous row was not terminated. The text is then
        // appended after that line's existing characters using prefixes[1], and the marker block
        // moves one place right (charStart 3 instead of 2).
        if (getLineLength(lineCount - 1) != 0) {
            // continue the unfinished last line
            sourcePrefix = prefixes[1] + source;
            column = getLineLength(lineCount - 1);
            charStart = 3;
        } else {
            sourcePrefix = prefixes[0] + source;
        }
        char[] sourceChars = sourcePrefix.toCharArray();
        // Parallel to sourceChars, one attribute per character; entries left at zero carry no
        // style.
        char[] sourceAttributes = new char[sourceChars.length];
        // marker characters and their style attributes in the row prefix
        for (int i = charStart - 2; i <= charStart + 1; ++i) {
            sourceAttributes[i] = '\u0200';
            sourceChars[i] = '\u00cf';
        }
        // The slot just before charStart gets a distinct glyph when the row matched a source
        // location.
        if (firstResult) {
            sourceChars[charStart - 1] = '\u00bc';
        }
        // FIRST_ROW alone opens a block and SECOND_ROW closes an open one; any other row inside an
        // open block gets the continuation glyph. For example, flags 1, 0, 2 give opening, middle
        // and closing marks. Flags 3 (both bits) change nothing, including flagged, and SECOND_ROW
        // with no open block does nothing.
        if ((rowFlags & FIRST_ROW) != 0) {
            if ((rowFlags & 2) == 0) {
                sourceChars[charStart] = '\u00ab';
                sourceAttributes[charStart] |= 0x24;
                flagged = true;
            }
        } else if ((rowFlags & 2) != 0 && flagged) {
            sourceChars[charStart] = '\u00a9';
            sourceAttributes[charStart] |= 0x28;
            flagged = false;
        } else if (flagged) {
            sourceChars[charStart] = '\u00a7';
            sourceAttributes[charStart] |= 0x20;
        }
        // Inserts at the end of the last line: column 0 of an empty line, or after the existing
        // text. Afterwards the last line holds this row. Its record is cast to FileSettings and
        // stamped with the source fields current at write time, so those fields must be set before
        // calling.
        insertRaw(sourceChars, sourceAttributes, sourceChars.length, lineCount - 1, column, 2, 0);
        ((FileSettings) lines[getLineCount() - 1]).file = sourceFile;
        ((FileSettings) lines[getLineCount() - 1]).project = sourceContext;
        ((FileSettings) lines[getLineCount() - 1]).name = defaultFileName;
        ((FileSettings) lines[getLineCount() - 1]).outputFile = baseDirectory;
        ((FileSettings) lines[getLineCount() - 1]).charset = charset;
    }

    public void refreshRows() {
        resetLayout();
    }

    @Override
    public int getLineIndent(int line) {
        // Lines shorter than five characters get no indent; longer ones get four.
        if (getLineLength(line) < 5) {
            return 0;
        } else {
            return 4;
        }
    }

    public JComponent getRowComponent() {
        // Returns the canvas of the first editor only.
        return editors[0].canvas;
    }

    @Override
    protected EditorPanel createRowCell() {
        return new ShortcutKeyListener(this, false);
    }

    @Override
    public boolean isFocusCycleRoot() {
        return true;
    }

    @Override
    protected void checkDrag(DropTargetDragEvent e) {
        // Drags are rejected while over the view, which is why drop is left empty.
        e.rejectDrag();
    }

    @Override
    public void drop(DropTargetDropEvent e) {
    }

    private static char[] decryptChars(String in) {
        // Only a one-character input is changed, XORed with the key of the fifth slot in decrypt;
        // anything else passes through unchanged.
        char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x12;
        }
        return chars;
    }

    // XOR-decodes an entry of the string table
    private static String decrypt(char[] in) {
        // The key repeats every five positions (i % 5). The input array is changed in place, and
        // the result is interned.
        int len = in.length;
        char[] chars = in;
        for (int i = 0; i < len; ++i) {
            char c = chars[i];
            int x;
            switch (i % 5) {
                case 0:
                    x = 0x56;
                    break;
                case 1:
                    x = 0x58;
                    break;
                case 2:
                    x = 0x57;
                    break;
                case 3:
                    x = 0x47;
                    break;
                default:
                    x = 0x12;
                    break;
            }
            c ^= x;
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    /**
     * prefixes[0] starts a new line and prefixes[1] continues an unfinished one; both are decoded
     * when the class initializes.
     */
    private static String[] prefixes = {
            decrypt(decryptChars("")),
            decrypt(decryptChars(""))
    };
}
