/*
 * Shows a window of a string list in a JList: configure measures the scrolled viewport to set
 * firstIndex and visibleCount, updateState asks the subclass's update for labels and values over
 * that window and stores them as an UpdateState snapshot, and updateGui copies that snapshot into
 * the LM model. Rows whose value differs from the previous snapshot of the same window are flagged
 * in their element. The int returned by update becomes the level, which sets the list size, button
 * visibility and level label. updateState must run before updateGui, which ignores a snapshot
 * whose window no longer matches the current fields.
 */
package solsavo.viewer.text;

import flgl.gui_util.GBLPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

import solsavo.viewer.Colors;
import solsavo.viewer.IndexItem;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Util;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.gui.ViewIcons;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import unnamed.EditorTextField;


/**
 * Base class for viewers that present a list of strings.
 */
public abstract class StringListView extends ViewerRoot {
	// Shared border for plain and level icon buttons.
	private static Border sharedBorder;

	/**
	 * Creates the compound border on the first call and hands back that same instance afterwards,
	 * so every icon button shares one border object; the lazy check is not synchronized.
	 */
	static Border getSharedBorder() {
		if (sharedBorder == null) {
			sharedBorder = BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(2, 2, 2, 2));
		}
		return sharedBorder;
	}

	/**
	 * Its length sizes levelButtons and bounds the button-building loop, and each index pairs with
	 * the same index in toolTips, buttonTypes and levelThresholds.
	 */
	private static String[] iconKeys = {
		decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};

	private static String[] toolTips = {
		decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};

	// 0 for a plain icon button, otherwise the value passed to a level icon button.
	private static int[] buttonTypes = new int[] {  };

	// Level at which each button is shown.
	private static int[] levelThresholds = new int[] {  };

	/**
	 * Model index of the top visible row, set by configure from the viewport's scroll offset.
	 */
	int firstIndex;
	/**
	 * Number of rows fetched per update; starts at 10 until configure measures the viewport.
	 */
	int visibleCount = 10;
	/**
	 * Passed unchanged to update; -1 stands for no selection.
	 */
	int selectionIndex = -1;

	/**
	 * Last error value applied by setLevel; starting at 0 means a first result of 0 changes
	 * nothing.
	 */
	int level;

	/**
	 * Latest snapshot from updateState; while null, configure and updateGui return at once.
	 */
	private UpdateState state;
	private JComponent controlPanel;
	JList itemList;
	private LM listModel;
	private AbstractButton[] levelButtons = new AbstractButton[iconKeys.length];
	private JToolBar.Separator separator;

	private JLabel levelLabel;

	private static String[] labels = new String[] {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};

	public StringListView() {
		super(true);
	}

	public void destroy() {
		// Subclass may override.
	}

	/**
	 * Example: viewport height 95, row height 20 gives (95+19)/20+1 = 6 rows, and y 130 gives
	 * firstIndex 6. A refresh is requested only when more rows are needed or the window start
	 * moves, since a smaller window is still covered by the existing snapshot.
	 */
	@Override
	public void configure() {
		if (state == null)
			return;
		Rectangle visRect = Util.getScrolledRect(itemList);
		if (visRect == null)
			return;
		int height = visRect.height;
		// An empty model has no cell bounds to measure, so a row height of 1 stands in.
		int rowHeight = itemList.getModel().getSize() == 0 ? 1
				: itemList.getCellBounds(/* index0 */0, /* index1 */0).height;
		if (rowHeight < 1)
			rowHeight = 1;
		int oldCount = visibleCount;
		// Ceiling division counts a partly visible bottom row, and the extra one covers a partly
		// scrolled top row.
		visibleCount = (height + rowHeight - 1) / rowHeight + 1;
		if (visibleCount <= 0)
			visibleCount = 1;
		int oldIndex = firstIndex;
		firstIndex = visRect.y / rowHeight;
		if (visibleCount > oldCount || oldIndex != firstIndex)
			getVIData().update();
	}

	@Override
	public void buildGui(JPanel documentPanel) {
		buildListView(documentPanel);
		buildControls();
	}

	/**
	 * Stacks two toolbars: the first collects the level buttons, a separator and the level label,
	 * the second is built hidden by buildToolBar. buildButtons must fill levelButtons before the
	 * loop adds them, or the array would still hold nulls.
	 */
	private void buildControls() {
		GBLPanel controlPanel = new GBLPanel();

		JToolBar collateToolBar = new JToolBar();
		controlPanel.add(collateToolBar, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_ALL);
		collateToolBar.setMargin(new Insets(0, 0, 0, 0));
		collateToolBar.setFloatable(false);

		JComponent toolbar = buildToolBar();
		controlPanel.add(toolbar, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_ALL);
		buildButtons(toolbar);

		for (AbstractButton button : levelButtons)
			collateToolBar.add(button);
		separator = new JToolBar.Separator();
		separator.setVisible(false);
		collateToolBar.add(separator);
		levelLabel = new JLabel(labels[3]);
		collateToolBar.add(levelLabel);

		this.controlPanel = controlPanel;
		getVIData().setControls(this.controlPanel);
	}

	@Override
	public void updateState(ViewerValueData viData, ViewerUpdateData vuData,
			DebugContext debugContext) throws ViewerException {
		// Local copies keep the array sizes and the recorded window consistent even if configure
		// changes the fields while update runs.
		int indexFirstIndex = firstIndex;
		int indexVisibleCount = visibleCount;

		String[] labels = new String[indexVisibleCount];
		Value[] values = new Value[indexVisibleCount];
		// One-slot output for update; its content is not kept in the snapshot.
		String[] actualArray = new String[1];
		int error = update(viData, vuData, debugContext, indexFirstIndex,
				indexVisibleCount, selectionIndex, labels, values, actualArray);

		UpdateState oldState = state;
		UpdateState next = new UpdateState();
		next.firstIndex = indexFirstIndex;
		next.visibleCount = indexVisibleCount;
		next.labels = labels;
		next.dirty = new boolean[indexVisibleCount];
		next.values = values;
		next.error = error;

		// Index items are evaluated only for indexable data, reusing the previous snapshot's items
		// when there is one.
		if (getVIData().isIndexable())
			next.indexItems = IndexItem.evalIndexExpressions(viData
					.getIndexExpressions(),
					oldState == null ? null : oldState.indexItems, debugContext);

		if (next.indexItems != null) {
			// collate the index items over the visible range
			next.extras = IndexItem.collate(next.indexItems, indexFirstIndex,
					indexVisibleCount);
		}

		// mark rows whose value changed since the last update of the same range
		if (oldState != null
				&& oldState.firstIndex == next.firstIndex
				&& oldState.visibleCount == next.visibleCount) {
			// A row is dirty when its value appeared, vanished, or fails isSameNaN against the old
			// value; when the window moved, every flag stays false.
			for (int j = 0; j < next.values.length; j++) {
				if ((oldState.values[j] == null) != (next.values[j] == null)) {
					next.dirty[j] = true;
				} else if (oldState.values[j] != null) {
					if (!oldState.values[j].isSameNaN(next.values[j])) {
						next.dirty[j] = true;
					}
				}
			}
		}

		this.state = next;
	}

	@Override
	public void updateGui() {
		final UpdateState indexState = state;
		if (indexState == null)
			return;
		// The level is applied before the window check, so it takes effect even for a stale
		// snapshot.
		setLevel(indexState.error);

		// Example: a snapshot taken at firstIndex 6 is dropped once configure has moved to 8; a
		// snapshot with more rows than now needed is still used.
		if (indexState.firstIndex != firstIndex
				|| indexState.visibleCount < visibleCount) {
			return;
		}

		listModel.offset = indexState.firstIndex;

		// A new list is allocated only when the labels outnumber the current elements; otherwise
		// the old list is cleared and refilled.
		if (listModel.elements.size() < indexState.labels.length) {
			listModel.elements = new ArrayList(indexState.labels.length);
		}
		listModel.elements.clear();

		for (int i = 0; i < indexState.labels.length; i++) {
			String label = indexState.labels[i];
			// Null or empty labels become a single space so each row gets non-empty text.
			if (label == null || label.length() == 0)
				label = " ";
			LMElement element = new LMElement();
			element.text = label;
			// The dirty flag travels to the renderer through the element's selected field.
			element.selected = indexState.dirty[i];
			if (indexState.extras != null) {
				element.extras = (List) indexState.extras.get(i);
			}
			listModel.elements.add(element);
		}

		listModel.indexItems = indexState.indexItems;
		// Fires a contents change from offset to offset plus the row count, covering the rows just
		// replaced.
		listModel.updated(indexState.labels.length);
	}

	/**
	 * Implementations fill outLabels and outValues, whose slot 0 is the row at firstIndex and
	 * whose length is visibleCount; the returned int becomes the level.
	 */
	public abstract int update(ViewerValueData data, ViewerUpdateData updData,
			DebugContext debugContext, int firstIndex, int visibleCount,
			int selectionIndex, String[] outLabels, Value[] outValues,
			String[] outActualArray
	) throws ViewerException;

	/**
	 * The model starts at size 1 with no elements, so it shows a single emptyElement row until
	 * setLevel sets another size.
	 */
	private void buildListView(JPanel documentPanel) {
		listModel = new LM();

		// start with a single placeholder row
		listModel.size = 1;

		listModel.offset = 0;
		listModel.elements = new ArrayList();

		itemList = new FixedBorderList(this, listModel);
		itemList.setOpaque(true);
		itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itemList.addListSelectionListener(new ListSelectionUpdater(this));
		itemList.setCellRenderer(new ElementRenderer());

		documentPanel.setLayout(new BorderLayout());
		documentPanel.add(itemList, labels[0]);

		documentPanel.addComponentListener(new ResizeListener(this));
		documentPanel.addHierarchyBoundsListener(new BoundsListener(this,
				documentPanel));
	}

	private JComponent buildToolBar() {
		JToolBar toolbar = new JToolBar();
		toolbar.setMargin(new Insets(0, 0, 0, 0));
		toolbar.setFloatable(false);
		JTextField scrollToCurrent = new EditorTextField(8);
		toolbar.add(scrollToCurrent);
		JButton collateButton = new JButton(labels[1]);
		toolbar.add(collateButton);
		collateButton.addActionListener(new ListGotoActionListener(this,
				scrollToCurrent));
		toolbar.addSeparator();

		// The goto toolbar is returned hidden.
		toolbar.setVisible(false);
		return toolbar;
	}

	/**
	 * One shared listener serves every button; a type of 0 gives a toggle button, any other type
	 * is passed to a StepButton. All start hidden and disabled until updateButtonVisibility runs.
	 */
	private void buildButtons(JComponent toolBar) {
		PageNavigationListener levelBtnListener = new PageNavigationListener(this,
				toolBar);

		for (int index = 0; index < iconKeys.length; ++index) {
			AbstractButton button;
			if (buttonTypes[index] == 0) {
				button = new CollapsibleToggleButton(ViewIcons.getIcon(iconKeys[index]));
			} else {
				button = new StepButton(ViewIcons.getIcon(iconKeys[index]),
						buttonTypes[index]);
			}
			button.setMargin(new Insets(0, 0, 0, 0));
			button.setBorder(getSharedBorder());
			button.setToolTipText(toolTips[index]);
			button.setVisible(false);
			button.setEnabled(false);
			button.addActionListener(levelBtnListener);
			levelButtons[index] = button;
		}
	}

	public JComponent getItemList() {
		return itemList;
	}

	/**
	 * Acts only when the value changes, and the level also sets the row count: a level of 25 makes
	 * the list report 25 rows.
	 */
	private void setLevel(int level) {
		if (this.level != level) {
			this.level = level;

			// the list size follows the level
			listModel.size = this.level;
			updateButtonVisibility();
			levelLabel.setText(labels[2] + this.level);
		}
	}

	/**
	 * Each button is shown and enabled when the level reaches its threshold, and the separator
	 * shows if at least one button does.
	 */
	private void updateButtonVisibility() {
		boolean showSeparator = false;

		for (int which = 0; which < levelButtons.length; ++which) {
			boolean showlevelBtnBtn = this.level >= levelThresholds[which];
			showSeparator |= showlevelBtnBtn;
			levelButtons[which].setVisible(showlevelBtnBtn);
			levelButtons[which].setEnabled(showlevelBtnBtn);
		}

		separator.setVisible(showSeparator);
	}

	protected JComponent createExtraComponent() {
		return null;
	}

	/**
	 * A one-character input is XORed with a fixed key; any other input comes back as its plain
	 * char array.
	 */
	private static char[] decodeChars(String encodedChars) {
		char[] chars = encodedChars.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x09);
		}
		return chars;
	}

	/**
	 * XORs each char in place with a key chosen by the index modulo 5, then returns the interned
	 * string.
	 */
	private static String decodeString(char[] chars) {
		char[] outChars = chars;
		for (int index = 0, len = outChars.length; index < len; ++index) {
			int value;
			switch (index % 5) {
			case 0:
				value = 0x36;
				break;
			case 1:
				value = 0x34;
				break;
			case 2:
				value = 0x22;
				break;
			case 3:
				value = 0x1E;
				break;
			default:
				value = 0x09;
				break;
			}
			outChars[index] = (char) (outChars[index] ^ value);
		}
		return new String(outChars).intern();
	}

	/**
	 * Snapshot of one update; dirty and values run parallel to labels, one slot per fetched row.
	 */
	static class UpdateState {
		private int firstIndex;
		private int visibleCount;
		private String[] labels;
		private boolean[] dirty;
		private Value[] values;
		int error;
		List indexItems;
		List extras;
	}

	/**
	 * Reports size rows while holding real elements only for the window starting at offset.
	 */
	public static class LM extends AbstractListModel {
		// placeholder for rows outside the loaded range
		private static LMElement emptyElement;
		static {
			emptyElement = new LMElement();
			emptyElement.text = decodeString(decodeChars(""));
		}

		// List<LMElement>
		private List elements;
		private int offset;

		private int size;
		List indexItems;

		/**
		 * Example with offset 6 and 6 elements: index 3 and index 12 give the placeholder, index 8
		 * gives elements[2].
		 */
		public Object getElementAt(int index) {
			if (index - offset < 0) {
				return emptyElement;
			}
			if (index - offset >= elements.size()) {
				return emptyElement;
			}
			return elements.get(index - offset);
		}

		public int getSize() {
			return size;
		}

		/**
		 * The change range reaches offset plus updateSize, one row beyond the last loaded element.
		 */
		public void updated(int updateSize) {
			fireContentsChanged(this, offset, offset + updateSize);
		}

		private static char[] decodeChars(String encodedChars) {
			char[] chars = encodedChars.toCharArray();
			if (chars.length == 1) {
				chars[0] = (char) (chars[0] ^ 0x5B);
			}
			return chars;
		}

		private static String decodeString(char[] chars) {
			char[] outChars = chars;
			for (int index = 0, len = outChars.length; index < len; ++index) {
				int value;
				switch (index % 5) {
				case 0:
					value = 0x0E;
					break;
				case 1:
					value = 0x6C;
					break;
				case 2:
					value = 0x22;
					break;
				case 3:
					value = 0x78;
					break;
				default:
					value = 0x5B;
					break;
				}
				outChars[index] = (char) (outChars[index] ^ value);
			}
			return new String(outChars).intern();
		}
	}

	public static class LMElement {
		String text;
		boolean selected;
		List extras;
	}

	/**
	 * Label that paints a pointer triangle at its right edge when showMark is set.
	 */
	public static class MarkDisplay extends JLabel {
		boolean showMark;
		boolean collapsed;

		public MarkDisplay() {
			super.setText("");
		}

		@Override
		public Dimension getPreferredSize() {
			// A collapsed mark takes no space at all.
			if (collapsed) {
				return new Dimension(0, 0);
			}

			Graphics graphics = getGraphics();
			Dimension size = super.getPreferredSize();

			// Without a graphics context the font cannot be measured, so the label's own size is
			// used.
			if (graphics == null)
				return size;
			else {
				// Example: font height 14 gives (14+2)/4 = 4, so the width is 16.
				int triWide = (graphics.getFontMetrics().getHeight() + 2) / 4;
				return new Dimension(/* width */triWide * 4, /* height */size.height);
			}
		}

		@Override
		public void paintComponent(Graphics graphics) {
			// With no mark the label paints nothing, not even its text.
			if (!showMark) {
				return;
			}

			int charWide = graphics.getFontMetrics().getHeight();
			int triWide = (charWide + 2) / 4;
			graphics.setColor(Colors.getPointerCol());

			int centerY = getHeight() / 2;

			Graphics2D g2 = (Graphics2D) graphics;
			PaintUtil.prepareGraphics(g2);
			PaintUtil.drawHorzTriangle(g2, centerY, getWidth() - triWide,
					triWide, true);
		}
	}
}
