/*
 * Reads a linked structure from a debugger context and draws it as a grid of node chains with
 * arrows, and animates nodes between successive snapshots. buildStructure walks one chain per
 * element of the structure into row 0, plus one chain per matching local variable into the rows
 * below it. A map shared across all rows keeps each node in only the first chain that reaches it,
 * and a shared counter caps the total node count at the static size limit. configure builds the
 * four presentation elements and the row layout, and paintMainView and computeCellRect must run
 * after it because they read those elements.
 */
package solsavo.viewer.presentation;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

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

import org.w3c.dom.Element;

/**
 * Subclasses supply the element count, element access, successor and field reads. This class turns
 * those hooks into NodeData, edges, layout and painting. hasHeadNode makes the first node of each
 * row-0 chain a head drawn with headElement. followsNext decides whether a chain continues past
 * its first node.
 */
public abstract class SimpleLinkedHashView extends AnimatingLinkedView {
   
   /**
    * One collected node together with the rule that was used to step from it.
    */
   public static class Chain {
      public Value value;
      /**
       * Set only for the first node of a row-0 chain when hasHeadNode is on. Its successor comes
       * from getFirstNode instead of getNextNode, and buildStructure reads none of its fields.
       */
      public boolean isWrapper;

      public Chain(Value value, boolean wrapper) {
         this.value = value;
         isWrapper = wrapper;
      }
   }

   /**
    * Grid position of a node. Row 0 holds the structure's chains and each later row holds one
    * local variable's chain. listIndex selects the chain within the row and item is the position
    * along it, starting at 0.
    */
   protected static class LHNodeLoc implements NodeLocation, Locatable {
      public int row;
      public String rowId;
      public Object scopeId;
      public int listIndex;
      public int item;

      public LHNodeLoc(int row, String rowId, Object scopeId, int listIndex,
              int item) {
         this.row = row;
         this.rowId = rowId;
         this.scopeId = scopeId;
         this.listIndex = listIndex;
         this.item = item;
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
      
      /**
       * A node counts as moved only when it stays in the same row but changes chain or position. A
       * change of row is not reported here.
       */
      public boolean isMoved(LHNodeLoc loc) {
         return row == loc.row && (listIndex != loc.listIndex
                 || item != loc.item);
      }

      /**
       * Always false, so no node of this view is reported as repositioned.
       */
      public boolean isRepositioned(LHNodeLoc loc) {
         return false;
      }

      @Override
      public boolean equals(Object other) {
         if (!(other instanceof LHNodeLoc)) {
            return false;
         } else {
            LHNodeLoc otherLoc = (LHNodeLoc) other;
            // Equality looks only at row, listIndex and item. Two locations with different rowId
            // or scope but the same grid position compare equal.
            return row == otherLoc.row && listIndex == otherLoc.listIndex
                    && item == otherLoc.item;
         }
      }

      @Override
      public int hashCode() {
         return (row << 20 + listIndex << 10 + item);
      }
      
      @Override
      public String toString() {
         return row + "" + listIndex + "" + item;
      }

      /* (non-Javadoc)
       * @see solsavo.viewer.presentation.NodeLocation#isRepositioned(solsavo.viewer.presentation.NodeLocation)
       */
      public boolean isRepositioned(NodeLocation loc) {
         // Bridges the interface signature to the typed overload. Passing any other NodeLocation
         // type fails with a ClassCastException.
         return isRepositioned((LHNodeLoc) loc);
      }

      /* (non-Javadoc)
       * @see solsavo.viewer.presentation.NodeLocation#isMoved(solsavo.viewer.presentation.NodeLocation)
       */
      public boolean isMoved(NodeLocation loc) {
         // Same bridge for isMoved. The cast assumes both locations came from this view.
         return isMoved((LHNodeLoc) loc);
      }
   }

   /**
    * Snapshot produced by one buildStructure call. The layout fields stay null until computeLayout
    * or computeDiffLayout fills them in.
    */
   protected static class LHStructData extends StructureData {
      /**
       * rows[r] is a list of chains, and each chain is a list of NodeData in the order the nodes
       * were walked. configure, findNode and the painting code index it as [row][listIndex][item].
       */
      List[] rows;
      private String[] rowNames;
      /**
       * Entry 0 is always null for the structure row. Entry i holds the NodeData for local i-1's
       * value, or null when no node was recorded for it.
       */
      private List rootNodes;
      private List edges;
      /**
       * Set when the subclass reports a negative element count. Row 0 then has no chains, and the
       * entry square and arrow are not painted.
       */
      private boolean countUnknown;
      /**
       * Length of the longest row-0 chain, including the head node.
       */
      private int maxChainLength;
      private int chainCount;
      private String errorMessage;
      /**
       * True when the shared node counter went past the size limit, so some chains were cut short.
       */
      private boolean sizeLimitHit;
      private TreeLayoutSizes layout;
      /**
       * Combined layout holding the larger size per row of this snapshot and the previous one. It
       * is used only while an item is being animated.
       */
      private TreeLayoutSizes previousLayout;

      @Override
      public Iterator getNodeIterator() {
         return new LinkedHashDataIterator(this);
      }
      
      @Override
      public Object rowDimension() {
         // The longest chain length, boxed as an Integer.
         return maxChainLength;
      }
      
      @Override
      public boolean sizeLimitExceeded() {
         return sizeLimitHit;
      }
   }

   /**
    * Static, so a change made through changeSizeLimit affects every instance of this view.
    */
   private static int sizeLimit = 250;
   private static Color greenColor2;
   private static Color orangeColor;

   private ViewerInitData initData6;
   private String expression;
   private String label;
   boolean hasHeadNode = true;
   private PresentationElement mainElement;
   private PresentationElement headElement;
   private PresentationElement labelElement;
   private PresentationElement rowElement;

   boolean followsNext;
   
   /**
    * Five strings built when the class loads. Index 0 sizes the index labels, 1 is the prompt
    * prefix for changing the limit, 2 is the view name, 3 is appended to argument row ids, and 4
    * is the mixed-type error text.
    */
   private static String[] messages = new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };
   
   /**
    * Single-flag lists attached to each NodeData. trueFlags marks the last node of its chain and
    * falseFlags marks every other node.
    */
   private static List trueFlags = Arrays.asList(new Boolean[] { Boolean.TRUE } );
   private static List falseFlags = Arrays.asList(new Boolean[] { Boolean.FALSE } );

   public SimpleLinkedHashView(int numDrawings, boolean followsNext, boolean hasHeadNode) {
      // The two false arguments go to AnimatingLinkedView, whose meaning is not visible here.
      super(numDrawings, false, false);
      this.hasHeadNode = hasHeadNode;
      this.followsNext = followsNext;
   }

   private static List[] newListArray(int length) {
      return new List[length];
   }

   private static void setSizeLimit(int newSizeLimit) {
      sizeLimit = newSizeLimit;
   }

   /**
    * Creates the two shared colors once. Later calls return early because greenColor2 is already
    * set.
    */
   static void initColors() {
      if (greenColor2 != null)
         return;
      greenColor2 = new Color(0, 200, 0);
      orangeColor = new Color(230, 80, 0);
   }

   /**
    * A negative result means the count is unknown. buildStructure then treats the structure as
    * having no elements.
    */
   public abstract int getElementCount(Value linkedHashValue,
           DebugContext context) throws ViewerException;

