/*
 * Shows a process console: insertText appends output to the last line, splits it at line breaks,
 * tags finished lines with block markers and styles, and passes each finished line to the output
 * filters and the listener. The last line also holds editable input, which starts at
 * insertionPoint (or at markStart when a mark is set); edits, caret moves and selections elsewhere
 * are refused or clamped. Input segments are kept in a bounded history that navigateHistory walks.
 * Old lines are discarded once the line count passes the limits, but trimming is suspended between
 * beginBatch and endBatch or commitNewline.
 */
package unnamed;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.JComponent;

import solsavo.tool.OutputListener;

public class ConsolePane extends Configuration
{
  /**
   * Shared by every instance: restyleLine copies old attributes into it for lines up to 1000 wide
   * and allocates a new array for wider lines.
   */
  private static char[] scratchBuffer = new char[1000];
  /**
   * Bits of the flags argument to insertText, which tests the same values as literals. Of the
   * style bits the first match wins, in the order 8, 16, 128, 64, 32.
   */
  public static final int FLAG_RESET_STATE = 1;
  public static final int FLAG_TRIM_TAIL = 2;
  public static final int FLAG_SCAN_WRAP = 4;
  public static final int FLAG_STYLE_A = 8;
  public static final int FLAG_STYLE_B = 16;
  public static final int FLAG_STYLE_E = 32;
  public static final int FLAG_STYLE_D = 64;
  public static final int FLAG_STYLE_C = 128;
  public static final int FLAG_SKIP_LEADING_LF = 256;
  public static final int STYLE_PLAIN = 0;
  public static final int STYLE_ALT = 1;
  /**
   * Despite the names, enforceLineLimit compares these with getLineCount, so they bound lines, not
   * characters.
   */
  private int hardCharLimit = 4000;
  private int softCharLimit = 2000;
  /**
   * Set by insertText when a line starts outside a block, and shifted down by discardLinesBefore,
   * so they keep pointing at the same text after trimming.
   */
  private int currentLine;
  private int previousLine;
  AsyncTextWriter outputWriter;
  boolean suspended;
  /**
   * insertText reads this only on Windows; when it is false there, every '\r' is removed from the
   * output before it is split.
   */
  boolean keepCarriageReturns = true;
  private boolean autoIndent;
  /**
   * initLine inserts these chars at column 0 of each new line, and their length is the column
   * where a fresh line's insertionPoint starts.
   */
  char[] emptyChars = new char[0];
  /**
   * Attributes for the prefix written by initLine; only the first emptyChars.length entries are
   * used.
   */
  private char[] defaultAttributes = new char[] { '\u0200', '\u0200', '\u0200', '\u0200' };

  /**
   * Column on the last line where user input begins; output is inserted before it, and canEditAt
   * refuses any column to the left of it.
   */
  int insertionPoint = this.emptyChars.length;

  /**
   * -1 when no mark is set; otherwise a column on the last line. insertText moves it along with
   * inserted output and rebases it onto each new line.
   */
  int markStart = -1;
  /**
   * Keeps the last setMarking request so that setMarkLocked can apply or undo it after the mark
   * was locked.
   */
  private boolean pendingMark;
  private boolean markLocked;
  /**
   * startOfBlock lasts from a flag-1 call to the next line break; inBlock then stays true until
   * the line at endOfData closes the block.
   */
  private boolean startOfBlock;
  boolean inBlock;
  /**
   * Input history of at most 100 segments. An undoIndex of -2 means no navigation has started yet.
   * redoSnapshot keeps the input that was present when navigation moved past the newest entry.
   */
  List undoStack = new ArrayList();
  TextSegment redoSnapshot;
  int undoIndex = -2;

  int savedIndex = -1;
  boolean undoApplied;
  private List outputFilters;
  ParameterFactory highlighter;
  List editListeners;
  List spareList;
  private OutputListener outputListener;
  /**
   * Set when dropPreviousLine is called while suspended; endBatch and commitNewline perform the
   * trim later.
   */
  private boolean deferredTrim;
  private int lineBaseIndex;
  /**
   * Three strings decoded once at class load. showPrompt inserts entry 0 or entry 1, and
   * filterLines puts entry 2 in front of each replacement line.
   */
  private static String[] messages = { xorDecode(stringToXorChars("")), xorDecode(stringToXorChars("")), xorDecode(stringToXorChars("")) };

  public ConsolePane(TextModel model, boolean autoIndent, boolean prefixed, boolean wrapLines) {
    super(model, wrapLines);
    this.autoIndent = autoIndent;
    // The prompt's chars are a blanked literal: an empty prompt keeps no mark.
    if (prefixed && this.emptyChars.length > 0) {
      this.emptyChars[0] = '\u00cf';
    }
    this.trackModifications = false;
    setUndoable(false);
    this.showLineNumbers = false;
    this.displayFlags = 288;
    setHighlightingEnabled(false);

    initLine(0);

    MouseFocusTracker.install(this);
  }

  public void setKeepCarriageReturns(boolean keepCarriageReturns) {
    this.keepCarriageReturns = keepCarriageReturns;
  }

  public void setAutoScroll(boolean autoscroll) {
  }

