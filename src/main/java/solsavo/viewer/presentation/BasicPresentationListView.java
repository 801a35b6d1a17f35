/*
 * A Swing view that draws a list as a row or column of equal-sized cells, optionally joined by
 * forward arrows, back arrows and lines that wrap from one end to the other. updateGui with
 * element data stores a fresh ListViewState snapshot and, when the item count, value kind or child
 * markers change, calls configure. configure measures the font, rebuilds the PresentationElement
 * layout, works out the visible window and the panel's preferred size, and notifies initData4 when
 * the published GuiState changes. paintList draws cells, selection, horizontal index marks and
 * then link lines, all placed by getElementRect. build must run before createGui so initData4 is
 * set, and configure and paintList do nothing until a panel and a layout exist.
 */
package solsavo.viewer.presentation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import solsavo.viewer.Colors;
import solsavo.viewer.IndexItem;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Util;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.gui.ValueDragger;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Element;

/**
 * Base for list-shaped presentations; subclasses supply the view name and priority, while this
 * class owns layout, painting, scrolling and selection.
 */
public abstract class BasicPresentationListView extends PresentationView {

	/**
	 * Selection kinds stored in selectionType; setSelection forces VALUE whenever the list is not
	 * linked, so CONTAINER only appears in linked lists.
	 */
	public static final int VALUE = 0;
	public static final int CONTAINER = 1;

	/**
	 * Created lazily by createToolBar on the first paintList call and shared by all instances.
	 */
	private static Color selectionColor;

	/**
	 * Border flag arrays handed to paintElement: one-entry arrays for lists without back links,
	 * two-entry arrays for back-linked lists, where the first entry is true when the end loops to
	 * itself and the second when the start does.
	 */
	private static boolean[] plainBorder = new boolean[] { false };
	private static boolean[] noBorderPair = new boolean[] { false, false };
	private static boolean[] endBorder = new boolean[] { true };
	private static boolean[] bothEndsBorder = new boolean[] { true, true };
	private static boolean[] startOnlyBorder = new boolean[] { true, false };
	private static boolean[] endOnlyBorder = new boolean[] { false, true };

	public static final int LINK_NULL = -1;
	public static final int LINK_IGNORE = -2;

	/**
	 * Flag bits for the int constructor; the constructor drops HEADER, BACK_LINKS and
	 * END_LINK_TO_START unless LINKED is set, and START_LINK_TO_END unless BACK_LINKS is also set.
	 */
	public static final int LINKED = 1 << 0;
	public static final int BACK_LINKS = 1 << 1; // relevant only when LINKED is set
	public static final int HEADER = 1 << 2; // relevant only when LINKED is set

	public static final int END_LINK_TO_START = 1 << 3; // relevant only when LINKED is set
	public static final int START_LINK_TO_END = 1 << 4; // ignored if there are no back-links

	/**
	 * Entry 0 is cut to the widest index's digit count to measure index width in configure; entry
	 * 1 is the prefix of the size label text set by setItemCount.
	 */
	private static String[] sizeLabels = {
			decodeString(decodeChars("")),
			decodeString(decodeChars(""))
	};

	/**
	 * Set by build; used by createGui for the drag helper and by configure to publish updates, so
	 * build has to come first.
	 */
	ViewerInitData initData4;

	/**
	 * selectedIndex is -1 when nothing is selected and is reset to -1 by setItemCount when the
	 * list shrinks below it.
	 */
	int itemCount; // includes header if there is one
	int selectedIndex = -1;
	int selectionType;
	/**
	 * Number of cells that fit in the scrolled view plus slack, clamped by configure to between 1
	 * and itemCount; offset is the first index counted as visible.
	 */
	private int visibleCount = 1;
	private int offset;

	/**
	 * Replaced as a whole by updateGui, and read into a local by configure and paintList so a
	 * single pass sees one consistent snapshot.
	 */
	ListViewState listData;
	/**
	 * The state last published by configure; the next configure compares against it to decide
	 * whether initData4.update is needed.
	 */
	private GuiState guiState = new GuiState();
	boolean linked;
	private boolean header;
	private boolean backLinks;
	private boolean endLinkToStart;
	private boolean startLinkToEnd;

	JPanel panel;
	/**
	 * originOffset is the pixel distance along the list axis before cell 0 when laid out forwards;
	 * crossOffset is the distance across that axis. Both are set by configure and read by
	 * getElementRect.
	 */
	int originOffset;
	private int crossOffset;
	/**
	 * Rebuilt on every configure and null until the first one, which is why paintList and
	 * getScrollableUnitIncrement check it.
	 */
	PresentationElement elementLayout;
	Value selectedValue;

	public BasicPresentationListView() {
		this(0);
	}

	/**
	 * Flags are masked by their dependencies, for example LINKED | START_LINK_TO_END gives
	 * startLinkToEnd false because BACK_LINKS is absent; the super call fixes vertical, reversible
	 * orientation.
	 */
	public BasicPresentationListView(int flags) {
		super(PresentationView.VERTICAL | PresentationView.REVERSIBLE, 1, false, false);
		linked = (flags & LINKED) != 0;
		header = linked && ((flags & HEADER) != 0);
		backLinks = linked && ((flags & BACK_LINKS) != 0);
		endLinkToStart = linked && ((flags & END_LINK_TO_START) != 0);
		startLinkToEnd = linked && backLinks && ((flags & START_LINK_TO_END) != 0);
	}

