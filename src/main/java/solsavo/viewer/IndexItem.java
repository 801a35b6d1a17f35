/*
 * Holds one index marker: the expression as written, the text shown, its evaluated position, and
 * whether that position was carried over from an earlier evaluation. evalIndexExpressions builds
 * these items from a '#'-separated string through a DebugContext, and collate groups them by
 * visible position.
 */
package solsavo.viewer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import solsavo.viewer.jgrdi.DebugContext;

public class IndexItem {
	
	private String rawExpression, expression;
	private long index;
	private boolean previous;

	public IndexItem(String rawExpression, String expression, long index, boolean previous) {
		this.rawExpression = rawExpression;
		this.expression = expression;
		this.index = index;
		this.previous = previous;
		// A leading back-quoted part is cut from the shown text only, so raw "`n` i+1" shows as
		// "i+1"; without a closing back-quote the text is kept whole.
		if (this.expression.startsWith("`")) {
			int secondTick = this.expression.indexOf('`', 1);
			if (secondTick >= 0) {
				this.expression = this.expression.substring(secondTick + 1).trim();
			}
		}
	}
	
	/**
	 * Returns numSlots entries, one per visible position from viewStartIndex, each null when
	 * nothing lands there. Example: start 10, four slots, items at 12, 12 and 14 give [null, null,
	 * both 12s, null], and 14 is dropped.
	 */
	public static List collate(List indexes, int viewStartIndex, int numSlots) {
		List lists = new ArrayList(numSlots);
		for (int i = 0; i < numSlots; i++) {
			lists.add(null);
		}
		
		for (Iterator i = indexes.iterator(); i.hasNext(); ) {
			IndexItem item = (IndexItem)i.next();
			int index = (int)item.getIndex();
	
			if ((index >= viewStartIndex) && (index < viewStartIndex + numSlots)) {
				int rectIndex = index - viewStartIndex;
				List indexList = (List)lists.get(rectIndex);
				if (indexList == null) {
					indexList = new ArrayList();
					lists.set(rectIndex, indexList);
				}
				indexList.add(item);
			}
		}
		
		return lists;
	}
	
	public static List evalIndexExpressions(String indexes, List previousIndexes, DebugContext dicontext) {
		if (indexes == null) {
			return null;
		}
		
		// Each part is trimmed and evaluated once; a repeated part is skipped, so "i # i" yields
		// one item.
		String[] stringIndexes = indexes.split("#");
		List indexList = new ArrayList();
		Set indexSet = new HashSet();
		for (int i = 0; i < stringIndexes.length; i++) {
			String indexStr = stringIndexes[i].trim();
			if (indexSet.contains(indexStr)) {
				continue;
			}
			indexSet.add(indexStr);
			long index = 0;
			boolean previous = false;
			try {
				index = dicontext.evaluate(indexStr, null, null).getValue().toInt(dicontext);
			} catch (ViewerException e1) {
				// With no earlier list to fall back on, a part that fails to evaluate is left out.
				if (previousIndexes == null) {
					continue;
				}
				// fall back to the last known value of the same expression
				boolean foundMatch = false;
				for (Iterator j = previousIndexes.iterator(); j.hasNext(); ) {
					IndexItem lastIndex = (IndexItem)j.next();
					if (lastIndex.getRawExpression().equals(indexStr)) {
						index = lastIndex.getIndex();
						previous = true;
						foundMatch = true;
						break;
					}
				}
				if (!foundMatch) {
					continue;
				}
			}
			// The same text is passed as raw and shown expression; the constructor strips any
			// back-quoted prefix from the shown copy only.
			indexList.add(new IndexItem(indexStr, indexStr, index, previous));
		}
		if (indexList.size() == 0) {
			return indexList;
		}
		return indexList;
	}
	
	/**
	 * Markers match on both texts, whatever their index or previous flag.
	 */
	public boolean sameMarker(IndexItem other) {
		if (!rawExpression.equals(other.rawExpression)) {
			return false;
		}
		if (!expression.equals(other.expression)) {
			return false;
		}
		return true;
	}
	
	public String getRawExpression() {
		return rawExpression;
	}
	
	public String getExpression() {
		return expression;
	}
	
	public long getIndex() {
		return index;
	}
	
	public boolean isPrevious() {
		return previous;
	}
}