  @Override
  protected boolean restyleLine(int lineIndex, Counter counter) {
    EditorLine line = lines[lineIndex];
    char[] scratch = line.scratch;

    char[] oldAttributes = null;
    if (counter != null) {
      if (scratchBuffer.length < line.width)
        oldAttributes = new char[line.width];
      else {
        oldAttributes = scratchBuffer;
      }
      System.arraycopy(scratch, 0, oldAttributes, 0, line.width);
    }
    // The maxLength set by the base restyle is thrown away; autoIndentLine recomputes it when
    // autoIndent is on.
    int savedMax = line.maxLength;
    super.restyleLine(lineIndex, null);

    line.maxLength = savedMax;

    // Only the last line has an input tail: it starts at markStart when autoIndent is on and at
    // insertionPoint otherwise. A negative start skips the loop.
    if (lineIndex == getLineCount() - 1) {
      int start;
      if (this.autoIndent)
        start = this.markStart;
      else {
        start = this.insertionPoint;
      }
      // Restyle the editable tail of the last line unless it is protected or already styled.
      if (start >= 0)
        for (int k = start; k < line.width; k++) {
          char c = line.scratch[k];
          if (((c & 0x200) != 0) || ((c & 0x100) != 0)) continue;
          // Clears the low six attribute bits and sets 0x10B. For example, 0x0047 becomes 0x0040
          // and then 0x014B.
          line.scratch[k] = (char)(line.scratch[k] & 0xFFC0);
          line.scratch[k] = (char)(line.scratch[k] | 0x10B);
        }
    }
    if (this.autoIndent) {
      autoIndentLine(lineIndex);
    }
    if (counter != null) {
      counter.setValue(-1);
      for (int i = 0; i < line.width; i++) {
        if (oldAttributes[i] != scratch[i]) {
          counter.setValue(i);
          return false;
        }
      }

      return false;
    }
    return false;
  }

  /**
   * Skips leading chars with bit 0x300 set, then asks TokenKinds.findMatch for the line's
   * maxLength from the previous line's value. An empty range just copies the previous value. The
   * project settings' selected index is set to 3 on every call.
   */
  protected void autoIndentLine(int lineIndex) {
    EditorLine line = lines[lineIndex];

    OptionsStore options = OptionsStore.getProjectSettings();

    options.setSelectedIndex(3);

    int start = 0;
    for (; (start < line.width) && ((line.scratch[start] & 0x300) != 0); start++);
    int end = start;
    for (; (end < line.width) && ((line.scratch[start] & 0x300) == 0); end++);
    int prevMax = lineIndex > 0 ? lines[(lineIndex - 1)].maxLength : this.lineBaseIndex;
    if (end > start)
      line.maxLength = TokenKinds.findMatch(options, line.buffer, line.scratch, start, end, prevMax, lines[lineIndex].maxLength, null);
    else
      line.maxLength = prevMax;
  }

  public void discardLinesBefore(int count) {
    // Read before the delete because line count's maxLength is the last one autoIndentLine can
    // chain from.
    this.lineBaseIndex = (lines[count].maxLength);

    clearSelection();
    deleteRange(0, 0, count, getLineLength(count), 2, 0);

    updateLayout();
    this.currentLine -= count + 1;
    if (this.currentLine < 0) this.currentLine = 0;

    this.previousLine -= count + 1;
    if (this.previousLine < 0) this.previousLine = 0;
  }

  @Override
  protected int getTabWidth()
  {
    // With autoIndent the tab width comes from project setting 38 instead of the base class.
    if (this.autoIndent) {
      return OptionsStore.getProjectSettings().getInt(38);
    }
    return super.getTabWidth();
  }

  @Override
  protected int getColumnWidth()
  {
    return 4;
  }

