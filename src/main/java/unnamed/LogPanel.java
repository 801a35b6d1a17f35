/*
 * Swing panel that shows program output in a LogTextArea, with side buttons, key bindings and a
 * context menu that all report to one LogPanelActionListener. append and appendChars split
 * incoming chunks into lines at CR, LF or CRLF, even when a CRLF is split across chunks. They keep
 * any unfinished tail in lineBuffer and pass each complete line to appendText. appendText trims
 * old lines, writes to the view, moves lineStart and forwards the line to the listener set by
 * loadDocument. lineStart marks where the current run of output begins, and selectMatching and
 * activateNext search from there.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel that displays log output.
 */
public class LogPanel extends JPanel implements LogView {
	LogTextArea view;
	private JButton actionButton;
	private MaskedMenuItem secondaryButton;
	boolean enabled;
	/**
	 * Defaults used by the title-only constructor; the other constructor replaces both.
	 */
	private int maxLines = 2000;
	private int trimLines = 1000;
	/**
	 * Index of the first line of the current output; trimScrollback shifts it down as lines are
	 * removed and keeps it at zero or above.
	 */
	private int lineStart;
	private StringConsumer listener;
	private String title;
	
	public LogPanel(int maxLines, int trimLines, String title) {
		this.title = title;
		this.maxLines = maxLines;
		this.trimLines = trimLines;
		initComponents();
	}
	public LogPanel(String title) {
		this.title = title;
		initComponents();
	}
	
	/**
	 * The action button starts disabled, and the closing setActive(false) also disables
	 * secondaryButton, so both wait for setActive(true).
	 */
	private void initComponents() {
		setLayout(new BorderLayout());
		final LogPanelActionListener listener=new LogPanelActionListener(this);

		GBLPanel top=new GBLPanel();
		actionButton=top.addButton(strings[21],GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, listener);
		// Not default-capable, so pressing Enter in the panel does not trigger these buttons.
		actionButton.setDefaultCapable(false);
		actionButton.setEnabled(false);
		top.addButton(strings[10],GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL, listener).setDefaultCapable(false);
		top.addButton(strings[14],GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_HEIGHT | GBLPanel.ANCHOR_NORTH, listener).setDefaultCapable(false);
		top.finish();
		add(top,strings[8]);

		view = new LogTextArea(new CallbackAdapter(this));
		add(view, strings[16]);
		OptionsStore.getProjectSettings().addListener(new DefaultListener(this));

		InputMap inputMap=getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap=getActionMap();
		KeyBindings.bindKey(inputMap,KeyEvent.VK_C,SwingUtil.menuShortcutKeyMask,actionMap,strings[14],listener);
		KeyBindings.bindKey(inputMap,KeyEvent.VK_F3,0,actionMap,strings[2],listener);
		KeyBindings.bindKey(inputMap,KeyEvent.VK_F4,0,actionMap,strings[4],listener);
		KeyBindings.bindKey(inputMap,KeyEvent.VK_F4,KeyEvent.SHIFT_MASK,actionMap,strings[1],listener);
		KeyBindings.bindKey(inputMap,KeyEvent.VK_F9,0,actionMap,strings[6],listener);
		KeyBindings.bindKey(inputMap,KeyEvent.VK_F9,KeyEvent.SHIFT_MASK,actionMap,strings[0],listener);
		KeyBindings.bindKey(inputMap,PlatformInfo.isMacPlatform() ? KeyEvent.VK_K : KeyEvent.VK_Q,SwingUtil.menuShortcutKeyMask,actionMap,strings[21],listener);
		KeyBindings.bindKey(inputMap,KeyEvent.VK_P,SwingUtil.menuShortcutKeyMask,actionMap,strings[5],listener);

		MnemonicMenu weight=new MnemonicMenu(strings[19]);
		// This item is added only when PlatformInfo.isWindows51Plus() is true.
		if (PlatformInfo.isWindows51Plus()) {
			weight.addItem(strings[7],listener);
		}
		weight.addItem(strings[12],listener);
		
		// Carries the same shortcut that the key binding above gives strings[21], so the popup
		// item and the button share one key.
		secondaryButton = new MaskedMenuItem(65535,strings[21], (char)0,null, PlatformInfo.isMacPlatform() ? KeyEvent.VK_K : KeyEvent.VK_Q, SwingUtil.menuShortcutKeyMask,null);
		PopupMenuWithData popupMenu=new PopupMenuWithData(new Object[]{
				"",
				strings[10],
				strings[9],
				null,
				strings[17],
				strings[18],
				new MnemonicMenu(65535, strings[2], (char)0, null, false,strings[15],listener),
				null,
				new MnemonicMenu(65535, strings[20], (char)0, null, false,strings[11],listener),
				weight,
				null,
				new MnemonicMenu(65535, strings[13], (char)0, null, false,strings[3],listener),
				null,
				secondaryButton,
			},listener);

		view.setContextMenu(popupMenu);
		setActive(false);
	}
	
	@Override
	public void requestFocus() {
		// Sends focus to the text inside the view instead of to the panel.
		view.focusText();
	}