   public abstract Value getElement(Value linkedHashValue,
           int index,
           DebugContext context) throws ViewerException;

   /**
    * Default for views without a head node. With hasHeadNode on, subclasses need to override this,
    * because collectChain and addEdges call it for each head node.
    */
   public Value getFirstNode(Value linkedHashValue, Value elementValue,
           DebugContext context) throws ViewerException {
      return null;
   }

   public abstract Value getNextNode(Value linkedHashValue,
           Value elementValue,
           DebugContext context) throws ViewerException;

   /**
    * A non-null name labels row 0 in place of the empty name.
    */
   public String getNodeArrayField() {
      return null;
   }

   /**
    * Returns the value in column fieldIndex of a node. buildStructure calls it once per column for
    * every node that is not a head node.
    */
   public abstract Value getNodeValue(Value option, Value nodeValue, int fieldIndex,
           DebugContext context) throws ViewerException;

   /**
    * Called only for non-null field values. The default is the debugger's own text for the value.
    */
   public String getNodeValueText(Value linkedHashValue, Value elementValue,
           Value nodeValue, int fieldIndex, DebugContext context) throws ViewerException {
      return nodeValue.toString(context);
   }

   public String getViewName() {
      return messages[2];
   }

   public int getPriority(ViewerPriorityData priorityData) {
      return 26;
   }

   @Override
   public int getSizeLimit() {
      return sizeLimit;
   }

   @Override
   public void build(ViewerInitData viewerInitData,
           Element element) {
      // The superclass build runs first. The expression is kept twice: as the key for excluding
      // the structure's own local, and as the label. The label falls back to the name and then to
      // the empty string.
      super.build(viewerInitData, element);
      initData6 = viewerInitData;
      expression = viewerInitData.getExpression();
      label = viewerInitData.getExpression();
      if (label == null) {
         label = viewerInitData.getName();
      }
      if (label == null) {
         label = "";
      }
   }

   @Override
   public void changeSizeLimit() {
      // Asks for a new limit, passing a prompt of messages[1] followed by the current limit, four
      // times the current limit, and 10. Only a positive answer is applied, and it triggers a data
      // refresh and then a GUI redraw.
      int newSizeLimit = getNewSizeLimit(messages[1]
              + sizeLimit, sizeLimit * 4, 10);
      if (newSizeLimit > 0) {
         setSizeLimit(newSizeLimit);
         initData6.update();
         updateGui();
      }
   }

   /**
    * Walks one chain from head and returns its Chain entries in order. Each visited node is
    * recorded in processed2 under its native value with its grid location. The walk stops at a
    * null node, at a node already recorded in any chain or row, or when the shared counter exceeds
    * sizeLimit.
    */
   private List collectChain(Value structValue, Value head, int row, String rowId,
           Object scopeId, int listIndex, Map processed2, DebugContext context, int[] counter)
           throws ViewerException {
      List chainNodeList = new ArrayList();

      // An empty chain still gets an entry in its row, so listIndex keeps matching the element
      // index.
      if (isNullNode(head, context)) {
         return chainNodeList;
      }

      int i = 0;
      // The processed2 test ends the walk on cycles and on nodes shared with earlier chains. It
      // also gives a local that points into the structure an empty row.
      for (Value node = head; node != null && !isNullNode(node, context)
              && (NodeLocation) processed2.get(node.getNativeValue()) == null; i++) {
         // The check happens before the increment, so up to sizeLimit+1 nodes are collected in
         // total. With a limit of 250, node 251 is added when the counter moves from 250 to 251,
         // and the next check returns.
         if (counter[0] > sizeLimit) {
            return chainNodeList;
         }
         counter[0]++;
         // The location is recorded before stepping, so a later revisit of this node fails the
         // loop test.
         processed2.put(node.getNativeValue(),
                 new LHNodeLoc(row, rowId, scopeId, listIndex, i));
         NodeLocation loc = (NodeLocation) processed2.get(node
                 .getNativeValue());
         Value currNode = node;
         boolean isWrapper = false;
         // Only the first node of row 0 with a head node steps through getFirstNode. When
         // followsNext is false, any other node ends its chain after one entry.
         if (!hasHeadNode || row != 0 || i != 0)
            if (!followsNext)
               node = null;
            else
               node = getNextNode(structValue, node, context);
         else {
            node = getFirstNode(structValue, node, context);
            isWrapper = true;
         }
         chainNodeList.add(new Chain(currNode, isWrapper));
      }

      return chainNodeList;
   }

   /**
    * Object values are null when the debugger reports null. Non-object values, such as indices,
    * count as null when they are negative, and values that can't be converted to a long are never
    * treated as null.
    */
   private boolean isNullNode(Value node, DebugContext context) {
      if (node.isObject())
         return node.isNull();
      try {
         return node.toLong(context) < 0;
      } catch (NoConversionException e) {
         return false;
      }
   }

   /**
    * Adds an edge from each node in a chain to its successor, using the same stepping rule as
    * collectChain. Edges are added even when followsNext stopped the walk, and the successor may
    * sit in another chain or row.
    */
   private void addEdges(Value structValue, int row, int listIndex, List chains, Map processed2,
           LHStructData structData, List edges, DebugContext context)
           throws ViewerException {
      for (int i = 0; i < chains.size(); i++) {
         Chain chain = (Chain) chains.get(i);
         Value nextNode;
         if (!chain.isWrapper) {
            nextNode = getNextNode(structValue, chain.value, context);
         }
         else {
            nextNode = getFirstNode(structValue, chain.value, context);
         }

         if (!isNullNode(nextNode, context)) {
            NodeData currNodeData = structData.nodeToNodeData(chain.value
                    .getNativeValue());
            NodeData nextNodeData = structData.nodeToNodeData(nextNode
                    .getNativeValue());
            // Both ends need NodeData, so links to nodes beyond the size limit are not drawn.
            if (currNodeData != null && nextNodeData != null) {
               edges.add(new Edge(currNodeData, nextNodeData));
            }
         }
      }
   }

