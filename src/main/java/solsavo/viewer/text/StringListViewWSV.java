/*
 * Adds subviewers to the windowed list: one, or two when built for a hash table, each showing a
 * value that update returns for them. The concrete update fills extra subviewer arrays; the
 * override stores them under lock, pushes only changed values into the subviewers, and shows or
 * removes the subviewer pane on the Swing event thread as values appear or all vanish.
 */
package solsavo.viewer.text;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.gui.ValueDragger;
import solsavo.viewer.gui.ViewerGuiUtil;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Element;

public abstract class StringListViewWSV extends StringListView {
	private int subviewerCount;
	private SubViewer[] subviewers;
	private String expression;
	private Value[] lastValues;
	private JComponent subviewerPane;
	private boolean paneShown;
	Value[] pendingValues;
	String[] pendingLabels;
	Object lock = new Object();

	/**
	 * The flag only decides the subviewer count, which sizes both parallel arrays.
	 */
	public StringListViewWSV(boolean hashTable) {
		this.subviewerCount = hashTable ? 2 : 1;
		this.subviewers = new SubViewer[subviewerCount];
		this.lastValues = new Value[subviewerCount];
	}

	@Override
	public void build(ViewerInitData initData, Element param) {
		super.build(initData, param);
		for (int index = 0; index < subviewerCount; ++index) {
			subviewers[index] = SubViewer.createSubViewer(this, initData);
		}
		expression = initData.getExpression();
		if (expression == null)
			expression = initData.getName();
		if (expression == null)
			expression = "";
	}

	@Override
	public void destroy() {
		super.destroy();
		for (int index = 0; index < subviewerCount; ++index) {
			lastValues[index] = null;
		}
	}

	@Override
	public void buildGui(JPanel documentPanel) {
		super.buildGui(documentPanel);
		this.subviewerPane = ViewerGuiUtil.createSubviewerPane(subviewers,
				subviewerCount);
		ValueDragger.createValueDragger(this.getItemList(), this.getVIData(),
				new ListDragDataSource(this));
	}

	@Override
	public int update(ViewerValueData data, ViewerUpdateData updData,
			DebugContext debugContext, int firstIndex, int visibleCount,
			int selectionIndex, String[] outLabels, Value[] outValues,
			String[] outActualArray
	) throws ViewerException {
		Value[] newValues = new Value[subviewerCount];
		String[] newSVLabels = new String[subviewerCount];
		int error = update(data, updData, debugContext, firstIndex,
				visibleCount, selectionIndex, outLabels, outValues, newValues,
				newSVLabels, outActualArray);
		boolean newPaneShown = false;
		// Both arrays are replaced together under lock, so a reader holding the same lock sees a
		// matching pair.
		synchronized (lock) {
			this.pendingValues = newValues;
			this.pendingLabels = newSVLabels;
		}
		for (int index = 0; index < subviewerCount; ++index) {
			Value value = newValues[index];
			if (value != null) {
				newPaneShown = true;
			}
			// A subviewer with no value gets selection index -1 in its labels.
			int selIdx = (value == null) ? -1 : selectionIndex;
			Value last = lastValues[index];
			// A subviewer is updated only when its value appears, vanishes, or is not equal to the
			// last value it was given.
			if ((value == null) != (last == null)
					|| (value != null && !value.equals(last))) {
				if (value != null) {
					subviewers[index].setValue(value, debugContext,
							getSubviewerTreeLabel(index, expression, selIdx),
							getSubviewerLabel(index, expression, selIdx), false);
				} else {
					// A missing value resets the subviewer to empty with placeholder labels.
					subviewers[index].setValue(null, debugContext, "", " ", true);
				}
				lastValues[index] = value;
			}
		}
		// Pane placement is queued with invokeLater only when visibility flips, and runs later on
		// the Swing event thread.
		if (this.paneShown != newPaneShown) {
			paneShown = newPaneShown;
			JComponent content = paneShown ? this.subviewerPane : null;
			SwingUtilities.invokeLater(new ListSubviewPlacer(this, content));
		}
		return error;
	}

	public int getComponentIndex(Point point) {
		return 0;
	}

	// variant of "update" with extra arrays for subviewer values and labels
	public abstract int update(ViewerValueData data, ViewerUpdateData updData,
			DebugContext debugContext, int firstIndex, int visibleCount,
			int selectionIndex, String[] outLabels, Value[] outValues,
			Value[] outSVValues, String[] outSVLabels,
			String[] outActualArray
	) throws ViewerException;

	// string to label the subviewer
	public abstract String getSubviewerLabel(int subviewerNo, String expression,
			int selectionIndex);

	/**
	 * Its result is passed to the subviewer as the first of its two labels, next to
	 * getSubviewerLabel's.
	 */
	public abstract String getSubviewerTreeLabel(int subviewerNo, String expression,
			int selectionIndex);
}