	/**
	 * Invoked from paintList only when selectionColor is still null, so the colour is set once.
	 */
	private static void createToolBar() {
		selectionColor = new Color(200, 0, 0);
	}

	/**
	 * @param startLinkToEnd does the start link to the end.
	 * @param endLinkToStart does the end link to the start.
	 * @param header is there a header.
	 */
	public void setLinkage(boolean startLinkToEnd, boolean endLinkToStart, boolean header) {
		// Assigns the three flags directly, without the LINKED and BACK_LINKS checks the
		// constructor applies and without calling configure; the new values take effect on the
		// next configure or paint.
		this.startLinkToEnd = startLinkToEnd;
		this.endLinkToStart = endLinkToStart;
		this.header = header;
	}

	/**
	 * @return <code>true</code> if there is a header.
	 */
	public boolean hasHeader() {
		return this.header;
	}

	/**
	 * Keeps the init data after the superclass has processed the element, for later use by
	 * createGui and configure.
	 */
	@Override
	public void build(ViewerInitData initData, Element div) {
		super.build(initData, div);
		this.initData4 = initData;
	}

	/**
	 * The panel is transparent and wired for mouse presses, ancestor moves, its own resizes and
	 * value dragging, each listener holding this view; it is stored in panel, which configure,
	 * updateGui and updateView depend on.
	 */
	@Override
	public JPanel createGui() {
		panel = new ElementOwner(this, false);
		panel.setOpaque(false);
		panel.addMouseListener(new BasicListMousePressListener(this));
		panel.addHierarchyBoundsListener(new AncestorBoundsListener(this));
		panel.addComponentListener(new ListComponentListener(this));
		ValueDragger.createValueDragger(panel, initData4, new ValueDragSource(this));
		return panel;
	}

	public void destroy() {
	}

