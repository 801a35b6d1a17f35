/*
 * Exposes the editor's text to assistive technologies through the Swing accessibility interfaces,
 * translating between flat character offsets and the editor's line and column positions.
 * textEditor.getOffsetOf(line, column) turns a position into an offset, and
 * TextEditorPanel.positionAt turns an offset back into a position. Text is read through formatText
 * with the FOLDED display flag. Every query reads the live editor, caret and selection state, and
 * the eight editing methods have empty bodies, so only read, caret and selection queries take
 * effect.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.EnumSet;

import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

public class AccessibleEditorText extends JComponent.AccessibleJComponent implements AccessibleEditableText {

    final EditorComponent editorComponent;

    protected AccessibleEditorText(EditorComponent editorComponent) {
        // The qualified superclass call binds the inherited inner AccessibleJComponent to the
        // given component as its enclosing instance, so it has to be the first statement.
        editorComponent.super();
        this.editorComponent = editorComponent;
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TEXT;
    }

    public AccessibleStateSet getAccessibleStateSet() {
        // The result is one of two static sets in TextEditorPanel, chosen by whether the component
        // has focus at the time of the call.
        return (editorComponent.hasFocus() ? TextEditorPanel.focusedStates : TextEditorPanel.editableStates);
    }

    public AccessibleText getAccessibleText() {
        return this;
    }

    public AccessibleEditableText getAccessibleEditableText() {
        return this;
    }

    public int    getCharCount() {
        // The offset of line lineCount2 at column Integer.MAX_VALUE serves as the total length, so
        // the count depends on how getOffsetOf treats a column past a line's end.
        return editorComponent.editorPanel.textEditor.getOffsetOf
                (editorComponent.editorPanel.textEditor.lineCount2, Integer.MAX_VALUE);
    }

    public int    getCaretPosition() {
        return editorComponent.editorPanel.textEditor.getOffsetOf
                (editorComponent.editorPanel.textEditor.caretLine,
                        editorComponent.editorPanel.textEditor.caretColumn);
    }

    public String getAfterIndex(int part, int index) {
        // Delegates with index + 1, so the result is whatever unit contains the next offset.
        return getAtIndex(part, index + 1);
    }

    public String getAtIndex(int part, int index) {
        // The index is first turned into a line and column, and both ends are then picked on that
        // one line, so no result spans lines.
        TextPosition position = TextEditorPanel.positionAt(editorComponent.editorPanel.textEditor, index);
        int line1 = position.line, line2 = position.line, column1, column2;
        if(part == AccessibleText.CHARACTER) {
            column1 = column2 = position.column;
        }
        else if(part == AccessibleText.WORD) {
            column2 = TextEditorPanel.wordEnd(editorComponent.editorPanel.textEditor,
                    editorComponent.editorPanel.textEditor.lines[position.line], position.column);
            column1 = TextEditorPanel.wordStart(editorComponent.editorPanel.textEditor,
                    editorComponent.editorPanel.textEditor.lines[position.line], position.column);
        }
        else if(part == AccessibleText.SENTENCE) {
            column1 = 0;
            // SENTENCE is treated as the whole line, from column 0 to its width.
            column2 = editorComponent.editorPanel.textEditor.lines[position.line].width;
        }
        else return "";
        // The end column gets + 1 so the range includes column2; for CHARACTER at column 4 this
        // reads from column 4 up to column 5, which is one character.
        TextSegment segment = editorComponent.editorPanel.textEditor.formatText(line1, column1, line2, column2 + 1, EnumSet.of(DisplayFlag.FOLDED), TextEditorPanel.defaultMode);
        return new String(segment.chars, 0, segment.length);
    }

    public String getBeforeIndex(int part, int index) {
        // Delegates with index - 1, so index 0 asks positionAt for offset -1.
        return getAtIndex(part, index - 1);
    }

    public Rectangle getCharacterBounds(int i) {
        TextPosition position = TextEditorPanel.positionAt(editorComponent.editorPanel.textEditor, i);
        // The box uses the panel's x, y and column width for that position, with cursorWidth as
        // its height.
        int x = editorComponent.editorPanel.columnX(position.line, position.column);
        int y = editorComponent.editorPanel.lineY(position.line);
        int width = editorComponent.editorPanel.columnWidth(position.line, position.column);
        int height = editorComponent.editorPanel.textEditor.cursorWidth;
        return new Rectangle(x, y, width, height);
    }

    public int    getIndexAtPoint(Point point) {
        // The line is resolved first because columnAt needs it to map x to a column.
        int line = editorComponent.editorPanel.lineAt(point.y, true);
        int column = editorComponent.editorPanel.columnAt(point.x, line, false);
        return editorComponent.editorPanel.textEditor.getOffsetOf(line, column);
    }

    public String getSelectedText() {
        String selectedText = editorComponent.editorPanel.textEditor.selectedText(EnumSet.of
                (DisplayFlag.FOLDED, DisplayFlag.STRIP_CSD),false);
        // A null from selectedText is reported as an empty string.
        if(selectedText == null) {
            selectedText = "";
        }
        return selectedText;
    }

    public int    getSelectionEnd() {
        // Without a selection, this method and getSelectionStart both fall back to the caret
        // offset, so the reported selection is empty and sits at the caret.
        if(editorComponent.editorPanel.textEditor.hasSelection()) {
            return editorComponent.editorPanel.textEditor.getOffsetOf(
                    editorComponent.editorPanel.textEditor.selEndLine, editorComponent.editorPanel.textEditor.selEndCol);
        }
        return getCaretPosition();
    }

    public int    getSelectionStart() {
        if(editorComponent.editorPanel.textEditor.hasSelection()) {
            return editorComponent.editorPanel.textEditor.getOffsetOf(
                    editorComponent.editorPanel.textEditor.selStartLine, editorComponent.editorPanel.textEditor.selStartCol);
        }
        return getCaretPosition();
    }

    public AttributeSet getCharacterAttribute(int i) {
        // A new empty set is returned on each call, so no character styling is reported.
        return new SimpleAttributeSet();
    }

    public String getTextRange(int i,int j) {
        // Swapping lets callers pass the ends in either order, so (10, 4) is read as 4 to 10.
        if(j < i) {
            int k = i; i = j; j = k;
        }
        TextPosition position1 = TextEditorPanel.positionAt(editorComponent.editorPanel.textEditor, i);
        TextPosition position2 = TextEditorPanel.positionAt(editorComponent.editorPanel.textEditor, j);
        // As in getAtIndex, the + 1 on the end column includes the character at j; for 4 and 10 on
        // one line this reads columns 4 up to 11, which is seven characters.
        TextSegment segment = editorComponent.editorPanel.textEditor.formatText(
                position1.line, position1.column,
                position2.line, position2.column + 1,
                EnumSet.of(DisplayFlag.FOLDED), TextEditorPanel.defaultMode);
        return new String(segment.chars, 0, segment.length);
    }

    // Not supported
    public void insertTextAtIndex(int i, String s) { }

    // Not supported
    public void cut(int i, int j) { }

    // Not supported
    public void delete(int i, int j) { }

    // Not supported
    public void paste(int i) { }

    // Not supported
    public void replaceText(int i, int j, String s) { }

    // Not supported
    public void selectText(int i, int j) { }

    // Not supported
    public void setAttributes(int i, int j, AttributeSet attrset) { }

    // Not supported
    public void setTextContents(String s) { }

}