   /**
    * Builds the snapshot in order: gather matching locals, read the elements, collect chains, turn
    * them into NodeData, then add root nodes and edges. processed2 and the counter are shared
    * across all rows. The structure row is collected first, so it claims any node a local also
    * reaches.
    */
   public LHStructData buildStructure(Value structValue,
           ViewerUpdateData update,
           DebugContext context) throws ViewerException {
      LHStructData structData = new LHStructData();
      List matchingLocals = new ArrayList();
      String nodeType = getNodeType();
      // Without a node type, no local-variable rows are added.
      if (nodeType != null) {
         LocalVariable[] localVars = null;
         try {
            localVars = context.getLocalVariables();
         } catch (LocalsNotAvailableException ex) {
            // Context errors are ignored silently. Any other failure is kept as the error message
            // that is shown with the labels.
            if (!ex.isContextError())
               structData.errorMessage = ex.getMessage();
         }
         if (localVars != null) {
            for (int i = 0; i < localVars.length; i++) {
               LocalVariable local = localVars[i];
               Value localValue = context.getValue(local);

               // A null local can't be tested by its value, so its declared type is checked
               // against the node type.
               if (localValue.isNull()) {
                  // A local is skipped only when its name matches the expression and its value
                  // equals the structure itself. Every other local of the node type gets its own
                  // row.
                  if (local.getType(context).isInstanceOf(context, nodeType) && (!matchesLocal(expression, local.getName())
                          || !structValue.equals(localValue)))
                     matchingLocals.add(local);
               }
               else if (localValue.isInstanceOf(context, nodeType) && (!matchesLocal(expression, local.getName()) 
	                      || !structValue.equals(localValue)))
                  matchingLocals.add(local);
            }
         }
      }

      int skipOffset = getNodeArrayField() == null ? 0 : 1;

      int elementCount = getElementCount(structValue, context);
      // An unknown count becomes zero elements. The flag later suppresses the entry arrow.
      structData.countUnknown = elementCount < 0;
      if (structData.countUnknown)
         elementCount = 0;
      Value[] elementValue = new Value[elementCount];
      for (int i = 0; i < elementValue.length; i++) {
         elementValue[i] = getElement(structValue, i, context);
      }

      Value[] localValue = new Value[matchingLocals.size()];
      for (int i = 0; i < matchingLocals.size(); i++){
          localValue[i] = context.getValue((LocalVariable) matchingLocals.get(i));
      }

      String mainScopeId = context.getContextScope().getId();

      // rows
      String[] rowId = new String[1 + localValue.length];
      for (int i = 0; i < 1 + localValue.length; i++) {
         // Row 0 has an empty id. Local rows use the variable name, with messages[3] appended for
         // method arguments.
         rowId[i] = i == 0 ? "" : ((LocalVariable) matchingLocals.get(i - 1))
                 .getName() + (((LocalVariable) matchingLocals.get(i - 1))
                 .isArgument() ? messages[3] : "");
      }

      Map processed2 = new HashMap();
      List[] structChains = newListArray(1 + localValue.length);
      structData.edges = new ArrayList();

      // A single-element array lets collectChain increment one counter that is shared across every
      // chain and row.
      int[] counter = new int[1];
      for (int row = 0; row < 1 + localValue.length; row++) {
         List chains2 = new ArrayList();
         structChains[row] = chains2;

         if (row == 0) {
            // One chain per element, in element order, so listIndex equals the element index.
            for (int i = 0; i < elementValue.length; i++) {
               chains2.add(collectChain(structValue, elementValue[i], row,
                       rowId[row], mainScopeId, i, processed2, context, counter));
            }
         }
         else {
            Value localVar = localValue[row - 1];
            // Local rows pass a null structure value to the successor hooks and always hold
            // exactly one chain, at listIndex 0.
            chains2.add(collectChain(context.createNullValue(), localVar,
                    row, rowId[row], mainScopeId, 0, processed2, context, counter));
         }
      }

      if (counter[0] > sizeLimit) {
         structData.sizeLimitHit = true;
      }

      structData.rows = newListArray(localValue.length + 1);
      structData.rowNames = new String[localValue.length + 1];

      int objectCount = 0;
      int primitiveCount = 0;

      // live rows
      for (int row = 0; row < 1 + localValue.length; row++) {
         structData.rows[row] = new ArrayList();

         if (row == 0) {
            String expr = expression;
            if (getNodeArrayField() != null) {
               structData.rowNames[row] = getNodeArrayField();
            }
            else {
               structData.rowNames[row] = "";
            }
         }
         else {
            structData.rowNames[row] = ((LocalVariable) matchingLocals
                    .get(row - 1)).getName();
         }

         List chains2 = structChains[row];
         // Only row 0 contributes to chainCount and maxChainLength. Local rows don't affect them.
         if (row == 0 && chains2.size() > structData.chainCount) {
            structData.chainCount = chains2.size();
         }
         for (int listIndex = 0; listIndex < chains2.size(); listIndex++) {
            List chain2 = (List) chains2.get(listIndex);
            
            if(row == 0 && chain2.size() > structData.maxChainLength){
                structData.maxChainLength = chain2.size();
            }
            

            Object nodeList = null;
            List liveNodeList = new ArrayList();
            structData.rows[row].add(liveNodeList);
            for (int item = 0; item < chain2.size(); item++) {
               Chain chain = (Chain) chain2.get(item);

               // Three parallel per-column arrays: the raw value, its display text, and whether it
               // is null.
               Value[] values = new Value[getColumnCount()];
               String[] valueText = new String[getColumnCount()];
               Boolean[] values2 = new Boolean[getColumnCount()];
               for (int i = 0; i < getColumnCount(); i++) {
                  // Head nodes get every column flagged as null and have no values or text, so
                  // getNodeValue is never called on them.
                  if(chain.isWrapper){
                     values2[i] = Boolean.TRUE;
                  } else {                  
	                  values[i] = getNodeValue(structValue, chain.value, i, context);
	
	                  values2[i] = Boolean.valueOf(values[i].isNull());
	
	                  // Text is fetched only for non-null values, so getNodeValueText never
	                  // receives a null field.
	                  valueText[i] = values2[i].booleanValue() ? null
	                          : getNodeValueText(structValue, chain.value, values[i], i, context);
	
	                  // These counters span the whole structure and every row, and feed the
	                  // mixed-type check below.
	                  if (values[i].isPrimitive()) {
	                     primitiveCount++;
	                  }
	                  else {
	                     objectCount++;
	                  }
                  }
               }

               chain.value.getNativeValue();

               // The location is built again rather than reused from processed2, so it carries
               // this loop's row, chain and item. The last node of each chain gets trueFlags.
               NodeData liveNode = new NodeData(chain.value, Arrays
                       .asList(values), Arrays.asList(valueText), Arrays
                       .asList(values2), item < chain2.size() - 1 ? falseFlags : trueFlags,
                       new LHNodeLoc(row, rowId[row], mainScopeId, listIndex, item));
               liveNodeList.add(liveNode);
               // Registers the node under its native value, which is the key nodeToNodeData and
               // addEdges look it up by.
               structData.addNode(chain.value.getNativeValue(), liveNode);
            }
         }
      }

      // list of root nodes (rows and local vars)
      List rootNodes = new ArrayList(localValue.length + 1);
      // The null first entry keeps rootNodes aligned with row indices.
      rootNodes.add(null);
      for (int i = 0; i < localValue.length; i++) {
         // Because row 0 is collected first, a local pointing into the structure resolves here to
         // that node's row-0 NodeData. Its own row is empty in that case.
         rootNodes.add(structData.nodeToNodeData(localValue[i]
                 .getNativeValue()));
      }
      structData.rootNodes = rootNodes;

      // edges
      for (int row = 0; row < 1 + localValue.length; row++) {
         if (row == 0) {
            if (elementValue != null) {
               for (int listIndex = 0; listIndex < elementValue.length; listIndex++) {
                  // Edges are added per chain and appended to one list shared by every row.
                  addEdges(structValue, row, listIndex,
                          (List) structChains[row].get(listIndex), processed2,
                          structData, structData.edges, context);
               }
            }
         }
         else {
            Value localVar = localValue[row - 1];
            if (localVar != null) {
               addEdges(context.createNullValue(), row, 0, (List) structChains[row]
                       .get(0), processed2, structData, structData.edges, context);
            }
         }
      }

      // chains mixing primitives and objects are not supported
      if (primitiveCount > 0 && objectCount > 0)
         throw new ViewerException(messages[4]
                 , null);

      return structData;
   }

