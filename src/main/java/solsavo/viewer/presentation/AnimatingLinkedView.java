/*
 * Shows a linked structure as animated nodes with labelled entry arrows, and lets the user select
 * a node, a value cell or a display field. Each update builds a new StructureData through the
 * abstract update, links every node to its match in the prior data, and stores both in a fresh
 * State. When links exist, it schedules animation steps that later updates count down to zero.
 * Painting reads the State passed in together with the shared selection. Subclasses supply layout
 * (node and cell rectangles, link targets) and presentation elements, and this class does the
 * colouring, hit testing and selection reporting.
 */
package solsavo.viewer.presentation;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import solsavo.viewer.Colors;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Util;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.gui.ValueDragger;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Element;

public abstract class AnimatingLinkedView extends PresentationView {
	/**
	 * Shared colour and composite constants, created once by initColors; the paint methods read
	 * these statics, so initColors must run before any painting.
	 */
	private static Color darkRedColor;
	private static Color greenColor;
	private static Color blueColor;
	private static Color redColor;
	private static Color magentaColor;
	private static Composite dimComposite;

	private Color[] objectColors;
	/**
	 * Kept from build so selection changes can trigger initData3.update() and so the value dragger
	 * and field expressions can use the same init data.
	 */
	ViewerInitData initData3;

	private String expressionText;
	private int columnCount;