	public void loadDocument(File file, String name, ProjectDocument document, File folder, StringConsumer listener) {
		view.loadFile(file, name, document, folder);
		// Lines appended after this call go to the new listener; passing null stops forwarding.
		this.listener = listener;
	}

	private boolean appendMode;
	public static final int FLAG_PARTIAL = 2;
	/**
	 * Append given text to view and (optionally) pass it to listener.<br>
	 * Usually, clients will want to use append() instead.
	 * @param flags combination of FLAG_FLUSH and FLAG_PARTIAL
	 */
	private void appendText(String message, Charset encoding, int flags) {
		// Trimming runs before startLines is read, so lineStart is saved against the line count
		// that remains after the removal.
		trimScrollback();
		final int startLines = view.getLineCount();

		view.appendRaw(message, flags, encoding);

		boolean flush = (flags & FLAG_FLUSH) != 0;
		if (flush) {
			// A flush starts a new run: lineStart jumps to the first line of this message and
			// stays there for later calls until a FLAG_PARTIAL line clears appendMode. The next
			// call then starts its own run.
			appendMode = true;
		}
		if (flush || !appendMode) {
			lineStart = startLines;
		}
		if ((flags & FLAG_PARTIAL) != 0) {
			appendMode = false;
		}
		if (listener != null) {
			listener.accept(message);
		}
	}
	public void scrollToBottom() {
		view.scrollToEnd();
	}

	private void trimScrollback() {
		int count = view.getLineCount();
		int diff = 0;

		// Example with trimLines 1000 and maxLines 2000: count 1500 gives diff 1500-500+1 = 1001,
		// capped at lineStart (say 300), so the current run is kept. Count 2000 passes the second
		// check and sets diff to 2000-1000+1 = 1001 without any cap.
		if (count > trimLines - 1) {
			diff = count - trimLines / 2 + 1;
			if (lineStart >= 0 && diff > lineStart)
				diff = lineStart;
		}
		if (count > maxLines - 1) {
			diff = count - maxLines / 2 + 1;
		}
		if (diff > 0) {
			view.removeLines(diff - 1);
		}
		lineStart -= diff;
		if (lineStart < 0)
			lineStart = 0;
	}

	private StringBuilder lineBuffer=new StringBuilder();
	public static final int FLAG_FLUSH = 1;
	private boolean forceFlush;
	public void append(String message, Charset encoding, int flags) {
		int start=0;
		// The CR that ended the last chunk already closed a line, so a LF at the start of this
		// chunk is the rest of that CRLF.
		if (lastWasCr && message.length()>0 && message.charAt(0)=='\n') {
			start++;
		}

		boolean needsBottom=false;
		if ((flags & FLAG_FLUSH) != 0) {
			// forceFlush can outlast this call if the chunk has no line end, so the flush goes to
			// the next complete line instead.
			forceFlush=true;
		}

		while (true) {
			int a=message.indexOf('\n',start);
			int b=message.indexOf('\r',start);
			// Takes the earlier of LF and CR. For "a\r\nb" the CR at 1 wins, "a" is sent, the LF
			// at 2 is skipped, and "b" stays buffered.
			if (a<0 || (b>=0 && b<a)) {
				a=b;
			}
			if (a<0) {
				break;
			}
			needsBottom=true;
			lineBuffer.append(message.substring(start,a));
			start=a+1;
			lastWasCr=false;
			if (message.charAt(a)=='\r') {
				if (message.length() > start) {
					if (message.charAt(start)=='\n') {
						start++;
					}
				} else {
					// A CR at the very end of the chunk leaves the LF question to the next chunk.
					lastWasCr = true;
				}
			}
			int msgFlags = forceFlush ? FLAG_FLUSH : 0;
			// Only the last line of the chunk, the one after which no LF remains, is marked
			// partial.
			if ((flags & FLAG_PARTIAL) != 0 && message.indexOf('\n', start) == -1) {
				msgFlags += FLAG_PARTIAL;
			}
			appendText(lineBuffer.toString(), encoding, msgFlags);
			// Only the first line sent after a flush request carries FLAG_FLUSH.
			forceFlush=false;
			lineBuffer.setLength(0);
		}
		if (needsBottom) {
			scrollToBottom();
			if ((flags & FLAG_FLUSH) != 0) {
				view.flushPending();
			}
		}
		// Text after the last line end waits in lineBuffer until a later chunk finishes the line.
		lineBuffer.append(message.substring(start,message.length()));
	}

