/*
 * Shows a binary tree from a program being debugged, drawing one tree per row: row 0 is the
 * inspected expression and any further rows are local variables of the node type.
 * update/updateTree walk each tree through the subclass hooks getRoot, getLeft, getRight and
 * getNodeValue, store a BTStructData of NodeData with BTNodeLoc locations, and stop once the
 * shared static size limit is passed. layoutNodes then gives every node a horizontal position p
 * with a two-pass tidy-tree layout (firstWalk, apportion, secondWalk) and records each row's
 * extent and height. configure must run before painting because it creates the PresentationElement
 * and the row sizes. paintMainView and getElementRect turn row offsets, depth and p into
 * rectangles, and during animation they blend each node's previous and current positions.
 */
package solsavo.viewer.presentation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import solsavo.viewer.PaintUtil;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.LocalsNotAvailableException;
import solsavo.viewer.jgrdi.NoConversionException;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.ValidationException;
import unnamed.XmlUtil;

/**
 * Class <code>SimpleBinaryTreeView</code> visualizes a binary tree of nodes
 * and their values, optionally with an associated array.
 * 
 * Subclasses can override methods for collecting data and methods for
 * customizing visualization.
 */

public abstract class SimpleBinaryTreeView
    extends AnimatingLinkedView
{
    /**
     * Static, so every instance shares it and a change made through changeSizeLimit affects them
     * all. It caps the nodes built by one updateTree call across all rows together. It starts at
     * 50 in the static initializer.
     */
    private static int sizeLimit;


    /**
     * The constructor compares the level with this value to decide whether option bit 2 is set.
     */
    private static final int LEVEL_ONE =    1;
    private static final int LEVEL_TWO =    2;

    /**
     * Set once by initColors. The highlight colour is used only for dimmed back-reference links
     * whose target lies in the same row and is not the dummy node.
     */
    private static Color normalLinkColor;
    private static Color highlightLinkColor;

    /**
     * Each list is a single shared instance handed to every NodeData as its child-presence pair,
     * so writing into one through set would change it for every node holding it.
     */
    private static List bothChildren;
    private static List leftChildOnly;
    private static List rightChildOnly;
    private static List noChildren;

    /**
     * Kept from build so that changeSizeLimit can call update() to ask for fresh data after the
     * limit changes. It is null until build runs.
     */
    ViewerInitData initData5;
    /**
     * Compared with local variable names so that a local holding the same value as the inspected
     * expression is not shown again as an extra row.
     */
    private String expression;
    private String displayName;
    /**
     * When true, the next configure that is not animating runs layoutNodes again on the current
     * data and then clears the flag. The field is package-visible, so it can be set from outside
     * this class.
     */
    boolean structurePending;
    /**
     * Replaced with a new element on every configure call. Painting and scrolling return early
     * while it is still null, and getPe hands this one element back for every node.
     */
    private PresentationElement presentation;
    /**
     * The main area size from the last forced configure. Comparing it with the new value decides
     * whether the pane must be revalidated.
     */
    private Dimension mainSize;
    
    
    /**
     * Snapshot of one update. The arrays nodes2, widths, lefts, rights, depths and rowLabels are
     * indexed by row and all have one entry per row root.
     */
    protected static class BTStructData
	extends StructureData
    {
	private boolean hasObjectValues;        // values - object (true) or primitive (false)
	/**
	 * Root mark of each row. It is null where the root value was null or negative, or where the
	 * size limit was reached before that row.
	 */
	NodeMark[] nodes2;
	/**
	 * Filled by layoutNodes from computeBounds: the row's width in element units, its smallest and
	 * largest p, and its tree height (one more when the dummy node is placed below the tree).
	 */
	private double[] widths;
	private double[] lefts;
	private double[] rights;
	private int[] depths;
	/**
	 * One list per row, holding NodeData in the order buildNode creates them: a node first, then
	 * its left subtree, then its right subtree.
	 */
	List rowNodes;
	/**
	 * NodeData of the subclass's sentinel node, if that node was reached. It is left out of the
	 * layout tree and out of the solid link pass.
	 */
	private NodeData dummyNode;
	private ArrayData arrayData;
	private String[] rowLabels;
	/**
	 * NodeData looked up by the native value of each row root, in row order. paintMainView passes
	 * it to paintLabels.
	 */
	private List valueNodes;
	/**
	 * Text of a LocalsNotAvailableException that was not a context error. It is painted as an
	 * extra label line.
	 */
	private String message;
	private boolean sizeLimitHit;
	/**
	 * Filled lazily by computeSizes and computeTransitionSizes. transitionSizes holds the maximum,
	 * row by row, of this snapshot and the previous one.
	 */
	private DimensionTable sizes;
	private DimensionTable transitionSizes;
	
	@Override
	public Iterator getNodeIterator() {
	    return new NodeDataIterator(this);
	}

	@Override
	public Object rowDimension() {
	    return new IntArrayKey(depths);
	}

	@Override
	public boolean sizeLimitExceeded() {
	    return sizeLimitHit;
	}
    }							// struct data

    
    /**
     * Identifies a node by its row, its depth and a path bitset: bit i set means the walk from the
     * row root goes right at depth i. p is the layout position that computeBounds writes back, and
     * ni holds the node's child marks.
     */
    protected static class BTNodeLoc
	implements NodeLocation, Locatable
    {
	public int row;
	public String rowId;
	public Object scopeId;
	public int depth;
	public double p;
	public java.util.BitSet path;
	public NodeSlots ni;

	public BTNodeLoc(int row2, String rowId2, Object scopeId2, 
			 int depth2, java.util.BitSet path2, 
			 NodeSlots info) {
	    row = row2;
	    rowId = rowId2;
	    scopeId = scopeId2;
	    depth = depth2;
	    path = path2;
	    ni = info;
	}
	
	public int getRow() {
	    return row;
	}
	
	public String getRowId() {
	    return rowId;
	}
	
	public Object getScope() {
	    return scopeId;
	}

	public String getLabel() {
	    return null;
	}

	public String getEntryDescription() {
	    return "";
	}

	public boolean isMoved(BTNodeLoc loc) {
	    // A node counts as moved when it stays in the same row but is now reached by a different
	    // left/right route from the root.
	    return (row == loc.row) && !path.equals(loc.path);
	}

	public boolean isRepositioned(BTNodeLoc loc) {
	    // Differences of up to a quarter element count as staying put. For example, p 1.0 against
	    // 1.2 is not repositioned, while 1.0 against 1.5 is.
	    return Math.abs(p - loc.p) > 0.25;
	}
	
	@Override
	public boolean equals(Object object) {
	    if (!(object instanceof BTNodeLoc)) return false;
	    BTNodeLoc otherLC = (BTNodeLoc)object;
	    // Equality ignores p and the scope fields. Nodes in two snapshots therefore match by row,
	    // depth and route, whatever their values.
	    return (row == otherLC.row) &&
		(depth == otherLC.depth) &&
		path.equals(otherLC.path);
	}

	@Override
	public int hashCode() {
	    return row << 20 + depth << 10 + path.hashCode();
	}

	@Override
	public String toString() {
	    return row + "" + depth + "" + path;
	}

	public boolean isRepositioned(NodeLocation loc) {
	    // Casts the argument, so passing any other NodeLocation type throws ClassCastException.
	    return isRepositioned((BTNodeLoc)loc);
	}

	public boolean isMoved(NodeLocation loc) {
	    return isMoved((BTNodeLoc)loc);
	}
    }							// bt node loc

    
    /**
     * Adds the compact-layout flag to the inherited settings. toXML and loadSettings save and
     * restore it.
     */
    protected static class BTVSettings
	extends PresentationView.Settings
    {
	public boolean showCompact;
    }							// bt v settings



    /**
     * The option mask always has 8 and 0x10 set, and 2 is added for levels up to LEVEL_ONE. So
     * level 1 gives 0x1A and level 2 gives 0x18.
     */
    public SimpleBinaryTreeView(int level) {
	super(level,
	      ((level <= LEVEL_ONE) ? 2 : 0) | 8 | 0x10,
	      false, false);
    }


    /**
     * Draws from p1 toward the centre of a round node and stops one radius short. The radius is
     * reduced by half the stroke so the line ends inside the outline. For example, a width of 20
     * with thickness 2 gives a radius of 9, so a source straight to the left ends at centre x
     * minus 9.
     */
    private static void drawLinkToNodeEdge(Graphics2D g, Point2D.Double p1, 
					   Rectangle r2, int lineThickness) {
	double dx = r2.getCenterX() - p1.x;
	double dy = r2.getCenterY() - p1.y;
	double dist = Math.sqrt(dx * dx + dy * dy);
	double rad = (r2.getWidth() - lineThickness) / 2.0;
	double targetX = r2.getCenterX() - dx * rad / dist;
	double targetY = r2.getCenterY() - dy * rad / dist;
	g.draw(new Line2D.Double(p1.x, p1.y, targetX, targetY));
    }


    private static void setSizeLimit(int lim) {
	sizeLimit = lim;
    }


    static void initColors() {
	// Runs lazily on each paint. It returns at once after the first call, so the colours are
	// created only once.
	if (normalLinkColor != null) return;
	normalLinkColor = new Color(0, 200, 0);
	highlightLinkColor = new Color(230, 80, 0);
    }


    static {
	sizeLimit = 50;
	// These are the four fixed child-presence pairs that buildNode chooses from.
	bothChildren = Arrays.asList(new Boolean[]{Boolean.TRUE, 
						   Boolean.TRUE});
	leftChildOnly = Arrays.asList(new Boolean[]{Boolean.TRUE, 
						    Boolean.FALSE});
	rightChildOnly = Arrays.asList(new Boolean[]{Boolean.FALSE, 
						     Boolean.TRUE});
	noChildren = Arrays.asList(new Boolean[]{Boolean.FALSE, 
						 Boolean.FALSE});
    }

    
    @Override
    public JPanel createGui() {
	// The toggle starts in the current compact state. Its LayoutContext listener reacts to clicks,
	// and it is registered through addExtraButton before the panel is created by
	// super.createGui().
	JToggleButton button = new SmallToggle(
					       s[5],
					       s[6],
					       s[3],
					       s[4]);

	button.setSelected(showCompact());
	button.addActionListener(new LayoutContext(this, button));

	addExtraButton(button);
	return super.createGui();
    }

    
    @Override
    public void build(ViewerInitData initData, Element state) {
	super.build(initData, state);
	// The init data is kept for changeSizeLimit. The display name falls back from the expression
	// to the viewer's name, and then to an empty string.
	initData5 = initData;
	expression = initData.getExpression();
	displayName = initData.getExpression();
	if (displayName == null) {
	    displayName = initData.getName();
	}
	if (displayName == null) {
	    displayName = "";
	}
    }


    public String getViewName() {
	return s[10];
    }


    public int getPriority(ViewerPriorityData data) {
	return 26;
    }


    private boolean isNullOrNegative(Value value, DebugContext context) {
	// Object links count as absent when they are null. Primitive links count as absent when
	// negative, so an integer link such as -1 ends a branch. A value that cannot be converted
	// counts as present.
	if (value.isObject())  {
	    return value.isNull();
	}
	try {
	    return value.toLong(context) < 0;
	} catch (NoConversionException ncx) {
	    return false;
	}					// try
    }


    private void layoutNodes(BTStructData rc)
    {
	// Only row 0 is given the dummy node, matching updateTree, which passes it to buildNode only
	// for that row. depth is a one-element array that computeBounds uses to return the height.
	for (int i = 0; i < rc.nodes2.length; i++) {
	    int[] depth = new int[1];
	    double[] range = computeBounds(rc.nodes2[i], depth, i == 0 ? rc.dummyNode : null);
	    rc.lefts[i] = range[0];
	    rc.rights[i] = range[1];
	    rc.widths[i] = range[2];
	    rc.depths[i] = depth[0];
	}
    }


    public void setCollectionState(BTStructData structData, boolean enabled)
    {
	if (structData == null) {
	    return;
	}
	NodeMark[] nodeList2 = structData.nodes2;
	if (nodeList2 == null) {
	    return;
	}
	for (int i = 0; i < nodeList2.length; i++) {
	    // Only owning marks (flag true) are touched. Back-reference marks point at a node that its
	    // owning mark already covers.
	    if (nodeList2[i] != null &&
		nodeList2[i].flag) 
	    {
		Value node = nodeList2[i].node.getNode();
		if (enabled) {
		    node.enableCollection();
		}
		else {
		    node.disableCollection();
		}
	    }
	}
    }


    public BTStructData updateTree
	(
	    Value rootValue, 
	    ViewerUpdateData updateData, 
	    DebugContext context
	)
	throws ViewerException
    {
	// Builds the snapshot in stages: choose the rows, label them, build every row's tree, lay them
	// out, then check the kinds of values.
	BTStructData data2 = new BTStructData();
	data2.rowNodes = new ArrayList();
	List rowVars = new ArrayList();
	String rowType = getNodeType();
	// Extra rows are only looked for when the subclass names a node type. Otherwise the view has
	// just row 0.
	if (rowType != null) 
	{
	    LocalVariable[] raw2 = null;
	    try {
		raw2 = context.getLocalVariables();
	    } 
	    catch (LocalsNotAvailableException lnax1) 
	    {
		// If locals cannot be read, the view falls back to the root row alone, and the message is
		// kept for display unless the problem was a context error.
		if (!lnax1.isContextError()) {
		    data2.message = lnax1.getMessage();
		}
	    }					// try
	    if (raw2 != null) 
	    {
		for (int i2 = 0; i2 < raw2.length; i2++) 
		{
		    LocalVariable lav2 = raw2[i2];
		    Value lv = context.getValue(lav2);
		    boolean include = true;
		    // A null local is kept as an empty row when its declared type is the node type. In
		    // both the null and non-null branches, a local whose name matches the expression and
		    // whose value equals the root is dropped, because row 0 already shows it.
		    if (lv.isNull()) {
			if (!lav2.getType(context).isInstanceOf(context, 
								rowType)) 
			{
			    include = false;
			}
			else if (matchesLocal(expression, lav2.getName()) &&
				 rootValue.equals(lv)) 
			{
			    include = false;
			}				// if - matching local
		    }
		    else if (!lv.isInstanceOf(context, rowType)) {
			include = false;
		    }
		    else if (matchesLocal(expression, lav2.getName()) &&
			     rootValue.equals(lv)) 
		    {
			include = false;
		    }					// if - matching local
		    if (include) {
			rowVars.add(lav2);
		    }					// if
		}					// for
	    }						// if - not null
	}						// if - rowType not null
	// Row 0 holds getRoot's result, and rows 1 and up hold the kept locals in the order the
	// context listed them.
	Value[] rowRoots = new Value[1 + rowVars.size()];
	rowRoots[0] = getRoot(rootValue, context);
	for (int i2 = 0; i2 < rowVars.size(); i2++) 
	{
	    rowRoots[i2 + 1] =
		context.getValue((LocalVariable) rowVars.get(i2));
	}					// for

	data2.nodes2 = new NodeMark[rowRoots.length];
	data2.widths = new double[rowRoots.length];
	data2.lefts = new double[rowRoots.length];
	data2.rights = new double[rowRoots.length];
	data2.depths = new int[rowRoots.length];
	data2.rowLabels = new String[rowRoots.length];
	for (int i2 = 0; i2 < rowRoots.length; i2++) 
	{
	    // Row 0 is labelled with the subclass's root field name, or with an empty label when there
	    // is none. Other rows use their variable's name.
	    if (i2 == 0) {
		String label = expression;
		String rtNode = getRootNodeField();
		if (rtNode != null) {
		    data2.rowLabels[i2] = rtNode;
		}				// if
		else {
		    data2.rowLabels[i2] = "";
		}					// if - no root label
	    }					// if first row
	    else {
		data2.rowLabels[i2] =
		    ((LocalVariable) rowVars.get(i2 - 1)).getName();
	    }					// if rest
	}					// for
	int[] rowSizeList = new int[rowRoots.length];
	int objectCount = 0;
	int primitiveCount = 0;
	String rowScope = context.getContextScope().getId();
	Value dummyNode = getDummyNode(rootValue, context);
	// One counter is shared by every row, so the size limit applies to all trees together and not
	// to each tree separately.
	int[] countRef = new int[1];
	for (int i2 = 0; i2 < rowRoots.length; i2++) 
	{
	    data2.rowNodes.add(new ArrayList());
	    IndexTriple counts = new IndexTriple();
	    // Argument variables get the s[1] suffix added to their row name.
	    String rowName =
		i2 == 0 ? "" : data2.rowLabels[i2] + 
		((((LocalVariable) rowVars.get(i2 - 1)).isArgument()) ? 
		s[1] : "");
	    // Only row 0 passes the real inspected value as root and gets the dummy node. Other rows
	    // get a null root value. Every row starts with an empty path.
	    NodeMark rm2 =
		buildNode(
			i2 == 0 ? rootValue : context.createNullValue(),
			rowRoots[i2],
			i2, rowName,
			rowScope, 0, 0, rowSizeList, context, 
			counts,
			data2, countRef, 
			i2 == 0 ? dummyNode : null,
			new BitSet());
	    data2.nodes2[i2] = rm2;
	    objectCount += counts.primary;
	    primitiveCount += counts.secondary;
	}					// for
	if (dummyNode != null) {
	    // The dummy is looked up only after all rows are built, so it is found no matter which row
	    // reached it first. It stays null if no row reached it.
	    data2.dummyNode = data2.nodeToNodeData(dummyNode.getNativeValue());
	}
	for (int i2 = 0; i2 < rowRoots.length; i2++)
	{
	    if (i2 == 0) {
		int realSize = rowSizeList[i2];
		int derSize = getExpectedSize(rootValue, context);
		if (derSize >= 0 && 
		    realSize != derSize) 
		{
		}
	    }
	}
	// The array data must be fetched before layout and before the snapshot is returned, because
	// configure hands it to the presentation.
	data2.arrayData = getArrayData(rootValue, updateData, context);
	layoutNodes(data2);
	List list = new ArrayList(rowRoots.length);
	for (int i2 = 0; i2 < rowRoots.length; i2++) 
	{
	    // Looks up the NodeData that was built for each row root's native value.
	    list.add(data2.nodeToNodeData(rowRoots[i2].getNativeValue()));
	}
	data2.valueNodes = list;

	// The object/primitive flag changes only when at least one value was counted. A snapshot that
	// mixes the two kinds is rejected with the s[0] message after the build has finished.
	if (objectCount > 0 || primitiveCount > 0) {
	    data2.hasObjectValues = objectCount > 0;
	}
	if (objectCount > 0 && primitiveCount > 0) {
	    throw new ViewerException(s[0], null);
	}
	return data2;
    }


    /**
     * Builds one node and, recursively, its subtrees. It returns null for an absent link or once
     * the limit is hit. It returns a non-owning mark for a value that has already been built,
     * which also stops cycles. Otherwise it returns an owning mark.
     */
    private NodeMark buildNode
	(
	    Value root,
	    Value node,
	    int row,
	    String scopeDesc, 
	    Object scopeId,
	    int depth, 
	    int offset, 
	    int[] rowSizeArray, 
	    DebugContext context,
	    IndexTriple counts,
	    BTStructData rc,
	    int[] treeCountRef, 
	    Value dummyNode,
	    BitSet path
	)
	throws ViewerException
    {
        if (isNullOrNegative(node, context)) {
            return null;
        } else {
            // A value met a second time, through sharing or a cycle, gets a flag-false mark
            // pointing at the first NodeData instead of a new subtree.
            NodeData data = rc.nodeToNodeData(node.getNativeValue());
            if (data != null) {
                return new NodeMark(data, false);
            }
    
            // The count rises before the check, so with a limit of 50 the 50th node is still built
            // and the 51st sets sizeLimitHit.
            treeCountRef[0]++;
            if (treeCountRef[0] > sizeLimit) {
                rc.sizeLimitHit = true;
                return null;
            }

            // counts.tertiary keeps the greatest depth plus one seen in this row, which is the
            // number of levels.
            if (depth + 1 > counts.tertiary) {
                counts.tertiary = depth + 1;
            }
    
            Value[] nodeValues = new Value[getColumnCount()];
            for (int i = 0; i < getColumnCount(); i++) {
                nodeValues[i] = getNodeValue(root, node, i, context);
            }
    
            Integer nodeColor = getNodeColor(root, node, nodeValues,
                    context);
    
            NodeSlots nodeInfo = new NodeSlots();
            NodeSlots.setIndex(nodeInfo, nodeColor);
    
            // Each column value adds one to the primitive count or the object count. updateTree
            // uses these counts to reject mixed trees.
            for (int i = 0; i < getColumnCount(); i++) {
            	if (nodeValues[i].isPrimitive()) {
                    counts.secondary++;
                } else {
                    counts.primary++;
                }
            }
            String[] valueTexts = new String[getColumnCount()];
            Boolean[] nullness = new Boolean[getColumnCount()];
            // Null values get no text but are marked in the nullness list, so the text hook is
            // never called for them.
            for (int i = 0; i < getColumnCount(); i++) {
                valueTexts[i] = nodeValues[i].isNull() ? null
                        : getNodeValueText(root, node, nodeValues[i], i,
                                context);
                nullness[i] = nodeValues[i].isNull();
            }
    
            // Counts the nodes built in each row. updateTree reads the row 0 count.
            rowSizeArray[row]++;
    
            Value leftChild = getLeft(root, node, context);
            Value rightChild = getRight(root, node, context);
             
    
            List childPresence;
            if (leftChild == null || leftChild.isNull()) {
                if (rightChild == null || rightChild.isNull()) {
                    childPresence = bothChildren;
                } else {
                    childPresence = rightChildOnly;
                }
            } else {
                if (rightChild == null || rightChild.isNull()) {
                    childPresence = leftChildOnly;
                } else {
                    childPresence = noChildren;
                }
            }
    
            // A left child receives the parent's BitSet itself, with no copy, because a left step
            // adds no bit. That one instance is shared down every left chain, so a path must never
            // be changed after it is handed to a location.
            BTNodeLoc location = new BTNodeLoc(row, scopeDesc, scopeId, depth,
                    path, nodeInfo);
            NodeData data2 = new NodeData(node, Arrays.asList(nodeValues),
                    Arrays.asList(valueTexts), Arrays.asList(nullness),
                    childPresence, location);
            // The node is registered before its children are built, so a child linking back to an
            // ancestor finds it and gets a back-reference mark.
            rc.addNode(node.getNativeValue(), data2);
    
            ((List) rc.rowNodes.get(row)).add(data2);
    
            // Marks the subclass's dummy node. Link colouring and getElementRect's callers read
            // this through ni.dirty.
            nodeInfo.dirty = dummyNode != null && dummyNode.equals(node);
    
            // A Java null child skips recursion altogether. A null or negative debug value still
            // recurses, and buildNode then returns null for it.
            if (leftChild == null) {
                nodeInfo.leftMark = null;
            } else {
                nodeInfo.leftMark = buildNode(root, leftChild, row, scopeDesc,
                        scopeId, depth + 1, offset - 1, rowSizeArray,
                        context, counts, rc, treeCountRef, dummyNode, path);
            }
    
            if (rightChild == null) {
                nodeInfo.rightMark = null;
            } else {
                // A right step copies the path and sets the bit for this depth. For example, root,
                // then right, then left gives bits {0} at depth 2.
                BitSet newPath = (BitSet) path.clone();
                newPath.set(depth);
                nodeInfo.rightMark = buildNode(root, rightChild, row, scopeDesc,
                        scopeId, depth + 1, offset + 1, rowSizeArray,
                        context, counts, rc, treeCountRef, dummyNode, newPath);
            }
    
            return new NodeMark(data2, true);
        }
    }

    /**
     * Returns the smallest p, the largest p and the width (right - left + 1) of one row's tree.
     * The tree's level count goes into heightRef[0], plus one when the dummy node sits below.
     */
    private double[] computeBounds
	(
	    NodeMark rootMark, 
	    int[] heightRef, 
	    NodeData dummyNode
	)
    {
	if (nodeDataOf(rootMark) == null) return new double[]{0.0, 0.0, 0.0};
	Map searchNodeMap = new HashMap();
	SearchNode root =
	    buildLayoutTree(rootMark, null, dummyNode, searchNodeMap);
	if (root == null) {
	    return new double[]{0.0, 0.0, 0.0};
	}
	int height = root.depth;
	heightRef[0] = height;
	// Ranks run from 0 to height - 1, so this array has one more slot than any rank needs.
	SearchNode[] rightmostNodes = new SearchNode[height + 1];
	firstWalk(root, rightmostNodes, dummyNode);
	secondWalk(root, 0);
	// Shifts the tree so the root ends up at position 0. Every other node's p is relative to the
	// root.
	addOffset(root, -root.cost);
	double left = minPosition(root);
	double right = maxPosition(root);
	Collection ncs = searchNodeMap.values();
	// Copies each laid-out position into its BTNodeLoc.p, which getElementRect scales by the
	// element size.
	for (Iterator iter = ncs.iterator(); iter.hasNext(); ) {
	    SearchNode searchNode = (SearchNode) iter.next();
	    ((BTNodeLoc) searchNode.data.getLocation()).p = searchNode.cost;
	}					// for

	if (dummyNode != null) {
	    ((BTNodeLoc) dummyNode.getLocation()).depth = height;
	    ((BTNodeLoc) dummyNode.getLocation()).p = (left + right) / 2.0;
	    heightRef[0]++;
	}					// if

	return new double[]{left, right, right - left + 1};
    }


    /**
     * Copies the owning NodeMark tree into SearchNodes, skipping back-references and the dummy.
     * left and right point to the first and last real child, so a single child is both. visited
     * and closed record whether a real left or right child exists. depth is the height of the
     * subtree.
     */
    private SearchNode buildLayoutTree
	(
	    NodeMark node, 
	    SearchNode parent, 
	    NodeData dummyNode,
	    Map searchNodeMap
	)
    {
	NodeData data = nodeDataOf(node);
	if (data == null || data == dummyNode) return null;
	BTNodeLoc location = (BTNodeLoc) data.getLocation();
	NodeSlots nodeInfo = location.ni;
	SearchNode result = new SearchNode();
	result.data = data;
	result.rank = location.depth;
	searchNodeMap.put(data, result);
	result.parent = parent;
	NodeData leftChild =
	    nodeDataExcept(nodeInfo.leftMark, dummyNode);
	NodeData rightChild =
	    nodeDataExcept(nodeInfo.rightMark, dummyNode);
	SearchNode leftResult = 
	    buildLayoutTree(nodeInfo.leftMark, result, dummyNode, 
			    searchNodeMap);
	SearchNode rightResult = 
	    buildLayoutTree(nodeInfo.rightMark, result, dummyNode, 
			    searchNodeMap);
	result.visited = leftChild != null;
	result.closed = rightChild != null;
	result.left = leftChild != null ? leftResult : rightResult;
	result.right = rightChild != null ? rightResult : leftResult;
	if (leftChild != null) {
	    // The sibling links next and prev join a left and right child when both exist. The later
	    // walks move across children using these links.
	    leftResult.next = rightResult;
	}
	if (rightChild != null) {
	    rightResult.prev = leftResult;
	}
	result.depth = 1 + Math.max(leftResult == null ? 0 : leftResult.depth, 
				    rightResult == null ? 0 :
				    rightResult.depth);
	return result;
    }


    private NodeData nodeDataOf(NodeMark node) {
	// Returns null for back-reference marks as well as for missing ones, so callers only follow
	// marks that own their node.
	return (node == null || !node.flag) ? null : node.node;
    }


    private NodeData nodeDataExcept(NodeMark node, NodeData nodeData) {
	if (node == null || !node.flag) return null;
	if (nodeData != null && node.node == nodeData) return null;
	return node.node;
    }

	
    /**
     * First layout pass. Nodes are visited parent first and children left to right, so
     * rightmostNodes[rank] always holds the nearest node to the left at that rank, which is saved
     * in best. A node with a left sibling gets that sibling's priority plus one.
     */
    private void firstWalk(SearchNode node, SearchNode[] rightmostNodes,
			   NodeData dummyNode) {
	node.best = rightmostNodes[node.rank];
	rightmostNodes[node.rank] = node;
	if (node.prev != null) {
	    node.priority = node.prev.priority + 1;
	}
	if (node.left == null) return;
	for (SearchNode child = node.left; child != null; child = child.next) {
	    firstWalk(child, rightmostNodes, dummyNode);
	}
	// A parent is centred over its first and last child. For example, children at 0 and 1 give
	// 0.5.
	double center = (node.left.priority + node.right.priority) / 2;
	double contour = 1;
	// Outside compact mode, a parent with only one child is moved half a unit so the child hangs
	// to its side. With only a right child the centre drops by 0.5, and with only a left child it
	// rises by 0.5.
	if (!showCompact()) {
	    if (!node.visited) {
		center -= contour / 2;
	    }
	    else if (!node.closed) {
		center += contour / 2;
	    }
	}
	// A node with a left sibling keeps its sibling-based priority and stores the gap from its
	// children's centre in bound. That gap shifts the whole subtree in secondWalk, and apportion
	// then settles clashes with the neighbours. A first child simply sits over its children.
	if (node.prev != null) {
	    node.bound = node.priority - center;
	    apportion(node);
	}
	else {
	    node.priority = center;
	}
    }

    
    /**
     * Goes down the levels of root's subtree. At each level it compares the leftmost node (left)
     * with the nearest node to its left at the same rank (right, taken from best). It adds up the
     * ancestors' bound values over level steps to compare real positions. The required gap is 1.1.
     */
    private void apportion(SearchNode root) {
	SearchNode left = root.left;
	SearchNode right = left.best;
	int level = 1;
	double offsetBetweenNodes = 0.1;
	while (left != null && right != null) 
	{
	    double leftOffset = 0;
	    double bound1 = 0;
	    SearchNode left2 = left;
	    SearchNode right2 = right;
	    for (int i = 0; i < level; i++) 
	    {
		leftOffset += (left2 = left2.parent).bound;
		bound1 += (right2 = right2.parent).bound;
	    }
	    double moveDist =
		right.priority + bound1 + offsetBetweenNodes +
		1 - left.priority - leftOffset;
	    // On a clash, root and the left siblings between it and the neighbour's ancestor are moved
	    // by amounts that shrink step by step. For example, moveDist 0.6 over two steps moves root
	    // by 0.6 and the sibling next to it by 0.3.
	    if (moveDist > 0) 
	    {
		SearchNode node2 = root;
		int nodeCount = 0;
		while (node2 != null && node2 != right2) 
		{
		    node2 = node2.prev;
		    nodeCount++;
		}					// while
		// If walking back through prev never reaches the neighbour's ancestor, the two do not
		// share a parent, and nothing is moved.
		if (node2 == null) return;
		double moveDistPerNode = moveDist / nodeCount;
		node2 = root;
		while (node2 != right2) 
		{
		    node2.priority += moveDist;
		    node2.bound += moveDist;
		    moveDist -= moveDistPerNode;
		    node2 = node2.prev;
		}				// while
	    }					// if

	    level++;
	    // Goes one level lower. It uses left's first child if there is one, and otherwise searches
	    // root's subtree for the leftmost node at that level. The loop ends when a level has no
	    // node or no neighbour to the left.
	    if (left.left == null) {
		left = findNodeAtDepth(root, 0, level);
	    }
	    else {
		left = left.left;
	    }					// if
	    if (left != null) 
	    {
		right = left.best;
	    }					// if
	}					// while
    }


    /**
     * Returns the leftmost descendant maxDepth - depth levels below root by trying the children
     * from first to last. It returns null when the subtree is not that deep.
     */
    private SearchNode findNodeAtDepth(SearchNode root, int depth, 
				       int maxDepth) {
	if (depth >= maxDepth) return root;
	if (root.left == null) return null;
	SearchNode tryNode = root.left;
	SearchNode result = findNodeAtDepth(tryNode, depth + 1, maxDepth);
	while (result == null && tryNode.next != null) {
	    tryNode = tryNode.next;
	    result = findNodeAtDepth(tryNode, depth + 1, maxDepth);
	}					// while
	return result;
    }


    /**
     * Second pass. A node's final position is its priority plus the sum of its ancestors' bound
     * values. Children get offset + bound, and siblings reached through next get the same offset.
     */
    private void secondWalk(SearchNode node, double offset)
    {
	double x = node.priority + offset;
	if (node.left != null) {
	    secondWalk(node.left, offset + node.bound);
	}
	if (node.next != null) {
	    secondWalk(node.next, offset);
	}
	node.cost = x;
    }

    
    /**
     * Covers the whole tree through first-child and next-sibling links. The root has no next, so
     * only its subtree is searched.
     */
    private double minPosition(SearchNode node)
    {
	double min = node.cost;
	if (node.left != null) {
	    double subMin = minPosition(node.left);
	    if (subMin < min) {
		min = subMin;
	    }
	}
	if (node.next != null) {
	    double subMin = minPosition(node.next);
	    if (subMin < min) {
		min = subMin;
	    }
	}
	return min;
    }


    private double maxPosition(SearchNode node)
    {
	double max = node.cost;
	if (node.left != null) {
	    double subMax = maxPosition(node.left);
	    if (subMax > max) {
		max = subMax;
	    }
	}
	if (node.next != null) {
	    double subMax = maxPosition(node.next);
	    if (subMax > max) {
		max = subMax;
	    }
	}
	return max;
    }


    /**
     * Adds offset to every node reached through first-child and next-sibling links, which means
     * the whole tree when called on the root.
     */
    private void addOffset(SearchNode node, double offset) {
	node.cost += offset;
	if (node.left != null) {
	    addOffset(node.left, offset);
	}
	if (node.next != null) {
	    addOffset(node.next, offset);
	}
    }
    

    /**
     * Maps the inspected value to the root node of row 0. This is the only row whose root goes
     * through this hook.
     */
    public abstract Value getRoot(Value rootValue, DebugContext context)
	throws ViewerException;

    /**
     * A Java null return means no child and no recursion. A null debug value, or a negative number
     * for primitive links, is also treated as no child.
     */
    public abstract Value getLeft(Value rootValue, Value node, 
				  DebugContext context)
	throws ViewerException;

    public abstract Value getRight(Value rootValue, Value node, 
				   DebugContext context)
	throws ViewerException;
    
    /**
     * Called once for each column index from 0 to getColumnCount() - 1.
     */
    public abstract Value getNodeValue(Value rootValue, Value node, int column,
				       DebugContext context)
	throws ViewerException;

    /**
     * A non-null result is an RGB int that becomes the node's background in getNodeBackground.
     * null keeps the default background.
     */
    public Integer getNodeColor(Value root, Value node,
                                Value[] nodeValues, DebugContext context) throws ViewerException {
        return null;
    }

    public String getNodeValueText(Value root, Value node, Value nodeValue, 
				   int column, DebugContext context)
	throws ViewerException
    {
	return nodeValue.toString(context);
    }

    /**
     * A sentinel node to draw below the tree instead of inside it. null means the tree has none.
     */
    public Value getDummyNode(Value root, DebugContext context) 
	throws ViewerException
    {
	return null;
    }

    /**
     * A negative result means no expected size. updateTree compares only non-negative results with
     * the row 0 count.
     */
    public int getExpectedSize(Value root, DebugContext context)
	throws ViewerException 
    {
	return -1;
    }

    @Override
    public PresentationElement getPe(NodeData nodeData) {
	return presentation;
    }

    
    @Override
    public void configure(boolean force, javax.swing.JPanel pane, 
			  AnimatingLinkedView.State state)
    {
	// getGraphics returns null before the pane can be displayed, and then nothing is configured.
	Graphics g = pane.getGraphics();
	if (g == null) return;
	g.setFont(scaleFont(pane.getFont()));
	presentation = new PresentationElement();
	BTStructData currentData = (BTStructData) state.getCurrentData();
	boolean animateTransition = state.getAnimationStep() > 0;
	// A pending relayout is not done during an animation step, because that would change positions
	// while the old ones are still being blended.
	if (!animateTransition && structurePending) {
	    layoutNodes(currentData);
	    structurePending = false;
	}
	setValuesAreObjects(currentData.hasObjectValues);

	String[] rowLabels = currentData.rowLabels;
	ArrayData arrayInfo = currentData.arrayData;
	List fieldsData = currentData.getFieldsData();

	// presentation element option bits
	presentation.configure
	    (g, rowLabels, 2, getColumnCount(), 
	     fieldsData, arrayInfo,
	     0, 0,

	     (showVertical() ? PresentationElement.VERTICAL : 0) |
	     (showReversed() ? PresentationElement.REVERSED : 0) |
	     PresentationElement.TREE |
	     (valuesAreObjects() ? PresentationElement.VALUES_ARE_OBJECTS : 0) |
	     (showSimple() ? PresentationElement.SIMPLE : 0) |
	     (showEmbedded() ? PresentationElement.EMBEDDED : 0) |
	     (showRound() ? PresentationElement.ROUND : 0),
	     getElementChars());

	g.dispose();

	// Sizes are computed once per snapshot unless the caller forces a refresh.
	if (force || currentData.sizes == null) 
	{
	    computeSizes(currentData);
	}					// if fresh data

	if (force) 
	{
	    int rowLabelCount = 0;
	    if (rowLabels != null) {
		rowLabelCount = rowLabels.length;
	    }
	    int treeY = 0;
	    if (animateTransition && currentData.message != null)
	    {
		if (rowLabelCount == 1) {
		    treeY = presentation.getMargin();
		}
	    }

	    // During a transition the pane must fit both the old and the new snapshot, so the row
	    // count and the widest row are taken over both.
	    int rowCount = currentData.nodes2.length;
	    if (animateTransition) {
		BTStructData prevStructData = (BTStructData) state.getPreviousData();
		rowCount = Math.max(rowCount, prevStructData.nodes2.length);
	    }
	    // Asking for the rectangle of row rowCount, one past the last row, gives the tree's bottom
	    // edge. This works because offsets has one entry more than there are rows.
	    Rectangle treeRect = getRowRect(rowCount,
					    (NodeData)null,
					    state);
	    int treeWidth = 0;
	    for (int i = 0; i < currentData.sizes.dimensions.length; i++) 
	    {
		treeWidth = Math.max(treeWidth, currentData.sizes.dimensions[i].width);
	    }
	    if (animateTransition) {
		BTStructData prevStructData = (BTStructData) state.getPreviousData();
		for (int i = 0; i < prevStructData.sizes.dimensions.length; i++) {
		    treeWidth = Math.max(treeWidth, prevStructData.sizes.dimensions[i].width);
		}				// for
	    }
	    // The width adds the left label area to the widest row. It is then raised to fit the
	    // fields area and the array area if either is wider.
	    Dimension prefSize = new Dimension(treeWidth + ensureObjectColors(),
					       treeRect.y +
					       treeY
		);

	    int minWidth = presentation.getFieldsWidth();
	    if (minWidth > prefSize.width) 
	    {
		prefSize.width = minWidth;
	    }
	    minWidth = presentation.getArrayAreaWidth();
	    if (minWidth > prefSize.width)
	    {
		prefSize.width = minWidth;
	    }
	    Dimension mainSize2 = new Dimension(prefSize);
	    // A label line is needed when there are several rows, or when a single row has a message
	    // and no animation is running. The width grows to fit the label plus two margins, and one
	    // font height is added only in the single-row case.
	    if (rowLabelCount > 1 ||
		(!animateTransition &&
		 currentData.message != null &&
		 rowLabelCount == 1))
	    {
		String label = rowLabels.length > 1 ? s[8] :
		    s[9] + currentData.message;
		int labelWidth2 = (int)(g.getFontMetrics().getStringBounds(label, g).
					getWidth() + 0.999);
		if (labelWidth2 + presentation.getMargin() * 2 > prefSize.width) 
		{
		    prefSize.width = labelWidth2 + presentation.getMargin() * 2;
		}				// if
		
		if (rowLabelCount < 2) {
		    prefSize.height += presentation.getFontHeight();
		    mainSize2.height += presentation.getFontHeight();
		}					// if
	    }					// if

	    // The pane is revalidated only when the main size or the preferred size has changed. It is
	    // always repainted under force.
	    boolean sizeChanged = true;
	    if (mainSize2.equals(mainSize)) {
		sizeChanged = false;
	    }
	    mainSize = new Dimension(mainSize2);

	    if (!prefSize.equals(pane.getPreferredSize())) {
		pane.setPreferredSize(prefSize);
		sizeChanged = true;
	    }
	    if (sizeChanged) {
		pane.revalidate();
		pane.validate();
	    }
	    pane.repaint();
	}
    }

    
    @Override
    public void paintMainView(java.awt.Graphics graphics, JPanel pane, 
			      AnimatingLinkedView.State state)
    {
	// Nothing is drawn until configure has created the presentation element.
	if (presentation == null) return;
	initColors();
	Graphics2D g2 = (Graphics2D) graphics;
	PaintUtil.prepareGraphics(g2);
	g2.setStroke(new BasicStroke(presentation.getEdge()));
	if (state == null) return;
	BTStructData currentData = (BTStructData) state.getCurrentData();
	boolean animateTransition = state.getAnimationStep() > 0;
	if (currentData.nodes2 == null) return;
	g2.setFont(scaleFont(pane.getFont()));

	// Nodes are drawn first, then the labels and the array. Owning tree links are drawn next, and
	// the dimmed back-reference and dummy links come last.
	paintNodes(state, g2, normalLinkColor);

	// paint labels and array, if any
	Rectangle treeRect = getElementRect(1, null, state, true);
	paintLabels(state, g2, currentData.rowLabels,
		    currentData.valueNodes, currentData.message, treeRect.y,
		    presentation);
	if (currentData.arrayData != null) {
	    paintArray(presentation, g2);
	}

	for (Iterator nodeIterator = currentData.getNodeIterator();
	     nodeIterator.hasNext(); ) 
	{
	    NodeData data = (NodeData) nodeIterator.next();
	    // During a transition, nodes that are new in this snapshot have no previous location and
	    // are skipped, and so are links to them.
	    if (animateTransition &&
		data.getPreviousLocation() == null) continue;
	    BTNodeLoc info =
		(BTNodeLoc) data.getLocation();
	    NodeData leftData = nodeDataOf(info.ni.leftMark);
	    NodeData rightData = nodeDataOf(info.ni.rightMark);
	    Rectangle rowRect = getRowRect(info.row, data, state);
	    Rectangle nodeRect = presentation.getNodeRect(rowRect);
	    if (leftData != null &&
		leftData != currentData.dummyNode)
	    {
		BTNodeLoc leftInfo =
		    (BTNodeLoc) leftData.getLocation();
		if (!animateTransition ||
		    leftData.getPreviousLocation() != null)
		{
		    Point2D.Double p1 = presentation.getLeftLinkSource(rowRect);
		    Rectangle r3 = getRowRect(leftInfo.row, leftData,
					      state);
		    Rectangle r4 = presentation.getNodeRect(r3);

		    if (showRound()) {
			drawLinkToNodeEdge(g2, p1, r4, presentation.getEdge());
		    }
		    else {
			// shrink offsets odd stroke widths by half a pixel to keep lines on the pixel grid.
			// expand is half the stroke, so joined segments overlap at their corners. For example,
			// edge 3 gives shrink 0.5 and expand 1.5, and edge 2 gives 0 and 1.
			double shrink = (presentation.getEdge() % 2) / 2.0;
			double expand = presentation.getEdge() / 2.0;

			if (showVertical()) {
			    // The elbow link runs from the source halfway toward the child along the tree
			    // direction, then across to the child's centre, then ends in an arrow at the
			    // child's near side, or its far side when reversed.
			    double targetY = (nodeRect.getCenterY() +
					      r4.getCenterY() - presentation.getEdge()) / 2.0;
			    targetY = Math.ceil(targetY) - shrink;
			    PaintUtil.drawVertLine(g2, p1.x, p1.y, targetY + expand,
						   presentation.getEdge());
			    double targetX = Math.ceil(r4.getCenterX()) + shrink;
			    PaintUtil.
				drawHorzLine(g2, targetY, targetX - expand,
					     p1.x + expand, presentation.getEdge());
			    PaintUtil.drawVertArrow(g2, targetX, targetY - expand,
						    (showReversed()) ? r4.getMaxY() : r4.y,
						    presentation.getEdge(), presentation.getArrowHeadWidth());
			}
			else {
			    double targetX = (nodeRect.getCenterX() +
					      r4.getCenterX() - presentation.getEdge()) / 2.0;
			    targetX = Math.ceil(targetX) - shrink;
			    PaintUtil.drawHorzLine(g2, p1.y, p1.x, targetX + expand,
						   presentation.getEdge());
			    double targetY = Math.ceil(r4.getCenterY()) + shrink;
			    PaintUtil.
				drawVertLine(g2, targetX, p1.y - expand, targetY + expand,
					     presentation.getEdge());
			    PaintUtil.drawHorzArrow(g2, targetY, targetX - expand,
						    (showReversed()) ? r4.getMaxX() : r4.x,
						    presentation.getEdge(), presentation.getArrowHeadWidth());
			}					// if
		    }					// if - round
		}					// if - animated
	    }						// if
	    if (rightData != null &&
		rightData != currentData.dummyNode) 
	    {
		BTNodeLoc rightInfo =
		    (BTNodeLoc) rightData.getLocation();
		// Ends this node's iteration, so nothing after the right link is processed for it.
		if (animateTransition &&
		    rightData.getPreviousLocation() == null) continue;
		Point2D.Double p1 = presentation.getRightLinkSource(rowRect);
		Rectangle r3 = getRowRect(rightInfo.row, rightData,
					  state);
		Rectangle r4 = presentation.getNodeRect(r3);
		double linkMargin = rowRect.getMaxX() - presentation.getEdge() / 2.0;
                
                if (showRound()) {
		    drawLinkToNodeEdge(g2, p1, r4, presentation.getEdge());
		}
		else {
		    double shrink = (presentation.getEdge() % 2) / 2.0;
		    double expand = presentation.getEdge() / 2.0;

		    if (showVertical()) {
			double targetY = (nodeRect.getCenterY() +
					r4.getCenterY() - presentation.getEdge()) / 2.0;
			targetY = Math.ceil(targetY) - shrink;
			PaintUtil.drawVertLine(g2, p1.x, p1.y, targetY + expand,
					       presentation.getEdge());
			// The right link rounds the child's centre down where the left link rounds it up.
			double targetX = Math.floor(r4.getCenterX()) - shrink;
			PaintUtil.
			    drawHorzLine(g2, targetY, p1.x - expand,
					 targetX + expand, presentation.getEdge());
			PaintUtil.drawVertArrow(g2, targetX, targetY - expand,
						(showReversed()) ? r4.getMaxY() : r4.y,
						presentation.getEdge(), presentation.getArrowHeadWidth());
		    }
		    else {
			double targetX = (nodeRect.getCenterX() +
					  r4.getCenterX() - presentation.getEdge()) / 2.0;
			targetX = Math.ceil(targetX) - shrink;
			PaintUtil.drawHorzLine(g2, p1.y, p1.x, targetX + expand,
					       presentation.getEdge());
			double targetY = Math.floor(r4.getCenterY()) + shrink;
			PaintUtil.
			    drawVertLine(g2, targetX, targetY - expand, p1.y + expand,
					 presentation.getEdge());
			PaintUtil.drawHorzArrow(g2, targetY, targetX - expand,
						(showReversed()) ? r4.getMaxX() : r4.x,
						presentation.getEdge(), presentation.getArrowHeadWidth());
		    }					// if
		}					// if rounded
	    }						// if
	}						// while

	// paint arrows
	g2.setColor(normalLinkColor);
	// The current composite is saved so the dimmed drawing used for the second link pass can be
	// undone at the end.
	Composite modusOperandi = g2.getComposite();
	g2.setComposite(getDimComposite());
	for (Iterator nodeIterator = currentData.getNodeIterator();
	     nodeIterator.hasNext(); ) 
	{
	    NodeData data = (NodeData) nodeIterator.next();
	    if (animateTransition &&
		data.getPreviousLocation() == null) continue;
	    BTNodeLoc info =
		(BTNodeLoc) data.getLocation();
	    Rectangle rowRect = getRowRect(info.row, data, state);
	    NodeMark leftMark = info.ni.leftMark;
	    if (leftMark != null) 
	    {
		NodeData node = leftMark.node;
		// Only marks that do not own their node (back-references) or that lead to the dummy are
		// drawn here, because owning links were drawn above. A same-row target that is not the
		// dummy gets the highlight colour.
		if ((node == currentData.dummyNode ||
		     (!leftMark.flag)) &&
		    (!animateTransition ||
                        node.getPreviousLocation() != null))
		{
		    BTNodeLoc nodeInfo =
			(BTNodeLoc) node.getLocation();
		    boolean sameRow = nodeInfo.row == info.row;
		    g2.setColor(sameRow &&
				!nodeInfo.ni.dirty ?
				highlightLinkColor : normalLinkColor);
		    drawLinkToNode(g2,
				   presentation.getLeftLinkSource(rowRect), node,
				   state);
		}
	    }
	    NodeMark rightMark = info.ni.rightMark;
	    if (rightMark != null) 
	    {
		NodeData node = rightMark.node;
		if (node != currentData.dummyNode &&
		    rightMark.flag) continue;
		if (animateTransition &&
		    node.getPreviousLocation() == null) continue;
		BTNodeLoc nodeInfo =
		    (BTNodeLoc) node.getLocation();
		boolean sameRow = nodeInfo.row == info.row;
		g2.setColor(sameRow && 
			    !nodeInfo.ni.dirty ?
			    highlightLinkColor : normalLinkColor);
		drawLinkToNode(g2,
			       presentation.getRightLinkSource(rowRect), node,
			       state);
	    }
	}					// while
	g2.setComposite(modusOperandi);
    }


    /**
     * Draws an arrow from srcPt to the target node's rectangle. If the source lies inside the
     * rectangle, as with a node linking to itself, a one-pixel stub arrow is drawn instead.
     */
    private void drawLinkToNode(Graphics2D g, Point2D.Double srcPt, NodeData node,
				AnimatingLinkedView.State state)
    {
	Rectangle rowRect = getRowRect
	    (
		((BTNodeLoc) node.getLocation()).row, node, state
	    );
	Rectangle nodeRect = presentation.getNodeRect(rowRect);
	if (nodeRect.contains(srcPt)) {
	    PaintUtil.drawArrow(g, srcPt.x, srcPt.y, srcPt.x + 1, srcPt.y, 
				presentation.getEdge(), presentation.getArrowHeadWidth());
	    return;
	}					// if
	
        if (showRound()) {
	    double dx = nodeRect.getCenterX() - srcPt.x;
	    double dy = nodeRect.getCenterY() - srcPt.y;
	    double dist = Math.sqrt(dx * dx + dy * dy);
	    // For round nodes the arrow stops on the circle, one radius from the centre along the line
	    // from the source.
	    double rad = nodeRect.width / 2.0;
	    double targetX = nodeRect.getCenterX() - dx * rad / dist;
	    double targetY = nodeRect.getCenterY() - dy * rad / dist;
	    PaintUtil.drawArrow(g, srcPt.x, srcPt.y, targetX, targetY, 
				presentation.getEdge(), presentation.getArrowHeadWidth());
	    return;
	}					// if round

	double targetX;
	double targetY;

	// When the source lies between the rectangle's top and bottom, the arrow ends at a top corner
	// on the source's side.
	if (nodeRect.y <= srcPt.y &&
	    nodeRect.getMaxY() >= srcPt.y)
	{
	    if (nodeRect.getCenterX() < srcPt.x) {
		targetX = nodeRect.getMaxX();
	    }
	    else {
		targetX = nodeRect.x;
	    }
	    targetY = nodeRect.y;
	}
	else {
	    // Otherwise the arrow aims at the quarter point on the source's side, or at the centre
	    // when the source is above or below the node, and ends on the top or bottom edge facing
	    // the source. For example, a rectangle spanning 100 to 140 with the source at x 50 gives
	    // target x 110.
	    if (nodeRect.x > srcPt.x) {
		targetX = (nodeRect.x + nodeRect.getCenterX())/2;
	    }
	    else if (nodeRect.getMaxX() < srcPt.x) {
		targetX = (nodeRect.getMaxX() + nodeRect.getCenterX())/2;
	    }
	    else {
		targetX = nodeRect.getCenterX();
	    }
	    if (nodeRect.getCenterY() < srcPt.y) {
		targetY = nodeRect.getMaxY();
	    }
	    else {
		targetY = nodeRect.y;
	    }
	}
	PaintUtil.drawArrow(g, srcPt.x, srcPt.y, targetX, targetY, 
			    presentation.getEdge(), presentation.getArrowHeadWidth());
    }					// draw link to node


    /**
     * Finds a node in a snapshot by row and path. It follows depth path bits from the row root,
     * where true means right. It returns null if the row is out of range or the route is missing
     * or passes through a back-reference.
     */
    protected NodeData findNode(BTNodeLoc location, BTStructData structureData)
    {
	if (location.row >= structureData.nodes2.length) return null;
	NodeMark node = structureData.nodes2[location.row];
	if (node == null || !node.flag) return null;
	for (int i = 0; i < location.depth; i++) {
	    boolean traverseRight = location.path.get(i);
	    BTNodeLoc nodeInfo = 
		(BTNodeLoc) node.node.getLocation();
	    NodeSlots nodeInfo2 = nodeInfo.ni;
	    if (traverseRight) {
		node = nodeInfo2.rightMark;
	    }
	    else {
		node = nodeInfo2.leftMark;
	    }					// if
	    if (node == null || !node.flag) return null;
	}					// for
	return node.node;
    }


    @Override
    public Point2D.Double getLinkTarget(int row, NodeData nodeData,
					AnimatingLinkedView.State state) 
    {
	Rectangle r = getNodeRect(nodeData, state);
	Rectangle nodeRect = presentation.getNodeRect(r);
	int sourceRow = ((BTNodeLoc) nodeData.getLocation()).row;
	// A link from the same row ends at the middle of the node's left side, or its right side when
	// horizontal and reversed. A link from another row ends at the bottom when the asking row is
	// greater than the node's row, and at the top otherwise.
	if (row == sourceRow) {
	    boolean leftRight = !showVertical() && showReversed();
	    return new Point2D.Double((leftRight) ? nodeRect.getMaxX() : nodeRect.x,
				      nodeRect.getCenterY());
	}					// if

	return new Point2D.Double(nodeRect.getCenterX(),
				  (row > sourceRow) ? nodeRect.getMaxY() :
				  nodeRect.y);
    }


    @Override
    protected Rectangle getCellRect(int index, Rectangle2D labelRect,
				    AnimatingLinkedView.State state) 
    {
	double y;
	double textHeight = labelRect.getHeight();
	NodeMark root = ((BTStructData) state.getCurrentData()).nodes2[index];
	// For a row with no tree, the label goes halfway between this row's top and the next row's
	// top, raised by the font height for row 0. index + 1 is always valid because offsets has an
	// extra entry.
	if (root == null || !root.flag) {
	    Rectangle upperRect = 
		getElementRect(index, null, state, true);
	    Rectangle lowerRect = 
		getElementRect(index + 1, null, state, true);
	    int fontHeight = index == 0 ? presentation.getFontHeight() : 0;
	    y = (upperRect.y + lowerRect.y - fontHeight) / 2.0;
	}
	else {
	    Rectangle rowRect = getElementRect(index, root.node, state, true);
	    Rectangle nodeRect2 = presentation.getNodeRect(rowRect);
	    y = nodeRect2.getCenterY();
	}					// if
	
	int x = presentation.getLabelRightOffset();
	int labelWidth = (int)(labelRect.getWidth() + 0.5);
	// Labels are right-aligned at labelRightOffset, except in horizontal reversed mode, where they
	// sit to the right of the widest tree.
	if (showVertical() ||
	    !showReversed()) 
	{
	    return new Rectangle
		(
		    x - labelWidth,
		    (int)(y - textHeight/2),
		    labelWidth,
		    (int)(textHeight + 0.5)
		);
	}

	int treeWidth;
	if (state.getAnimationStep() > 0 &&
	    ((BTStructData) state.getCurrentData()).transitionSizes != null) 
	{
	    treeWidth = ((BTStructData) state.getCurrentData()).
		transitionSizes.count;
	}
	else {
	    treeWidth = ((BTStructData) state.getCurrentData()).
		sizes.count;
	}					// if
	return new Rectangle
	    (
		treeWidth + presentation.getMargin() * 2 +
		presentation.getSquareLength(),
		(int)(y - textHeight/2),
		labelWidth, (int)(textHeight + 0.5)
	    );
    }



    @Override
    protected boolean isLaidOutVertically() {
	return false;
    }


    @Override
    public boolean rightLabels() {
	return showReversed() && !showVertical();
    }


    /**
     * Returns the animated rectangle, which moves during a transition. Labels and sizes use the
     * final rectangles instead.
     */
    @Override
    public Rectangle getNodeRect(NodeData node, AnimatingLinkedView.State state) {
	BTNodeLoc location = (BTNodeLoc) node.getLocation();
	int row = location.row;
	return getRowRect(row, node, state);
    }


    private Rectangle getRowRect(int row, NodeData node, 
				 AnimatingLinkedView.State state) 
    {
	return getElementRect(row, node, state, false);
    }


    /**
     * Uses the RGB value that buildNode stored from getNodeColor. A null value falls back to the
     * default background.
     */
    @Override
    protected Color getNodeBackground(NodeData data) {
	BTNodeLoc nodeLocation =
	    (BTNodeLoc) data.getLocation();
	Integer rgb = NodeSlots.getIndex(nodeLocation.ni);
	if (rgb == null) return null;
	return new Color(rgb.intValue());
    }
    

    /**
     * Turns a row, a node's depth and its p into a rectangle. final2 turns off blending. A null
     * node gives the top-left edge of the row. Vertical mode places depth downward and p across,
     * and horizontal mode swaps the two. During a transition, a node whose place changed is moved
     * partway from its old rectangle.
     */
    private Rectangle getElementRect(int row, NodeData node, 
				    AnimatingLinkedView.State state, boolean final2)
    {
	boolean animateTransition = !final2 && state.getAnimationStep() > 0;
	int fontHeight =
	    row > 0 ? presentation.getFontHeight() : 0;
	BTNodeLoc loc2 = (node == null) ? null :
	    ((BTNodeLoc) node.getLocation());
	int distFromRHS = (node == null) ? 0 :
	    loc2.depth;
	double p2 = (node == null) ? 0 : loc2.p;
	int arrayAreaHeight = presentation.getArrayAreaHeight();
	int fieldsAreaHeight = presentation.getFieldsAreaHeight();
	// Sizes are computed lazily here too, because labels can ask for rectangles before configure
	// has filled them.
	if (((BTStructData) state.getCurrentData()).sizes == null) {
	    computeSizes((BTStructData) state.getCurrentData());
	}					// if
	int[] offsets;
	int treeWidth;
	int newTreeWidth;
	// During a transition both snapshots use the combined row offsets, so rows do not jump while
	// nodes move.
	if (animateTransition) 
	{
	    if (((BTStructData) state.getCurrentData()).transitionSizes == null) 
	    {
		computeTransitionSizes((BTStructData) state.getCurrentData(), 
				       (BTStructData) state.getPreviousData());
	    }					// if
	    offsets = ((BTStructData) state.getCurrentData()).
		transitionSizes.offsets;
	    treeWidth = ((BTStructData) state.getCurrentData()).
		transitionSizes.count;
	    newTreeWidth =
		((BTStructData) state.getCurrentData()).
		transitionSizes.maxCount;
	}
	else {
	    offsets = ((BTStructData) state.getCurrentData()).
		sizes.offsets;
	    treeWidth = ((BTStructData) state.getCurrentData()).
		sizes.count;
	    newTreeWidth =
		((BTStructData) state.getCurrentData()).
		sizes.maxCount;
	}					// if
	int x;
	int y;
	if (showVertical()) {
	    int defX = 0;
	    if (node != null) {
		defX = (int)(p2 * presentation.getElementWidth() + 0.5);
	    }					// if

	    double[] rangeData =
		((BTStructData) state.getCurrentData()).lefts;
	    int labelWidth = 0;
	    if (row < rangeData.length) {
		// Shifts the row so its leftmost node lands at the label edge. For example, with lefts
		// -1.5, element width 20 and p -1.5, defX is (int)(-29.5) = -29 and labelWidth is 30, so x
		// is the label area plus 1.
		labelWidth = (int)(-rangeData[row] * presentation.getElementWidth() + 0.5);
	    }					// if
	    x = ensureObjectColors() + defX + labelWidth;

	    if (showReversed() &&
		node != null) 
	    {
		// In reversed vertical mode, depth is measured up from the bottom of the tallest row,
		// using the maxCount height.
		y = arrayAreaHeight + fieldsAreaHeight + 
		    fontHeight + presentation.getMargin() +
		    offsets[row] +
		    (newTreeWidth - (distFromRHS + 1) * presentation.getElementHeight());
	    }
	    else {
		y = arrayAreaHeight + fieldsAreaHeight + 
		    fontHeight + presentation.getMargin() +
		    offsets[row] +
		    (distFromRHS) * presentation.getElementHeight();
	    }					// if
	}
	else {
	    int labelHeight = 0;
	    if (node != null) {
		labelHeight = (int)(p2 * presentation.getElementHeight() + 0.5);
	    }					// if

	    int defY = 0;
	    double[] rangeData =
		((BTStructData) state.getCurrentData()).rights;
	    if (row < rangeData.length) {
		// Horizontal mode puts the node with the largest p at the row's top. For example, with
		// rights 1 and height h, p 1 gives offset 0 and p -1 gives 2h.
		defY = (int)(rangeData[row] * presentation.getElementHeight() + 0.5);
	    }					// if

	    if (showReversed()) {
		x = treeWidth -
		    (distFromRHS + 1) * presentation.getElementWidth();
	    }
	    else {
		x = ensureObjectColors() +
		    (distFromRHS) * presentation.getElementWidth();
	    }
	    y = arrayAreaHeight + fieldsAreaHeight + fontHeight + 
		presentation.getMargin() +
		offsets[row] - labelHeight + defY;
	}					// if
	Rectangle rowRect = new Rectangle
	    (
		x, y,
		presentation.getElementWidth(),
		presentation.getElementHeight()
	    );

	if (!animateTransition || node == null) return rowRect;
	BTNodeLoc prevLoc =
	    (BTNodeLoc) node.getPreviousLocation();

	if (prevLoc == null) return rowRect;
	// The old position is found with the previous snapshot's lefts or rights but the combined
	// offsets, then blended with the new one.
	if (prevLoc.p != p2 ||
		prevLoc.depth != distFromRHS ||
		prevLoc.row != row) 
	{
	    int oldY;
	    int oldX;
	    int prevFontHeight =
		prevLoc.row > 0 ? presentation.getFontHeight() : 0;
	    if (showVertical()) {
		int defX = (int)(prevLoc.p * presentation.getElementWidth() +
				 0.5);
		int labelWidth = (int)(-((BTStructData)
					 state.getPreviousData()).
				   lefts[prevLoc.row] * presentation.getElementWidth() +
				   0.5);
		oldX = ensureObjectColors() + defX + labelWidth;
		oldY = arrayAreaHeight + fieldsAreaHeight + 
		    prevFontHeight + presentation.getMargin() +
		    offsets[prevLoc.row] +
		    prevLoc.depth * presentation.getElementHeight();
	    }
	    else {
		int labelHeight = (int)(prevLoc.p * presentation.getElementHeight() +
					0.5);
		int defY = (int)(((BTStructData)
				  state.getPreviousData()).
			    rights[prevLoc.row] * presentation.getElementHeight() +
			    0.5);
		oldX = ensureObjectColors() +
		    prevLoc.depth * presentation.getElementWidth();
		oldY = arrayAreaHeight + fieldsAreaHeight + 
		    prevFontHeight + presentation.getMargin() +
		    offsets[prevLoc.row] - labelHeight + defY;
	    }					// if

	    // The step is turned into a fraction, where 0 gives the new position and 1 the old one.
	    // For example, with 6 steps the maximum is 4, step 3 gives 2/4 = 0.5 (halfway), and step 6
	    // is clamped from 5 to 4, giving 1.
	    int maxAnimationStep = state.getNumAnimationSteps() - 2;
	    int animationStep = state.getAnimationStep() - 1;
	    if (animationStep > maxAnimationStep) {
		animationStep--;
	    }					// if
	    double animationProgress =
		(double)animationStep / maxAnimationStep;
	    rowRect.x = x + (int)((oldX - x) * animationProgress);
	    rowRect.y = y + (int)((oldY - y) * animationProgress);
	}					// if - x or y or depth changed

	return rowRect;
    }					// get element rect



    public boolean isCompact() {
	return false;
    }


    /**
     * Returning null means no array area is configured or painted.
     */
    public ArrayData getArrayData
	(
	    Value rootValue, 
	    ViewerUpdateData updateData, 
	    DebugContext context
	)
	throws ViewerException
    {
	return null;
    }
    

    /**
     * The name shown as row 0's label, or null for an empty label.
     */
    public String getRootNodeField() {
	return null;
    }


    @Override
    protected PresentationView.Settings createSettings() {
	return new BTVSettings();
    }


    /**
     * Read by firstWalk. When true, a node with only one child stays centred over it.
     */
    public boolean showCompact() {
	return ((BTVSettings)getSettings()).showCompact;
    }


    @Override
    public int getSizeLimit() {
	return sizeLimit;
    }


    @Override
    public void changeSizeLimit() {
	// Passes getNewSizeLimit a prompt made from s[7] and the current limit, along with four times
	// that limit and 10. A positive result replaces the shared limit, asks for fresh data through
	// the init data saved by build, and refreshes the GUI.
	int newLimit = getNewSizeLimit(s[7] +
				       sizeLimit + "",
				       sizeLimit * 4,
				       10);
	if (newLimit > 0) {
	    setSizeLimit(newLimit);
	    initData5.update();
	    updateGui();
	}
    }


    @Override
    public boolean isVertical() {
	return true;
    }

    @Override
    public boolean isEmbedded() {
	return true;
    }


    @Override
    public boolean isRound() {
	return true;
    }


    /**
     * Merges two snapshots row by row, taking the larger width and height, and builds running
     * offsets from them. For example, current heights [40, 60] and previous [50] give heights [50,
     * 60] and offsets [0, 50, 110]. The current snapshot's sizes must already exist.
     */
    private void computeTransitionSizes(BTStructData currentData, 
					BTStructData previousData)
    {
	if (previousData.sizes == null) computeSizes(previousData);
	DimensionTable currentSize = currentData.sizes;
	DimensionTable previousSize = previousData.sizes;
	int rowCount = Math.max(currentSize.dimensions.length,
				previousSize.dimensions.length);
	DimensionTable transitionSizes = new DimensionTable();
	currentData.transitionSizes = transitionSizes;
	transitionSizes.dimensions = new Dimension[rowCount];
	transitionSizes.offsets = new int[rowCount + 1];
	transitionSizes.offsets[0] = 0;
	for (int i = 0; i < rowCount; i++) {
	    int maxHeight = 0;
	    int maxWidth = 0;
	    if (i < currentSize.dimensions.length) {
		maxHeight = Math.max(maxHeight,
				     currentSize.dimensions[i].height);
		maxWidth = Math.max(maxWidth, currentSize.dimensions[i].width);
	    }

	    if (i < previousSize.dimensions.length) 
	    {
		maxHeight = Math.max(maxHeight,
				     previousSize.dimensions[i].height);
		maxWidth = Math.max(maxWidth, previousSize.dimensions[i].width);
	    }					// if

	    Dimension size = new Dimension(maxWidth, maxHeight);
	    transitionSizes.dimensions[i] = size;
	    transitionSizes.offsets[i + 1] = transitionSizes.offsets[i] +
		transitionSizes.dimensions[i].height;
	}					// for

	transitionSizes.count =
	    Math.max(currentSize.count, previousSize.count);
	transitionSizes.maxCount =
	    Math.max(currentSize.maxCount, previousSize.maxCount);
    }


    /**
     * Sizes each row from its width in elements and its depth in levels, with a minimum height of
     * two margins plus one font height. count holds the widest row and maxCount the tallest. For
     * example, width 2 and depth 3 with 20x20 elements in vertical mode give 40x60.
     */
    private void computeSizes(BTStructData currentData)
    {
	DimensionTable sizeData = new DimensionTable();
	currentData.sizes = sizeData;
	sizeData.dimensions = new Dimension[currentData.nodes2.length];
	sizeData.offsets = new int[currentData.nodes2.length + 1];
	NodeMark[] nodeList2 = currentData.nodes2;
	Dimension[] rowHeights = currentData.sizes.dimensions;
	int[] offsets = currentData.sizes.offsets;
	offsets[0] = 0;
	int minHeight = presentation.getMargin() * 2 +
	    presentation.getFontHeight();
	int maxTreeWidth = 0;
	int maxTreeHeight = 0;
	for (int rowIndex = 0; rowIndex < nodeList2.length; rowIndex++) {
	    double rowWidth = currentData.widths[rowIndex];
	    int depth = currentData.depths[rowIndex];
	    if (showVertical()) {
		rowHeights[rowIndex] = new Dimension
		    (
			(int) Math.ceil(rowWidth * presentation.getElementWidth()),
			depth * presentation.getElementHeight()
		    );
	    }
	    else {
		rowHeights[rowIndex] = new Dimension
		    (
			depth *  presentation.getElementWidth(),
			(int) Math.ceil(rowWidth * presentation.getElementHeight())
		    );
	    }					// if
	    if (rowHeights[rowIndex].height < minHeight) {
		rowHeights[rowIndex].height = minHeight;
	    }					// if

	    if (rowHeights[rowIndex].width > maxTreeWidth) {
		maxTreeWidth = rowHeights[rowIndex].width;
	    }					// if
	    if (rowHeights[rowIndex].height > maxTreeHeight) {
		maxTreeHeight = rowHeights[rowIndex].height;
	    }					// if
	    offsets[rowIndex + 1] = offsets[rowIndex] +
		rowHeights[rowIndex].height;
	}					// for
	currentData.sizes.count = maxTreeWidth;
	currentData.sizes.maxCount = maxTreeHeight;
    }

    /**
     * The left padding taken by row labels, or 0 when the presentation shows none.
     */
    private int ensureObjectColors() {
	if (presentation.noLabels()) {
	    return 0;
	}						// if
	return presentation.getLabelRightOffset() + presentation.getMargin() * 2 +
	    presentation.getSquareLength();
    }


    @Override
    public Dimension getMainSize() {
	return mainSize;
    }

    
    @Override
    public boolean toXML(Document doc, 
			 Element node) {
	boolean appended = super.toXML(doc, node);
	BTVSettings settings =
	    (BTVSettings) getSettings();
	BTVSettings def =
	    (BTVSettings) getDefaultSettings();
	// The compact flag is written only when it differs from the default. The return value tells
	// whether this call or the superclass appended anything.
	if (settings.showCompact == def.showCompact) {
	    return appended;
	}					// if
	
	XmlUtil.appendTextElement(doc, node, s[2],
				  String.valueOf(settings.showCompact));
	return true;
    }

    
    @Override
    protected void loadSettings(Element node) {
	super.loadSettings(node);
	BTVSettings settings =
	    (BTVSettings) getSettings();
	// A missing element leaves the current value. A validation error is ignored, so the value also
	// stays as it was.
	try {
	    Boolean answer = 
		XmlUtil.getChildBoolean(node, s[2], false);
	    if (answer != null) {
		settings.showCompact = answer.booleanValue();
	    }					// if
	}
	catch (ValidationException vx) {
	}					// try
    }


    @Override
    public int getScrollableUnitIncrement
	(
	    Rectangle visibleRect, 
	    int dir, 
	    int blockIncrement
	)
    {
	if (presentation == null) return 1;
	// dir 1 is vertical, as in SwingConstants. Across the tree direction, one element is scrolled
	// at a time. Along it, scrolling snaps to element boundaries measured from the padding, which
	// is why the double modulo is used: it handles positions before the padding.
	if (dir == 1) {
	    if (!showVertical()) {
		return presentation.getElementHeight();
	    }					// if
	    int margin = presentation.getMargin();
	    int paddingBefore = presentation.getArrayAreaHeight() +
		presentation.getFieldsAreaHeight() + margin;
	    int blockSize =
		presentation.getElementHeight();
	    // A negative blockIncrement means scrolling up or left, and the result is always between 1
	    // and blockSize. For example, padding 30, block 20 and y 45 give 15 going up (to 30) and 5
	    // going down (to 50).
	    if (blockIncrement < 0) {
		return ((visibleRect.y - paddingBefore - 1) % blockSize + blockSize) %
		    blockSize + 1;
	    }					// if
	    return blockSize -
		((visibleRect.y - paddingBefore) % blockSize + blockSize) % blockSize;
	}					// if vertical
	if (showVertical()) {
	    return presentation.getElementWidth();
	}					// if
	int leftMargin = showReversed() ? 0 : ensureObjectColors();
	int blockSize =
	    presentation.getElementWidth();
	if (blockIncrement < 0) {
	    return ((visibleRect.x - leftMargin - 1) % blockSize + blockSize) %
		blockSize + 1;
	}					// if
	return blockSize -
	    ((visibleRect.x - leftMargin) % blockSize + blockSize) % blockSize;
    }


    @Override
    protected NodeData findNodeData(NodeLocation location, 
				    StructureData structData)
    {
	return findNode((BTNodeLoc) location, (BTStructData) structData);
    }


    @Override
    public void setCollectionState(StructureData structData, boolean b) {
	setCollectionState((BTStructData) structData, b);
    }


    /**
     * Returns the input's characters. A single-character input is first XORed with a fixed
     * constant.
     */
    private static char[] decodeChars(String text) 
    {
	char[] chars = text.toCharArray();
	if (chars.length == 1) chars[0] ^= 47;
	return chars;
    }


    /**
     * XORs each character in place with a five-value repeating cycle and returns the interned
     * result.
     */
    private static String decodeString(char[] chars) 
    {
	for (int i = 0, imax = chars.length; i < imax; i++) {
	    chars[i] ^= (i % 5 == 0) ? 50 :
		(i % 5 == 1) ? 67 :
		(i % 5 == 2) ? 53 : (i % 5 == 3) ? 62 : 47;
	}
	return new String(chars).intern();
    }


    /**
     * Every update goes through updateTree.
     */
    @Override
    public StructureData update(
	Value arg1, 
	ViewerUpdateData arg2, 
	solsavo.viewer.jgrdi.DebugContext arg3)
	throws ViewerException
    {
	return updateTree(arg1, arg2, arg3);
    }



    /**
     * Display strings, looked up by index: 0 is the mixed-value error, 1 the argument suffix, 2
     * the XML element for the compact flag, 3 to 6 the toggle, 7 the size prompt, 8 and 9 the
     * label lines, and 10 the view name.
     */
    private static String[] s = {
	/*0*/decodeString(decodeChars("")),
	/*1*/decodeString(decodeChars("")),
	/*2*/decodeString(decodeChars("")),
	/*3*/decodeString(decodeChars("")),
	/*4*/decodeString(decodeChars("")),
    /*5*/   decodeString(decodeChars("")),
    /*6*/   decodeString(decodeChars("")),
    /*7*/   decodeString(decodeChars("")),
	/*8*/decodeString(decodeChars("")),
    /*9*/   decodeString(decodeChars("")),
	/*10*/decodeString(decodeChars(""))
    };									    
    

    /**
     * One array cell for the presentation: its text, its value and the node value it belongs to.
     */
    protected static class ArrayElementData
	implements PresentationElement.ArrayElementInfo
    {
	private String text;
	private Value value;
	private Value nodeValue;

	public ArrayElementData(String text, Value value, Value nodeValue) 
	{
	    this.text = text;
	    this.value = value;
	    this.nodeValue = nodeValue;
	}					// constructor


	public String getText() {
	    return text;
	}

	public Value getValue() {
	    return value;
	}


	public Value getNodeValue() {
	    return nodeValue;
	}
    }						// array element data for node


    /**
     * Array description returned by getArrayData. elementData must be set before the presentation
     * asks for its length or its elements.
     */
    protected static class ArrayData
	implements PresentationElement.ArrayInfo
    {
	public String fieldName;
	public Value fieldValue;
	public ArrayElementData[] elementData;
	public int type;
	public boolean continued;

	public String getFieldName() {
	    return fieldName;
	}

	public Value getFieldValue() {
	    return fieldValue;
	}

	public int getElementDataLength() {
	    return elementData.length;
	}

	public PresentationElement.ArrayElementInfo
	    getElementData(int index) {
	    return elementData[index];
	}


	public int getType() {
	    return type;
	}


	public boolean isContinued() {
	    return continued;
	}
    }						// array data for node
}