  /**
   * Each pass of the loop looks for the next '\r' or '\n' after f. Text without a break is
   * appended at insertionPoint on the last line and the method returns. Otherwise the piece up to
   * and including the break becomes a finished line, a fresh line is started, and the loop goes on
   * after the break. The result is true once, with flag 4, startsWithPrompt accepts a piece; after
   * that hit the check is skipped.
   */
  public boolean insertText(char[] text, int length, int flags)
  {
    int len = length;

    // Works on a copy, because '\r' removal and the '\r' to '\n' rewrite change the array in
    // place.
    char[] lineText = new char[text.length];

    System.arraycopy(text, 0, lineText, 0, len);

    boolean anywhere = false;
    boolean showPrompt = (flags & 0x4) != 0;

    // Trimming runs first because it changes the line count that lineNo is read from.
    enforceLineLimit();
    int lineNo = getLineCount() - 1;

    boolean setStartOfBlock = (flags & 0x1) != 0;
    boolean trimPrevious = (flags & 0x2) != 0;

    if (setStartOfBlock) {
      this.startOfBlock = true;
    }
    int endOfData = -1;
    // endOfData is the index of the last line break in the text. For "a\nb\n" it is 3, so the
    // block closes on the line ending at that break.
    if (trimPrevious) {
      for (int i = len - 1; i >= 0; i--) {
        if ((lineText[i] != '\r') && (lineText[i] != '\n')) continue;
        endOfData = i;
        break;
      }
    }

    // Compacts the array in place and shrinks len; "a\r\nb" becomes "a\nb" with len 3.
    if ((!this.keepCarriageReturns) && (PlatformInfo.isWindowsPlatform()))
    {
      int kept = 0;
      for (int i = 0; i < len; i++) {
        if (lineText[i] != '\r')
        {
          lineText[(kept++)] = lineText[i];
        }
      }
      len = kept;
    }

    int lineStyle = -1;

    if ((flags & 0x8) != 0) {
      lineStyle = 16;
    }
    else if ((flags & 0x10) != 0) {
      lineStyle = 17;
    }
    else if ((flags & 0x80) != 0) {
      lineStyle = 9;
    }
    else if ((flags & 0x40) != 0) {
      lineStyle = 11;
    }
    else if ((flags & 0x20) != 0) {
      lineStyle = 18;
    }

    int f = 0;
    // With flag 256, a leading '\n' is skipped when the last line holds only its prefix, so output
    // starting with a break does not add an empty line.
    if ((flags & 0x100) != 0) {
      if ((len > 0) && (lineText[0] == '\n') && (this.insertionPoint == this.emptyChars.length))
      {
        f = 1;
      }
    }
    // Shadows the field. It stays -1 until a line is finished, so scrollToEnd runs only if at
    // least one line break was inserted.
    int previousLine = -1;
    while (true) {
      // Inside a block the fields are left alone, so currentLine stays on the block's first line.
      if ((this.startOfBlock) || (!this.inBlock)) {
        this.previousLine = this.currentLine;
        this.currentLine = lineNo;
      }

      int lineEnd = f;
      for (; lineEnd < len; lineEnd++) {
        if ((lineText[lineEnd] == '\n') || (lineText[lineEnd] == '\r')) {
          break;
        }
      }
      if (lineEnd == len) {
        // No line break left: append the rest to the current line.
        if (lineEnd != f) {
          clearSelection();
          // insertionPoint moves past the new output so that later output lands after it and the
          // user's input stays to the right.
          int start = this.insertionPoint;
          this.insertionPoint += lineEnd - f;
          if (this.markStart >= 0) {
            this.markStart += lineEnd - f;
            setInputMark(lineNo, this.markStart, false);
          }
          insertRange(lineText, null, f, lineEnd - f, lineNo, start, 2, 0);

          if (lineStyle >= 0) {
            applyStyle(lineNo, lineStyle, start, start + lineEnd - f);
            invalidateRange(lineNo, start, start + lineEnd - f);
          }
          if (showPrompt) {
            if ((lineEnd - f > 0) && (startsWithPrompt(lineNo, this.insertionPoint)))
            {
              showPrompt = false;
              anywhere = true;
            }
          }
        }
        if (previousLine >= 0) {
          scrollToEnd();
          if (setStartOfBlock) {
            showCaret();
          }
        }

        return anywhere;
      }
      // A '\r' break is stored as '\n'; newlineSequence remembers it so that the '\n' of a "\r\n"
      // pair is skipped further down.
      int newlineSequence = lineText[lineEnd] == '\r' ? 1 : 0;
      if (newlineSequence != 0) {
        lineText[lineEnd] = '\n';
      }

      clearSelection();

      // Buffer positions 0 to 2 of a finished line carry its block marker: '«' opens a block, '§'
      // continues it and '©' closes it, each with matching scratch bits.
      lines[lineNo].buffer[0] = '\u00cf';
      lines[lineNo].buffer[1] = '\u00cf';
      if (this.startOfBlock) {
        this.startOfBlock = false;
        this.inBlock = true;
        lines[lineNo].buffer[2] = '«';
        lines[lineNo].scratch[2] = (char)(lines[lineNo].scratch[2] | 0x24);
      }
      else if (this.inBlock) {
        lines[lineNo].buffer[2] = '§';
        lines[lineNo].scratch[2] = (char)(lines[lineNo].scratch[2] | 0x20);
      }

      // A block closes at the line ending in the text's last break. A block of one line loses its
      // '«' and gets the plain marker instead of '©'.
      if ((trimPrevious) && (this.inBlock) && (lineEnd == endOfData))
      {
        trimPrevious = false;
        this.inBlock = false;
        if (lines[lineNo].buffer[2] == '«')
          lines[lineNo].buffer[2] = '\u00cf';
        else {
          lines[lineNo].buffer[2] = '©';
        }
        lines[lineNo].scratch[2] = (char)(lines[lineNo].scratch[2] | 0x28);
      }

      ((FileSettings)lines[lineNo]).file = currentFile;
      ((FileSettings)lines[lineNo]).name = currentName;
      ((FileSettings)lines[lineNo]).project = currentSource;
      ((FileSettings)lines[lineNo]).outputFile = currentOutputFile;

      // The length includes the break character, which has already been normalised to '\n'.
      insertRange(lineText, null, f, lineEnd - f + 1, lineNo, this.insertionPoint, 2, 0);

      if (lineStyle >= 0) {
        applyStyle(lineNo, lineStyle, this.insertionPoint, this.insertionPoint + lineEnd - f + 1);

        invalidateRange(lineNo, this.insertionPoint, this.insertionPoint + lineEnd - f + 1);
      }

      if (showPrompt) {
        if ((lineEnd - f > 0) && (startsWithPrompt(lineNo, Integer.MAX_VALUE)))
        {
          showPrompt = false;
          anywhere = true;
        }
      }

      lineNo++;
      // Rebases the mark onto the new line so it keeps its offset from the input start. With
      // insertionPoint 10 and markStart 14, markStart becomes the prefix length plus 4.
      if (this.markStart >= 0) {
        this.markStart = (this.emptyChars.length + this.markStart - this.insertionPoint);

        setInputMark(lineNo, this.markStart, false);
      }
      this.insertionPoint = this.emptyChars.length;
      initLine(lineNo);

      previousLine = lineNo;

      // Output filters may replace the finished line with their own lines.
      List extraLines = filterLines(lineNo - 1);

      // The finished line is emptied and reused. Each replacement string becomes its own line,
      // marked '§' inside a block, and lineNo ends on a fresh line.
      if (extraLines != null) {
        lineNo--;
        deleteRange(lineNo, 0, lineNo, lines[lineNo].width, 2, 0);
        for (String extraLine : (List<String>) extraLines) {
          char[] chars = extraLine.toCharArray();
          lines[lineNo].buffer[0] = '\u00cf';
          lines[lineNo].buffer[1] = '\u00cf';
          if (this.inBlock) {
            lines[lineNo].buffer[2] = '§';
            lines[lineNo].scratch[2] = (char)(lines[lineNo].scratch[2] | 0x20);
          }
          insertRange(chars, null, 0, chars.length, lineNo, this.insertionPoint, 2, 0);

          lineNo++;
          this.insertionPoint = this.emptyChars.length;
          initLine(lineNo);
          previousLine = lineNo;
        }
      }

      // Skips the '\n' of a "\r\n" pair so that it does not produce an empty line.
      if ((newlineSequence != 0) && (lineEnd < len - 1)) {
        if (lineText[(lineEnd + 1)] == '\n') {
          lineEnd++;
        }
      }
      f = lineEnd + 1;
    }
  }