	/**
	 * Computes the element layout, visible window and preferred size; it returns early without
	 * data, a panel, or a Graphics, which Swing withholds until the panel is displayable.
	 */
	@Override
	public void configure() {
		ListViewState listData = this.listData;
		if (listData == null) {
			return;
		}
		if (panel == null) {
			return;
		}
		Graphics graphics = panel.getGraphics();
		if (graphics == null) {
			return;
		}
		graphics.setFont(scaleFont(panel.getFont()));
		FontMetrics fm = graphics.getFontMetrics();
		elementLayout = new PresentationElement();

		int length = 0;
		int elementHeight;
		if (showVertical()) {
			// Calculate maximum index string length. Use a dummy item count of 9 for short lists.
			int dummyItemCount = 9;
			// Short lists are measured as if their largest index were 9; longer ones use the
			// largest shown index, subtracting one more for the unnumbered header row. For 120
			// items with a header that is 118, giving log10 2 plus 1, three digits.
			if (itemCount > dummyItemCount) {
				dummyItemCount = itemCount - (header ? 2 : 1);
			}
			int maxIndexStringLength = (int) Math.log10(dummyItemCount) + 1;

			// in a vertical list this is the width of the widest index
			Rectangle2D indexRect = fm.getStringBounds(sizeLabels[0].substring(0, Math.min(maxIndexStringLength, 12)), graphics);
			// In a vertical list the element height argument carries the widest index width rather
			// than a font height.
			elementHeight = (int) Math.ceil(indexRect.getWidth());
			if (listData.children != null) {
				// show child labels
				for (IndexItem item : (List<IndexItem>) listData.children) {
					// Child labels are laid side by side, so their widths are summed along with
					// one separator width between each pair.
					length += fm.stringWidth(item.getExpression());
				}
				if (listData.children.size() > 1) {
					length += (listData.children.size() - 1) * fm.stringWidth("");
				}
			}
		}
		else {
			// In a horizontal list each child label takes one font-height row, so length grows by
			// font height per child.
			elementHeight = fm.getHeight();
			if (listData.children != null) {
				// show child labels
				length += fm.getHeight() * listData.children.size();
			}
		}
		// ensure height is enough for link arrows
		if (startLinkToEnd || endLinkToStart) {
			// Wrap links need room for an arrow, so the element size is raised to at least half
			// the font height.
			int minHeight = fm.getHeight() / 2;
			if (elementHeight < minHeight) {
				elementHeight = minHeight;
			}
		}
		// Number of link directions per element: 0 unlinked, 1 forward only, 2 with back links.
		int index = 0;
		if (linked) {
			index = backLinks ? 2 : 1;
		}
		elementLayout.configure(graphics, null, index,
				1,
				null, null,
				elementHeight,
				length,
				PresentationElement.NODE_LABELS
						| (showVertical() ? PresentationElement.VERTICAL : 0)
						| (showReversed() ? PresentationElement.REVERSED : 0)
						| (valuesAreObjects() ? PresentationElement.VALUES_ARE_OBJECTS : 0)
						| (showSimple() ? PresentationElement.SIMPLE : 0)
						| (showEmbedded() ? PresentationElement.EMBEDDED : 0),
				getElementChars()
		);
		Rectangle clipBounds = Util.getScrolledRect(panel);
		int clipHeight = clipBounds.height;
		int clipWidth = clipBounds.width;

		// Extra cross-axis room for wrap lines; 0 when the list has no wrap links.
		int animateMargin = createAnimateToolBar();
		int margin = 0;
		int offset;
		if (showVertical()) {
			margin = Math.max(elementLayout.getMargin(), animateMargin);
			// Count of cells that fit in the clip, plus 4 for partial cells. With clip height 400,
			// margin 10, border 2 and element height 20: (400 - 28) / 20 = 18, plus 4 gives 22.
			offset = (clipHeight - 2 * (margin + elementLayout.getBorder() * 2)) / elementLayout.getElementHeight() + 4;
			if (showReversed()) {
				// round up
				index = (clipBounds.y + clipBounds.height + margin + elementLayout.getBorder() * 2) / elementLayout.getElementHeight() + 1;
				// Reversed lists place index 0 at the far end, so the first visible index is
				// counted back from the clip's far edge.
				this.offset = itemCount - index;
			}
			else {
				// round down
				this.offset = (clipBounds.y - margin - elementLayout.getBorder()
						* 2) / elementLayout.getElementHeight() - 1;
			}
			// A negative start, seen near the top of the list, is moved to 0 and the count shrinks
			// by the same amount; a start of -1 with a count of 22 becomes 0 and 21.
			if (this.offset < 0) {
				offset += this.offset;
				this.offset = 0;
			}
		}
		else {
			margin = Math.max(elementLayout.getMargin(), animateMargin);
			offset = (clipWidth - 2 * (margin + elementLayout.getBorder()
					* 2)) / elementLayout.getElementWidth() + 4;
			if (showReversed()) {
				// round up
				index = (clipBounds.x + clipBounds.width + margin + elementLayout.getBorder() * 2) / elementLayout.getElementWidth() + 1;
				this.offset = itemCount - index;
			}
			else {
				// round down
				this.offset = (clipBounds.x - margin - elementLayout.getBorder()
						* 2) / elementLayout.getElementWidth() - 1;
			}
			if (this.offset < 0) {
				offset += this.offset;
				this.offset = 0;
			}
		}
		// Clamp the visible count to at least 1 when the clip is tiny and at most itemCount.
		if (offset <= 0) {
			// when the visible area is too small
			offset = 1;
		}
		if (offset > itemCount) {
			offset = itemCount;
		}
		visibleCount = offset;
		if (showVertical()) {
			// In vertical lists cells are pushed sideways by the wrap-line margin; horizontal
			// lists instead make cells taller by that margin in getElementRect.
			originOffset = margin + elementLayout.getBorder() * 2;
			crossOffset = animateMargin + elementLayout.getBorder() * 2;
		}
		else {
			originOffset = margin + elementLayout.getBorder() * 2;
			crossOffset = elementLayout.getBorder() * 2;
		}
		initData4.setLabelPos(null, null, null, null, null, null);
		// A fresh state is published when the start index changes, the visible count grows
		// (shrinking does not count), the selected index changes, or the selection kind changes
		// while something is selected.
		GuiState guiState = new GuiState();
		guiState.offset = this.offset;
		guiState.itemCount = offset;
		guiState.selIndex = selectedIndex;
		guiState.selType = selectionType;
		// update controller in case of change
		boolean needsUpdate = this.guiState == null
				|| guiState.offset != this.guiState.offset
				|| guiState.itemCount > this.guiState.itemCount
				|| (guiState.selIndex != this.guiState.selIndex
				|| (guiState.selIndex >= 0
				&& guiState.selType != this.guiState.selType));
		this.guiState = guiState;
		Dimension dimension = new Dimension();

		// Preferred size covers the whole list, not only the visible window: 50 items of height 20
		// with margin 10 and border 2 give 1000 + 28 = 1028.
		if (showVertical()) {
			dimension.height = itemCount * elementLayout.getElementHeight() + 2 * (margin + elementLayout.getBorder() * 2);
			dimension.width = elementLayout.getElementWidth() + animateMargin;
		}
		else {
			dimension.width = itemCount * elementLayout.getElementWidth() + 2 * (margin + elementLayout.getBorder() * 2);
			dimension.height = elementLayout.getElementHeight() + animateMargin;
		}
		// Resizing and revalidating only on a real change, so repeated configure calls with the
		// same size do not start a new layout.
		if (!dimension.equals(panel.getPreferredSize())) {
			panel.setPreferredSize(dimension);
			panel.setSize(dimension);
			panel.revalidate();
			panel.validate();
		}
		// Notified after the size is applied, so listeners see the final layout.
		if (needsUpdate) {
			initData4.update();
		}
		// The Graphics came from getGraphics and is owned here, so it is disposed at the end.
		graphics.dispose();
	}

	public abstract String getViewName();

	public abstract int getPriority(ViewerPriorityData viewerPriorityData);

	/**
	 * A plain refresh always reruns configure, unlike the data variant below.
	 */
	@Override
	public void updateGui() {
		super.updateGui();
		configure();
	}

