/*
 * Handles keyboard and mouse input for a console-style editor and drives the shared ConsolePane
 * state. While the console is suspended, typed and pressed keys are dropped unless a mark is set
 * (markStart >= 0). Enter either accepts the pending text after the mark through acceptLine or
 * submits the last line through insertText. insertText records undo, writes to the output writer,
 * notifies edit listeners and hands the text to a highlighter that may suspend the console. Up and
 * Down browse the history, and with Ctrl they move by logical lines instead.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class EditorKeyHandler extends LinkClickEditorPanel {

	/**
	 * Console whose lines, caret, mark and listener state every method here reads and changes.
	 */
	final ConsolePane console;
	/**
	 * True only while the base mousePressed runs, so updateCaretPosition skips caret updates
	 * caused by that press.
	 */
	private boolean mouseDown;
	/**
	 * Notice shown when the output writer refuses appended text; decoded once at class load like
	 * the other name tables.
	 */
	private static String encodedMessage = xorDecode(toCharArrayXor(""));

	public EditorKeyHandler(ConsolePane console, boolean scrollBars) {
		super(console, scrollBars);
		this.console = console;
	}

	@Override
	public void mousePressed(MouseEvent evt)
	{
		// Set before delegating and cleared right after, so the flag covers exactly the base press
		// handling.
		this.mouseDown = true;
		super.mousePressed(evt);
		this.mouseDown = false;
	}

	@Override
	public void keyTyped(KeyEvent evt)
	{
		// A suspended console with no mark swallows typed characters.
		if (this.console.suspended
				&& (this.console.markStart < 0))
		{
			return;
		}
		super.keyTyped(evt);
	}

	/**
	 * Key processor.
	 */
	@Override
	public void keyPressed(KeyEvent evt) {
		// The same suspension rule applies to key presses; keys outside the navigation group go to
		// the base handler.
		if (this.console.suspended && console.markStart < 0)
			return;
		int keyCode = evt.getKeyCode();
		int mods = evt.getModifiers();
		// someMod reflects Alt; Alt with a navigation key is ignored below rather than passed to
		// the base handler.
		boolean someMod = (mods & InputEvent.ALT_MASK) != 0;
		boolean ctrlMod = (mods & InputEvent.CTRL_MASK) != 0;

		switch (keyCode) {
			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_PAGE_DOWN:
			case KeyEvent.VK_END:
			case KeyEvent.VK_HOME:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
			{
				if (someMod) {
					return;
				}
				// A mark is set here, or the earlier check would have returned, yet navigation
				// stays blocked while suspended.
				if (this.console.suspended)
					return;
				// If an identical press (same key and modifiers) is already queued, this one is
				// skipped, so during key repeat only the last queued press of a burst moves
				// anything.
				EventQueue theQueue = this.getToolkit().getSystemEventQueue();
				KeyEvent next = (KeyEvent) theQueue
						.peekEvent(KeyEvent.KEY_PRESSED);
				if (next != null && next.getKeyCode() == keyCode
						&& next.getModifiers() == mods)
				{
					return;
				}
				switch (keyCode) {
					case KeyEvent.VK_PAGE_UP:
						this.pageUp();
						break;
					case KeyEvent.VK_PAGE_DOWN:
						this.pageDown();
						break;
					case KeyEvent.VK_END:
						// End and Home without Ctrl go to the base handler; with Ctrl, ctrlMod is
						// true, so the expandSelection branch of the move method runs.
						if (!ctrlMod) {
							super.keyPressed(evt);
							return;
						}
						this.moveToLineEnd(ctrlMod);
						break;
					case KeyEvent.VK_HOME:
						if (!ctrlMod) {
							super.keyPressed(evt);
							return;
						}
						this.moveToLineStart(ctrlMod);
						break;
					case KeyEvent.VK_UP:
						// Up and Down pass ctrlMod: without Ctrl they step through the history,
						// with Ctrl they move by logical lines.
						this.moveToPreviousWord(ctrlMod);
						break;
					case KeyEvent.VK_DOWN:
						this.moveToNextWord(ctrlMod, false);
						break;
					default:
						break;
				}
				// The view is notified and the event consumed, so the base handler does not
				// process the key again.
				this.console.notifyViewChanged();
				evt.consume();
				return;
			}
			default:
				super.keyPressed(evt);
				return;
		}
	}

	/**
	 * Handles Enter: accepts the pending line or submits the input.
	 */
	@Override
	protected boolean insertNewline(boolean firstTime)
	{
		// The line limit is enforced before any new line is added.
		this.console.enforceLineLimit();
		if (this.console.markStart >= 0)
		{
			return this.acceptLine(firstTime);
		}
		// Without a mark, the line is submitted with undo recording and listener notification, no
		// echoed text and no final onChanged.
		return this.insertText(firstTime, true, null, true, false);
	}

	/**
	 * Accepts the pending input line and starts a new one.
	 */
	protected boolean acceptLine(boolean reformat)
	{
		// The input always lives on the last line of the console.
		int last = this.console.getLineCount() - 1;
		TextSegment prefix = null;
		// Text between the insertion point and the mark is cut out and carried to the new line.
		// For example, with insertionPoint 2 and markStart 6, prefix holds columns 2 to 5, those
		// four cells are deleted (end column markStart - 1) and markStart becomes 2.
		if (this.console.insertionPoint < this.console.markStart)
		{
			prefix = this.console.formatText(last, this.console.insertionPoint, last,
					this.console.markStart, EnumSet.noneOf(DisplayFlag.class),
					TextEditorPanel.defaultMode);
			this.console.deleteRange(last, this.console.insertionPoint, last,
					(this.console.markStart - 1), 2, 0);
			this.console.markStart = this.console.insertionPoint;
		}
		// The caret is moved to the end of its line before the base newline is inserted.
		this.console.caretColumn = this.console.lines[this.console.caretLine].width;
		this.console.refreshStyles(false);
		if (!super.insertNewline(false))
		{
			return false;
		}
		// The accepted string is everything from the mark to the end of the last line.
		TextSegment out = this.console.formatText(last, this.console.markStart,
				last, this.console.lines[last].width, EnumSet
						.noneOf(DisplayFlag.class), TextEditorPanel.defaultMode);
		String trimmed = new String(out.chars, 0, out.length);
		// In block mode, the third cell of the finished line gets extra style bits and a marker
		// char, and the line is redrawn.
		if (this.console.inBlock)
		{
			this.console.lines[last].scratch[2] |= 544;
			this.console.lines[last].buffer[2] = '§';
			this.console.refreshRange(last, last, false);
		}
		this.console.lines[last].buffer[0] = '¼';
		this.console.lines[last].buffer[1] = '¼';
		// Special display is switched off while the next line is initialised; insertion point and
		// mark both start after the emptyChars cells.
		this.console.setShowSpecial(false);
		this.console.insertionPoint = this.console.emptyChars.length;
		this.console.markStart = this.console.emptyChars.length;
		this.console.initLine((last + 1));
		this.console.setShowSpecial(true);
		if (this.console.editListeners != null)
		{
			// Accepted strings accumulate in spareList. They are delivered in one ListEvent
			// through onNodeSelected only on a call with reformat false, which also clears the
			// list. For example, two calls with true and then one with false deliver three strings
			// together.
			if (this.console.spareList == null)
			{
				this.console.spareList = new ArrayList();
			}
			this.console.spareList.add(trimmed);
			if (!reformat)
			{
				ListEvent evt = new ListEvent(this.console,
						this.console.spareList);
				this.console.spareList = null;
				for (EditListener comp : (List<EditListener>) this.console.editListeners)
				{
					comp.onNodeSelected(evt);
				}
			}
		}
		if (prefix != null)
		{
			// The carried prefix is reinserted at the new line's insertion point and the mark
			// moves past it. For example, with emptyChars length 2 and a 4-char prefix, markStart
			// and the caret column become 6.
			this.console.insertRaw(prefix.chars, prefix.attributes, prefix.length,
					(last + 1), this.console.insertionPoint, 0, 0);
			this.console.markStart += prefix.length;
			this.console.caretColumn = this.console.markStart;
		}
		this.console.setCaret((last + 1), this.console.markStart, !reformat);
		this.console.refreshRange(last + 1, last + 1, false);
		return true;
	}

	/**
	 * Submits the input line to the listeners and the highlighter.
	 */
	protected boolean insertText(boolean overwrite, boolean notify, char[] lastLine, boolean notify2, boolean finalStep)
	{
		// overwrite is passed on to the highlighter. notify records undo and selects the submitted
		// range. lastLine is echo text appended when notify is false. notify2 fires onNodeAdded,
		// and finalStep additionally fires onChanged.
		int last = this.console.getLineCount() - 1;
		EditorLine state = this.console.lines[last];
		this.console.caretColumn = this.console.lines[this.console.caretLine].width;
		// With keepInput, the line is ended by a base newline and a new input line is set up;
		// without it, the caret returns to the insertion point on the same line.
		if (this.console.keepInput)
		{
			this.console.refreshStyles(false);
		}
		if (!notify && lastLine != null && this.console.keepInput)
		{
			int start = state.width;
			this.console.insertRaw(lastLine, null, lastLine.length,
					last, start, 0, 0);
			this.console.applyStyle(last, 9, start, (start + lastLine.length));
			this.console.caretColumn += lastLine.length;
		}
		if (this.console.keepInput && !super.insertNewline(false))
		{
			return false;
		}
		TextSegment out;
		if (notify)
		{
			// The text from the insertion point to the line end is the undo entry. After an
			// applied undo with an in-range index, it is appended to that entry, and savedIndex
			// becomes undoIndex + 1 on success or -1 on failure.
			out = this.console.formatText(last, this.console.insertionPoint,
					last, state.width, EnumSet.noneOf(DisplayFlag.class),
					TextEditorPanel.defaultMode);
			if (this.console.undoApplied)
			{
				if (this.console.undoIndex >= 0
						&& this.console.undoIndex < this.console.undoStack.size())
				{
					if (!((TextSegment) this.console.undoStack.get(this.console.undoIndex))
							.appendSegment(out))
					{
						this.console.savedIndex = -1;
					}
					else
					{
						this.console.savedIndex = this.console.undoIndex + 1;
					}
				}
			}
			else
			{
				this.console.savedIndex = -1;
			}
			if (out.length > 0)
			{
				// Only non-empty text is pushed; afterwards undoIndex is set to -2 and the redo
				// snapshot is dropped, so redo history ends here.
				this.console.pushUndo(out);
			}
			this.console.undoIndex = -2;
			this.console.redoSnapshot = null;
			this.console.undoApplied = false;
		}
		if (notify && this.console.keepInput)
		{
			// With notify and keepInput, the submitted text runs to column 0 of the next line, so
			// it includes the line break.
			out = this.console.formatText(last, this.console.insertionPoint,
					(last + 1), 0, EnumSet.noneOf(DisplayFlag.class),
					TextEditorPanel.defaultMode);
		}
		else
		{
			// Otherwise the echoed text is left out. For example, with width 20 and a 5-char
			// lastLine under keepInput, the text ends at column 15.
			int fixup = this.console.keepInput && lastLine != null ? lastLine.length
					: 0;
			out = this.console.formatText(last, this.console.insertionPoint,
					last, (state.width - fixup), EnumSet
							.noneOf(DisplayFlag.class),
					TextEditorPanel.defaultMode);
		}
		if (notify && !this.console.keepInput)
		{
			// Without keepInput, CLIPBOARD_KEY is appended after the text, growing the array when
			// needed. For example, with length 10, array size 12 and a 3-char key, a 13-char array
			// is made before copying.
			int mark = TextEditorPanel.CLIPBOARD_KEY.length();
			if (out.chars.length < out.length + mark)
			{
				char[] tmp = new char[out.length + mark];
				System.arraycopy(out.chars, 0, tmp, 0, out.chars.length);
				out.chars = tmp;
			}
			for (int i = 0; i < mark; i++)
			{
				out.chars[(out.length + i)] = TextEditorPanel.CLIPBOARD_KEY
						.charAt(i);
			}
			out.length = (out.length + mark);
		}
		String trimmed = new String(out.chars, 0, out.length);
		// A refused write only shows a notice; submission continues.
		if (this.console.outputWriter != null
				&& !this.console.outputWriter.append(out.chars, out.length))
		{
			PromptDialog.showNotice(this, encodedMessage);
		}

		if (!this.console.keepInput)
		{
			this.console.caretColumn = this.console.insertionPoint;
			this.console.preferredColumn = this.console.insertionPoint;
			this.console.ensureLineCapacity(state, this.console.insertionPoint);
		}
		if (this.console.inBlock)
		{
			state.scratch[2] |= 544;
			state.buffer[2] = '§';
			this.console.refreshRange(last, last, false);
		}
		boolean addNewline = false;
		if (this.console.keepInput)
		{
			this.console.setShowSpecial(false);
			addNewline = true;
			this.console.insertionPoint = this.console.emptyChars.length;
			this.console.initLine((last + 1));
			this.console.setShowSpecial(true);
		}
		else
		{
			this.console.refreshRange(last, last, false);
		}
		// Listeners receive a one-element list holding the submitted string.
		if (notify2 && this.console.editListeners != null)
		{
			List lst = new ArrayList(1);
			lst.add(trimmed);
			ListEvent evt = new ListEvent(this.console, lst);
			for (EditListener comp : (List<EditListener>) this.console.editListeners)
			{
				comp.onNodeAdded(evt);
			}
			if (finalStep)
			{
				for (EditListener edit : (List<EditListener>) this.console.editListeners)
				{
					edit.onChanged();
				}
			}
		}
		if (this.console.highlighter != null)
		{
			CommandResult code = this.console.highlighter.createParameter(trimmed,
					overwrite, last);
			// LATER suspends the console and returns at once, skipping handleNewlineMark; keys
			// stay blocked until the console is resumed.
			if (code == CommandResult.LATER)
			{
				if (addNewline)
				{
					this.console.refreshRange(last + 1, last + 1, false);
				}
				this.console.suspended = true;
				return true;
			}
			// CONTINUED is passed as a flag, and the returned value decides whether the next line
			// is redrawn.
			addNewline = this.console.handleNewlineMark(last,
					code == CommandResult.CONTINUED, addNewline);
		}
		if (addNewline)
		{
			this.console.refreshRange(last + 1, last + 1, false);
		}
		return true;
	}

	/**
	 * Update caret position.
	 */
	@Override
	protected void updateCaretPosition()
	{
		// Caret updates are skipped while a mouse press is being handled.
		if (this.mouseDown)
		{
			return;
		}
		super.updateCaretPosition();
	}

	/**
	 * Jump back one page.
	 */
	@Override
	protected void pageUp()
	{
		// computeScrollOffset turns the page step into a signed offset, which moveBy applies
		// relative to the caret.
		int v = this.console.computeScrollOffset(this.step,
				-this.console.stepSize);
		this.moveBy(v, true, false);
	}

	/**
	 * Jump forward one page.
	 */
	@Override
	protected void pageDown()
	{
		int v = this.console.computeScrollOffset(this.step,
				this.console.stepSize);
		this.moveBy(v, true, false);
	}

	/**
	 * Jump to start of line.
	 */
	@Override
	protected void moveToLineStart(boolean expandSelection)
	{
		if (expandSelection)
		{
			// With Ctrl, the caret moves back by step; without it, the caret goes to the insertion
			// point, the start of the input rather than column 0.
			this.moveBy(-this.step, true, false);
		}
		else
		{
			this.console.caretColumn = this.console.insertionPoint;
			// preferredColumn is kept equal to the caret column for later vertical moves.
			this.console.preferredColumn = this.console.caretColumn;
		}
	}

	/**
	 * Jump to end of line.
	 */
	@Override
	protected void moveToLineEnd(boolean expandSelection)
	{
		if (expandSelection)
		{
			// The target is the last line index less one page offset, clamped at 0, and is turned
			// into a move relative to the current caret position.
			int newPos = this.console.lastLineIndex();
			int delta = this.console.computeScrollOffset(newPos,
					this.console.stepSize);
			newPos = newPos - delta;
			if (newPos < 0)
			{
				newPos = 0;
			}
			this.moveBy(newPos - this.console.captureCaretX(), true, false);
		}
		else
		{
			this.console.caretColumn = this.console.lines[this.console.caretLine].width;
			this.console.preferredColumn = this.console.caretColumn;
		}
	}

	/**
	 * Moves to the previous logical line, or back in the history when not selecting.
	 */
	protected void moveToPreviousWord(boolean expandSelection)
	{
		if (expandSelection)
		{
			int caretPos = this.console.captureCaretX();
			int previous = caretPos;
			if (caretPos > 0)
			{
				previous = caretPos + this.console.computeScrollOffset(caretPos, -1);
			}
			int cur = previous;
			previous = cur + this.console.computeScrollOffset(cur, -1);
			boolean prevBoundary = this.console.isContinuation(cur);

			while (cur > 0)
			{
				boolean curBoundary = this.console.isContinuation(previous);
				if (prevBoundary || !curBoundary)
				{
					cur = previous;
					prevBoundary = curBoundary;
					previous = cur
							+ this.console.computeScrollOffset(cur, -1);
					continue;
				}
				break;
			}
			this.moveBy(cur - this.console.captureCaretX(), true, false);
		}
		else
		{
			this.console.navigateHistory(true);
		}
	}

	/**
	 * Moves to the next logical line, or forward in the history when not selecting.
	 */
	protected void moveToNextWord(boolean expandSelection, boolean unused)
	{
		if (expandSelection)
		{
			// The caret steps forward while the reached line is a continuation or the current one
			// is not. It stops where the offset becomes 0 or where a continuation line leads to a
			// non-continuation one. If the first step already reaches getLineCount(), nothing
			// moves.
			int caretPos = this.console.captureCaretX();
			int next = this.console.computeScrollOffset(caretPos, 1);
			next = caretPos + next;
			if (next < this.console.getLineCount())
			{
				int cur = caretPos;
				boolean curBoundary = this.console.isContinuation(cur);
				int delta;
				while (true)
				{
					boolean nextBoundary = this.console.isContinuation(next);
					if (nextBoundary || !curBoundary)
					{
						delta = this.console.computeScrollOffset(next, 1);
						if (delta != 0)
						{
							cur = next;
							curBoundary = nextBoundary;
							next = next + delta;
							continue;
						}
					}
					int offset = next - this.console.captureCaretX();
					this.moveBy(offset, true, false);
					break;
				}
			}
		}
		else
		{
			this.console.navigateHistory(false);
		}
	}

	/**
	 * A single-char literal gets one extra XOR before decoding; longer or empty literals pass
	 * through unchanged.
	 */
	private static char[] toCharArrayXor(String encoded) {
		char[] buffer = encoded.toCharArray();
		if (buffer.length == 1) {
			buffer[0] ^= 0x65;
		}
		return buffer;
	}

	private static String xorDecode(char[] buffer) {
		for (int i = 0, len = buffer.length; i < len; ++i) {
			buffer[i] ^= switch (i % 5) {
				case 0 -> 106;
				case 1 -> 59;
				case 2 -> 27;
				case 3 -> 100;
				default -> 101;
			};
		}
		return new String(buffer).intern();
	}
}