	private JPanel panel;
	/**
	 * Replaced as a whole on every update rather than changed in place, so a paint holding an
	 * older State still sees a matching pair of current and previous data.
	 */
	State state = new State();
	private SelectionData selection = new SelectionData(SelectionType.NONE, null, 0);
	private SelectionData lastSelection;
	private Object lastNativeValue;
	/**
	 * selectedValue and selectedExpression are written together inside a synchronized block on
	 * valueLock, so a reader holding the same lock sees a matching pair.
	 */
	Value selectedValue;
	String selectedExpression;
	Object valueLock = new Object();
	private boolean idle;
	/**
	 * Fixed display strings, each built at class load by passing its literal through decodeChars
	 * and then decodeString.
	 */
	private static String[] labels = {
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars(""))};

	/**
	 * Every constructor adds ANIMATE and VERTICAL to the given flags and passes 1 as the second
	 * super argument. Only the flag and orientation options differ between them.
	 */
	public AnimatingLinkedView(int columnCount) {
		super(PresentationView.ANIMATE | PresentationView.VERTICAL, 1);
		this.columnCount = columnCount;
	}
	
	public AnimatingLinkedView(int columnCount, int flags) {
		super(PresentationView.ANIMATE | PresentationView.VERTICAL | flags, 1);
		this.columnCount = columnCount;
	}

	public AnimatingLinkedView(int columnCount, boolean showVertical, boolean showReversedHorizontal) {
		super(PresentationView.ANIMATE | PresentationView.VERTICAL, 1, showVertical, showReversedHorizontal);
		this.columnCount = columnCount;
	}

	public AnimatingLinkedView(int columnCount, int flags, boolean showVertical, boolean showReversedHorizontal) {
		super(PresentationView.ANIMATE | PresentationView.VERTICAL | flags, 1, showVertical, showReversedHorizontal);
		this.columnCount = columnCount;
	}

	/**
	 * Creates the shared colours once. The darkRedColor null check makes repeated calls do
	 * nothing. The dim composite draws at 60% opacity over what is already painted.
	 */
	static void initColors() {
		if (darkRedColor != null)
			return;
		darkRedColor = new Color(200, 0, 0);
		greenColor = new Color(0, 160, 0);
		blueColor = Color.blue;
		redColor = Color.red;
		magentaColor = Color.magenta;
		dimComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f);
	}

	protected static Composite getDimComposite() {
		return dimComposite;
	}
	
	/**
	 * True when expr equals localLabel exactly. Otherwise expr must start with labels[11], and the
	 * text after its last backtick, trimmed, must equal localLabel. A string whose last backtick
	 * is at index 0 never matches.
	 */
	public static boolean matchesLocal(String expr, String localLabel) {
		if (expr == null) return false;
		if (expr.equals(localLabel)) return true;
		if (!expr.startsWith(labels[11]))
			return false;
		int pos = expr.lastIndexOf('`');
		if (pos == 0)
			return false;
		return expr.substring(pos + 1).trim().equals(localLabel);
	}
	
	/**
	 * Builds one colour per column from Colors.getObjCol, and only on the first call. paintNodes
	 * and paintFields index this array by column, so it must exist before painting.
	 */
	void initObjectColors() {
		if (objectColors != null)
			return;
		objectColors = new Color[columnCount];
		for (int col = 0; col < columnCount; col++)
			objectColors[col] = Colors.getObjCol(col);
	}

	protected int getColumnCount() {
		return columnCount;
	}

	protected abstract StructureData update(Value value, ViewerUpdateData updateData, DebugContext context) throws ViewerException;
	
	protected abstract void setCollectionState(StructureData data, boolean dead);

	protected abstract void configure(boolean idle, JPanel panel, State state);

	protected abstract void paintMainView(Graphics g, JPanel panel, State state);

	protected abstract PresentationElement getPe(NodeData nodeData);

	protected abstract Rectangle getNodeRect(NodeData nodeData, State state);

	protected abstract Point2D.Double getLinkTarget(int column, NodeData nodeData, State state);
	
	/**
	 * Returns null by default, which makes paintLabels work out each arrow start from the cell
	 * rectangle. Subclasses can return a fixed source point.
	 */
	protected Point2D.Double getLVLinkSource(int column, State state) {
		return null;
	}

	protected abstract Rectangle getCellRect(int column, Rectangle2D stringBounds, State state);

	protected abstract NodeData findNodeData(NodeLocation nl, StructureData currentData);

	/**
	 * paintNodes swaps a null result for the default background, so overrides may return null.
	 */
	protected Color getNodeBackground(NodeData nodeData) {
		return Colors.getBgCol();
	}

	protected boolean isLaidOutVertically() {
		return showVertical();
	}
	
	public String getNodeType() throws ViewerException {
		return null;
	}

	@Override
	public void build(ViewerInitData initData, Element element) {
		super.build(initData, element);
		initData3 = initData;
		expressionText = initData.getExpression();
		if (expressionText == null)
			expressionText = initData.getName();
		if (expressionText == null)
			expressionText = "";
	}

	public void update(ViewerValueData valueData, ViewerUpdateData updateData, DebugContext context) throws ViewerException {
		
		// A real update that arrives while an animation is still counting down cancels the pending
		// steps before the data is replaced.
		if (state != null && state.animationStep > 0 && updateData.getUpdateType() != 1)
			updateData.killAnimations();

		if (updateData.getUpdateType() == 1) { // advance one animation step
			// A step update only copies the State with animationStep one lower. The view becomes
			// idle when the count reaches zero, and the data is left untouched.
			State newState = new State(state);
			newState.animationStep--;
			state = newState;
			idle = state.animationStep == 0;
			return;
		}

		// Field data is fetched after the new structure exists because field targets are looked up
		// as nodes inside currentData.
		StructureData currentData = update(valueData.getValue(), updateData, context);
		fetchDisplayFields(valueData.getValue(), valueData.getDeclaredType(), context, currentData);
		updateSelectionValue(currentData, context, updateData.isReset());

		StructureData previousData = state == null ? null : state.previousData;
		StructureData lastCurrentData = state == null ? null : state.currentData;
		// Links are only made between two successive non-reset snapshots. A first update or a
		// reset leaves linksAdded false, so nothing animates.
		boolean linksAdded = lastCurrentData == null || updateData.isReset() ? false : linkPreviousNodes(currentData, lastCurrentData);

		State newState = new State();
		// The new State keeps the old current data as its previous data. The old previous data
		// drops out of the State, so it is marked dead below while the new current data is marked
		// live.
		newState.previousData = lastCurrentData;
		newState.currentData = currentData;
		setCollectionState(currentData, false);
		setCollectionState(previousData, true);
		// Example: a 500 ms delay gives 500*60/1000 = 30 steps, and if the row dimension changed,
		// an initial delay of max(125, 250) = 250 ms. A 2000 ms delay gives 120 steps and an
		// initial delay of 500 ms.
		if (linksAdded && !updateData.isReset() && animate()) {
			int delay = getAnimateDelay();
			updateData.setDelay(delay);
			if (!currentData.rowDimension().equals(lastCurrentData.rowDimension()))
				updateData.setInitialDelay(Math.max(delay / 4, 250));
			int numAnimationSteps = delay * 60 / 1000;
			updateData.setAnimationSteps(numAnimationSteps);
			newState.numAnimationSteps = numAnimationSteps;
			newState.animationStep = numAnimationSteps;
		}
		state = newState;

		// The size-limit message is set or cleared on every full update, so a warning goes away
		// once the structure fits again.
		if (currentData.sizeLimitExceeded())
			sizeLimitExceeded(labels[4] + getSizeLimit() + labels[1] + labels[3] + labels[0] + labels[2]);
		else
			sizeLimitExceeded(null);

		idle = true;
	}

	/**
	 * Matches each current node to the node with the same native value in the prior data. The
	 * result is true if setPrevious reported a link for at least one node.
	 */
	private boolean linkPreviousNodes(StructureData currentData, StructureData lastCurrentData) {
		boolean linksAdded = false;
		for (Iterator i = currentData.getNodeIterator(); i.hasNext(); ) {
			NodeData nodeData = (NodeData)i.next();
			linksAdded |= nodeData.setPrevious(lastCurrentData.nodeToNodeData(nodeData.getNode().getNativeValue()));
		}
		return linksAdded;
	}

	@Override
	public void configure() {
		configure(true, panel, state);
	}

	@Override
	public JPanel createGui() {
		panel = new AnimatingMainPanel(this);
		panel.addMouseListener(new AnimatingMousePressListener(this));
		panel.setOpaque(false);
		ValueDragger.createValueDragger(panel, initData3, new LinkedViewDragSource(this));
		return panel;
	}

	private void updateSelectionPreview(StructureData currentData, DebugContext context) {
		SelectionData sel = selection;
		Value value = null;
		String selectedExpression = null;

		SelectionType type = sel.getType();
		NodeLocation nl = sel.getNodeLocation();
		int index = sel.getIndex();
		if (type == SelectionType.FIELD) {
			List fields = currentData.getFieldsData();
			if (fields != null && index < fields.size()) {
				value = ((BasicFieldData)fields.get(index)).getValue();
				selectedExpression = ((BasicFieldData)fields.get(index)).getName();
			}
		} else if (type == SelectionType.CONTAINER || type == SelectionType.VALUE) {
			NodeData nodeData = findNodeData(nl, currentData);
			if (nodeData != null) {
				value = type == SelectionType.VALUE ? nodeData.getValue(index) : nodeData.getNode();
				if (nl.getRow() == 0)
					selectedExpression = expressionText;
				else
					selectedExpression = labels[6];
			}
		}

		if (value == null) {
			setSelectionViewValue(0, null, context, "", " ", true);
			lastNativeValue = null;
			return;
		}
	}

	@Override
	public void updateGui() {
		super.updateGui();
		configure(idle, panel, state);
		panel.repaint();
	}

	/**
	 * Marks both held structures dead, the same call update uses for data that has left the State.
	 */
	public void destroy() {
		if (state != null) {
			setCollectionState(state.previousData, true);
			setCollectionState(state.currentData, true);
		}
	}

	/**
	 * Ignored when there is no presentation element or while an animation is running. The first
	 * hit wins: a node's container or value cell, then a display field, otherwise NONE. A
	 * reselection only triggers an update when it differs from the current selection.
	 */
	void selectAt(MouseEvent event, State state) {
		if (getPe(null) == null) return;
		if (state.getAnimationStep() > 0) return;
		SelectionType type = SelectionType.NONE;
		NodeLocation nl = null;
		int index = 0;
		
		int x = event.getX();
		int y = event.getY();
		NodeData nodeData = nodeAt(x, y, state);
		if (nodeData != null) {
			// The presentation element needs to know which cells are null so its hit test can skip
			// or reshape them.
			boolean[] nulls = new boolean[getColumnCount()];
			for (int i = 0; i < nulls.length; i++)
				nulls[i] = nodeData.isNull(i);
			Rectangle rect = getNodeRect(nodeData, state);
			int elem = getPe(nodeData).getItemContainingPoint(rect, nulls, x, y);
			// -2: nothing hit, -1: the container itself
			if (elem != -2) {
				nl = nodeData.getLocation();
				if (elem == -1)
					type = SelectionType.CONTAINER;
				else {
					type = SelectionType.VALUE;
					index = elem;
				}
			}
		}
		if (type == SelectionType.NONE) {
			int field = getPe(null).getFieldContainingPoint(x, y);
			if (field >= 0) {
				type = SelectionType.FIELD;
				index = field;
			}
		}
		SelectionData newSelection = new SelectionData(type, nl, index);
		if (!newSelection.equals(selection)) {
			selection = newSelection;
			initData3.update();
		}
	}

	/**
	 * Returns the first node, in iterator order, whose rectangle contains the point, or null when
	 * none does.
	 */
	private NodeData nodeAt(int x, int y, State state) {
		for (Iterator i = state.currentData.getNodeIterator(); i.hasNext(); ) {
			NodeData n = (NodeData)i.next();
			Rectangle rect = getNodeRect(n, state);
			if (rect.contains(x, y))
				return n;
		}
		return null;
	}

	protected void paintNodes(State state, Graphics2D g2, Color cellSelectionColor) {
		boolean inAnimation = state.getAnimationStep() > 0;
		StructureData currentData = state.currentData;
		for (Iterator i = currentData.getNodeIterator(); i.hasNext(); ) {
			NodeData nodeData = (NodeData)i.next();

			// While animating, nodes with no previous location are new and are not drawn until the
			// animation ends.
			if (inAnimation && nodeData.getPreviousLocation() == null)
				continue;

			boolean isSelectedContainer = selection.getType() == SelectionType.CONTAINER
			&& nodeData.getLocation().equals(selection.getNodeLocation());
			boolean[] isSelectedValue = new boolean[columnCount];
			boolean[] isNull = new boolean[columnCount];
			String[] values = new String[columnCount];
			Color[] valueColors = new Color[columnCount];
			ChangeType changeType = nodeData.getChangeType();
			for (int col = 0; col < columnCount; col++) {
				isSelectedValue[col] = selection.getType() == SelectionType.VALUE
				&& nodeData.getLocation().equals(selection.getNodeLocation())
				&& col == selection.getIndex();
				isNull[col] = nodeData.isNull(col);
				values[col] = nodeData.getText(col);
				boolean isChanged = nodeData.getChangedValue(col);
				// Colour rule per cell: a new node is all green, a moved node is magenta for
				// changed cells and blue otherwise, and an unmoved node is red for changed cells
				// and black otherwise.
				if (changeType == ChangeType.CHANGE_NEW)
					valueColors[col] = greenColor;
				else if (changeType == ChangeType.CHANGE_MOVED && isChanged)
					valueColors[col] = magentaColor;
				else if (changeType == ChangeType.CHANGE_MOVED)
					valueColors[col] = blueColor;
				else if (isChanged)
					valueColors[col] = redColor;
				else
					valueColors[col] = Color.black;
			}
			int numLinks = nodeData.getNumLinks();
			boolean[] linksNull = new boolean[numLinks];
			for (int link = 0; link < numLinks; link++)
				linksNull[link] = nodeData.linkIsNull(link);
			String label = nodeData.getLocation().getLabel();

			PresentationElement pe = getPe(nodeData);
			Color bgColor = getNodeBackground(nodeData);
			if (bgColor == null)
				bgColor = Colors.getBgCol();
			pe.paintElement(g2, getNodeRect(nodeData, state), bgColor, objectColors,
					darkRedColor, isSelectedContainer, isSelectedValue, isNull, values,
					valueColors, linksNull, label, null, 0);
		}

		// Display fields are drawn after the nodes. Each field that points at a node gets a dimmed
		// arrow from the position paintFields returned to the top centre of that node, and the
		// previous composite is restored afterwards.
		List fieldsData = currentData.getFieldsData();
		if (fieldsData != null) {
			int selectedField = selection.getType() == SelectionType.FIELD ? selection.getIndex() : -1;
			double[] arrowPos = getPe(null).paintFields(g2, fieldsData, objectColors[0], Colors.getBgCol(), selectedField, darkRedColor);
			PresentationElement pe = getPe(null);
			List fieldTargets = currentData.getFieldTargets();
			Composite composite = g2.getComposite();
			g2.setComposite(getDimComposite());
			g2.setColor(cellSelectionColor);
			double yEnd = pe.getFieldArrowYPos();
			for (int field = 0; field < arrowPos.length; field++) {
				// fieldTargets is index-aligned with the fields list, which fetchDisplayFields
				// guarantees by adding a null target for every failed or non-node field.
				NodeData n = (NodeData)fieldTargets.get(field);
				if (n != null) {
					Rectangle rect = pe.getNodeRect(getNodeRect(n, state));
					PaintUtil.drawArrow(g2, arrowPos[field], yEnd, rect.getCenterX(), rect.y, pe.getEdge(), pe.getArrowHeadWidth());
				}
			}
			g2.setComposite(composite);
		}
	}

	protected void paintLabels(State state, Graphics2D g2, String[] labels, List targets,
			String title, int titlePos, PresentationElement pe) {
		boolean inAnimation = state.getAnimationStep() > 0;
		g2.setFont(scaleFont(panel.getFont()));
		FontMetrics fm = g2.getFontMetrics();
		if (labels.length > 1 || (!inAnimation && title != null && labels.length == 1)) {
			g2.setColor(Color.gray);
			Stroke saveStroke = g2.getStroke();
			float e = pe.getThinEdge();
			// The dash pattern uses the thin edge width for both dash and gap, so the divider
			// scales with the element.
			g2.setStroke(new BasicStroke(e, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[] {e, e}, 0));
			int x1 = titlePos - pe.getFontHeight();
			int w = panel.getWidth();
			int h = panel.getHeight();
			int fieldsAreaHeight = pe.getFieldsAreaHeight();
			String titleLine = labels.length > 1 ? AnimatingLinkedView.labels[13] : AnimatingLinkedView.labels[12] + title;
			// In vertical layout, the divider and the title avoid the fields area (plus one margin
			// when there are fields), and the title is shortened to the remaining height.
			if (isLaidOutVertically()) {
				if (fieldsAreaHeight > 0)
					fieldsAreaHeight += pe.getMargin();
				h -= fieldsAreaHeight;
				titleLine = Util.chopText(Util.encodeString(titleLine, true), g2, h);
				g2.drawLine(x1, fieldsAreaHeight, x1, fieldsAreaHeight + h);
			} else {
				g2.drawLine(0, x1, w, x1);
			}
			g2.setStroke(saveStroke);
			int y = (int)(x1 + fm.getAscent() + 2 + 0.5);
			Rectangle2D titleRect = fm.getStringBounds(titleLine, g2);
			if (isLaidOutVertically()) {
				AffineTransform transform = g2.getTransform();
				int x;
				// For several labels the rotated title is centred in the remaining height, and for
				// one label it is pinned near the bottom. Rotating by -90 degrees after the
				// translation makes the text read upwards.
				if (labels.length > 1)
					x = fieldsAreaHeight + (int)(h + titleRect.getWidth()) / 2;
				else
					x = fieldsAreaHeight + h - pe.getMargin();
				g2.translate(y, x);
				g2.rotate(-Math.PI / 2);
				g2.drawString(titleLine, 0, 0);
				g2.setTransform(transform);
			} else {
				if (labels.length > 1 && titleRect.getWidth() <= (w - pe.getMargin() * 2))
					g2.drawString(titleLine, (int)(w - titleRect.getWidth()) / 2, y);
				else
					g2.drawString(titleLine, pe.getMargin(), y);
			}
		}
		int squareSpace = pe.getSquareSpace() / 2; // extra space between element and arrow
		for (int col = 0; col < labels.length; col++) {
			String label = labels[col];
			if (label.length() == 0)
				continue;
			Rectangle2D lrect = fm.getStringBounds(label, g2);
			Rectangle rect = getCellRect(col, lrect, state);

			g2.setColor(Color.black);
			// Labels wider than their cell by more than half a pixel are shortened to the cell
			// width and measured again.
			if (rect.width < lrect.getWidth() - 0.5) {
				label = Util.chopText(Util.encodeString(label, true), g2, rect.width);
				lrect = fm.getStringBounds(label, g2);
			}
			if (col == 0 && labels[col].startsWith(""))
				g2.setColor(Color.blue);
			else
				g2.setColor(Color.black);

			if (isLaidOutVertically()) { // show vertical
				Point2D.Double source = getLVLinkSource(col, state);
				int sx;
				// When a fixed link source exists, the label is centred on it but kept inside the
				// cell rectangle, shifted right or left if it would spill out.
				if (source != null) {
					sx = (int)(source.x - lrect.getWidth() / 2);
					if (sx < rect.x)
						sx = rect.x;
					else if (sx + lrect.getWidth() > rect.getMaxX())
						sx = (int)(rect.getMaxX() - lrect.getWidth());
				} else
					sx = rect.x + (rect.width - (int)lrect.getWidth()) / 2;
				g2.drawString(label, sx, (int) (rect.getMaxY() - fm.getDescent()));
			} else {
				int x;
				if (showReversed()) 
					x = rect.x;
				else
					x = rect.x + rect.width - (int)Math.ceil(lrect.getWidth());
				g2.drawString(label, x, (int)(rect.getCenterY() - fm.getHeight() / 2.0 + fm.getAscent()));
			}
			NodeData targetNode = (NodeData)targets.get(col);
			// A target that appeared during the animation has no previous location, so it is
			// treated like a null link until the animation ends.
			boolean targetIsNull = targetNode == null || inAnimation && targetNode.getPreviousLocation() == null;
			Point2D.Double target = targetIsNull ? null : getLinkTarget(col, targetNode, state);
			Point2D.Double lvlinkSource = getLVLinkSource(col, state);
			double ax, ay;
			if (lvlinkSource != null) {
				ax = lvlinkSource.x;
				ay = lvlinkSource.y;
			} else {
				// Example: edge 3 gives 3 % 2 / 2.0 = 0.5, so coordinates land on pixel centres,
				// while edge 2 gives 0.0.
				double even = pe.getEdge() % 2 / 2.0; // even->0.0, odd->0.5
				if (isLaidOutVertically()) {
					ax = (int)rect.getCenterX() + even; // x
					// When idle and the target is within one edge width of the source line, both
					// are snapped to the same coordinate so the arrow is drawn straight.
					if (!inAnimation && target != null && Math.abs(target.x - ax) < pe.getEdge())
						target.x = ax = (int)target.x + even;
					ay = (int)rect.getMaxY() + pe.getMargin() + squareSpace + even;
				} else {
					if (rightLabels())
						ax = rect.x - squareSpace - pe.getMargin() / 2 - even;
					else
						ax = (int)rect.getMaxX() + squareSpace + pe.getMargin() / 2 + even;
					ay = (int)rect.getCenterY() + even; // y
					if (!inAnimation && target != null && Math.abs(target.y - ay) < pe.getEdge())
						target.y = ay = (int)target.y + even;
				}
			}
			pe.paintSquare(g2, Colors.getBgCol(), ax, ay, targetIsNull);
			if (!targetIsNull) {
				// The arrow is solid only when the label's column equals the target's row (during
				// animation, its previous row as well). Otherwise it is drawn dimmed and the
				// composite is restored afterwards.
				boolean full = col == targetNode.getLocation().getRow();
				if (full && inAnimation)
					full = col == targetNode.getPreviousLocation().getRow();
				Composite composite = null;
				if (!full) {
					composite = g2.getComposite();
					g2.setComposite(getDimComposite());
				} else
					g2.setColor(Color.black);
				PaintUtil.drawArrow(g2, ax, ay, target.x, target.y, pe.getEdge(), pe.getArrowHeadWidth());
				if (!full)
					g2.setComposite(composite);
			}
		}
	}

	protected void paintHashArray(PresentationElement pe, Graphics2D g2, Rectangle rect,
			boolean isSelected, boolean isNull, String bottomLabel, Rectangle cellRect,
			Rectangle caption) {
		pe.paintHashArrayElement(g2, rect, Colors.getBgCol(), darkRedColor, isSelected, isNull, bottomLabel, cellRect, caption);
	}

	protected void paintArray(PresentationElement pe, Graphics2D g2) {
		pe.paintArray(g2, Colors.getBgCol(), objectColors[0], PresentationElement.NO_SEL, darkRedColor);
	}

	/**
	 * Resolves the selection against the new data into a value, a label and an optional
	 * expression. A missing field or node clears the selection view. The view is only refreshed
	 * when a reset asks for it, the selected object's identity changed, or the selection itself
	 * changed.
	 */
	protected void updateSelectionValue(StructureData currentData, DebugContext context, boolean updateAll) {
		SelectionData sel = selection;
		Value value = null;
		String selectedLabel = null;
		String selectedExpression = null;

		SelectionType type = sel.getType();
		NodeLocation nl = sel.getNodeLocation();
		int index = sel.getIndex();
		if (type == SelectionType.FIELD) {
			List fields = currentData.getFieldsData();
			// An index beyond the current fields list, for example after the field set shrank,
			// leaves value null and clears the view.
			if (fields != null && index < fields.size()) {
				BasicFieldData field = (BasicFieldData)fields.get(index);
				value = field.getValue();
				selectedLabel = field.getName();
				if (initData3.getExpression() != null) {
					String qualifiedName = field.getCastType();
					if (qualifiedName != null)
						selectedExpression = labels[7] + qualifiedName + "" + initData3.getExpression() + labels[5] + selectedLabel;
					else
						selectedExpression = initData3.getExpression() + "" + selectedLabel;
				}
			}
		} else if (type == SelectionType.CONTAINER || type == SelectionType.VALUE) {
			NodeData nodeData = findNodeData(nl, currentData);
			if (nodeData != null) {
				value = type == SelectionType.VALUE ? nodeData.getValue(index) : nodeData.getNode();
				if (nl.getRow() == 0)
					selectedLabel = expressionText;
				else
					selectedLabel = labels[6];
			}
		}
		synchronized (valueLock) {
			this.selectedValue = value;
			this.selectedExpression = selectedExpression;
		}
			
		if (value == null) {
			setSelectionViewValue(0, null, context, "", " ", true);
			lastNativeValue = null;
			return;
		}

		String footer = "";
		// Compares native values by reference, so a different object at the same location counts
		// as a change.
		boolean selectionChanged = updateAll || lastNativeValue != value.getNativeValue()
		|| lastSelection == null || !lastSelection.equals(sel);
		if (selectionChanged) {
			String header;
			String description;
			if (type == SelectionType.FIELD) {
				header = "";
				description = selectedLabel;
			} else {
				header = (type == SelectionType.CONTAINER ? labels[8] : "") + nl.getEntryDescription() + "";
				description = selectedLabel + labels[9] + nl.getEntryDescription() + "" + footer;
			}
			setSelectionViewValue(0, value, context, header, description, selectionChanged);
			lastNativeValue = value.getNativeValue();
			lastSelection = sel;
		}
	}

	public List getDisplayFields() {
		return null;
	}

	/**
	 * Builds the display field list and a parallel list of target nodes. A field holding an object
	 * that is in the structure gets a node target and no text. Any other non-null field gets its
	 * string form. The declaring type is recorded only when it differs from the declared type.
	 */
	private void fetchDisplayFields(Value value, solsavo.viewer.jgrdi.Type type, DebugContext context, StructureData currentData) {
		List fields = null;
		List targets = null;
		List fieldNames = getDisplayFields();
		// With no display fields, null lists are stored, which paintNodes treats as having no
		// fields area.
		if (fieldNames != null && fieldNames.size() > 0) {
			fields = new ArrayList(fieldNames.size());
			targets = new ArrayList(fieldNames.size());
			for (Iterator i = fieldNames.iterator(); i.hasNext(); ) {
				String fieldName = (String)i.next();
				try {
					Value fieldValue = value.getFieldValue(context, fieldName);
					NodeData targetNode = !fieldValue.isObject() ? null : currentData.nodeToNodeData(fieldValue.getNativeValue());
					String stringValue = targetNode == null && !fieldValue.isNull() ? fieldValue.toString(context) : null;
					solsavo.viewer.jgrdi.Type declaringType = value.getType(context).getField(fieldName).getDeclaringType(context);
					String qualifiedName;
					if (!declaringType.equals(type))
						qualifiedName = declaringType.getName(context);
					else
						qualifiedName = null;
					// The kind is 1 for object values and 2 for the rest. The catch below records
					// kind 3 with the labels[10] text.
					fields.add(new BasicFieldData(fieldName, stringValue, fieldValue.isObject() ? 1 : 2, fieldValue, qualifiedName));
					targets.add(targetNode);
				} catch (Throwable t) {
					fields.add(new BasicFieldData(fieldName, labels[10], 3, null, null));
					targets.add(null);
				}
			}
		}
		currentData.setFieldsData(fields, targets);
	}

	public int getSizeLimit() {
		return 0;
	}

	public Dimension getMainSize() {
		return null;
	}

	public boolean rightLabels() {
		return showReversed();
	}

	/**
	 * A one-character input is XORed with 7 first. Every input is then passed to decodeString.
	 */
	private static char[] decodeChars(String s) {
		char[] valueChars = s.toCharArray();
		if (valueChars.length == 1)
			valueChars[0] ^= 7;
		return valueChars;
	}

	/**
	 * XORs each character with a mask picked by its index modulo 5, then interns the result, so
	 * equal labels share one String instance.
	 */
	private static String decodeString(char[] chars) {
		char[] value = chars;
		for (int i = 0, cnt = value.length; i < cnt; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 73;
				break;
			case 1:
				mask = 65;
				break;
			case 2:
				mask = 65;
				break;
			case 3:
				mask = 44;
				break;
			default:
				mask = 7;
				break;
			}
			value[i] = (char)(value[i] ^ mask);
		}
		return new String(value).intern();
	}

	/**
	 * Snapshot read by painting and selection: the current and previous structures and the
	 * animation countdown. The outer class only replaces a State, never changes one it has
	 * published.
	 */
	protected final class State {
		private StructureData currentData;
		private StructureData previousData;
		private int animationStep;
		private int numAnimationSteps;

		public State() {
		}

		/**
		 * A null old state gives an empty State with no data and a step count of zero.
		 */
		public State(State oldState) {
			if (oldState == null)
				return;
			currentData = oldState.currentData;
			previousData = oldState.previousData;
			animationStep = oldState.animationStep;
			numAnimationSteps = oldState.numAnimationSteps;
		}

		public StructureData getCurrentData() {
			return currentData;
		}

		public StructureData getPreviousData() {
			return previousData;
		}

		public int getAnimationStep() {
			return animationStep;
		}

		public int getNumAnimationSteps() {
			return numAnimationSteps;
		}
	}
}