	/**
	 * Element i of the array stands for list index firstIndex + i, and lastIndex becomes the item
	 * count. The non-short-circuit | makes both setters run even when the first one already
	 * reports a change.
	 */
	public void updateGui(int firstIndex, ElementData[] elements, List children, int lastIndex, boolean valuesAreObjects) {
		super.updateGui();
		ListViewState newData = new ListViewState();
		newData.firstIndex = firstIndex;
		newData.count = elements.length;
		newData.elements = elements;
		newData.lastIndex = lastIndex;
		newData.children = children;
		List oldIndexes = listData == null ? null : listData.children;
		listData = newData;
		boolean needsUpdate = setItemCount(lastIndex) | setValuesAreObjects(valuesAreObjects);
		if (!needsUpdate) {
			// A change in whether child labels exist at all forces a relayout.
			if ((newData.children == null) != (oldIndexes == null)) {
				needsUpdate = true;
			}
		}
		if (!needsUpdate && newData.children != null) {
			// Reached only when both child lists exist; a different size or any pair failing
			// sameMarker forces a relayout.
			if (newData.children.size() == oldIndexes.size()) {
				for (int i = 0; i < newData.children.size(); i++) {
					IndexItem newItem = (IndexItem) newData.children.get(i);
					IndexItem oldItem = (IndexItem) oldIndexes.get(i);
					boolean marks = newItem.sameMarker(oldItem);
					if (!marks) {
						needsUpdate = true;
						break;
					}
				}
			}
			else {
				needsUpdate = true;
			}
		}
		if (needsUpdate) {
			configure();
		}
		// Repaints even without relayout; panel must already exist from createGui.
		panel.repaint();
	}

	/**
	 * Returns true only when the count actually changed, which updateGui uses to decide on a
	 * relayout.
	 */
	public boolean setItemCount(int count) {
		if (itemCount == count) {
			return false;
		}
		itemCount = count;
		if (selectedIndex >= itemCount) {
			selectedIndex = -1;
		}
		// The displayed size leaves out the header row of a linked list with a header, so 5 items
		// show 4.
		int displayCount = itemCount;
		if (linked && header && itemCount > 0) {
			--displayCount;
		}
		setSizeLabelText(sizeLabels[1] + displayCount);
		return true;
	}