   /**
    * Toggles collection only on the first node of each non-empty chain. The remaining nodes in a
    * chain are left alone. A null snapshot, null rows and empty chains are skipped.
    */
   public void setCollectionState(LHStructData structData, boolean collect) {
      if (structData == null)
         return;
      List[] rows = structData.rows;
      if (rows == null)
         return;
      for (int row = 0; row < rows.length; row++) {
         if (rows[row] == null)
            continue;
         List chainsRow = rows[row];
         if (chainsRow.size() == 0)
            continue;
         for (int listIndex = 0; listIndex < chainsRow.size(); listIndex++) {
            List chain = (List) chainsRow.get(listIndex);
            if (chain.size() == 0)
               continue;
            NodeData headNode = (NodeData) chain.get(0);
            Value head = headNode.getNode();
            if (collect) {
               head.enableCollection();
            }
            else {
               head.disableCollection();
            }
         }
      }
   }

   @Override
   public void setCollectionState(StructureData structData, boolean collect) {
      setCollectionState((LHStructData) structData, collect);
   }

   @Override
   public StructureData update(Value structValue, ViewerUpdateData update,
           DebugContext context) throws ViewerException {
      return buildStructure(structValue, update, context);
   }

   /**
    * Returns null when the location's row, chain or item goes past the snapshot's bounds. This
    * happens when a location from an older snapshot no longer fits the current one.
    */
   protected NodeData findNode(LHNodeLoc loc, LHStructData structuredData) {
      if (loc.row >= structuredData.rows.length)
         return null;
      List chainsRow = structuredData.rows[loc.row];
      if (loc.listIndex >= chainsRow.size())
         return null;
      List chain = (List) chainsRow.get(loc.listIndex);
      if (loc.item >= chain.size())
         return null;

      return (NodeData) chain.get(loc.item);
   }

   @Override
   protected NodeData findNodeData(NodeLocation nodeLocation, StructureData structData) {
      return findNode((LHNodeLoc) nodeLocation, (LHStructData) structData);
   }

   @Override
   protected boolean isLaidOutVertically() {
      return false;
   }

   @Override
   public Rectangle getNodeRect(NodeData nodeData, State state) {
      LHNodeLoc loc = (LHNodeLoc) nodeData.getLocation();
      // Uses the current, possibly animated, position rather than the final one.
      return getCurrentCellRect(loc.row, loc.listIndex, loc.item, state);
   }

   /**
    * When the link comes from the target's own row, the target's right link source is returned
    * with its y snapped to the node's top in the vertical layout of row 0, otherwise with its x
    * snapped to the node's left. Links from another row end on the side facing that row: max x or
    * y when the source row index is larger, min x or y when it is smaller.
    */
   @Override
   public Point2D.Double getLinkTarget(int leftColOfLinkStructure,
           NodeData targetNode, State state) {
      Rectangle rect = getNodeRect(targetNode, state);
      PresentationElement pe = getPe(targetNode);
      Rectangle nodeRect = pe.getNodeRect(rect);
      int row = ((LHNodeLoc) targetNode.getLocation()).row;
      if (leftColOfLinkStructure == row) {
         Point2D.Double src = pe.getRightLinkSource(rect);
         if (row == 0 && showVertical()) {
            src.y = nodeRect.y;
         }
         else {
            src.x = nodeRect.x;
         }
         return src;
      }
      else {
         Point2D.Double dest = new Point2D.Double();
         if (row == 0 && showVertical()) {
            dest.x = leftColOfLinkStructure > row ? nodeRect.getMaxX() : nodeRect.x;
            dest.y = nodeRect.getCenterY();
         }
         else {
            dest.x = nodeRect.getCenterX();
            dest.y = leftColOfLinkStructure > row ? nodeRect.getMaxY() : nodeRect.y;
         }
         return dest;
      }
   }

   /**
    * Places a row label so it ends at the label offset of the main element. Its center is aligned
    * with the row-0 index label, or with the link source of the first cell in a local row. Sizes
    * are rounded to the nearest pixel, for example 17.6 becomes 18.
    */
   @Override
   protected Rectangle getCellRect(int row, Rectangle2D stringBounds, State state) {
      int verticalCenter = (int) (stringBounds.getHeight() + .5);
      if (row == 0) {
         Rectangle rect = computeCellRect(row, 0, -1, state, true);
         Rectangle labelRect = labelElement.getNodeRect(rect);

         if (showVertical()) {
            verticalCenter = labelRect.y + verticalCenter / 2;
         }
         else {
            verticalCenter = (int) labelRect.getCenterY();
         }
      }
      else {
         Rectangle rect = computeCellRect(row, 0, 0, state, true);
         verticalCenter = (int) rowElement.getRightLinkSource(rect).y;
      }
      int horizontalLeft = mainElement.getLabelRightOffset();
      return new Rectangle(horizontalLeft - (int) (stringBounds.getWidth() + .5),
              verticalCenter - (int) (stringBounds.getHeight() + .5) / 2, (int) (stringBounds.getWidth() + .5), (int) (stringBounds
              .getHeight() + .5));
   }
   
   /**
    * Picks the element for a node the same way computeCellRect does: the head element for row 0
    * item 0 when there is a head node, the row element for locals, and the main element otherwise.
    * A null node or a view without a head node always gets the main element.
    */
   @Override
   public PresentationElement getPe(NodeData nodeData) {
      if (nodeData == null)
         return mainElement;
      if (!hasHeadNode)
         return mainElement;
      LHNodeLoc loc = (LHNodeLoc) nodeData.getLocation();
      if (loc.row == 0 && loc.item == 0) {
         return headElement;
      }
      if (loc.row > 0) {
         return rowElement;
      }
      else {
         return mainElement;
      }

   }

