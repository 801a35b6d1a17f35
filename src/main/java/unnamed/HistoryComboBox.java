/*
 * An editable combo box whose list holds a capped, most-recent-first history of typed text,
 * followed by a block of fixed items at the bottom. commitText inserts or moves the edited text to
 * index 0 and evicts the last history row when the list is full. getHistory and setHistory read
 * and replace only the history part. fixedCount is the shared state behind every index
 * calculation: the last fixedCount rows are treated as fixed and are never evicted by the history
 * methods.
 */
package unnamed;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTextField;

public class HistoryComboBox extends UndoableComboBox {
	private int maxItems = 10;
	private int maxLength = 40;
	/**
	 * Number of fixed items at the end of the list, capped at half of maxItems.
	 */
	private int fixedCount;

	/**
	 * Document property key that updateUI sets to Boolean.FALSE, computed once at class load by
	 * toKeyChars and decodeKeys.
	 */
	static private String documentProperty = decodeKeys(toKeyChars(""));

	public HistoryComboBox(boolean addEmptyItem) {
		super();
		setEditable(true);

		if (addEmptyItem)
			addItem("");
	}

	public HistoryComboBox(int mLength, int mItems, boolean addEmptyItem) {
		this(mLength, mItems, addEmptyItem, null);
	}

	/**
	 * @param fixedItems
	 *            items kept at the end of the list, below the history
	 */
	public HistoryComboBox(int mLength, int mItems, boolean addEmptyItem, String[] fixedItems) {
		// Delegating first adds the optional empty item before the fixed items, so it belongs to
		// the history part.
		this(addEmptyItem);
		this.maxLength = mLength;
		this.maxItems = mItems;
		setMaximumRowCount(Math.max(maxItems, 10));

		if (fixedItems != null) {
			// Leaves room for history; for example, maxItems 10 allows at most 5 fixed items, and
			// any extra given items are dropped.
			fixedCount = Math.min(fixedItems.length, maxItems / 2);
			for (int i = 0; i < fixedCount; i++)
				addItem(fixedItems[i]);
		}
	}

	// operations

	@Override
	public void updateUI() {
		// The property is set after super.updateUI so it lands on the editor document present once
		// the new UI is installed.
		super.updateUI();
		((JTextField) getEditor().getEditorComponent()).getDocument().putProperty(documentProperty, Boolean.FALSE);
	}

	/**
	 * Moves the edited text to the top of the history.
	 */
	public void commitText() {
		String s = (String) getEditor().getItem();
		if (s == null)
			return;

		// The search covers all items, fixed ones included, so a text that matches a fixed item is
		// selected but not moved.
		int i = ((DefaultComboBoxModel) getModel()).getIndexOf(s);
		int len = getItemCount();

		if (i < 0) {
			// Only non-empty text shorter than maxLength is stored; with maxLength 40, a
			// 40-character string is not added but is still selected below.
			if (s.length() < maxLength && s.length() > 0) {
				// When the list is full, the last history row just above the fixed block is
				// dropped; with 10 items and 2 fixed, index 7 is removed.
				if (len >= maxItems)
					removeItemAt(len - 1 - fixedCount);
				insertItemAt(s, 0);
			}
		} else if (i != 0 && i < (len - fixedCount)) {
			// An existing history entry below the top is moved to index 0.
			Object o = getItemAt(i);
			removeItemAt(i);
			insertItemAt(o, 0);
		}

		// Runs in every branch, so the text shows in the editor even when it was not stored.
		setSelectedItem(s);
	}

	public String getText() {
		String s = (String) getEditor().getItem();
		return (s == null) ? "" : s;
	}

	public void setText(String s) {
		getEditor().setItem(s);
	}

	public String[] getHistory() {
		int size = getItemCount();
		// Copies only the history rows and excludes the trailing fixed items.
		String[] texts = new String[size - fixedCount];
		for (int i = 0; i < size - fixedCount; i++)
			texts[i] = (String) getItemAt(i);
		return texts;
	}

	public void setHistory(String[] segment) {
		// New entries are capped at the history capacity, maxItems minus fixedCount, and null
		// counts as no entries.
		int segmentLen = (segment == null) ? 0 : Math.min(segment.length, maxItems - fixedCount);
		// Removes enough rows from the top to keep the total within maxItems; with 8 items, 5 new
		// entries and maxItems 10, 3 rows go.
		int glen = Math.max(getItemCount() + segmentLen - maxItems, 0);
		for (int i = 0; i < glen; i++)
			removeItemAt(0);
		for (int i = 0; i < segmentLen; i++)
			insertItemAt(segment[i], i);
	}

	public void setFixedItems(String[] items) {
		// The fixed block starts at offs, and removing at that same index repeatedly deletes the
		// whole block because later rows shift down.
		int offs = getItemCount() - fixedCount;
		for (int i = 0; i < fixedCount; i++)
			removeItemAt(offs);
		// items must not be null; the new count is capped at half of maxItems, as in the
		// constructor.
		int len = Math.min(items.length, maxItems / 2);
		for (int i = 0; i < len; i++)
			addItem(items[i]);
		fixedCount = len;
	}

	// utilities

	private static char[] toKeyChars(String value) {
		char[] crc = value.toCharArray();
		if (crc.length == 1)
			crc[0] ^= 0x6b;
		return crc;
	}

	/**
	 * XORs the characters with a repeating five-value key.
	 */
	private static String decodeKeys(char[] crc) {
		for (int i = 0, len = crc.length; i < len; i++) {
			char key = 0;
			switch (i % 5) {
			case 0:
				key = '{';
				break;
			case 1:
				key = 0x04;
				break;
			case 2:
				key = 'S';
				break;
			case 3:
				key = 0x17;
				break;
			default:
				key = 0x6b;
			}
			crc[i] ^= key;
		}
		// Interning makes equal keys share one String instance.
		return new String(crc).intern();
	}
}