  /**
   * Past the soft limit the excess is trimmed to about half the limit, but never past currentLine;
   * past the hard limit it is trimmed regardless. For example, 2500 lines with a soft limit of
   * 2000 give an excess of 1501, or currentLine if that is smaller. discardLinesBefore(excess - 1)
   * removes exactly excess lines.
   */
  final void enforceLineLimit()
  {
    if (this.suspended) {
      return;
    }

    int count = getLineCount();

    int excess = 0;
    if (count > this.softCharLimit - 1) {
      excess = count - this.softCharLimit / 2 + 1;
      if ((this.currentLine >= 0) && (excess > this.currentLine)) {
        excess = this.currentLine;
      }
    }
    if (count > this.hardCharLimit - 1) {
      excess = count - this.hardCharLimit / 2 + 1;
    }
    if (excess > 0)
      discardLinesBefore(excess - 1);
  }

  final void initLine(int lineIndex)
  {
    // Puts the prefix, with its default attributes, at column 0 of the given line.
    insertRaw(this.emptyChars, this.defaultAttributes, this.emptyChars.length, lineIndex, 0, 2, 0);
  }

  public void dropPreviousLine()
  {
    if (this.suspended) {
      this.deferredTrim = true;
      return;
    }
    int count = getLineCount() - 2;
    if (count >= 0)
      discardLinesBefore(count);
  }

  @Override
  public int getLineIndent(int line) {
    int len = getLineLength(line);
    if (len < 5) {
      return 0;
    }
    return this.emptyChars.length;
  }

  public JComponent getViewComponent() {
    return editors[0].canvas;
  }

  @Override
  protected EditorPanel createRowCell()
  {
    // Other methods cast editors[0] to EditorKeyHandler to submit input and insert text.
    return new EditorKeyHandler(this, true);
  }

  /**
   * A segment equal to the newest entry (by sameAs) is ignored. Past 100 entries the oldest is
   * dropped and undoIndex moves down by one so it keeps pointing at the same entry.
   */
  void pushUndo(TextSegment segment) {
    if ((this.undoStack.size() > 0) && 
      (((TextSegment)this.undoStack.get(this.undoStack.size() - 1)).sameAs(segment))) {
      return;
    }

    this.undoStack.add(segment);
    if (this.undoStack.size() > 100) {
      this.undoStack.remove(0);
      if (this.undoIndex >= 0)
        this.undoIndex -= 1;
    }
  }