	/**
	 * Same as append(String, Charset, int) for the range start..end of a char array.
	 */
	public void appendChars(char[] chars, int start, int end, Charset encoding, int flags) {
		int da=start;
		// Same CRLF carry-over as in append, but for the range start..end of the array.
		if (lastWasCr && end > da && chars[da] == '\n') {
			da++;
		}
		boolean needsBottom=false;
		if ((flags & FLAG_FLUSH) != 0) {
			forceFlush=true;
		}
		while (true) {
			int a=-1;
			for (int i = da; i < end; i++) {
				// Looks for the first CR or LF at or after da, as the two indexOf calls do in
				// append.
				if (chars[i] < 32 && (chars[i] == '\n' || chars[i] == '\r')) {
					a = i;
					break;
				}
			}
			if (a<0) {
				break;
			}
			needsBottom=true;
			lineBuffer.append(chars, da, a - da);
			da = a + 1;
			lastWasCr=false;
			if (chars[a] == '\r') {
				if (end > da) {
					if (chars[da]=='\n') {
						da++;
					}
				} else {
					lastWasCr = true;
				}
			}
			int msgFlags = forceFlush ? FLAG_FLUSH : 0;
			if ((flags & FLAG_PARTIAL) != 0) {
				boolean noNewline = true;
				// Scans the rest of the range for a LF to decide, as in append, whether this is
				// the chunk's last line.
				for (int i = da; i < end; i++) {
					if (chars[i] == '\n') {
						noNewline = false;
					}
				}
				if (noNewline) {
					msgFlags += FLAG_PARTIAL;
				}
			}
			appendText(lineBuffer.toString(), encoding, msgFlags);
			forceFlush=false;
			lineBuffer.setLength(0);
		}
		if (needsBottom) {
			scrollToBottom();
			if ((flags & FLAG_FLUSH) != 0) {
				view.flushPending();
			}
		}
		lineBuffer.append(chars, da, end - da);
	}
	// set when the last chunk ended with CR, so that a leading LF of the next chunk is skipped
	private boolean lastWasCr;

	public void clear() {
		// The cleared view has no lines, so the next run starts at index zero.
		lineStart=0;
		view.clearAll();
	}

	/**
	 * Highlight runs of at least two consecutive lines, from lineStart on, that match regex.
	 * @param regex regular expression for matching
	 */
	public void selectMatching(String regex) {
		int count=view.getLineCount();
		int start=-1;
		List<Integer> selection=new ArrayList<>();
		for (int i=lineStart;i<=count;i++) {
			boolean result=false;
			if (i<count) {
				String line=view.lineAt(i);
				try {
					result=line.matches(regex);
				} catch (StackOverflowError err) {
					// deep recursion in the regex engine counts as no match
				} 
			}
			if (result) {
				if (start==-1) {
					start=i;
				}
			} else {
				if (start!=-1) {
					if (i-1>start) {
						selection.add(start);
						selection.add(i-1);
					}
					start=-1;
				}
			}
		}
		view.highlightRanges(selection);
	}
	public void activateNext() {
		int count=view.getLineCount();
		ContextOwner r=null;
		// Only lines from lineStart on are searched; the first line with a marker decides which
		// ContextOwner is used.
		for (int i=lineStart;i<count;i++) {
			if (view.hasMarker(i)) {
				r=view.getContextOwner(i);
				break;
			}
		}
		if (r!=null) {
			ComponentUtils.bringToFront(this);
			r.setActive(false);
		} else {
			// With no marked line in the current run, any selection is cleared instead.
			view.clearSelection();
		}
	}
	/**
	 * @return true if the last line had a context owner to activate
	 */
	public boolean activatePrevious() {
		int count=view.getLineCount();
		if (count==0) return false;
		ContextOwner r=null;
		// Only the last line is checked; earlier lines are not searched.
		r=view.getContextOwner(count-1);
		if (r!=null) {
			ComponentUtils.bringToFront(this);
			r.setActive(false);
			return true;
		} else {
			view.clearSelection();
			return false;
		}
	}
	public void unselect() {
		view.clearSelection();
	}
	/**
	 * Affects some buttons and context menu options.
	 */
	public void setActive(boolean b) {
		enabled = b;
		actionButton.setEnabled(enabled);
		secondaryButton.setEnabled(enabled);
	}
	public void reset() {
		view.resetView();
	}
	/**
	 * Forwards invalidation and repaint to the view.
	 */
	public void refresh() {
		view.invalidateText();
		view.repaintAll();
	}
	@Override
	public Configuration getView() {
		return view;
	}
	@Override
	public String getTitle() {
		return title;
	}
	@Override
	public void setLocked(boolean b) {
		// Locking makes the text read-only, and unlocking makes it editable again.
		view.setTextEditable(!b);
	}
	
	private static char[] toXorChars(String input) {
		char[] result = input.toCharArray();
		if (result.length == 1) {
			result[0] ^= 0x57;
		}
		return result;
	}

	private static String decodeChars(char[] data) {
		for (int i = 0, l = data.length; i < l; ++i) {
			data[i] ^= (char) "e\u0055\u003d\u006d\u0057".charAt(i % 5);
		}
		return new String(data).intern();
	}

	private static String[] strings = {
		decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
		decodeChars(toXorChars("")), decodeChars(toXorChars("")),
		decodeChars(toXorChars("")), decodeChars(toXorChars("")),
		decodeChars(toXorChars("")), decodeChars(toXorChars("")),
		decodeChars(toXorChars("")), decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")), decodeChars(toXorChars("")),
		decodeChars(toXorChars("")), decodeChars(toXorChars("")),
		decodeChars(toXorChars("")), decodeChars(toXorChars("")),
		decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
	};
}
