/*
 * Base for viewers that show a value as read-only text, with subclasses supplying the view name,
 * priority and getDisplayText. updateState turns the value into a string and stores it. updateGui
 * later copies that string into the text area and resets the caret. buildGui must run before
 * updateGui, because it creates the text area that updateGui writes to.
 */
package solsavo.viewer.text;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

public abstract class TextAreaView extends ViewerRoot {
	private JTextArea textArea;
	private String text;
	private boolean wrapLines;

	public TextAreaView() {
		super(true);
		return;
	}

	public TextAreaView(boolean wrapLines) {
		super(wrapLines);
		this.wrapLines = wrapLines;
		return;
	}

	public void destroy() {
		return;
	}

	public abstract String getViewName();

	public abstract int getPriority(ViewerPriorityData priorityData);

	@Override
	public void updateState(ViewerValueData valueData, ViewerUpdateData updateData, DebugContext context) throws ViewerException {
		Value value;

		value = valueData.getValue();
		// If getDisplayText throws, the exception propagates and the previously stored text stays
		// as it was.
		this.text = getDisplayText(value, context);
		return;
	}

	@Override
	public void updateGui() {
		this.textArea.setText(this.text);
		// Moving the caret to 0 makes each new text show from its beginning instead of keeping an
		// old caret offset.
		this.textArea.setCaretPosition(0);
		return;
	}

	public abstract String getDisplayText(Value value, DebugContext context) throws ViewerException;

	@Override
	public void buildGui(JPanel view) {
		view.setLayout(new BorderLayout());

		this.textArea = new TextAreaPanel(this);
		// With wrapping on, lines break at word boundaries, and the column count of 20 sets the
		// area's preferred width.
		if (this.wrapLines) {
			this.textArea.setLineWrap(true);
			this.textArea.setWrapStyleWord(true);
			this.textArea.setColumns(20);
		}
		this.textArea.setEditable(false);

		// layoutConstraint is the BorderLayout constraint the area is added under.
		view.add(this.textArea, TextAreaView.layoutConstraint);
		return;
	}

	/**
	 * Computed once at class load through toXorChars and then xorDecode.
	 */
	private  static String layoutConstraint = TextAreaView.xorDecode(TextAreaView.toXorChars(""));

	/**
	 * Only a one-character input has its character XORed with 0x6 here; other lengths pass through
	 * unchanged.
	 */
	private static char[] toXorChars(String str) {
		char[] xorChars;

		xorChars = str.toCharArray();
		if (xorChars.length == 1) {
			xorChars[0] ^= (0x2 | 0x4);
		}
		return xorChars;
	}

	// Decodes an XOR-masked string in place, cycling through five masks.
	private static String xorDecode(char[] xorChars) {
		char[] chars;
		char[] xorStr;

		xorStr = xorChars;

		chars = xorStr;
		for (int index = 0, length = chars.length; index < length; ++index) {
			int mask;

			switch (index % 5) {
			case 0 : mask = 0x1c; break;
			case 1 : mask = 0x2f; break;
			case 2 : mask = 0x22; break;
			case 3 : mask = 0x69; break;
			default : mask = 0x2 | 0x4; break;
			}
			chars[index] ^= mask;
		}
		return new String(xorStr).intern();
	}

}