  /**
   * Example: with 3 entries and savedIndex -1, the first backward call turns undoIndex -2 into -1
   * and then 3, stores the current input in redoSnapshot, moves to 2 and loads entry 2. Going
   * forward again writes any edits back into slot 2, moves to 3 and loads redoSnapshot.
   */
  final void navigateHistory(boolean backward)
  {
    if ((this.undoStack.size() == 0) || (getLineCount() == 0)) {
      return;
    }

    if (this.undoIndex == -2) {
      this.undoIndex = this.savedIndex;
    }

    if ((backward) && (this.undoIndex == 0)) {
      return;
    }
    if ((!backward) && ((this.undoIndex == -1) || (this.undoIndex >= this.undoStack.size())))
    {
      return;
    }

    if (this.undoIndex < 0) {
      this.undoIndex = this.undoStack.size();
    }
    int lineNo = getLineCount() - 1;
    EditorLine line = lines[lineNo];

    // Before moving, the current input is saved: into its history slot if it was recalled, or into
    // redoSnapshot when the index is one past the newest entry.
    if (((this.undoIndex >= 0) && (this.undoApplied)) || (this.undoIndex == this.undoStack.size()))
    {
      TextSegment savedSegment = formatText(lineNo, this.insertionPoint, lineNo, line.width, EnumSet.noneOf(DisplayFlag.class), defaultMode);

      if (this.undoIndex < this.undoStack.size()) {
        this.undoStack.set(this.undoIndex, savedSegment);
      }
      else {
        this.redoSnapshot = savedSegment;
      }
    }

    if (backward)
      this.undoIndex -= 1;
    else {
      this.undoIndex += 1;
    }
    TextSegment segment = this.undoIndex < this.undoStack.size() ? (TextSegment)this.undoStack.get(this.undoIndex) : this.redoSnapshot;

    clearSelection();

    // Removes the current input, then sets insertionPoint to the line's width and inserts the
    // chosen segment there. A null segment leaves the input empty.
    if ((this.insertionPoint >= 0) && (this.insertionPoint < getLineLength(lineNo)))
    {
      deleteRange(lineNo, this.insertionPoint, lineNo, getLineLength(lineNo) - 1, 3, 0);
    }

    this.insertionPoint = line.width;

    if (segment != null) {
      insertRaw(segment.chars, segment.attributes, segment.length, lineNo, this.insertionPoint, 34, 0);

      this.undoApplied = true;
    } else {
      this.undoApplied = false;
    }
  }

  @Override
  protected boolean extendSelection(boolean down, boolean enabled) {
    // At or left of the input start, the move is refused so that the caret cannot step back into
    // output.
    if ((this.caretColumn <= this.insertionPoint) || ((this.markStart >= 0) && (this.caretColumn <= this.markStart))) {
      return false;
    }
    int oldBw = this.caretColumn;
    int oldCw = this.caretLine;
    boolean result = super.extendSelection(down, enabled);
    // Keep the caret inside the editable input area.
    if ((this.caretLine != oldCw) || (this.caretColumn < this.insertionPoint) || (this.caretColumn == Integer.MAX_VALUE) || ((this.markStart >= 0) && (this.caretColumn < this.markStart)))
    {
      // The caret goes back to its line and to the input start: markStart when a mark is set,
      // otherwise insertionPoint.
      this.caretLine = oldCw;
      if (this.markStart >= 0) {
        this.caretColumn = (this.markStart);
        preferredColumn = this.caretColumn;
      } else {
        this.caretColumn = (this.insertionPoint);
        preferredColumn = this.caretColumn;
      }
    }
    return result;
  }

  @Override
  protected void restoreSelectionAnchor(boolean enabled)
  {
    int oldAw = this.caretColumn;
    int oldBw = this.caretLine;
    super.restoreSelectionAnchor(enabled);
    if (this.caretLine != oldBw) {
      this.caretLine = oldBw;
      this.caretColumn = (lines[this.caretLine].width);
      preferredColumn = this.caretColumn;
    }
  }

  @Override
  protected boolean canEditAt(int lineIndex, int column) {
    if ((lineIndex != getLineCount() - 1) || (column < this.insertionPoint)) {
      return false;
    }

    return super.canEditAt(lineIndex, column);
  }

  /**
   * A non-null stream replaces the writer. A null stream closes and drops the current one, which
   * makes appendOutput a no-op.
   */
  public void setOutputStream(OutputStream out, Charset cs) {
    if (out != null)
      this.outputWriter = new AsyncTextWriter(out, cs);
    else if (this.outputWriter != null) {
      this.outputWriter.close();
      this.outputWriter = null;
    }
  }

  /**
   * Inserts text at insertionPoint and hands it to the key handler. Any input that was typed but
   * not submitted is re-inserted afterwards at insertionPoint of whatever line is last by then.
   */
  public void appendOutput(String text) {
    if (this.outputWriter == null) return;

    char[] data = text.toCharArray();
    int lineNo = getLineCount() - 1;

    // Pending input is lifted off, the text inserted, then the input restored.
    TextSegment tailSegment = null;
    if (lines[lineNo].width > this.insertionPoint) {
      tailSegment = formatText(lineNo, this.insertionPoint, lineNo, lines[lineNo].width, EnumSet.noneOf(DisplayFlag.class), defaultMode);

      deleteRange(lineNo, this.insertionPoint, lineNo, lines[lineNo].width - 1, 2, 0);
    }

    insertRaw(data, null, data.length, lineNo, this.insertionPoint, 0, 0);

    ((EditorKeyHandler)editors[0]).insertText(false, true, null, false, false);

    if (tailSegment != null) {
      lineNo = getLineCount() - 1;
      insertRaw(tailSegment.chars, tailSegment.attributes, tailSegment.length, lineNo, this.insertionPoint, 0, 0);
    }
  }