	/**
	 * Draws cells first, then horizontal index marks, then link lines on top, using the layout
	 * built by configure.
	 */
	final void paintList(JPanel panel, Graphics gr) {
		if (elementLayout == null) {
			return;
		}
		ListViewState listData = this.listData;
		if (listData == null) {
			return;
		}
		// Painting is skipped when the list ends before the visible count.
		if (listData.lastIndex < visibleCount) {
			return;
		}
		if (selectionColor == null) {
			createToolBar();
		}
		Graphics2D graphics = (Graphics2D) gr;
		PaintUtil.prepareGraphics(graphics);
		this.panel.getWidth();
		graphics.setFont(scaleFont(this.panel.getFont()));

		List childLines = null;
		int i;

		// Only vertical lists get per-element child line lists; each entry in the result belongs
		// to the element at the same offset from firstIndex.
		if (listData.children != null && showVertical()) {
			// Vertical list with child lines. Calculate which lines do not overlap:
			childLines = IndexItem.collate(listData.children, listData.firstIndex, listData.lastIndex - listData.firstIndex);
		}

		// Walks only elements present in the snapshot and below lastIndex.
		for (i = listData.firstIndex; i < listData.firstIndex + listData.count && i < listData.lastIndex; i++) {
			int j = i - listData.firstIndex;
			ElementData item = listData.elements[j];
			// The selected cell is marked as an object or as a value depending on selectionType.
			boolean isSelectedObject = i == selectedIndex && selectionType == CONTAINER;
			boolean isSelectedValue = i == selectedIndex && selectionType == VALUE;
			Color foreground = item.highlighted ? Color.red : Color.black;
			String indexString;
			// With a header, index 0 is the header and stays unnumbered, and later elements are
			// shifted down by one so the first real element shows 0.
			if (linked) {
				if (i == 0 && header) {
					indexString = "";
				}
				else {
					indexString = String.valueOf(header ? (i - 1) : i);
				}
			}
			else {
				indexString = String.valueOf(i);
			}
			// Inactive elements get the alternate background and object colours.
			Color bg = Colors.getBgCol(!item.inactive);
			Color fg = Colors.getObjCol(!item.inactive);
			Rectangle bounds = getElementRect(i);
			List lines = null;
			if (childLines != null) {
				lines = (List) childLines.get(i - listData.firstIndex);
			}

			boolean[] borders;
			// In back-linked lists an end without a wrap link gets a self loop instead.
			if (backLinks) {
				boolean startLinkToSelf = false;
				boolean endLinkToSelf = false;
				if (i == 0 && !startLinkToEnd) {
					// set start link loop
					startLinkToSelf = true;
				}
				if (i == listData.lastIndex - 1 && !endLinkToStart) {
					// set end link loop
					endLinkToSelf = true;
				}
				borders = endLinkToSelf ? (startLinkToSelf ? bothEndsBorder : startOnlyBorder) : (startLinkToSelf ? endOnlyBorder : noBorderPair);
			}
			else {
				// Without back links, only the last element gets a closed end border, and only
				// when no end-to-start link leaves from it.
				borders = plainBorder;
				if (i >= listData.lastIndex - 1 && !endLinkToStart) {
					borders = endBorder;
				}
			}
			elementLayout.paintElement(graphics, bounds,
					bg, fg, selectionColor,
					isSelectedObject, isSelectedValue,
					!item.expandable,
					item.label, foreground, borders, indexString, lines, 0);
		}
		// The extra node border is drawn only for value lists and only when the selected index
		// lies in the loaded range.
		if (!valuesAreObjects() && selectedIndex >= listData.firstIndex && selectedIndex < listData.firstIndex + listData.count) {
			elementLayout.paintSelectedNodeBorder(graphics, getElementRect(selectedIndex), selectionColor);
		}
		// draw horizontal indexes
		if (!showVertical() && listData.children != null) {
			// we are drawing horizontal layout with indexes
			int y = 0;
			// Collects the index mark x positions from firstIndex to lastIndex and the span they
			// cover; in reversed lists the first element lies at the right end, so start and end
			// swap.
			int startX = 0;
			int endX = 0;
			int[] xs = new int[listData.lastIndex - listData.firstIndex];

			for (i = 0; i < xs.length; ++i) {
				Rectangle bounds = getElementRect(i + listData.firstIndex);
				Point pos = elementLayout.getIndexMarkPos(bounds);
				xs[i] = pos.x;
				if (i == 0) {
					y = pos.y;
					if (showReversed()) {
						endX = (int) bounds.getMaxX();
					}
					else {
						startX = bounds.x;
					}
				}
				if (i == xs.length - 1) {
					if (showReversed()) {
						startX = bounds.x;
					}
					else {
						endX = (int) bounds.getMaxX();
					}
				}
			}
			PaintUtil.paintHorizontalIndexes(graphics, xs, y, startX, endX, elementLayout.getPointerLen(), listData.children, listData.firstIndex);
		}

		// Primes a sliding window where bounds is the next cell and lastBounds the one before
		// firstIndex; getElementRect accepts indices outside the list.
		Rectangle bounds = getElementRect(listData.firstIndex);
		Rectangle lastBounds = getElementRect(listData.firstIndex - 1);
		graphics.setColor(Color.black);
		// When both wrap links exist the end-to-start line is pushed out by the link gap so it
		// runs beside the start-to-end line. Odd edge widths get half a pixel so the stroke is
		// centred, so an edge of 3 gives 3.5 and an edge of 2 gives 2.
		double offset = startLinkToEnd ? elementLayout.getLinkGap() : 0;
		double edgeCorrection = elementLayout.getEdge() + (elementLayout.getEdge() % 2 == 0 ? 0 : 0.5);
		double lastX;
		if (showVertical()) {
			// lastX is the coordinate of the end-to-start return line and thisX that of the
			// start-to-end line.
			lastX = bounds.x - offset + edgeCorrection;
		}
		else {
			// Horizontal lists run the return lines below the cells, in the extra height added by
			// getElementRect.
			lastX = bounds.getMaxY() - createAnimateToolBar() + offset - edgeCorrection;
		}
		double thisX;
		if (showVertical()) {
			thisX = bounds.x + edgeCorrection;
		}
		else {
			thisX = bounds.getMaxY() - createAnimateToolBar() - edgeCorrection;
		}
		// Half the stroke width, used to extend lines so corners join without gaps.
		double midThick = elementLayout.getEdge() / 2.0;
		// Second pass over the same elements, drawing only connectors.
		for (i = listData.firstIndex; i < listData.firstIndex + listData.count && i < listData.lastIndex; i++) {
			int j = i - listData.firstIndex;
			ElementData item = listData.elements[j];
			// lastBounds is the current element, bounds the next one
			Rectangle prevBounds = lastBounds;
			// After shifting, prevBounds is the previous cell, lastBounds the current one and
			// bounds the next.
			lastBounds = bounds;
			bounds = getElementRect(i + 1);
			if (linked) {
				// A forward arrow is drawn only when the next element is in the snapshot and the
				// current element is not the last item.
				if (i + 1 < listData.firstIndex + listData.count) {
					Point2D.Double pos = elementLayout.getRightLinkSource(lastBounds);
					Rectangle node = elementLayout.getNodeRect(bounds);
					if (i < itemCount - 1) {
						if (showVertical()) {
							PaintUtil.drawVertArrow(graphics,
									pos.x,
									pos.y,
									showReversed() ? node.getMaxY() : node.y,
									elementLayout.getEdge(),
									elementLayout.getArrowHeadWidth()
							);
						}
						else {
							PaintUtil.drawHorzArrow(graphics,
									pos.y,
									pos.x,
									showReversed() ? node.getMaxX() : node.x,
									elementLayout.getEdge(),
									elementLayout.getArrowHeadWidth()
							);
						}
					}
				}
				if (backLinks) {
					// A back arrow is drawn only when the previous element was handled in this
					// pass and the element is not index 0.
					if (i > listData.firstIndex) {
						Point2D.Double pos = elementLayout.getLeftLinkSource(lastBounds);
						Rectangle node = elementLayout.getNodeRect(prevBounds);
						if (i > 0) {
							if (showVertical()) {
								PaintUtil.drawVertArrow(graphics,
										pos.x,
										pos.y,
										showReversed() ? node.y : node.getMaxY(),
										elementLayout.getEdge(),
										elementLayout.getArrowHeadWidth()
								);
							}
							else {
								PaintUtil.drawHorzArrow(graphics,
										pos.y,
										pos.x,
										showReversed() ? node.x : node.getMaxX(),
										elementLayout.getEdge(),
										elementLayout.getArrowHeadWidth()
								);
							}
						}
					}
				} // if back links
			}
			// do end to start link
			if (endLinkToStart) {
				// End-to-start wrap: element 0 gets an arrow in from a connector past its outer
				// edge, the last element gets a line out past its far edge, and every element
				// between extends the long return line at lastX. Reversed lists swap which side is
				// the outer edge.
				if (showVertical()) {
					// The connector sits margin plus link gap beyond the cell edge, less the edge
					// correction.
					if (i == 0) {
						Point2D.Double pos = elementLayout.getRightLinkSource(lastBounds);
						Rectangle lastNode = elementLayout.getNodeRect(lastBounds);
						double connectY;
						if (showReversed()) {
							connectY = lastBounds.getMaxY(); // below
							connectY += elementLayout.getMargin() + offset - edgeCorrection;
						}
						else {
							connectY = lastBounds.y;
							connectY -= elementLayout.getMargin() + offset - edgeCorrection;
						}
						PaintUtil.drawVertArrow(graphics, pos.x,
								connectY,
								showReversed() ? lastNode.getMaxY() : lastNode.y,
								elementLayout.getEdge(),
								elementLayout.getArrowHeadWidth()
						);
						// horizontal
						PaintUtil.drawHorzLine(graphics,
								connectY,
								lastX - midThick, pos.x + midThick,
								elementLayout.getEdge()
						);
						// vertical
						PaintUtil.drawVertLine(graphics, lastX,
								connectY,
								showReversed() ? lastBounds.y : lastBounds.getMaxY(),
								elementLayout.getEdge()
						);
					}
					else if (i == listData.lastIndex - 1) {
						// Leaving the last element, the line runs past its far edge to connectY,
						// then across to lastX and back along that element's length.
						Point2D.Double pos = elementLayout.getRightLinkSource(lastBounds);
						double connectY;
						if (showReversed()) {
							connectY = lastBounds.y;
							connectY -= elementLayout.getMargin() + offset - edgeCorrection;
						}
						else {
							connectY = lastBounds.getMaxY(); // below
							connectY += elementLayout.getMargin() + offset - edgeCorrection;
						}
						PaintUtil.drawVertLine(graphics,
								pos.x, pos.y,
								connectY,
								elementLayout.getEdge()
						);
						// horizontal
						PaintUtil.drawHorzLine(graphics,
								connectY,
								lastX - midThick, pos.x + midThick,
								elementLayout.getEdge()
						);

						PaintUtil.drawVertLine(graphics, lastX,
								showReversed() ? lastBounds.getMaxY() : lastBounds.y,
								connectY,
								elementLayout.getEdge()
						);
					}
					else {
						// Middle elements only continue the return line across their own length.
						PaintUtil.drawVertLine(graphics, lastX, lastBounds.y, lastBounds.getMaxY(), elementLayout.getEdge());
					}
				}
				else {
					// Horizontal variant: the roles of x and y swap, and the return line runs at
					// height lastX below the cells.
					if (i == 0) {
						Point2D.Double pos = elementLayout.getRightLinkSource(lastBounds);
						Rectangle lastNode = elementLayout.getNodeRect(lastBounds);
						double connectX;
						if (showReversed()) {
							connectX = lastBounds.getMaxX();
							connectX += elementLayout.getMargin() + offset - edgeCorrection;
						}
						else {
							connectX = lastBounds.x;
							connectX -= elementLayout.getMargin() + offset - edgeCorrection;
						}
						// horizontal
						PaintUtil.drawHorzArrow(graphics, pos.y,
								connectX,
								showReversed() ? lastNode.getMaxX() : lastNode.x,
								elementLayout.getEdge(),
								elementLayout.getArrowHeadWidth()
						);
						// vertical
						PaintUtil.drawVertLine(graphics,
								connectX,
								pos.y - midThick,
								lastX + midThick,
								elementLayout.getEdge()
						);
						// horizontal
						PaintUtil.drawHorzLine(graphics, lastX,
								connectX,
								showReversed() ? lastBounds.x : lastBounds.getMaxX(),
								elementLayout.getEdge()
						);
					}
					else if (i == listData.lastIndex - 1) {
						Point2D.Double pos = elementLayout.getRightLinkSource(lastBounds);
						double connectX;
						if (showReversed()) {
							connectX = lastBounds.x;
							connectX -= elementLayout.getMargin() + offset - edgeCorrection; // left
						}
						else {
							connectX = lastBounds.getMaxX();
							connectX += elementLayout.getMargin() + offset - edgeCorrection; // right
						}
						// horizontal
						PaintUtil.drawHorzLine(graphics, pos.y, pos.x,
								connectX,
								elementLayout.getEdge()
						);
						// vertical
						PaintUtil.drawVertLine(graphics,
								connectX,
								pos.y - midThick,
								lastX + midThick,
								elementLayout.getEdge()
						);
						// horizontal
						PaintUtil.drawHorzLine(graphics, lastX,
								showReversed() ? lastBounds.getMaxX() : lastBounds.x,
								connectX, // left/right
								elementLayout.getEdge()
						);
					}
					else {
						PaintUtil.drawHorzLine(graphics, lastX, lastBounds.x, lastBounds.getMaxX(), elementLayout.getEdge());
					}
				}
			} // if end to start
			// Start-to-end wrap mirrors the end-to-start path using the left link source and
			// thisX, with no link-gap push, and puts the arrowhead at the last element instead of
			// the first.
			if (startLinkToEnd) {
				// do start to end link
				if (showVertical()) {
					// Element 0: a line from its left link source out to connectY, across to
					// thisX, then along the element.
					if (i == 0) {
						Point2D.Double pos = elementLayout.getLeftLinkSource(lastBounds);
						double connectY;
						if (showReversed()) {
							connectY = lastBounds.getMaxY(); // below
							connectY += elementLayout.getMargin() - edgeCorrection;
						}
						else {
							connectY = lastBounds.y;
							connectY -= elementLayout.getMargin() - edgeCorrection;
						}
						// vertical
						PaintUtil.drawVertLine(graphics, pos.x, connectY, pos.y, elementLayout.getEdge());
						// horizontal
						PaintUtil.drawHorzLine(graphics,
								connectY, // above/below
								thisX - midThick, pos.x + midThick,
								elementLayout.getEdge()
						);
						// vertical
						PaintUtil.drawVertLine(graphics, thisX,
								connectY, // above/below
								showReversed() ? lastBounds.y : lastBounds.getMaxY(),
								elementLayout.getEdge()
						);
					}
					else if (i == listData.lastIndex - 1) {
						// Last element: an arrow from connectY into its node, joined to the line
						// at thisX.
						Point2D.Double pos = elementLayout.getLeftLinkSource(lastBounds);
						Rectangle lastNode = elementLayout.getNodeRect(lastBounds);
						double connectY;
						if (showReversed()) {
							connectY = lastBounds.y;
							connectY -= elementLayout.getMargin() - edgeCorrection;
						}
						else {
							connectY = lastBounds.getMaxY(); // below
							connectY += elementLayout.getMargin() - edgeCorrection;
						}
						PaintUtil.drawVertArrow(graphics, pos.x,
								connectY, // above/below
								showReversed() ? lastNode.y : lastNode.getMaxY(),
								elementLayout.getEdge(),
								elementLayout.getArrowHeadWidth()
						);
						// horizontal
						PaintUtil.drawHorzLine(graphics,
								connectY, // above/below
								thisX - midThick, pos.x + midThick,
								elementLayout.getEdge()
						);

						PaintUtil.drawVertLine(graphics, thisX,
								showReversed() ? lastBounds.getMaxY() : lastBounds.y,
								connectY, // above/below
								elementLayout.getEdge()
						);
					}
					else {
						// Middle elements only continue the line at thisX.
						PaintUtil.drawVertLine(graphics, thisX, lastBounds.y, lastBounds.getMaxY(), elementLayout.getEdge());
					}
				}
				else {
					// Horizontal start-to-end wrap, with the arrowhead again on the last element.
					if (i == 0) {
						Point2D.Double pos = elementLayout.getLeftLinkSource(lastBounds);
						double connectX;
						if (showReversed()) {
							connectX = lastBounds.getMaxX();
							connectX += elementLayout.getMargin() - edgeCorrection;
						}
						else {
							connectX = lastBounds.x;
							connectX -= elementLayout.getMargin() - edgeCorrection;
						}
						// horizontal
						PaintUtil.drawHorzLine(graphics, pos.y,
								connectX,
								pos.x,
								elementLayout.getEdge()
						);
						// vertical
						PaintUtil.drawVertLine(graphics,
								connectX,
								pos.y - midThick,
								thisX + midThick,
								elementLayout.getEdge()
						);
						// horizontal
						PaintUtil.drawHorzLine(graphics, thisX,
								connectX, showReversed() ? lastBounds.x : lastBounds.getMaxX(),
								elementLayout.getEdge()
						);
					}
					else if (i == listData.lastIndex - 1) {
						// The arrowhead points back into the last node from the connector beyond
						// its far edge.
						Point2D.Double pos = elementLayout.getLeftLinkSource(lastBounds);
						Rectangle lastNode = elementLayout.getNodeRect(lastBounds);
						double connectX;
						if (showReversed()) {
							connectX = lastBounds.x;
							connectX -= elementLayout.getMargin() - edgeCorrection; // left
						}
						else {
							connectX = lastBounds.getMaxX();
							connectX += elementLayout.getMargin() - edgeCorrection; // right
						}
						// horizontal
						PaintUtil.drawHorzArrow(graphics, pos.y,
								connectX, // left/right
								showReversed() ? lastNode.x : lastNode.getMaxX(),
								elementLayout.getEdge(),
								elementLayout.getArrowHeadWidth()
						);
						// vertical
						PaintUtil.drawVertLine(graphics,
								connectX, // left/right
								pos.y - midThick,
								thisX + midThick,
								elementLayout.getEdge()
						);
						// horizontal
						PaintUtil.drawHorzLine(graphics, thisX,
								showReversed() ? lastBounds.getMaxX() : lastBounds.x,
								connectX, // left/right
								elementLayout.getEdge()
						);
					}
					else {
						// Middle elements extend the horizontal line at height thisX.
						PaintUtil.drawHorzLine(graphics, thisX, lastBounds.x, lastBounds.getMaxX(), elementLayout.getEdge());
					}
				}
			}   // end start link
		} // loop
	}