   @Override
   public void configure(boolean reconfigure, JPanel panel, State state) {
      // Without a graphics context, for example before the panel is shown, nothing is configured
      // and mainElement can stay null. Painting and scrolling check for that case.
      Graphics g = panel.getGraphics();
      if (g == null)
         return;
      g.setFont(scaleFont(panel.getFont()));
      // All four elements are rebuilt on every call, so any change to the view settings takes
      // effect on the next configure.
      mainElement = new PresentationElement();
      headElement = new PresentationElement();
      rowElement = new PresentationElement();
      labelElement = new PresentationElement();

      LHStructData structData = (LHStructData) state.getCurrentData();
      boolean isAnimating = state.getAnimationStep() > 0;
      int maxLabelWidth;
      if (showVertical()) {
         // number of decimal digits in the largest index
         int length = (int) (Math.log(Math.max(1, structData.rows[0].size() - 1)) / 2.30258509299) + 1;
         // The width of the first length characters of messages[0], capped at 12, reserves room
         // for the widest index label.
         String lengthStr = messages[0]
                 .substring(0, Math.min(length, 12));
         maxLabelWidth = g.getFontMetrics().stringWidth(lengthStr);
      }
      else {
         // In the horizontal layout the label width is the font height.
         maxLabelWidth = g.getFontMetrics().getHeight();
      }
      String[] rowNames = structData.rowNames;
      List fieldsData = structData.getFieldsData();
      mainElement.configure(g, rowNames, followsNext ? 1 : 0, getColumnCount(),
              fieldsData, null, 0, 0, (showVertical() ? 0 : PresentationElement.VERTICAL | PresentationElement.UP)
                      + (valuesAreObjects() ? PresentationElement.VALUES_ARE_OBJECTS
                              : 0)
                      + (showSimple() ? PresentationElement.SIMPLE : 0)
                      + (showEmbedded() ? PresentationElement.EMBEDDED : 0)
                      + (showRound() ? PresentationElement.ROUND : 0), 
                      getElementChars());
      headElement.configure(g, rowNames, 1, 0,
              fieldsData, null, 0, 0,
              (showVertical() ? 0 : PresentationElement.VERTICAL | PresentationElement.UP)
              + (valuesAreObjects() ? PresentationElement.VALUES_ARE_OBJECTS : 0)
              + (showSimple() ? PresentationElement.SIMPLE : 0)
              + (showEmbedded() ? PresentationElement.EMBEDDED : 0)
              + (showRound() ? PresentationElement.ROUND : 0), 0);

      rowElement.configure(g, rowNames, 1, getColumnCount(),
              fieldsData, null, 0, 0, (valuesAreObjects() ? PresentationElement.VALUES_ARE_OBJECTS
                              : 0)
                      + (showSimple() ? PresentationElement.SIMPLE : 0)
                      + (showEmbedded() ? PresentationElement.EMBEDDED : 0)
                      + (showRound() ? PresentationElement.ROUND : 0),
              getElementChars());
      // The last argument is the element's extent along the chain direction plus the edge width,
      // taken from the main element that was already configured.
      labelElement.configure(g, null, 0, 1, null, null, maxLabelWidth,	0,
              (showVertical() ? PresentationElement.VERTICAL : 0)
                      + PresentationElement.HASH_ARRAY_ELEMENT
                      + PresentationElement.VALUES_ARE_OBJECTS
                      + (showSimple() ? PresentationElement.SIMPLE : 0),
             (showVertical() ? mainElement.getElementHeight() : mainElement.getElementWidth())
                      + mainElement.getEdge());

      g.dispose();

      // The layout depends on element sizes, so it is recomputed whenever the elements are
      // reconfigured.
      if (reconfigure || structData.layout == null) {
         computeLayout(structData);
      }

      if (reconfigure) {
         // adjust preferred size
         int rowCount = rowNames == null ? 0 : rowNames.length;
         int extra = 0;
         if (!isAnimating && structData.errorMessage != null && rowCount == 1) {
            extra = mainElement.getMargin();
         }
         // Asks for the cell one row past the last one. Its y equals the total height of all rows,
         // because layout positions have one more entry than there are rows.
         Rectangle rect = getCellRect(rowCount, 0, 0, state);
         int width = 0;
         Dimension[] cellSizes = structData.layout.sizes;
         for (int i=0; i<cellSizes.length; i++) {
            width = Math.max(width, cellSizes[i].width);
         }

         // Width is the widest row plus the left offset, one margin, and a second margin in the
         // horizontal layout.
         Dimension pref = new Dimension(width + ensureObjectColors()
                 + mainElement.getMargin() + (showVertical() ? 0 : mainElement.getMargin()), rect.y + extra);
         int minWidth = mainElement.getFieldsWidth();
         if (minWidth > pref.width)
            pref.width = minWidth;
         // The panel is revalidated only when the preferred size actually changed. It is repainted
         // in every case.
         if (!pref.equals(panel.getPreferredSize())) {
            panel.setPreferredSize(pref);
            panel.revalidate();
            panel.validate();
         }
         panel.repaint();
      }
   }