  @Override
  protected boolean extendSelectionVertically(int direction)
  {
    if (!isEditable()) return false;

    int lineNo = getLineCount() - 1;
    EditorLine line = lines[lineNo];

    int len = line.width;
    if ((len == this.insertionPoint) || ((this.markStart >= 0) && (len == this.markStart)))
    {
      clearSelection();
      return false;
    }

    int oldSd = this.selStartLine;
    int oldWd = this.selStartCol;
    int oldTd = this.selEndLine;
    int oldXd = this.selEndCol;

    // Clamp the selection to the input area of the last line.
    if (oldSd < lineNo) {
      oldSd = lineNo;
      oldWd = this.markStart >= 0 ? this.markStart : this.insertionPoint;
    }
    if (this.markStart >= 0) {
      if (oldWd < this.markStart)
        oldWd = this.markStart;
    }
    else if (oldWd < this.insertionPoint)
      oldWd = this.insertionPoint;
    if (oldWd >= len) {
      oldWd = len - 1;
    }
    if (oldTd < lineNo) {
      oldTd = lineNo;
      oldXd = this.markStart >= 0 ? this.markStart : this.insertionPoint;
    }
    if (this.markStart >= 0) {
      if (oldXd < this.markStart)
        oldXd = this.markStart;
    }
    else if (oldXd < this.insertionPoint)
      oldXd = this.insertionPoint;
    if (oldXd >= len) {
      oldXd = len;
    }
    if ((oldSd == oldTd) && (oldWd > oldXd)) {
      clearSelection();
      return false;
    }

    setSelectionMode(0);
    setSelection(oldSd, oldWd, oldTd, oldXd, true, false);

    return super.extendSelectionVertically(direction);
  }

  /**
   * Chars with bit 0x200 set are left alone; the others get their low six bits replaced by the
   * style plus bit 0x100, which restyleLine then treats as already styled. For example, style 16
   * turns 0x0003 into 0x0110.
   */
  final void applyStyle(int lineNo, int style, int start, int end)
  {
    if (end <= start) {
      return;
    }

    int styleBits = style | 0x100;

    EditorLine line = lines[lineNo];

    for (int i = start; i < end; i++) {
      char c = line.scratch[i];

      if ((c & 0x200) != 0)
      {
        continue;
      }

      line.scratch[i] = (char)((char)(c & 0xFFC0) | styleBits);
    }
  }

  public int getCurrentLine()
  {
    return this.currentLine;
  }

  public int getPreviousLine()
  {
    return this.previousLine;
  }

  @Override
  public void release() {
    MouseFocusTracker.uninstall(this);
    super.release();
  }

  /**
   * Returns null when there is nothing to run, when the line is empty, or when no filter has a
   * pattern and no listener is set. The checked text is the first run of chars whose bit 0x200 is
   * clear and that have any 0x12 bit. Every filter whose pattern matches that whole text adds its
   * replacement lines; the listener always receives the text.
   */
  protected List filterLines(int lineIndex)
  {
    if (((this.outputFilters == null) || (this.outputFilters.size() == 0)) && (this.outputListener == null))
    {
      return null;
    }

    if (getLineLength(lineIndex) < 1)
    {
      return null;
    }
    boolean apply = this.outputListener != null;
    if (!apply) {
      for (int i = 0; i < this.outputFilters.size(); i++) {
        if (((PatternReplacer)this.outputFilters.get(i)).getPattern() != null) {
          apply = true;
          break;
        }
      }

    }

    if (!apply) {
      return null;
    }

    EditorLine line = lines[lineIndex];

    char[] textAttrs = line.scratch;

    int fromIndex = 0;
    for (; fromIndex < line.width; fromIndex++) {
      if (((textAttrs[fromIndex] & 0x200) == 0) && ((textAttrs[fromIndex] & 0x12) != 0)) {
        break;
      }
    }
    int toIndex = fromIndex;
    for (; toIndex < line.width; toIndex++) {
      if (((textAttrs[toIndex] & 0x200) != 0) || ((textAttrs[toIndex] & 0x12) == 0))
      {
        break;
      }
    }
    String textToCheck = new String(line.buffer, fromIndex, toIndex - fromIndex);

    List resultLines = null;

    if ((this.outputFilters != null) && (this.outputFilters.size() != 0))
    {
      for (int i = 0; i < this.outputFilters.size(); i++) {
        PatternReplacer matchReplacer = (PatternReplacer)this.outputFilters.get(i);
        if (matchReplacer.getPattern() == null) {
          continue;
        }
        Matcher result = matchReplacer.getPattern().matcher(textToCheck);
        // A StackOverflowError while matching or building the replacement is caught, and that
        // filter is skipped.
        try {
          if (result.matches()) {
            String replaced = matchReplacer.buildReplacement(result.toMatchResult());

            if (replaced != null) {
              // A missing final '\n' is added, so "x\ny" becomes the lines "x\n" and "y\n", each
              // ending in its break.
              if ((replaced.length() > 0) && (replaced.charAt(replaced.length() - 1) != '\n'))
              {
                replaced = replaced + "\n";
              }
              if (resultLines == null) resultLines = new ArrayList();

              int previousIndex = 0;
              int currentIndex;
              while ((currentIndex = replaced.indexOf('\n', previousIndex)) >= 0) {
                String curLine = replaced.substring(previousIndex, currentIndex + 1);

                if (!curLine.startsWith(messages[2]))
                  resultLines.add(messages[2] + curLine);
                else {
                  resultLines.add(curLine);
                }
                previousIndex = currentIndex + 1;
              }
            }
          }
        }
        catch (StackOverflowError localStackOverflowError)
        {
        }
      }
    }
    if (this.outputListener != null) {
      this.outputListener.processLine(textToCheck);
    }
    return resultLines;
  }