	/**
	 * Maps a list index to its cell rectangle; works for any index, including the neighbours one
	 * past each end used in paintList.
	 */
	Rectangle getElementRect(int index) {
		// The wrap-line margin widens cells in vertical lists and heightens them in horizontal
		// ones.
		int extra = createAnimateToolBar();
		int pos;
		if (showVertical()) {
			int yStep = elementLayout.getElementHeight();
			if (showReversed()) {
				// Reversed lists count from the far end: with originOffset 14, step 20 and 10
				// items, index 0 lies at 14 + 9 * 20 = 194.
				pos = originOffset + (itemCount - 1 - index) * yStep;
			}
			else {
				// Forward lists place index 3 at 14 + 3 * 20 = 74.
				pos = originOffset + index * yStep;
			}
			return new Rectangle(crossOffset, pos, elementLayout.getElementWidth() + extra, elementLayout.getElementHeight());
		}
		else {
			int xStep = elementLayout.getElementWidth();
			if (showReversed()) {
				pos = originOffset + (itemCount - 1 - index) * xStep;
			}
			else {
				pos = originOffset + index * xStep;
			}
			return new Rectangle(pos, crossOffset, elementLayout.getElementWidth(), elementLayout.getElementHeight() + extra);
		}
	}

	/**
	 * Returns the room needed for wrap lines: 0 without any, the layout margin with one, and the
	 * margin plus the link gap with both; it needs elementLayout whenever a wrap flag is set.
	 */
	private int createAnimateToolBar() {
		int margin = 0;
		if (startLinkToEnd || endLinkToStart) {
			margin = elementLayout.getMargin();
			// With both wrap links the margin grows by the link gap.
			if (startLinkToEnd && endLinkToStart) {
				// would collide
				margin += elementLayout.getLinkGap(); // offset links - avoid collision
			}
		}
		return margin;
	}