   /**
    * Paints in this order: nodes, then the row-0 index slots, then the row labels, then the edges,
    * then the entry square and its arrow. Later items draw over earlier ones.
    */
   @Override
   public void paintMainView(Graphics g, JPanel panel, State state) {
      // Nothing is painted before configure has created the elements.
      if (mainElement == null)
         return;
      initColors();

      Graphics2D g2d = (Graphics2D) g;
      PaintUtil.prepareGraphics(g2d);

      if (state == null)
         return;
      LHStructData structData = (LHStructData) state.getCurrentData();

      boolean animating = state.getAnimationStep() > 0;
      
      g2d.setFont(scaleFont(panel.getFont()));
      // Nodes are painted first, so edges and labels drawn later appear on top of them.
      paintNodes(state, g2d, greenColor2);

      // arrays
      List[] rows = structData.rows;
      if (rows.length > 0) {
         List row = rows[0];
         for (int listIndex = 0; listIndex < row.size(); listIndex++) {
            List hashArray = (List) row.get(listIndex);

            Rectangle rect1, rect2;
            if (hasHeadNode) {
               // rect1 is the final position of a chain's first node. rect2 is its current,
               // possibly animated, position, and it is left null for empty chains.
               rect1 = headElement.getNodeRect(computeCellRect(0, listIndex, 0, state, true));
            } else {
               rect1 = mainElement.getNodeRect(computeCellRect(0, listIndex, 0, state, true));
            }
            rect2 = null;
            if (hashArray.size() != 0) {
               if (hasHeadNode) {
                  rect2 = headElement.getNodeRect(getCurrentCellRect(0, listIndex, 0, state));
               } else {
                  rect2 = mainElement.getNodeRect(getCurrentCellRect(0, listIndex, 0, state));
               }
            }
            // Each slot is labeled with its chain index as text and marked empty when its chain
            // has no nodes.
            paintHashArray(labelElement, g2d, computeCellRect(0, listIndex, -1, state, true), false,
                    hashArray.size() == 0, String.valueOf(listIndex), rect1, rect2);
         }
      }

      // horizontal labels
      Rectangle rect = getCellRect(1, 0, 0, state);
      paintLabels(state, g2d, structData.rowNames, structData.rootNodes,
              structData.errorMessage, rect.y, mainElement);

      // arrows
      g2d.setColor(Color.black);
      List edges = structData.edges;
      for (int edgeNum = 0; edgeNum < edges.size(); edgeNum++) {
         Edge edge = (Edge) edges.get(edgeNum);
         // While animating, an edge is drawn only when both its ends existed in the previous
         // snapshot, so edges to newly added nodes appear only once animation stops.
         if (!animating || ((NodeData) edge.from).getPreviousLocation() != null
                 && ((NodeData) edge.to).getPreviousLocation() != null) {
            LHNodeLoc from = (LHNodeLoc) ((NodeData) edge.from).getLocation();
            Rectangle cellRect = getCurrentCellRect(from.row, from.listIndex, from.item, state);
            Point2D.Double fromPt;
            // The start point comes from the same element that draws the source node.
            if (!hasHeadNode || from.row != 0 || from.item != 0) { 
               // element
               if (from.row > 0) {
                    fromPt = rowElement.getRightLinkSource(cellRect);
               } else {
                  fromPt = mainElement.getRightLinkSource(cellRect);
               }
            } else {
               fromPt = headElement.getRightLinkSource(cellRect);
            }
            // A source at item -1 is a label slot. Its start moves to the top of the cell in the
            // vertical layout, or to the cell's left edge in the horizontal layout.
            if (from.item < 0) {
               // label -- starts above mainElement.getRightLinkSource()
               if (showVertical()) {
                  fromPt.y = cellRect.y - mainElement.getMargin();
               } else {
                  fromPt.x = cellRect.x;
               }
            }

            LHNodeLoc to = (LHNodeLoc) ((NodeData) edge.to).getLocation();
            Rectangle rect2;
            if (to.item < 0) {
               // special case where arrow points to first label of column
               rect2 = labelElement.getNodeRect(getCurrentCellRect(to.row, to.listIndex,
                       to.item, state));
            } else if (!hasHeadNode || to.row != 0 || to.item != 0){
               if(to.row > 0) {
                 rect2 = rowElement.getNodeRect(getCurrentCellRect(to.row, to.listIndex, 
                         to.item, state));
               } else {
                  rect2 = mainElement.getNodeRect(getCurrentCellRect(to.row, to.listIndex, 
                          to.item, state));
               }
            } else {
               rect2 = headElement.getNodeRect(getCurrentCellRect(to.row, to.listIndex, to.item, 
                       state));
            }

            // True only for a link out of slot -1 in row 0 when an array field is named. Such
            // links are drawn black.
            boolean isFirst = (from.row == 0 && to.row == 0 && from.listIndex == -1
                    && getNodeArrayField() != null);
            // Links between consecutive positions are drawn as straight arrows. During animation,
            // both the old and the new positions must be consecutive.
            boolean isLink = isPrecedingNode(from, to);
            boolean isNestedLink = from.row == to.row;
            if (animating && isLink) {
               isLink = isPrecedingNode((LHNodeLoc) ((NodeData) edge.from).getPreviousLocation(),
                       (LHNodeLoc) ((NodeData) edge.to).getPreviousLocation());
            }
            if (isLink) {
               g2d.setColor(from.listIndex == -1 && !isFirst ? greenColor2 : Color.black);
               edge.y1 = fromPt.y;
               edge.x1 = fromPt.x;
               // Local rows draw horizontally to the target's left edge. Row-0 chains in the
               // horizontal layout point straight down to the target's bottom, and the remaining
               // cases stay level with the source.
               if (from.row > 0) {
                    edge.x2 = rect2.getMinX();
                    edge.y2 = edge.y1;
               } else if(!showVertical() && from.listIndex >= 0){
                 edge.x2 = fromPt.x;
                 edge.y2 = rect2.getMaxY();
               } else {
                 edge.x2 = rect2.x;
                 edge.y2 = fromPt.y;
               }
               PaintUtil.drawArrow(g2d, fromPt.x, fromPt.y, edge
                              .x2, edge.y2, mainElement.getEdge(),
                              mainElement.getArrowHeadWidth());
            }
            else { // other link
               // Non-consecutive links are drawn orange within one row and green across rows,
               // using a dimmed composite.
               g2d.setColor(isFirst ? Color.black : isNestedLink ? orangeColor
                       : greenColor2);
               Composite oldComposite = g2d.getComposite();
               edge.x1 = fromPt.x;
               edge.y1 = fromPt.y;
               // A node linking to itself gets a one-pixel arrow, because there is no distinct
               // target point.
               if (from.equals(to)) { // link to itself
                  edge.x2 = edge.x1 + 1;
                  edge.y2 = edge.y1;
               }
               else {
                  if(showVertical()){
                     edge.x2 = to.row < from.row ? rect2.getMaxX() : rect2.getMinX();
                     edge.y2 = rect2.getCenterY();
                  } else {
                     edge.x2 = rect2.getCenterX();
                     edge.y2 = to.row < from.row ? rect2.getMaxY() : rect2.getMinY();
                  }
               }

               g2d.setComposite(getDimComposite());

               PaintUtil.drawArrow(g2d, fromPt.x, fromPt.y, edge.x2,
                       edge.y2, mainElement.getEdge(), mainElement.getArrowHeadWidth());

               // The composite is restored so the dimming affects only this arrow.
               g2d.setComposite(oldComposite);
            }
         }
      }

      // The entry square and the arrow to the first index label are skipped when the element count
      // is unknown.
      Point2D.Double arrowBase = getLVLinkSource(0, state);
      if(!structData.countUnknown){
      mainElement.paintSquare(g2d, getNodeBackground((NodeData) null), arrowBase.x, arrowBase.y,
              structData.countUnknown);
      }

      if (!structData.countUnknown) {
         Rectangle labelRect = computeCellRect(0, 0, -1, state, true);
         Rectangle labelElementRect = labelElement.getNodeRect(labelRect);
         PaintUtil.drawArrow(g2d, arrowBase.x, arrowBase.y, labelElementRect.x,
              arrowBase.y, mainElement.getEdge(), mainElement.getArrowHeadWidth());
      }
   }
   
   @Override
   protected Point2D.Double getLVLinkSource(int lvIndex, State state) {
      if (lvIndex != 0)
         return null;
      Rectangle rect = computeCellRect(0, 0, -1, state, true);
      Rectangle labelRect = labelElement.getNodeRect(rect);
      double baseY;
      if (showVertical()) {
         baseY = labelRect.y + mainElement.getFontHeight() / 2;
      } else {
         baseY = (int) labelRect.getCenterY();
      }
      // Adds half a pixel for odd edge widths so lines fall on pixel centers. Edge 3 gives 0.5,
      // and edge 2 gives 0.
      double edgeOffset = (mainElement.getEdge() % 2) / 2.0;
      double sy = baseY + edgeOffset;
      // x sits in the middle of the square space, just right of the label offset and half a
      // margin.
      double sx = mainElement.getLabelRightOffset()
              + mainElement.getMargin() / 2 + mainElement.getSquareSpace() / 2 + edgeOffset;
      return new Point2D.Double(sx, sy);
   }

   /**
    * Consecutive means the same row and chain with the item one apart. A link from slot -1 at item
    * 0 also counts: in row 0 it must reach item -1 of chain 0, and in other rows item 0 of chain
    * 0.
    */
   private boolean isPrecedingNode(LHNodeLoc fromLoc, LHNodeLoc toLoc) {
      boolean isLink = fromLoc.row == toLoc.row
              && fromLoc.listIndex == toLoc.listIndex && fromLoc.item == toLoc.item - 1;
      if (!isLink && fromLoc.row == toLoc.row && fromLoc.listIndex == -1
              && fromLoc.item == 0 && toLoc.listIndex == 0
              && (fromLoc.row == 0 && toLoc.item == -1 || fromLoc.row > 0
                      && toLoc.item == 0)) {
         isLink = true;
      }
      return isLink;
   }

   /**
    * Final layout position, ignoring animation.
    */
   private Rectangle getCellRect(int row, int listIndex, int item, State state) {
      return computeCellRect(row, listIndex, item, state, true);
   }

   /**
    * Position at the current animation step.
    */
   private Rectangle getCurrentCellRect(int row, int listIndex, int item, State state) {
      return computeCellRect(row, listIndex, item, state, false);
   }