  /**
   * The list is created on first use; duplicates are allowed and removeOutputFilter removes one
   * occurrence.
   */
  public void addOutputFilter(PatternReplacer repl) {
    if (this.outputFilters == null) {
      this.outputFilters = new ArrayList();
    }
    this.outputFilters.add(repl);
  }

  public void removeOutputFilter(PatternReplacer repl) {
    if (this.outputFilters == null) {
      return;
    }

    this.outputFilters.remove(repl);
  }

  /**
   * Type 0 uses entry 0 of messages and any other type uses entry 1; the last argument to the key
   * handler is true only for type 1.
   */
  public void showPrompt(int promptType) {
    String message = promptType == 0 ? messages[0] : messages[1];

    char[] data = message.toCharArray();
    ((EditorKeyHandler)editors[0]).insertText(false, false, data, true, promptType == 1);
  }

  @Override
  public boolean isFocusCycleRoot()
  {
    return true;
  }

  /**
   * Skips chars with bit 0x200 set, then returns true at the first of up to five chars that breaks
   * the pattern of a space followed by '-'. For example, "ab" gives true, while " ----" or
   * reaching endIndex first gives false.
   */
  private boolean startsWithPrompt(int lineNo, int endIndex) {
    EditorLine line = lines[lineNo];
    int startIndex = 0;
    for (; (startIndex < endIndex) && ((line.scratch[startIndex] & 0x200) != 0); startIndex++);
    for (int counter = 0; (startIndex < endIndex) && (counter < 5); counter++) {
      if (((counter == 0) && (line.buffer[startIndex] != ' ')) || 
        ((counter >= 1) && (line.buffer[startIndex] != '-')))
      {
        return true;
      }
      startIndex++;
    }
    return false;
  }

  public void setHighlighter(ParameterFactory highlighter) {
    this.highlighter = highlighter;
  }

  /**
   * The callout argument is false, so handleNewlineMark never returns true here. Ends suspension
   * and performs any trim requested in the meantime.
   */
  public void commitNewline(int lineNo, boolean startOfBlock)
  {
    boolean allowCallouts = handleNewlineMark(lineNo, startOfBlock, false);

    if (allowCallouts) {
      refreshRange(lineNo + 1, lineNo + 1, false);
    }

    this.suspended = false;
    if (this.deferredTrim) {
      this.deferredTrim = false;
      dropPreviousLine();
    }
  }

  public void beginBatch()
  {
    this.suspended = true;
  }

  /**
   * Resumes trimming, then clears the mark, which deletes marked input unless the mark is locked.
   */
  public void endBatch()
  {
    this.suspended = false;
    if (this.deferredTrim) {
      this.deferredTrim = false;
      dropPreviousLine();
    }
    setMarking(false);
  }

  /**
   * Listeners are told only when no block starts. A new block marks an unmarked line '«' and
   * prepares the next line as its '§' continuation; otherwise a '§' line is closed with '©'. These
   * scratch values also set bit 0x200, which applyStyle and restyleLine leave untouched.
   */
  boolean handleNewlineMark(int lineNo, boolean startOfBlock, boolean allowCallouts)
  {
    if ((!startOfBlock) && (this.editListeners != null)) {
      ListEvent event = new ListEvent(this, null);
      for (EditListener listener : (List<EditListener>) this.editListeners) {
        listener.onNodeAdded(event);
      }
    }

    char mark = lines[lineNo].buffer[2];

    if (startOfBlock)
    {
      if (mark == '\u00cf') {
        lines[lineNo].buffer[2] = '«';
        lines[lineNo].scratch[2] = (char)(lines[lineNo].scratch[2] | 0x224);

        refreshRange(lineNo, lineNo, false);
      }
      lines[(lineNo + 1)].buffer[0] = '\u00cf';
      lines[(lineNo + 1)].buffer[1] = '\u00cf';
      lines[(lineNo + 1)].buffer[2] = '§';
      lines[(lineNo + 1)].scratch[2] = (char)(lines[(lineNo + 1)].scratch[2] | 0x220);

      refreshRange(lineNo + 1, lineNo + 1, false);
      return false;
    }
    if (mark == '§') {
      lines[lineNo].buffer[2] = '©';
      lines[lineNo].scratch[2] = (char)(lines[lineNo].scratch[2] | 0x228);

      refreshRange(lineNo, lineNo, false);
    }
    return allowCallouts;
  }

  /**
   * Zeroing the previous line's maxLength restarts the value autoIndentLine chains from. An open
   * '§' line is closed with '©'.
   */
  public void markLineEnd()
  {
    int lineNo = getLineCount() - 1;
    if (lineNo > 0) {
      lines[(lineNo - 1)].maxLength = 0;
    }
    if (lines[lineNo].buffer[2] == '§') {
      lines[lineNo].buffer[2] = '©';
      lines[lineNo].scratch[2] = (char)(lines[lineNo].scratch[2] | 0x228);

      refreshRange(lineNo, lineNo, false);
    }
  }