	public void updateView() {
		if (panel != null) {
			panel.repaint();
		}
	}

	/**
	 * Scrolling is deferred to a later event-queue turn through ScrollToIndexTask.
	 */
	public void center(int index) {
		SwingUtilities.invokeLater(new ScrollToIndexTask(this, index));
	}

	/**
	 * Non-linked lists always record a VALUE selection; configure then republishes GuiState if the
	 * selection changed.
	 */
	public void setSelection(int index, int type) {
		selectedIndex = index;
		selectionType = linked ? type : VALUE;
		configure();
	}

	/**
	 * The state from the last configure; before any configure it is a default state reporting 10
	 * items and no selection.
	 */
	public GuiState getGuiState() {
		return guiState;
	}

	public boolean showLinked() {
		return linked;
	}

	@Override
	public boolean noSimpleForPrimitives() {
		// True whenever the list is not linked.
		return !showLinked();
	}

	@Override
	public void setSelectionViewValue(int type, Value value,
	                                  DebugContext debugContext, String expression,
	                                  String contextExpression, boolean objectsOnly) {
		// The value is kept for this view before the superclass handles the selection.
		selectedValue = value;
		super.setSelectionViewValue(type, value, debugContext, expression, contextExpression, objectsOnly);
	}

	/**
	 * Paint data for one element, built by callers and stored in ListViewState.
	 */
	public static class ElementData {
		private String label;
		boolean expandable;
		private boolean highlighted;
		private boolean inactive;