   /**
    * Computes a cell's pixel rectangle from its row, chain and item. Item -1 is the index-label
    * slot. With getFinalPos false and animation running, the result is moved part of the way
    * toward the node's previous position.
    */
   private Rectangle computeCellRect(int row, int listIndex, int item, State state,
           boolean getFinalPos) {
      if (row < 0)
         return new Rectangle(0, 0, 0, 0);

      // Label slots and slot -1 are never animated.
      boolean animatingItem = !getFinalPos && state.getAnimationStep() > 0
              && listIndex != -1 && item != -1;

      LHStructData structData = (LHStructData) state.getCurrentData();

      // Local rows get an extra font height plus a margin of spacing.
      int rowDy = row > 0 ? (mainElement.getFontHeight() + mainElement.getMargin()) : 0;

      int labelDy = mainElement.getArrayAreaHeight();
      int fieldsDy = mainElement.getFieldsAreaHeight();
      // The layout is built lazily if configure did not build it.
      if (structData.layout == null) {
         computeLayout(structData);
      }
      int[] yPos;
      Dimension[] cellSizes;

      if (animatingItem) {
         // The combined layout is built once per snapshot and reused for the rest of its
         // animation.
         if (structData.previousLayout == null) {
            computeDiffLayout(structData,
                    ((LHStructData) state.getPreviousData()));
         }
         yPos = structData.previousLayout.positions;
         cellSizes = structData.previousLayout.sizes;
      }
      else {
         yPos = structData.layout.positions;
         cellSizes = structData.layout.sizes;
      }
      
      PresentationElement element;
      // The element here must match getPe, otherwise drawn nodes and their hit rectangles would
      // differ.
      if (item < 0) {
         element = labelElement;
      } else if (hasHeadNode && row == 0 && item == 0) {
         element = headElement;
      } else if (row > 0) {
         element = rowElement;
      } else {
         element = mainElement;
      }
      
      int x, y;
      if (row == 0){
         if(!showVertical()){
            // horizontal
            x = ensureObjectColors() + mainElement.getMargin() + mainElement.getSquareSpace()
                + listIndex * mainElement.getElementWidth();
            // Row-0 chains stack upward from the bottom of the row. With row height 100, label
            // height 20 and element height 30, item -1 sits at offset 80, item 0 at 50 and item 1
            // at 20.
            y = labelDy + fieldsDy + rowDy + mainElement.getMargin() + yPos[row] + cellSizes[row].height
                - labelElement.getElementHeight() - (item + 1) * mainElement.getElementHeight();
            // A smaller head element pulls every node in the chain down by the height difference.
            if (hasHeadNode && item >= 0) {
               y += mainElement.getElementHeight() - headElement.getElementHeight(); 
            }
            // The head node is centered inside the area of a normal node.
            if (hasHeadNode && item == 0) {
               Rectangle elementRect = new Rectangle(0, 0, mainElement
                        .getElementWidth(), mainElement.getElementHeight());
               Rectangle nodeRect = mainElement.getNodeRect(elementRect);
               x += nodeRect.x + (nodeRect.width - headElement.getElementWidth()) / 2;
            }
         } else {
            // In the vertical layout chains run left to right, starting after the label column.
            // Each listIndex takes one element height.
            x = ensureObjectColors() + (item < 0 ? 0 : labelElement.getElementWidth() 
                    + item * mainElement.getElementWidth());
            // Nodes after the head shift by the width difference between the main and head
            // elements.
            if (hasHeadNode && row == 0 && item > 0) {
               x += -mainElement.getElementWidth() + headElement.getElementWidth();
            }
            y = labelDy + fieldsDy + rowDy + mainElement.getMargin() + yPos[row] + listIndex
                  * mainElement.getElementHeight();
            if (hasHeadNode && item == 0) {
               Rectangle elementRect = new Rectangle(0, 0, mainElement
                        .getElementWidth(), mainElement.getElementHeight());
               Rectangle nodeRect = mainElement.getNodeRect(elementRect);
               y += nodeRect.y + (nodeRect.height - headElement.getElementHeight()) / 2;
            }
         }
      } else {
         // Local rows run left to right at the row's y position, using the row element's width.
         x = ensureObjectColors() + (showVertical() ? 0 : mainElement.getMargin() 
             + mainElement.getSquareSpace()) + item * element.getElementWidth();
         y = labelDy + fieldsDy + rowDy + mainElement.getMargin() + yPos[row];
      }
      Rectangle resRect = new Rectangle(x, y, element.getElementWidth(), element.getElementHeight());

      // Final positions, idle states and label slots return the unanimated rectangle.
      if (getFinalPos || state.getAnimationStep() == 0 || listIndex == -1
              || item == -1) {
         return resRect;
      }
      // Looks up the node in the current snapshot to read where it was in the previous one.
      LHNodeLoc prevLoc = (LHNodeLoc) ((NodeData) ((List) ((LHStructData) state.getCurrentData()).rows[row]
              .get(listIndex)).get(item)).getPreviousLocation();
      // Nodes that are new or that kept their location are not animated.
      if (prevLoc == null
              || prevLoc.row == row && prevLoc.listIndex == listIndex
              && prevLoc.item == item)
         return resRect;

      int rowDyOld = prevLoc.row > 0 ? mainElement.getFontHeight() : 0;
      PresentationElement prevPresentationElement;
      if (hasHeadNode && prevLoc.row == 0 && prevLoc.item == 0) {
         prevPresentationElement = headElement;
      } else if (prevLoc.row > 0) {
         prevPresentationElement = rowElement;
      } else {
         prevPresentationElement = mainElement;
      }
      int prevX, prevY;
      if(prevLoc.row == 0){
         if(!showVertical()){
            prevX = ensureObjectColors() + mainElement.getMargin() + mainElement.getSquareSpace()
            + prevLoc.listIndex * mainElement.getElementWidth();
            // The previous position is computed with the same formulas as above, applied to the
            // old location.
            prevY = labelDy + fieldsDy + rowDyOld + mainElement.getMargin() + yPos[prevLoc.row] + cellSizes[prevLoc.row].height
            - labelElement.getElementHeight() - (prevLoc.item + 1) * mainElement.getElementHeight();
            if (hasHeadNode && prevLoc.item >= 0) {
               prevY += mainElement.getElementHeight() - headElement.getElementHeight(); 
            }
            if (hasHeadNode && prevLoc.item == 0) {
               Rectangle elementRect = new Rectangle(0, 0, mainElement
                    .getElementWidth(), mainElement.getElementHeight());
               Rectangle nodeRect1 = mainElement.getNodeRect(elementRect);
               prevX += nodeRect1.x + (nodeRect1.width - headElement.getElementWidth()) / 2;
            }
         } else {
            prevX = ensureObjectColors() + labelElement.getElementWidth() + prevLoc.item * mainElement.getElementWidth();
            if (hasHeadNode && prevLoc.row == 0 && prevLoc.item > 0) {
                prevX += -mainElement.getElementWidth() + headElement.getElementWidth();
            }
            prevY = labelDy + fieldsDy + rowDyOld + mainElement.getMargin() + yPos[row] + prevLoc.listIndex
            * mainElement.getElementHeight();
            if (hasHeadNode && prevLoc.item == 0) {
               Rectangle elementRect = new Rectangle(0, 0, mainElement
                    .getElementWidth(), mainElement.getElementHeight());
               Rectangle nodeRect1 = mainElement.getNodeRect(elementRect);
               prevY += nodeRect1.y + (nodeRect1.height - headElement.getElementHeight()) / 2;
            }
         }
      } else {
         prevX = ensureObjectColors() + (showVertical() ? 0 : mainElement.getMargin()) +
              prevLoc.item * prevPresentationElement.getElementWidth();
         prevY = labelDy + fieldsDy + rowDyOld + prevPresentationElement.getMargin()
             + yPos[prevLoc.row];
      }

      // Example: step 3 of 4 becomes 2, giving 0.5. A node 40 pixels from its old x is shifted 20
      // pixels toward it.
      int step = state.getAnimationStep();
      if (step > 1)
         step--;
      double propComplete = step / (double) state.getNumAnimationSteps();

      resRect.x += (int) ((prevX - x) * propComplete);
      resRect.y += (int) ((prevY - y) * propComplete);
      return resRect;
   }