  public void addEditListener(EditListener listener) {
    if (this.editListeners == null) {
      this.editListeners = new ArrayList();
    }
    this.editListeners.add(listener);
  }

  public void removeEditListener(EditListener listener) {
    if (this.editListeners != null)
      this.editListeners.remove(listener);
  }

  @Override
  protected long replaceLines(char[] insertText, char[] attrs, int len, int lineNo, int column, int mode, int attrFlags)
  {
    char[] text = insertText;
    char[] attributes = attrs;

    if ((lineNo != caretLine) || (column != caretColumn))
    {
      return insertRaw(text, attributes, len, lineNo, column, mode, attrFlags);
    }
    boolean crlfFound = false;
    for (int i = 0; i < len; i++) {
      if ((text[i] == '\n') || (text[i] == '\r')) {
        crlfFound = true;
        break;
      }
    }
    if (!crlfFound) {
      return insertRaw(text, attributes, len, lineNo, column, mode, attrFlags);
    }
    // Text after the caret moves to the end of the inserted text.
    if (caretColumn != lines[caretLine].width)
    {
      TextSegment postSegment = formatText(caretLine, caretColumn, caretLine, lines[caretLine].width, attributes == null ? EnumSet.noneOf(DisplayFlag.class) : EnumSet.of(DisplayFlag.CODES), defaultMode);

      deleteRange(caretLine, caretColumn, caretLine, lines[caretLine].width - 1, 1, 5);

      char[] data = new char[len + postSegment.length];
      System.arraycopy(text, 0, data, 0, len);
      System.arraycopy(postSegment.chars, 0, data, len, postSegment.length);
      text = data;

      if (attributes != null) {
        char[] attrData = new char[len + postSegment.length];
        System.arraycopy(attributes, 0, attrData, 0, len);
        System.arraycopy(postSegment.attributes, 0, attrData, len, postSegment.length);

        attributes = attrData;
      }
      len += postSegment.length;
    }

    long flags = 0L;

    // Each line break is entered as if typed, so every line is submitted separately.
    for (int i = 0; i < len;) {
      int start = i;
      for (; (i < len) && (text[i] != '\n') && (text[i] != '\r'); i++);
      if (i > start) {
        flags = insertRange(text, attributes, start, i - start, caretLine, caretColumn, mode, attrFlags);
      }

      if (i < len) {
        // With a mark set, the line is accepted through acceptLine; without one, it goes through
        // the key handler's insertText.
        if (this.markStart >= 0) {
          ((EditorKeyHandler)editors[0]).acceptLine(true);
        } else {
          ((EditorKeyHandler)editors[0]).insertText(true, true, null, true, false);

        }

        // A "\r\n" pair counts as a single break.
        if ((text[i] == '\r') && (i + 1 < len) && (text[(i + 1)] == '\n')) {
          i++;
        }
        i++;
      }
    }
    return flags;
  }

  /**
   * The request is always remembered but has no effect while the mark is locked.
   */
  public void setMarking(boolean enabled) {
    this.pendingMark = enabled;
    if (this.markLocked)
      return;
    updateMark(enabled);
  }

  /**
   * Turning the mark on places it at the current end of the last line. Turning it off deletes the
   * text from markStart to the end and clears the mark.
   */
  private void updateMark(boolean enabled)
  {
    int lineNo = getLineCount() - 1;
    EditorLine line = lines[lineNo];

    if (enabled) {
      this.markStart = line.width;
      setInputMark(lineNo, this.markStart, false);
    }
    else {
      if ((this.markStart >= 0) && (this.markStart < line.width))
      {
        deleteRange(lineNo, this.markStart, lineNo, line.width - 1, 2, 0);
      }

      this.markStart = -1;
      setInputMark(-1, -1, false);
    }
  }

  /**
   * Only when marking was requested: locking removes the mark and unlocking places it again at the
   * line end.
   */
  public void setMarkLocked(boolean locked) {
    if (this.pendingMark) updateMark(!locked);
    this.markLocked = locked;
  }

  /**
   * The listener set here is what lets filterLines run even when no filters are registered.
   */
  public void initStreams(File script, String command, ProjectDocument source, File workDir, OutputListener listener)
  {
    super.setContext(script, command, source, workDir);
    this.outputListener = listener;
  }

  private static char[] stringToXorChars(String in) {
    char[] cs = in.toCharArray();
    // Only a one-char string gets this extra XOR; longer ones pass through unchanged.
    if (cs.length == 1) cs[0] = (char)(cs[0] ^ 0x5A);
    return cs;
  }

  // Removes the repeating five-value XOR mask from the string table.
  private static String xorDecode(char[] cs) {
    int len = cs.length;
    for (int k = 0; k < len; k++) {
      char c = cs[k];
      int ci;
      switch (k % 5) {
      case 0:  ci = 107; break;
      case 1:  ci = 94; break;
      case 2:  ci = 36; break;
      case 3:  ci = 70; break;
      default:  ci = 90; 
      }
      cs[k] = (char)(c ^ ci);
    }
    // Changes the array in place and returns the interned string.
    return new String(cs).intern();
  }
}