		public ElementData(String label, boolean highlighted, boolean inactive, Value value) {
			this.label = label;
			expandable = value != null;
			// Expandable only for a non-null value that is an object and not null, and the
			// short-circuit && means a null value never reaches isObject.
			expandable = expandable && value.isObject() && !value.isNull();
			this.highlighted = highlighted;
			this.inactive = inactive;
		}
	}

	/**
	 * Snapshot published by configure: start index, visible count, selected index and selection
	 * kind.
	 */
	public static class GuiState {
		private int offset;
		/**
		 * The default of 10 applies only to the initial state; configure always sets it.
		 */
		private int itemCount = 10;
		private int selIndex = -1;
		private int selType;

		public int getOffset() { // item to display with visual index 0;
			return offset;
		}

		public int getItemCount() { // number to display (may overflow list end)
			return itemCount;
		}

		public int getSelIndex() {
			return selIndex;
		}

		public int getSelType() {
			return selType;
		}
	}


	/**
	 * Scroll steps along the list axis snap to cell edges; across the axis, or before any layout,
	 * a fixed step is used.
	 */
	@Override
	public int getScrollableUnitIncrement(Rectangle rectangle, int orientation, int direction) {
		if (elementLayout == null) {
			return 1;
		}
		if (orientation == SwingConstants.VERTICAL) {
			// Across the list axis the step is half a cell, never less than 1.
			if (!showVertical()) {
				return Math.max(1, elementLayout.getElementHeight() / 2);
			}
			// adjust scroll distance to align to current element:
			int offset = originOffset;
			// With origin 14, step 20 and y 50, scrolling down returns 20 - 16 = 4, landing on 54;
			// scrolling up returns 15 + 1 = 16, landing on 34. From an aligned 54 the step is a
			// full 20 either way. The double modulo keeps the remainder positive when y is above
			// the origin.
			int step = elementLayout.getElementHeight();
			if (direction < 0) {
				// scrolling up
				return ((((rectangle.y - offset - 1) % step) + step) % step) + 1;
			}
			// scrolling down
			return step - (((((rectangle.y - offset) % step) + step) % step));
		}
		// Horizontal lists scroll vertically by half a cell, never less than 1.
		if (showVertical()) {
			return Math.max(1, elementLayout.getElementHeight() / 2);
		}
		int offset = originOffset;
		int step = elementLayout.getElementWidth();
		// Same alignment as the vertical case, using x and cell width.
		if (direction < 0) {
			return ((((rectangle.x - offset - 1) % step) + step) % step) + 1;
		}
		else {
			return step - (((((rectangle.x - offset) % step) + step) % step));
		}
	}

	/**
	 * A one-character string has that character XORed with a fixed mask; longer strings pass
	 * through unchanged.
	 */
	private static char[] decodeChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 'a';
		}
		return chars;
	}

	/**
	 * XORs each character with one of five masks chosen by its position modulo 5, then interns the
	 * result.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = '|';
					break;
				case 1:
					mask = '?';
					break;
				case 2:
					mask = 'X';
					break;
				case 3:
					mask = 0x0f;
					break;
				default:
					mask = 'a';
					break;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}
}