   /**
    * For each row, keeps the larger width and height from the two layouts, so rows that grew or
    * shrank fit both states during animation.
    */
   private void computeDiffLayout(LHStructData structData,
           LHStructData previousStructData) {
      if (previousStructData.layout == null) {
         computeLayout(previousStructData);
      }

      TreeLayoutSizes diffLayout = new TreeLayoutSizes();
      // contains max heights
      structData.previousLayout = diffLayout;
      
      TreeLayoutSizes treeLayout = structData.layout;
      TreeLayoutSizes previousTreeLayout = previousStructData.layout;
      // Example: heights of 60 and 30 now against 90 before, in one row, give row heights 90 and
      // 30 and positions 0, 90 and 120.
      int numRows = Math.max(treeLayout.sizes.length,
              previousTreeLayout.sizes.length);
      diffLayout.sizes = new Dimension[numRows];
      diffLayout.positions = new int[numRows + 1];
      diffLayout.positions[0] = 0;
      for (int row = 0; row < numRows; row++) {
         int maxHeight = 0;
         int maxWidth = 0;
         if (row < treeLayout.sizes.length) {
            maxHeight = Math.max(maxHeight, treeLayout.sizes[row].height);
            maxWidth = Math.max(maxWidth, treeLayout.sizes[row].width);
         }
         if (row < previousTreeLayout.sizes.length) {
            maxHeight = Math.max(maxHeight, previousTreeLayout.sizes[row].height);
            maxWidth = Math.max(maxWidth, previousTreeLayout.sizes[row].width);
         }
         diffLayout.sizes[row] = new Dimension(maxWidth, maxHeight);
         diffLayout.positions[row + 1] = diffLayout.positions[row]
                 + diffLayout.sizes[row].height;
      }
   }

   /**
    * Sets each row's size and its cumulative y position. positions has one more entry than there
    * are rows, and its last entry is the total height.
    */
   private void computeLayout(LHStructData structData) {
      TreeLayoutSizes layout = new TreeLayoutSizes();

      structData.layout = layout;
      List[] chainsRows = structData.rows;
      layout.sizes = new Dimension[chainsRows.length];
      layout.positions = new int[chainsRows.length + 1];
      layout.positions[0] = 0;
      int horizontalMargin = 2 * mainElement.getMargin();
      int fontMargin = mainElement.getFontHeight() + horizontalMargin;

      for (int row = 0; row < chainsRows.length; row++) {
         if (row == 0) {
            int maxChainLength = 0;
            List chainsRow = chainsRows[row];
            for (int listInd = 0; listInd < chainsRow.size(); listInd++) {
               int chainLength = ((List) chainsRow.get(listInd)).size();
               maxChainLength = Math.max(maxChainLength, chainLength);
            }
            if (showVertical()) {
               // Vertical row 0: width covers the labels plus the longest chain, and height is one
               // element per chain.
               layout.sizes[row] = new Dimension(labelElement.getElementWidth()
                       + mainElement.getElementWidth() * maxChainLength, mainElement.getElementHeight()
                       * chainsRows[0].size());
               // The head node occupies headElement's width instead of a main element's width.
               if(hasHeadNode && maxChainLength > 0){
                  layout.sizes[row].width += -mainElement.getElementWidth() + headElement.getElementWidth();
               }
            } else {
                // Horizontal row 0 swaps the axes: one element width per chain, and the label
                // height plus the longest chain stacked upward.
                layout.sizes[row] = new Dimension(mainElement.getElementWidth()
                   * chainsRows[0].size(), labelElement.getElementHeight() + mainElement.getElementHeight()
                                 * maxChainLength);
                if(hasHeadNode && maxChainLength > 0){
                   layout.sizes[row].height += -mainElement.getElementHeight() + headElement.getElementHeight();
                }
                
            }
         }
         else {
            // Local rows size from their single chain. An empty chain gives zero width.
            layout.sizes[row] = new Dimension(rowElement.getElementWidth()
                    * ((List) chainsRows[row].get(0)).size(),
                    rowElement.getElementHeight()); // 1 chain per row
         }
         // Every row is at least the font height plus two margins tall. With a font height of 16
         // and a margin of 4, rows are at least 24 pixels.
         if(layout.sizes[row].height < fontMargin){
            layout.sizes[row].height = fontMargin;
         }
         // Example: heights of 90 and 24 give positions 0, 90 and 114.
         layout.positions[row + 1] = layout.positions[row]
                 + layout.sizes[row].height;
      }
   }

   /**
    * The x offset where node columns start: the label offset plus a margin plus the entry square's
    * length.
    */
   private int ensureObjectColors() {
      return mainElement.getLabelRightOffset() + mainElement.getMargin() + mainElement.getSquareLength();
   }

   /**
    * Scrolls so the view edge lands on the nearest cell boundary in the scroll direction. Across
    * the chain direction, it moves one element.
    */
   @Override
   public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation,
           int direction) {
      // cell height or partial
      if (mainElement == null)
         return 1;

      if (orientation == SwingConstants.VERTICAL) {
         if (!showVertical())
            return mainElement.getElementHeight();
         
         // vertical
         int earlyHts = mainElement.getArrayAreaHeight()
                 + mainElement.getFieldsAreaHeight() + mainElement.getMargin();
         int height = mainElement.getElementHeight();
         if (direction < 0) {
            // The double modulo keeps the remainder non-negative above the first cell. Example:
            // cells 30 high starting at 50, and y 95. Up returns 15, reaching 80, and down returns
            // 15, reaching 110.
            return ((visibleRect.y - earlyHts - 1) % height + height)
                    % height + 1;
         }
         else {
            return height
                    - ((visibleRect.y - earlyHts) % height + height)
                    % height;
         }
      }
      else { // HORIZONTAL
         if(showVertical()){
            return mainElement.getElementWidth();
         }
         // horizontal
         int earlyWds = ensureObjectColors() + mainElement.getMargin() + mainElement.getSquareSpace();
         int width = mainElement.getElementWidth();
         if (direction < 0) {
            return ((visibleRect.x - earlyWds - 1) % width + width)
                    % width + 1;
         }
         else {
            return width
                    - ((visibleRect.x - earlyWds) % width + width)
                    % width;
         }
      }
   }
   
   /**
    * A one-character input has that character XORed with 'u'. Longer and empty inputs pass through
    * unchanged.
    */
   private static char[] decodeChars(String str){
       char []retChars = str.toCharArray();
       if(retChars.length == 1){
           retChars[0] = (char)(retChars[0] ^ 'u');
       }
       return retChars;
   }

   /**
    * XORs each character in place with a key that cycles every five positions, then returns the
    * interned result. The input array is modified.
    */
   private static String decodeString(char []encChars){
       int key;
       char[] values = encChars;
       final int len = values.length;
         
       for(int i = 0; i < len; i++){
           switch(i%5){
            case 0: key = (int)'O'; break;
            case 1: key = (int)'7'; break;
            case 2: key = (int)'X'; break;
            case 3: key = (int)'^'; break;
            default: key = (int)'u'; break;    
           }
           values[i] = (char)(values[i] ^ key);
       }
       
       return(new String(values).intern());
   }
}
