/*
 * Builds and paints a debugger view that draws linked lists as rows of nodes. updateData walks the
 * list from the viewed expression, plus one list per local variable of the node type, and records
 * the nodes, row labels and edges in an LLStructData. configure then sizes a fresh
 * PresentationElement and the panel from that data. paintMainView draws nodes, row labels and link
 * arrows, and while animating it places each node between its previous and current location. The
 * static sizeLimit is shared by every instance, and the presentation must come from configure
 * before any painting or geometry call.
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
    Base view that displays linked lists as rows of nodes.
 */
public abstract class SimpleLinkedListView extends AnimatingLinkedView
{
   /**
    * One entry per label style, built at class load by passing each literal through toXorChars and
    * decodeString; the four entries match the four LABELS_ constants 0 to 3 that getLabelTypeLabel
    * indexes by.
    */
   private static String[] labelTypeLabels =
   {
      decodeString( toXorChars( "" ) ),
      decodeString( toXorChars( "" ) ),
      decodeString( toXorChars( "" ) ),
      decodeString( toXorChars( "" ) )
   };

/**
    This constant indicates the absence of labels.
 */
   public static final int LABELS_NONE = 0;
/**
    This constant indicates labels starting from zero.
 */
   public static final int LABELS_ZERO_INDEXED = 1;
/**
    This constant indicates that the first node of row 0
    is a dummy header element.
 */
   public static final int LABELS_ZERO_INDEXED_WITH_DUMMY = 2;
/**
    This constant indicates zero-based labels with enclosing text.
 */
   public static final int LABELS_ZERO_INDEX_BRACKETED = 3;

/**
     Flag for the constructor's flags argument
     to get <i>doubly</i> linked instead of <i>singly</i> linked.
 */
   public static final int DOUBLY_LINKED = 1;

/**
     Flag for the constructor's flags argument
     indicating a header node.
 */
   public static final int HEADER = 2;

/**
    Flag for the constructor's flags argument to denote
    that the end of a list should be linked to the start of the list.
 */
   public static final int LINK_END_TO_START = 4;
/**
    Flag for the constructor's flags argument to denote
    that the start of a list should be linked to the end of the list
    (goes with DOUBLY_LINKED only).
 */
   public static final int LINK_START_TO_END = 8;

   /**
    * Static, so every list view shares it. collectChain and collectLinkedNodes stop adding nodes
    * once the shared running count passes it, and changeSizeLimit replaces it.
    */
   private static int sizeLimit = 50;
   /**
    * Created on first paint by initColors rather than at class load.
    */
   private static Color linkColor, movedLinkColor;
   /**
    * Per-node link flags handed to NodeData: one entry when only the next link is shown, two when
    * a previous link is shown too; updateData picks between the two lists by doublyLinked.
    */
   private static List forwardFlags = Arrays.asList( new Boolean[]
                                                     {
                                                        // if we have only the "forward" field...
                                                        Boolean.TRUE
                                                     }
                                                   );
   private static List bidirectionalFlags = Arrays.asList( new Boolean[]
                                                           {
                                                              // we have both "forward" and "back" fields...
                                                              Boolean.TRUE,
                                                              Boolean.TRUE
                                                           }
                                                         );

   /**
    * Kept from build so changeSizeLimit can ask for the data to be read again.
    */
   private ViewerInitData initData;
   /**
    * Compared with local names in updateData so the local holding the viewed list is not shown a
    * second time as its own row.
    */
   private String expression;
   private boolean doublyLinked;
   /**
    * One of the LABELS_ constants; read by LLNodeLoc when labelling nodes and by configure when
    * reserving label space.
    */
   private int labelStyle;
   /**
    * Only ever true together with doublyLinked, because the constructor requires both flags.
    */
   private boolean linkStartToEnd;
   private boolean linkEndToStart;
   /**
    * Replaced on every configure call and null before the first one; paintMainView and
    * getScrollableUnitIncrement return early while it is null.
    */
   private PresentationElement presentation;
   /**
    * Size computed by the last resizing configure; a change in it is one of the two triggers for
    * revalidating the panel.
    */
   private Dimension mainSize;

   /**
    * Decoded at class load like labelTypeLabels. By use: 0 is measured for label width, 1 and 2
    * are row or error text, 3 is the mixed-values error, 4 is the suffix for argument names, 5 is
    * the size-limit prompt, and 6 is the view name.
    */
   private static String[] texts =
   {
      decodeString( toXorChars( "" ) ),
      decodeString( toXorChars( "" ) ),
      decodeString( toXorChars( "" ) ),
      decodeString( toXorChars( "" ) ),
      decodeString( toXorChars( "" ) ),
      decodeString( toXorChars( "" ) ),
      decodeString( toXorChars( "" ) )
   };

/**
    Location of a node given by its row and column.
 */
   protected class LLNodeLoc
   implements NodeLocation, Locatable
   {

      /**
       * Index into LLStructData.nodeLists; row 0 holds the viewed expression's list and each later
       * row a matching local.
       */
      private int row;
      private String rowId;
      public Object scopeId;
      /**
       * Position within the row. getAnimatedElementRect and paintMainView treat a negative column
       * as the square drawn ahead of the row rather than as a node.
       */
      private int column;

      public LLNodeLoc( int row, String rowId, Object scopeId, int column )
      {
         this.row = row;
         this.rowId = rowId;
         this.scopeId = scopeId;
         this.column = column;
      }

/**
         Used for finding the correct previous location.
      */
      public int getRow()
      {
         return row;
      }

/**
         Used for finding the correct structure data to apply a previous location to.
      */
      public String getRowId()
      {
         return rowId;
      }

/**
         @return this location's scope.
       */
      public Object getScope()
      {
         return scopeId;
      }

/**
         Returns the label shown for this node, or null if labels are off.
       */
      public String getLabel()
      {
         // With LABELS_ZERO_INDEX_BRACKETED the index text is wrapped in extra text; other styles
         // return the bare index from getEntryDescription.
         if( labelStyle == LABELS_NONE )
            return null;

         String entry = getEntryDescription();
         if( labelStyle == LABELS_ZERO_INDEX_BRACKETED )
            entry = "" + entry + "";
         return entry;
      }

/**
         Returns the index text for this node, without any enclosing text.
       */
      public String getEntryDescription()
      {
         // With the dummy-header style, row 0 shifts left by one, so column 0 gives index -1 and
         // an empty label, and column 3 shows 2. Every other row, and every other style, shows the
         // column as is, so column 3 shows 3.
         int index = column;
         if( labelStyle == LABELS_ZERO_INDEXED_WITH_DUMMY && row == 0 ) // special case for dummy nodes!
            index--;

         if( index < 0 )
            return "";

         return String.valueOf( index );
      }

/**
         Returns true when the other location is in the same row
         but a different column.
       */
      public boolean isMoved( LLNodeLoc other )
      {
         // Only a change of column within the same row counts; a node that moved to another row is
         // not reported as moved.
         return row == other.row && column != other.column;
      }

/**
         Always false for list locations.
       */
      public boolean isRepositioned( LLNodeLoc other )
      {
         return false;
      }

      @Override
      public boolean equals( Object ot )
      {
         // Equality ignores rowId and scopeId, so locations from different scopes with the same
         // row and column compare equal.
         if( !(ot instanceof LLNodeLoc) )
            return false;
         LLNodeLoc other = (LLNodeLoc) ot;
         return row == other.row && column == other.column;
      }

      @Override
      public int hashCode()
      {
         // Packs row into the high bits and column into the low bits: row 1, column 3 gives 65536
         // + 3 = 65539. It uses the same two fields as equals, so equal locations hash alike.
         return (row << 16) + column;
      }

      @Override
      public String toString()
      {
         return row + "" + column;
      }

      /**
       * Interface bridge; the cast throws ClassCastException if the other location is not an
       * LLNodeLoc.
       */
      public boolean isRepositioned( NodeLocation other )
      {
         return isRepositioned( (LLNodeLoc) other );
      }

      public boolean isMoved( NodeLocation other )
      {
         return isMoved( (LLNodeLoc) other );
      }
   }

/**
    Class for constructing linked list data.
 */
   protected static class LLStructData
   extends StructureData
   {

      /**
       * Set at the end of updateData when at least one field value was non-primitive; configure
       * passes it to setValuesAreObjects.
       */
      private boolean objectValues; // primitive or not?
      /**
       * One list of NodeData per row, in row order, with the list index equal to each node's
       * column. It is package-visible because the view reads it directly in several places.
       */
      List[] nodeLists;
      /**
       * Parallel to nodeLists: the row-0 label comes from getFirstNodeField (or is empty), and
       * later rows carry local names.
       */
      private String[] rowLabels;
      /**
       * NodeData for each row's starting value, or null when that start is null or was not
       * collected.
       */
      private List heads;
      private List edges;
      /**
       * Length of the longest row; used for panel size and as the column count when laying out
       * reversed.
       */
      private int maxRowLength;
      /**
       * Message from a failed locals read, which is shown instead of rows; it stays null for
       * context errors.
       */
      private String errorMessage; // got an error trying to read locals?

      /**
       * Set by updateData when the shared node count passed sizeLimit during collection.
       */
      private boolean sizeLimitHit;

      @Override
      public Iterator getNodeIterator()
      {
         return new LLStructDataIterator( this );
      }

      @Override
      public boolean sizeLimitExceeded()
      {
         return sizeLimitHit;
      }
   }

   /**
    * Static, so a new limit applies to every list view.
    */
   private static void setSizeLimit( int sl )
   {
      sizeLimit = sl;
   }

   /**
    * Idempotent: only the first call creates the colors, and it tests linkColor alone.
    */
   static void initColors()
   {
      if( linkColor != null )
         return; // already done

      linkColor = new Color( 0, 200, 0 ); // medium Green
      movedLinkColor = new Color( 230, 80, 0 ); // orange
   }

   public static int getNumLabelTypes()
   {
      return labelTypeLabels.length;
   }

   /**
    * No bounds check; ind must lie between 0 and getNumLabelTypes() - 1.
    */
   public static String getLabelTypeLabel( int ind )
   {
      return labelTypeLabels[ ind ];
   }

   /**
    * Object links end at null, while primitive links, such as integer indices, end at any negative
    * value. A primitive that cannot convert to long counts as not ended, so an int -1 ends a walk
    * but an unconvertible primitive does not.
    */
   private static boolean isNullOrNegative( Value p, DebugContext dbc )
   {
      if( p.isObject() )
         return p.isNull();
      // we get here if this was not an object

      try
      {
         return p.toLong( dbc ) < 0;
      }
      catch( NoConversionException e )
      {
         return false;
      }
   }

   /**
    * Wraps the raw List array creation so callers get a typed List[] of n null slots.
    */
   private static List[] newListArray( int n )
   {
      return new List[ n ];
   }

/**
	    Constructs a view given the flags (DOUBLY_LINKED, LINK_END_TO_START,
	    LINK_START_TO_END), the labeling style -- either LABELS_NONE,
	    LABELS_ZERO_INDEXED, LABELS_ZERO_INDEXED_WITH_DUMMY, or
	    LABELS_ZERO_INDEX_BRACKETED -- and the number of animation steps.
	 */
   public SimpleLinkedListView( int flags, int labelStyle, int animSteps )
   {
      // The arguments after animSteps are passed to the superclass unchanged.
      super( animSteps, 8, false, false );

      this.doublyLinked = (flags & DOUBLY_LINKED) != 0;

      this.labelStyle = labelStyle;

      // LINK_START_TO_END is honoured only with DOUBLY_LINKED: flags 8 alone give false, while
      // flags 9 give true. LINK_END_TO_START needs no other flag.
      this.linkStartToEnd = this.doublyLinked && (flags & LINK_START_TO_END) != 0;
      this.linkEndToStart = (flags & LINK_END_TO_START) != 0;
   }

   @Override
   public void build( ViewerInitData init, Element originalViewNode )
   {
      // The superclass is built first, then the init data and expression are kept for updateData
      // and changeSizeLimit.
      super.build( init, originalViewNode );

      this.initData = init;
      this.expression = init.getExpression();
   }

   public String getViewName()
   {
      return texts[ 6 ];
   }

   public int getPriority( ViewerPriorityData viewerPriorityData )
   {
      // Returns the same priority whatever data is passed.
      return 26;
   }

/**
	    For lists, we will hold on to the column-0 nodes.
	 */
   public void setCollectionState( SimpleLinkedListView.LLStructData lsd, boolean hold )
   {
      // Pins (hold true) or releases the first node of every non-empty row through the debugger
      // value; null data, null rows and empty rows are skipped.
      if( lsd == null )
         return;
      List[] lists = lsd.nodeLists;
      if( lists == null )
         return;
      for( int i = 0; i < lists.length; i++ ) // iterate over rows
      {
         if( lists[ i ] == null ) continue;
         List list = lists[ i ];
         if( list.size() == 0 ) continue; // no first node in this one
         // Only column 0 is touched; later nodes in a row keep whatever collection state they had.
         Value p = ((NodeData) list.get( 0 )).getNode();
         if( hold )
            p.enableCollection();
         else
            p.disableCollection();
      }
   }

/**
	    Which node is at location 0, 0?
	 */
   public abstract Value getFirst( Value top, DebugContext debugContext )
   throws ViewerException;

/**
	    Given a node, what is the next node in the list?
	 */
   public abstract Value getNext( Value top, Value x, DebugContext debugContext )
   throws ViewerException;

/**
	    Same, but previous.
	    <p>In singly linked list views, this need not be implemented.
	 */
   public Value getPrevious( Value top, Value x, DebugContext debugContext )
   throws ViewerException
   {
      // Returns null unless overridden. updateData calls collectPreviousNodes, and addEdges asks
      // for previous links, only when doublyLinked is set, so singly linked views never call it.
      return null;
   }

/**
	    What is the value of the field at <i>nodeInd</i> starting from <i>node</i>?
	    Recall that <i>top</i> refers to the variable for the top of the list.
	 */
   public abstract Value getNodeValue( Value top, Value node, int nodeInd, DebugContext debugContext )
   throws ViewerException;

/**
	    What is the string representation of that value?
	    Recall that <i>top</i> refers to the variable for the top of the list.
	 */
   public String getNodeValueText( Value top, Value node, Value nodeVal, int nodeInd, DebugContext debugContext )
   throws ViewerException
   {
      // updateData calls this only for field values that are not null; null fields get null text.
      return nodeVal.toString( debugContext );
   }

/**
	    How long is the list starting at <i>top</i>?
	    <p>
	    <i>-1</i> will be returned by default here.  It indicates that no length
	    must be met.
	 */
   public int getExpectedLength( Value top, DebugContext debugContext )
   throws ViewerException
   {
      // Returns -1 unless a subclass overrides it.
      return -1;
   }

   @Override
   public PresentationElement getPe( NodeData nodeUseless )
   {
      // The argument is ignored; every node shares the one presentation built by configure.
      return presentation;
   }

   @Override
   public void configure( boolean resizePanel, JPanel panel, State state )
   {
      // getGraphics returns null while the panel is not displayable, and in that case nothing is
      // configured or resized.
      Graphics g = panel.getGraphics();

      if( g == null )
         return;

      g.setFont( scaleFont( panel.getFont() ) );

      // A new presentation on each call, so no layout from the previous data carries over.
      presentation = new PresentationElement(); // reset

      LLStructData lsd = (LLStructData) state.getCurrentData();
      // Any step above 0 means a transition from the previous data is being drawn.
      boolean animating = state.getAnimationStep() > 0;
      setValuesAreObjects( lsd.objectValues );

      String[] rowLabels = lsd.rowLabels;

      int labelSpace;
      // Vertical layout reserves the pixel width of the widest index label; horizontal layout
      // reserves one font height, because labels sit above the nodes.
      if( showVertical() && labelStyle != LABELS_NONE )
      {
         // Starting at 9 makes the label space at least one digit wide, even for short or empty
         // rows.
         int maxIndex = 9;
         List[] nodeLists = lsd.nodeLists;
         boolean dummy = labelStyle == LABELS_ZERO_INDEXED_WITH_DUMMY;
         for( int i = 0; i < nodeLists.length; i++ )
         {
            // Last index in the row, one less again when row 0 begins with a dummy header; the
            // same subtraction is applied to every row.
            int size = (nodeLists[ i ].size() - 1) - (dummy ? 1 : 0);
            if( size > maxIndex )
               maxIndex = size;
         }

         // number of decimal digits (2.30258509299 is ln 10)
         int numPlaces = (int) (Math.log( maxIndex ) / 2.30258509299) + 1;
         // numPlaces is the decimal digit count of maxIndex: 9 gives log10 0.95, which truncates
         // to 0, plus 1, giving 1; 123 gives 3. That many characters of texts[0], capped at 12,
         // are measured as the widest label.
         String longestLabel = texts[ 0 ].substring( 0, Math.min( numPlaces, 12 ) );
         if( labelStyle == LABELS_ZERO_INDEX_BRACKETED )
            longestLabel = "" + longestLabel + "";
         labelSpace = g.getFontMetrics().stringWidth( longestLabel );
      }
      else if( labelStyle != LABELS_NONE )
         labelSpace = g.getFontMetrics().getHeight();
      // squares are slightly smaller than font height but we'll treat them
      // as the same size
      else
         labelSpace = 0;

      // Wrap-around links loop outside the row, so the label space is raised to at least half a
      // font height to leave room for them.
      if(
         linkStartToEnd
         ||
         linkEndToStart
      )
      {
         int minLbl = g.getFontMetrics().getHeight() / 2;
         if( labelSpace < minLbl )
         {
            labelSpace = minLbl; // extra room for link-length popouts
         }
      }

      List fieldsData = lsd.getFieldsData();

      // Two link fields when doubly linked, one otherwise, and the display options are ORed into a
      // single flags word.
      presentation.configure(
         g, rowLabels,
         doublyLinked ? 2 : 1,
         getColumnCount(),
         fieldsData,
         null,
         labelSpace, 0,
         PresentationElement.NODE_LABELS |
         (showVertical() ? PresentationElement.VERTICAL : 0) |
         (showReversed() ? PresentationElement.REVERSED : 0) |
         (valuesAreObjects() ? PresentationElement.VALUES_ARE_OBJECTS : 0) |
         (showSimple() ? PresentationElement.SIMPLE : 0) |
         (showEmbedded() ? PresentationElement.EMBEDDED : 0),
         getElementChars()
      );

      g.dispose();

      // Only when resizing does the rest of configure run; otherwise the new presentation is all
      // that changes.
      if( resizePanel )
      {
         int currentRows = rowLabels == null ? 0 : rowLabels.length;
         int numRows = currentRows;

         int maxRowLength = lsd.maxRowLength;
         // While animating, the size covers the larger of the current and previous data, so nodes
         // moving out of a row still fit.
         if( animating )
         {
            LLStructData previous = (LLStructData) state.getPreviousData();
            numRows = Math.max( numRows, previous.rowLabels == null ? 0 : previous.rowLabels.length );
            maxRowLength = Math.max( maxRowLength, ((LLStructData) state.getPreviousData()).maxRowLength );
         }

         // The rectangle of the cell one past the last row and column; its origin is the extent of
         // the laid-out nodes and becomes the starting size.
         Rectangle r = getElementRect( numRows, maxRowLength );

         // A single row showing an error gets one extra margin, added along the cross axis below.
         int bonusWidth = 0;
         if(
            !animating
            &&
            lsd.errorMessage != null && currentRows == 1 )
            bonusWidth = presentation.getMargin();

         int linkOffset = getLinkOffset();

         // Despite its type, this holds the panel size being built, with width and height taken
         // from the corner computed above.
         Dimension upperLeft = new Dimension( r.x, r.y );
         if( showVertical() )
         {
            upperLeft.height += linkOffset + presentation.getMargin() / 2;
            upperLeft.width -= linkOffset;
            // With fewer than two rows, no row label line is drawn, so one font height is removed.
            if( numRows < 2 )
               upperLeft.width -= presentation.getFontHeight();
            upperLeft.width += bonusWidth;
            upperLeft.width += presentation.getMargin() / 2;
         }
         else
         {
            upperLeft.width += linkOffset + presentation.getMargin() / 2;
            if( numRows < 2 )
               upperLeft.height -= presentation.getFontHeight();
            upperLeft.height += bonusWidth;
            upperLeft.height += presentation.getMargin() / 2;
         }

         // The panel is never narrower than the fields area drawn at the top.
         int minWidth = presentation.getFieldsWidth();
         if( minWidth > upperLeft.width )
            upperLeft.width = minWidth;

         // Snapshot stored as mainSize; the text adjustments below change it only where they add a
         // font height.
         Dimension prefSize = new Dimension( upperLeft );

         {
            // Text is drawn when several rows need labels, or when a lone row shows an error
            // outside animation.
            if(
               currentRows > 1
               ||
               (
                  !animating && lsd.errorMessage != null && currentRows == 1
               )
            ) // we need a string for an error or the label
            {
               // Several rows use texts[1]; otherwise texts[2] is followed by the error message.
               String txt = rowLabels.length > 1 ? texts[ 1 ] : texts[ 2 ] + lsd.errorMessage;
               // Adding 0.999 before truncating rounds the width up, so 40.2 becomes 41.
               int errWidth = (int) (g.getFontMetrics().getStringBounds( txt, g ).getWidth() + 0.999);
               // In vertical layout the text runs along the height, so it stretches the height
               // rather than the width.
               if( isLaidOutVertically() )
               {
                  int bottomLen = presentation.getFieldsAreaHeight() + presentation.getMargin() + presentation.getFontHeight();
                  if( errWidth + bottomLen > upperLeft.height )
                     upperLeft.height = errWidth + bottomLen;
                  if(
                     currentRows == 1
                     &&
                     numRows < 2
                  )
                  {
                     upperLeft.width += presentation.getFontHeight();
                     prefSize.width += presentation.getFontHeight();
                  }
               }
               else
               {
                  if( errWidth + presentation.getMargin() * 2 > upperLeft.width )
                     upperLeft.width = errWidth + presentation.getMargin() * 2;
                  if( numRows < 2 )
                  {
                     // error gets its own height
                     upperLeft.height += presentation.getFontHeight();
                     prefSize.height += presentation.getFontHeight();
                  }
               }
            }
         }

         // Revalidation runs only when the computed size or the panel's preferred size changed,
         // but repaint always runs.
         boolean fireResized = false;
         if( !prefSize.equals( mainSize ) )
         {
            fireResized = true;
         }

         mainSize = new Dimension( prefSize );

         if( !upperLeft.equals( panel.getPreferredSize() ) )
         {
            panel.setPreferredSize( upperLeft );
            fireResized = true;
         }
         if( fireResized )
         {
            panel.revalidate();
            panel.validate();
         }

         panel.repaint();
      }
   }

   @Override
   public void paintMainView( Graphics g, JPanel panel, State state )
   {
      // Nothing is drawn until configure has built the presentation.
      if( presentation == null )
         return; // configure() not called yet

      initColors();

      Graphics2D g2 = (Graphics2D) g;
      PaintUtil.prepareGraphics( g2 );

      // The graphics are prepared even when there is no state to draw.
      if( state == null )
         return;
      LLStructData lsd = (LLStructData) state.getCurrentData();
      boolean animating = state.getAnimationStep() > 0;

      g2.setFont( scaleFont( panel.getFont() ) );

      // Nodes are drawn first, then labels, then edges, so the arrows lie on top of the nodes.
      paintNodes( state, g2, linkColor );

      // Anchor for the row labels: the x of row 1 in vertical layout, shifted left by the link
      // offset, or its y in horizontal layout.
      Rectangle r = getElementRect( 1, 0 );
      int offsetted = showVertical() ? r.x : r.y;
      int linkOffset = showVertical() ? getLinkOffset() : 0;
      offsetted -= linkOffset;

      paintLabels( state, g2, lsd.rowLabels, lsd.heads, lsd.errorMessage, offsetted, presentation );

      {
         List[] nodeLists = lsd.nodeLists;
         List edges = lsd.edges;
         for( int i = 0; i < edges.size(); i++ )
         {
            Edge edge = (Edge) edges.get( i );

            // While animating, an edge is skipped if either end had no previous location, so links
            // to newly appearing nodes wait until the animation ends.
            if(
               animating
               &&
               (
                  ((NodeData) edge.from).getPreviousLocation() == null
                  ||
                  ((NodeData) edge.to).getPreviousLocation() == null
               )
            )
               continue;

            LLNodeLoc fromLoc = (LLNodeLoc) ((NodeData) edge.from).getLocation();
            int fromRow = fromLoc.row;
            int fromCol = fromLoc.column;

            Rectangle fromR = getAnimatedElementRect( fromRow, fromCol, state );
            Point2D.Double source;
            // Next links leave from the right link source and previous links from the left one.
            if( !edge.back ) // not a "previous" pointer
               source = presentation.getRightLinkSource( fromR );
            else
               source = presentation.getLeftLinkSource( fromR );

            // A negative column means the edge starts at the row's square, so the source is pushed
            // out past the first node, to before or after it depending on orientation and
            // reversal.
            if( fromCol < 0 ) // no real node there
            {
               if( showVertical() )
               {
                  if( showReversed() )
                     source.y = fromR.getMaxY() + getLinkOffset() + presentation.getMargin() / 2. + presentation.getFontHeight();
                  else
                     source.y = fromR.y - getLinkOffset() - presentation.getMargin();
               }
               else
               {
                  // Adding 1 before halving rounds half the margin up, so a margin of 5 gives 3.
                  int extraSpace = presentation.getMargin() + 1; // extra space due to odd margin, for example
                  extraSpace /= 2;
                  if( showReversed() )
                     source.x = fromR.getMaxX() + getLinkOffset() + extraSpace;
                  else
                     source.x = fromR.x - getLinkOffset() - extraSpace;
               }
            }

            int toRow = ((LLNodeLoc) ((NodeData) edge.to).getLocation()).row;
            int toCol = ((LLNodeLoc) ((NodeData) edge.to).getLocation()).column;
            Rectangle toRfull = getAnimatedElementRect( toRow, toCol, state );
            Rectangle toR = presentation.getNodeRect( toRfull );

            NodeData fromNodeData = (NodeData) edge.from;
            LLNodeLoc fromNormalLoc = (LLNodeLoc) fromNodeData.getLocation();
            NodeData toNodeData = (NodeData) edge.to;
            LLNodeLoc toNormalLoc = (LLNodeLoc) toNodeData.getLocation();

            // Column of the last node in the source row, used to spot wrap-around links; it is -1
            // when the source has no row.
            int lastIndex = fromNormalLoc.row < 0 ? -1 : nodeLists[ fromNormalLoc.row ].size() - 1;
            // A link from row 0's square to a row 0 node is drawn black when row 0 has a label
            // from getFirstNodeField.
            boolean ghostLink = fromNormalLoc.row == 0 && toNormalLoc.row == 0 && fromNormalLoc.column == -1 && getFirstNodeField() != null;
            boolean adjacent = isAdjacent( fromNormalLoc, toNormalLoc, edge.back, lastIndex );
            // A same-row edge is the moved colour when not adjacent. While animating, the next
            // test also reassigns adjacent from the previous locations, so a link that became
            // adjacent only now is drawn dimmed.
            boolean repositioned = fromNormalLoc.row == toNormalLoc.row;

            // while animating, the previous locations must be adjacent too
            if( adjacent && (!animating || (adjacent = isAdjacent( (LLNodeLoc) fromNodeData.getPreviousLocation(), (LLNodeLoc) toNodeData.getPreviousLocation(), edge.back, lastIndex ))) )
            {
               // Links from a square are green unless they are a ghost link; node-to-node links
               // are black.
               g2.setColor( fromCol == -1 && !ghostLink ? linkColor : Color.black ); // green or black

               edge.y1 = source.y;
               edge.x1 = source.x;

               // sometimes we have to place our "to" point on the far side...
               boolean oddEnd = edge.back != showReversed();

               // oddEnd places the arrow tip on the far side of the target when the link direction
               // and the reversal differ. In reversed layout, links from the square always use the
               // far side.
               if( showReversed() )
                  // if we start on the far left, use the far end
                  if( fromCol < 0 )
                     oddEnd = true;
               // The arrow runs along the layout axis, so only one coordinate changes from source
               // to tip.
               if( showVertical() )
               {
                  edge.x2 = source.x;
                  edge.y2 = oddEnd ? toR.getMaxY() : toR.y;
               }
               else
               {
                  edge.x2 = oddEnd ? toR.getMaxX() : toR.x;
                  edge.y2 = source.y;
               }

               // A next link from the last node back to column 0 is routed outside the row as
               // three lines and an arrow instead of being drawn straight across the nodes.
               if(
                  !edge.back // start to end
                  &&
                  fromNormalLoc.column == lastIndex // at last
                  &&
                  toNormalLoc.column == 0
               ) // to first
               {
                  Rectangle rFrom = getAnimatedElementRect( fromRow, fromCol, state );
                  Rectangle rTo = getAnimatedElementRect( toRow, toCol, state );

                  // pad is the line width, raised by half when odd (3 becomes 3.5, 2 stays 2).
                  // qPad adds the link gap for start-to-end routes so the two wrap routes do not
                  // overlap. qad is half a line width, negated when reversed.
                  double pad = presentation.getEdge() + (presentation.getEdge() % 2 == 0 ? 0 : .5);
                  double qPad = linkStartToEnd ? presentation.getLinkGap() : 0.0;
                  double qad = presentation.getEdge() / 2.;
                  if( showReversed() )
                     qad = -qad;
                  if( showVertical() )
                  {
                     // seven is the coordinate of the return line beside the source column;
                     // nineteen lies just past the source node and ninetyseven just before the
                     // target node.
                     double seven = rFrom.getMinX() - qPad + pad;
                     double nineteen;
                     double ninetyseven;

                     if( showReversed() )
                     {
                        nineteen = rFrom.y - presentation.getMargin() - qPad + pad;
                        ninetyseven = rTo.getMaxY() + qPad + presentation.getMargin() - pad;
                     }
                     else
                     {
                        nineteen =
                        rFrom.getMaxY() + presentation.getMargin() + qPad - pad;
                        ninetyseven = rTo.y - qPad - presentation.getMargin() + pad;

                     }
                     // The lines are drawn in order outward, across, back along the row, across
                     // again, then the arrow into the target. The edge ends are overwritten
                     // afterwards.
                     PaintUtil.drawVertLine( g2, source.x, source.y, nineteen + qad, presentation.getEdge() );

                     PaintUtil.drawHorzLine( g2, nineteen,
                                             seven - qad, source.x + qad, presentation.getEdge() );

                     PaintUtil.drawVertLine( g2, seven,
                                             ninetyseven - qad, nineteen + qad, presentation.getEdge() );

                     PaintUtil.drawHorzLine( g2, ninetyseven,
                                             seven - qad, source.x + qad, presentation.getEdge() );

                     PaintUtil.drawVertArrow( g2,
                                              source.x, ninetyseven - qad, edge.y2, presentation.getEdge(), presentation.getArrowHeadWidth() );

                     edge.x2 = nineteen + qad;
                     edge.y2 = source.y;

                  }

                  else
                  {
                     // Horizontal counterpart: eight is the y of the return line below the row,
                     // nhours lies just past the source and onehundred just before the target.
                     double eight = rFrom.getMaxY() + qPad - pad;
                     double nhours;
                     double onehundred;
                     if( showReversed() )
                     {
                        nhours = rFrom.x - presentation.getMargin() - qPad + pad;
                        onehundred = rTo.getMaxX() + qPad + presentation.getMargin() - pad;
                     }
                     else
                     {
                        nhours = rFrom.getMaxX() + presentation.getMargin() + qPad - pad;
                        onehundred = rTo.x - qPad - presentation.getMargin() + pad;
                     }

                     PaintUtil.drawHorzLine( g2, source.y, source.x, nhours + qad, presentation.getEdge() );

                     PaintUtil.drawVertLine( g2, nhours, source.y - qad, eight + qad, presentation.getEdge() );

                     PaintUtil.drawHorzLine( g2, eight, onehundred - qad, nhours + qad, presentation.getEdge() );

                     PaintUtil.drawVertLine( g2, onehundred, source.y - qad, eight + qad, presentation.getEdge() );

                     PaintUtil.drawHorzArrow( g2, source.y, onehundred - qad, edge.x2, presentation.getEdge(), presentation.getArrowHeadWidth() );

                     edge.x2 = source.x;
                     edge.y2 = nhours + qad;

                  }
               }

               else if(
                  edge.back // end to start
                  &&
                  fromNormalLoc.column == 0 // at first
                  &&
                  toNormalLoc.column == lastIndex
               ) // to last
               {
                  // A previous link from column 0 to the last node is routed outside the row in
                  // the same way, on the opposite side.
                  Rectangle rFrom = getAnimatedElementRect( fromRow, fromCol, state );
                  Rectangle rTo = getAnimatedElementRect( toRow, toCol, state );

                  // Same padding rule as for the forward route; this route adds no link gap.
                  double pad = presentation.getEdge() + (presentation.getEdge() % 2 == 0 ? 0 : .5);
                  double qad = presentation.getEdge() / 2.;
                  if( showVertical() )
                  {
                     double twentyone = rTo.getMinX() + pad;
                     double twentyseven;
                     double seventytwo;
                     if( showReversed() )
                     {
                        twentyseven = rTo.y - presentation.getMargin() + pad;
                        seventytwo = rFrom.getMaxY() + presentation.getMargin() - pad;
                     }
                     else
                     {
                        twentyseven = rTo.getMaxY() + presentation.getMargin() - pad;
                        seventytwo = rFrom.y - presentation.getMargin() + pad;

                     }
                     PaintUtil.drawVertLine( g2, source.x, source.y, seventytwo - qad, presentation.getEdge() );

                     PaintUtil.drawHorzLine( g2, seventytwo,
                                             twentyone - qad, source.x + qad, presentation.getEdge() );

                     PaintUtil.drawVertLine( g2, twentyone,
                                             seventytwo - qad, twentyseven + qad, presentation.getEdge() );

                     PaintUtil.drawHorzLine( g2, twentyseven,
                                             twentyone - qad, source.x + qad, presentation.getEdge() );

                     PaintUtil.drawVertArrow( g2,
                                              source.x, twentyseven + qad, edge.y2, presentation.getEdge(), presentation.getArrowHeadWidth() );

                     edge.x2 = source.x;
                     edge.y2 = seventytwo - qad;
                  }

                  else
                  {
                     double twentyfour = rTo.getMaxY() - pad;
                     double seven = rTo.getMaxX() + presentation.getMargin() - pad;
                     double nineteen = rFrom.x - presentation.getMargin() + pad;
                     double twentynine;
                     double ninetyseven;
                     if( showReversed() )
                     {
                        twentynine = rTo.x - presentation.getMargin() + pad;
                        ninetyseven = rFrom.getMaxX() + presentation.getMargin() - pad;
                     }
                     else
                     {
                        twentynine = rTo.getMaxX() + presentation.getMargin() - pad;
                        ninetyseven = rFrom.x - presentation.getMargin() + pad;
                     }

                     PaintUtil.drawHorzLine( g2, source.y, ninetyseven - qad, source.x, presentation.getEdge() );

                     PaintUtil.drawVertLine( g2, ninetyseven, source.y - qad, twentyfour + qad, presentation.getEdge() );

                     PaintUtil.drawHorzLine( g2, twentyfour, ninetyseven - qad, twentynine + qad, presentation.getEdge() );

                     PaintUtil.drawVertLine( g2, twentynine, source.y - qad, twentyfour + qad, presentation.getEdge() );

                     PaintUtil.drawHorzArrow( g2, source.y, twentynine + qad, edge.x2, presentation.getEdge(), presentation.getArrowHeadWidth() );

                     edge.x2 = ninetyseven - qad;
                     edge.y2 = source.y;
                  }
               }

               else
               {
                  // Every other adjacent link is a single straight arrow.
                  PaintUtil.drawArrow( g2,
                                       source.x, source.y, edge.x2, edge.y2, presentation.getEdge(), presentation.getArrowHeadWidth() );
               }
            }
            else
            {
               // Non-adjacent links are drawn dimmed: black for a ghost link, the moved colour
               // when both ends share a row, and green otherwise.
               g2.setColor( ghostLink ? Color.black : (repositioned ? movedLinkColor : linkColor) );

               Composite saveC = g2.getComposite();

               edge.x1 = source.x;
               edge.y1 = source.y;

               // A node linking to itself gets a one-pixel arrow so the edge still has distinct
               // ends.
               if( fromNormalLoc.equals( toNormalLoc ) )
               {
                  edge.x2 = edge.x1 + 1;
                  edge.y2 = edge.y1;
               }
               else if( showVertical() )
               {
                  // The tip goes on the target's side that faces the source row: the far edge when
                  // the target row comes earlier, and the near edge otherwise.
                  edge.x2 = toNormalLoc.row < fromNormalLoc.row ? toR.getMaxX() : toR.getMinX();
                  edge.y2 = toR.getCenterY();
               }
               else
               {
                  edge.x2 = toR.getCenterX();
                  edge.y2 = toNormalLoc.row < fromNormalLoc.row ? toR.getMaxY() : toR.getMinY();

               }
               // The dim composite applies only to this arrow, and the saved composite is restored
               // afterwards.
               g2.setComposite( getDimComposite() );
               PaintUtil.drawArrow( g2,
                                    source.x, source.y, edge.x2, edge.y2, presentation.getEdge(), presentation.getArrowHeadWidth() );
               g2.setComposite( saveC );
            }
         }
      }
   }

   /**
    * Unanimated layout position, which is also unreversed because no state is passed.
    */
   private Rectangle getElementRect( int row, int column )
   {
      return getAnimatedElementRect( row, column, null );
   }

   @Override
   public Rectangle getNodeRect( NodeData nd, State state )
   {
      // The node's current location, animated through the state.
      LLNodeLoc loc = (LLNodeLoc) nd.getLocation();
      return getAnimatedElementRect( loc.row, loc.column, state );
   }

   @Override
   public Point2D.Double getLinkTarget( int nodeInd, NodeData st, State state )
   {
      // Same-row links end on the leading edge of the node box, or its trailing edge when
      // reversed; links from another row end on the side facing the row that nodeInd names.
      Rectangle rEntire = getNodeRect( st, state );
      Rectangle rToUse = presentation.getNodeRect( rEntire );
      int row = ((LLNodeLoc) st.getLocation()).row;

      if( nodeInd == row ) // link from the same row
      {
         Point2D.Double retVal = presentation.getRightLinkSource( rEntire );
         if( showVertical() )
         {
            if( showReversed() )
               retVal.y = rToUse.getMaxY();
            else
               retVal.y = rToUse.y;
         }
         else
         {
            if( showReversed() )
               retVal.x = rToUse.getMaxX();
            else
               retVal.x = rToUse.x;
         }
         return retVal;
      }
      else
      {
         Point2D.Double retVal = new Point2D.Double();
         if( showVertical() )
         {
            retVal.x = nodeInd > row ? rToUse.getMaxX() : rToUse.x;
            retVal.y = rToUse.getCenterY();
         }
         else
         {
            retVal.x = rToUse.getCenterX();
            retVal.y = nodeInd > row ? rToUse.getMaxY() : rToUse.y;
         }
         return retVal;
      }
   }

   @Override
   public Point2D.Double getLVLinkSource( int row, State state )
   {
      // Source point for a row's square: the column-0 cell pushed outward past the link offset,
      // the margin and half the square.
      Rectangle r = getAnimatedElementRect( row, -1, state );
      Point2D.Double retVal = presentation.getRightLinkSource( r );

      int squareSpace = presentation.getSquareSpace();
      if( showVertical() )
      {
         int extraSpace = squareSpace / 2;
         if( showReversed() )
            retVal.y = r.getMaxY() + getLinkOffset() + presentation.getMargin() + extraSpace; // squares
         else
            retVal.y = r.y - getLinkOffset() - presentation.getMargin() - extraSpace;
      }
      else
      {
         // As in paintMainView, half the margin is rounded up, then half the square is added.
         int extraSpace = presentation.getMargin() + 1; // extra space due to odd margin, for example
         extraSpace /= 2;
         extraSpace += squareSpace / 2;
         if( showReversed() )
            retVal.x = r.getMaxX() + getLinkOffset() + extraSpace;
         else
            retVal.x = r.x - getLinkOffset() - extraSpace;
      }
      return retVal;
   }

   @Override
   protected Rectangle getCellRect( int nodeInd, Rectangle2D labelBound, State state )
   {
      // Rectangle for a row's label text next to its square, sized from labelBound with sizes
      // rounded to the nearest pixel.
      Rectangle r = getAnimatedElementRect( nodeInd, -1, state );

      int dimVert = (int) (labelBound.getHeight() + .5);
      if( showVertical() )
      {
         int topY;
         if( showReversed() )
            topY = (int) r.getMaxY() + getLinkOffset() + presentation.getSquareSpace() + presentation.getMargin() + presentation.getBorder();
         else
            topY = r.y - getLinkOffset() - presentation.getMargin() - presentation.getSquareSpace() - presentation.getBorder() - dimVert;
         return new Rectangle( r.x, topY, r.width, dimVert );
      }

      else
      {
         int dimHorz = (int) (labelBound.getWidth() + .5);

         int leftX;
         if( showReversed() )
            leftX = (int) r.getMaxX() + getLinkOffset() + (presentation.getMargin() + 1) / 2 + presentation.getSquareSpace() + presentation.getBorder();
         else
            leftX = presentation.getLabelRightOffset() - dimHorz;

         int vertCenter = (int) (presentation.getRightLinkSource( r ).y);

         return new Rectangle( leftX, vertCenter - dimVert / 2, dimHorz, dimVert );
      }

   }

   private Rectangle getAnimatedElementRect( int row, int column, State state )
   {
      // A node outside any row gets an empty rectangle at the origin.
      if( row < 0 ) // out there somewhere
         return new Rectangle( 0, 0, 0, 0 );

      boolean reversed = false;
      int dimm = 0;

      // In reversed layout, columns count back from the longest row: with a longest row of 5,
      // column 0 takes slot 4. This happens only with a state, which is why getElementRect is
      // never reversed.
      if( showReversed() && state != null )
      {
         dimm = ((LLStructData) state.getCurrentData()).maxRowLength;
         reversed = true;
      }

      // Squares sit in column 0's slot and never animate.
      if( column < 0 ) // squares...
      {
         column = 0; // we won't need the animation!
         state = null;
      }

      int margins = presentation.getMargin();

      int linkOffset = getLinkOffset(); // offset from left edge
      // Every row after row 0 is shifted by one font height for its label.
      int rowTop = row > 0 ? presentation.getFontHeight() : 0;
      int columnWidth2 = presentation.getElementWidth();
      int columnHeight = presentation.getElementHeight();

      int x;
      // Vertical layout makes each row a column, each one element width plus the link offset
      // apart.
      if( showVertical() )
         x = rowTop + linkOffset + margins / 2 + row * (columnWidth2 + linkOffset);
      else
      {
         if( reversed )
            x = linkOffset + (margins + 1) / 2 + (dimm - 1 - column) * columnWidth2;

         else
         {
            if( presentation.noLabels() )
               x = linkOffset + (margins + 1) / 2 + column * columnWidth2;
            else
               x = presentation.getLabelRightOffset() + linkOffset + margins + presentation.getSquareSpace() + column * columnWidth2;
         }
      }

      int topOffset = presentation.getFieldsAreaHeight();
      int topL;
      if( showVertical() )
      {
         if( reversed )
            topL = topOffset + linkOffset + (margins + 1) / 2 + (dimm - 1 - column) * columnHeight;
         else
         {
            if( presentation.noLabels() )
               topL = topOffset + linkOffset + (margins + 1) / 2 + column * columnHeight;
            else
               topL = topOffset + linkOffset + (margins + 1) / 2 + presentation.getFontHeight() + presentation.getSquareSpace() + margins + column * columnHeight;
         }
      }

      else // horizontal
      {
         topL = topOffset + rowTop + (margins + 1) / 2 + row * (columnHeight + linkOffset);
      }
      Rectangle r = new Rectangle( x, topL, columnWidth2, columnHeight );

      // With no state, or at step 0, the current position is final.
      if( state == null || state.getAnimationStep() == 0 ) // no animation context!
         return r;

      // Looks up the node now at this row and column, then recomputes where its previous location
      // lay, using the same formulas.
      LLNodeLoc loc = (LLNodeLoc) ((NodeData) ((LLStructData) state.getCurrentData()).nodeLists[ row ].get( column )).getPreviousLocation();

      if( loc == null || (loc.row == row && loc.column == column) )
         return r;

      int rowTop2 = loc.row > 0 ? presentation.getFontHeight() : 0;
      int x2;
      if( showVertical() )
         x2 = rowTop2 + linkOffset + margins / 2 + loc.row * (columnWidth2 + linkOffset);
      else
      {
         if( reversed )
            x2 = linkOffset + (margins + 1) / 2 + (dimm - 1 - loc.column) * columnWidth2;
         else
         {
            if( presentation.noLabels() )
               x2 = linkOffset + (margins + 1) / 2 + loc.column * columnWidth2;
            else
               x2 = presentation.getLabelRightOffset() + linkOffset + margins + presentation.getSquareSpace() + loc.column * columnWidth2;
         }
      }

      int top2;
      if( showVertical() )
      {
         if( reversed )
            top2 = topOffset + linkOffset + (margins + 1) / 2 + (dimm - 1 - loc.column) * columnHeight;
         else
         {
            if( presentation.noLabels() )
               top2 = topOffset + linkOffset + (margins + 1) / 2 + loc.column * columnHeight;
            else
               top2 = topOffset + linkOffset + (margins + 1) / 2 + presentation.getFontHeight() + margins + loc.column * columnHeight;
         }
      }

      else // horizontal
      {
         top2 = topOffset + rowTop2 + (margins + 1) / 2 + loc.row * (columnHeight + linkOffset);
      }

      // interpolate between the current and previous positions
      double fraction = state.getAnimationStep() / (state.getNumAnimationSteps() + 1.0);
      // fraction is step / (steps + 1). With 4 steps at step 2 it is 0.4, so the box sits 40% of
      // the way from its current position toward its previous one.
      r.x = x + (int) ((x2 - x) * fraction);
      r.y = topL + (int) ((top2 - topL) * fraction);

      return r;
   }

   /**
    * Room kept for wrap-around routes: one margin if either wrap flag is set, plus the link gap
    * rounded up if both are set. With a margin of 6 and a gap of 2.3, both flags give 9 and one
    * flag gives 6.
    */
   private int getLinkOffset()
   {
      int retVal = 0;
      if( linkStartToEnd || linkEndToStart )
         retVal = presentation.getMargin();
      if( linkStartToEnd && linkEndToStart )
         retVal += Math.ceil( presentation.getLinkGap() );
      return retVal;
   }

/**
	    Returns the label for row 0, or null if row 0 has none.
	 */
   public String getFirstNodeField()
   {
      // Returns null unless overridden, which leaves row 0's label empty and turns off ghost
      // links.
      return null;
   }

   @Override
   public void changeSizeLimit()
   {
      // A result of zero or less leaves the limit alone; otherwise the new static limit is set,
      // the data is read again through initData, and the GUI is refreshed.
      int sl = getNewSizeLimit( texts[ 5 ] + sizeLimit + "", sizeLimit * 4, 10 );
      if( sl > 0 )
      {
         setSizeLimit( sl );
         initData.update();
         updateGui();
      }

   }

   public SimpleLinkedListView.LLStructData updateData( final Value seed, final ViewerUpdateData viewerUpdateData, final DebugContext debugContext )
   throws ViewerException
   {
      // Reads the lists from the debugger in three stages: find the starting values, walk the
      // chains, then build NodeData and edges.
      LLStructData retVal = new LLStructData();

      List localsToUse = new ArrayList();

      String nodeVarType = getNodeType();

      // Locals are scanned only when a node type is known; otherwise only the viewed expression's
      // list is shown.
      if( nodeVarType != null ) // gets locals!
      {
         LocalVariable[] al = null;

         try
         {
            al = debugContext.getLocalVariables();
         }
         catch( LocalsNotAvailableException exc )
         {
            // Context errors are dropped silently; any other failure is kept as the error message
            // and no locals are added.
            if( !exc.isContextError() ) // but if there is an ERROR viewing them...
            {
               // we will show it
               retVal.errorMessage = exc.getMessage();
            }
         }

         if( al != null )
            for( int i = 0; i < al.length; i++ )
            {
               LocalVariable lv1 = al[ i ];
               Value lv1v = debugContext.getValue( lv1 );

               // Null locals are matched on their declared type and non-null ones on their runtime
               // value's type.
               if( lv1v.isNull() )
               {
                  // A local is skipped only when its name matches the expression and its value
                  // equals the seed, so other locals pointing to the same list still get rows.
                  if(
                     // a null local of a matching type
                     lv1.getType( debugContext ).isInstanceOf( debugContext, nodeVarType )
                     &&
                     // skip the local that is the viewed expression itself
                     !(
                        matchesLocal( expression, lv1.getName() )
                        &&
                        seed.equals( lv1v )
                     )
                  )
                     localsToUse.add( lv1 );

               } // end of if-null

               else
                  if( lv1v.isInstanceOf( debugContext, nodeVarType ) )
                  {
                     if(
                        !(
                           matchesLocal( expression, lv1.getName() )
                           &&
                           seed.equals( lv1v )
                        ) // same as above
                     )
                        localsToUse.add( lv1 );
                  } // else they're a different type
            }
      }

      String firstNode = getFirstNodeField();
      boolean cares = firstNode != null;

      // Slot 0 is the list's first node and each later slot is one local's value, in the order the
      // locals were accepted.
      Value[] vals = new Value[ 1 + localsToUse.size() ];

      vals[ 0 ] = getFirst( seed, debugContext );

      for( int i = 0; i < localsToUse.size(); i++ )
      {
         vals[ i + 1 ] = debugContext.getValue( (LocalVariable) localsToUse.get( i ) );
      }

      final String currentScopeId = debugContext.getContextScope().getId();

      // Row 0 has an empty name; local rows use the local's name, with texts[4] appended for
      // method arguments.
      String[] varNames = new String[ vals.length ];

      for( int i = 0; i < vals.length; i++ )
         varNames[ i ] = i == 0 ? "" :
                         ((LocalVariable) localsToUse.get( i - 1 )).getName() +
                         (((LocalVariable) localsToUse.get( i - 1 )).isArgument() ?
                          texts[ 4 ] : "");

      // cycle detection...
      Map nodeToNodeLoc = new HashMap();
      // nodeToNodeLoc is shared by all rows, so a node reachable from several starts appears only
      // in the earliest row that reaches it. Row 0 is walked first and so claims shared nodes.
      List[] fromNodeToNext = newListArray( vals.length );

      retVal.edges = new ArrayList();

      // A one-element array serves as a counter shared and updated by every collection call.
      int[] currentSize = new int[ 1 ];

      for( int i = 0; i < vals.length; i++ )
      {
         // The seed is passed as the list context for row 0, and a debugger null value for the
         // rows that start at locals.
         fromNodeToNext[ i ] = collectChain( i == 0 ? seed : debugContext.createNullValue(), vals[ i ], i, varNames[ i ], currentScopeId, nodeToNodeLoc, debugContext, currentSize );
      }

      // Previous links are followed only after every forward chain is done, so forward walks claim
      // nodes first.
      if( doublyLinked )
         for( int i = 0; i < vals.length; i++ )
         {
            collectPreviousNodes( i == 0 ? seed : debugContext.createNullValue(), fromNodeToNext[ i ], i, varNames[ i ], currentScopeId, nodeToNodeLoc, debugContext, currentSize );
         }

      // The walks stop one node past the limit, so reaching this count means nodes were left out.
      if( currentSize[ 0 ] > sizeLimit )
         retVal.sizeLimitHit = true;

      retVal.nodeLists = newListArray( vals.length );

      retVal.rowLabels = new String[ vals.length ];
      retVal.maxRowLength = 0;

      int nodeCount = 0;
      int nonNullChildCount = 0;

      for( int i = 0; i < vals.length; i++ )
      {
         retVal.nodeLists[ i ] = new ArrayList();
         List l = fromNodeToNext[ i ];

         if( i == 0 )
            if( cares )
               retVal.rowLabels[ i ] = firstNode;
            else
               retVal.rowLabels[ i ] = "";
         else
            retVal.rowLabels[ i ] = ((LocalVariable) localsToUse.get( i - 1 )).getName();

         if( l.size() > retVal.maxRowLength )
            retVal.maxRowLength = l.size();
         for( int j = 0; j < l.size(); j++ )
         {
            Value p = (Value) l.get( j );
            // For each field: its value, whether it is null, and its text (null when the value is
            // null).
            Value[] vs = new Value[ getColumnCount() ];
            Boolean[] ns = new Boolean[ getColumnCount() ];
            String[] Vs = new String[ getColumnCount() ];
            for( int k = 0; k < getColumnCount(); k++ )
            {
               vs[ k ] = getNodeValue( seed, p, k, debugContext );
               ns[ k ] = vs[ k ].isNull();
               Vs[ k ] = vs[ k ].isNull() ? null : getNodeValueText( seed, p, vs[ k ], k, debugContext );
               // Counts primitive and non-primitive field values over all nodes; the counts decide
               // objectValues and the mixed-values error below.
               if( vs[ k ].isPrimitive() )
                  nonNullChildCount++;
               else
                  nodeCount++;
            }
            NodeData queuedNode = new NodeData( p, Arrays.asList( vs ), Arrays.asList( Vs ), Arrays.asList( ns ),
                                                doublyLinked ? bidirectionalFlags : forwardFlags, new LLNodeLoc( i, varNames[ i ], currentScopeId, j ) );
            retVal.nodeLists[ i ].add( queuedNode );
            // Registered under the native value so later lookups by nodeToNodeData can find the
            // node.
            retVal.addNode( p.getNativeValue(), queuedNode );
         }
      }

      List nodeHeads = new ArrayList( vals.length );

      // nodeToNodeData is null for a start that is null or was never collected.
      for( int i = 0; i < vals.length; i++ )
         nodeHeads.add( retVal.nodeToNodeData( vals[ i ].getNativeValue() ) ); // will be null for a null

      retVal.heads = nodeHeads;

      // Edges are added only after every NodeData exists, so a link into a later row can still
      // resolve its target.
      for( int i = 0; i < vals.length; i++ )
         addEdges( i == 0 ? seed : debugContext.createNullValue(), vals[ i ], i, fromNodeToNext[ i ], nodeToNodeLoc, retVal, retVal.edges, cares, debugContext );

      // Left at its default of false when no field values were counted at all.
      if( nodeCount > 0 || nonNullChildCount > 0 )
         retVal.objectValues = nodeCount > 0;

      // Lists whose fields hold both primitive and object values are reported through setError.
      if( nonNullChildCount > 0 && nodeCount > 0 )
         setError( texts[ 3 ] );

      return retVal;
   }

   // not recursive (to prevent overflow)
   private List collectChain( Value p,
                              Value top, int topInd, String topIndStr,
                              Object currentScopeId,
                              Map nodeGlob, DebugContext D,
                              int[] currentSize
   )
   throws ViewerException
   {
      // Walks next links in a loop. It stops at a null or negative link, at a node already placed
      // in any row, or when the shared count passes sizeLimit. With a limit of 50, the count
      // reaches 51 before the walk stops, so at most 51 nodes are collected.
      List retVal = new ArrayList();
      if( isNullOrNegative( top, D ) )
         return retVal;
      int index = 0;
      Value waz = top;
      Value waz2;
      while( !isNullOrNegative( waz, D ) )
      {
         // A repeated node ends the row, so a cycle is shown once, up to the node where it closes.
         if( nodeGlob.get( waz.getNativeValue() ) != null ) // we've been here
            return retVal;

         if( currentSize[ 0 ] > sizeLimit )
            return retVal; // enough nodes for now...

         currentSize[ 0 ]++; // count our node!

         // A node's column is its position along this chain.
         nodeGlob.put( waz.getNativeValue(), new LLNodeLoc( topInd, topIndStr, currentScopeId, index ) );

         retVal.add( waz );
         waz2 = getNext( p, waz, D );
         index++;
         waz = waz2;
      }
      return retVal;
   }

/**
	    Collects nodes reachable through previous links from the nodes in the row.
	 */
   private void collectPreviousNodes( Value p,
                                      List rowOfThings, int topInd, String topIndStr,
                                      Object currentScopeId,
                                      Map nodeGlob, DebugContext D,
                                      int[] currentSize
   )
   throws ViewerException
   {
      // The size is fixed first, so only the forward chain's nodes are scanned here; nodes
      // appended by the recursion are explored by the recursion itself.
      int lastSize = rowOfThings.size(); // only the nodes already present
      for( int i = 0; i < lastSize; i++ )
      {
         Value thing = (Value) rowOfThings.get( i );
         collectLinkedNodes( p, topInd, topIndStr, currentScopeId, getPrevious( p, thing, D ), nodeGlob, rowOfThings, D, currentSize );
      }
   }

   /**
    * Depth-first over previous links, then next links, appending each new node to the row. New
    * nodes get columns after the forward chain, in discovery order, and the recursion stops at
    * null or negative links, at known nodes, and at the size limit.
    */
   private void collectLinkedNodes( Value p,
                                    int topInd, String topIndVar, Object currentScopeId,
                                    Value top,
                                    Map nodeGlob,
                                    List rowOfThings, DebugContext D,
                                    int[] currentSize
   )
   throws ViewerException
   {
      // recursive!!

      if( isNullOrNegative( top, D ) )
         return;

      if( nodeGlob.containsKey( top.getNativeValue() ) ) // already have
         return;

      if( currentSize[ 0 ] > sizeLimit )
         return; // that's enough

      currentSize[ 0 ]++; // count us !

      // The column is the row's current size, so it equals the node's index in rowOfThings.
      nodeGlob.put( top.getNativeValue(), new LLNodeLoc( topInd, topIndVar, currentScopeId, rowOfThings.size() ) );

      rowOfThings.add( top );

      collectLinkedNodes( p, topInd, topIndVar, currentScopeId, getPrevious( p, top, D ), nodeGlob, rowOfThings, D, currentSize );
      collectLinkedNodes( p, topInd, topIndVar, currentScopeId, getNext( p, top, D ), nodeGlob, rowOfThings, D, currentSize );
   }

   private void addEdges(
      Value p,
      Value top, int rowInd, List rowOfThings, Map nodeGloB,
      LLStructData lsd,
      List edges,
      boolean cares, DebugContext D
   )
   throws ViewerException
   {
      for( int i = 0; i < rowOfThings.size(); i++ )
      {
         Value val = (Value) rowOfThings.get( i );

         // An edge is recorded only when both ends were collected, so links into nodes dropped by
         // the size limit are not drawn. setNullLink marks field 0 (next) or field 1 (previous) as
         // linked.
         Value nextVal = getNext( p, val, D );
         if( !isNullOrNegative( nextVal, D ) ) // a real value!
         {
            NodeData key = lsd.nodeToNodeData( val.getNativeValue() );
            NodeData key2 = lsd.nodeToNodeData( nextVal.getNativeValue() );
            if( key != null && key2 != null ) // both show up now...
            {
               edges.add( new Edge( key, key2 ) );
               key.setNullLink( 0, false ); // have field
            }
         }

         if( !doublyLinked ) continue;

         Value prevVal = getPrevious( p, val, D );
         if( !isNullOrNegative( prevVal, D ) ) // a real value!
         {
            NodeData key = lsd.nodeToNodeData( val.getNativeValue() );
            NodeData key2 = lsd.nodeToNodeData( prevVal.getNativeValue() );
            if( key != null && key2 != null )
            {
               edges.add( new Edge( key, key2, true ) );
               key.setNullLink( 1, false ); // have back link
            }
         }
      }
   }

   protected NodeData nodeDataAt( LLNodeLoc ld, LLStructData lsd )
   {
      // Returns null when the location lies beyond the current data; findNodeData uses it to match
      // previous locations to current nodes.
      if( ld.row >= lsd.nodeLists.length )
         return null;

      List list = lsd.nodeLists[ ld.row ];

      if( ld.column >= list.size() )
         return null;

      return (NodeData) list.get( ld.column );
   }

   private boolean isAdjacent( LLNodeLoc loc1, LLNodeLoc loc2, boolean useBack, int lastIndex )
   {
      // Next links are adjacent from column c to c + 1 (2 to 3), or from the last column to 0 when
      // linkEndToStart is set. Previous links are adjacent from c to c - 1, or from 0 to the last
      // column when linkStartToEnd is set. Both ends must share a row.
      return loc1.row == loc2.row
             &&
             (
                useBack ?
                loc1.column == loc2.column + 1
                ||
                loc1.column == 0
                &&
                loc2.column == lastIndex
                &&
                linkStartToEnd
                :
                loc1.column == loc2.column - 1
                ||
                loc1.column == lastIndex
                &&
                loc2.column == 0
                &&
                linkEndToStart
             );
   }

   @Override
   public int getSizeLimit()
   {
      return sizeLimit;
   }

   @Override
   public Dimension getMainSize()
   {
      return mainSize;
   }

   @Override
   public int getScrollableUnitIncrement( Rectangle r, int orient, int fwd )
   {
      // Scrolling before the first configure moves one pixel.
      if( presentation == null ) // early scroll?
         return 1;

      if( orient == SwingConstants.VERTICAL )
      {
         // Scrolling across the rows moves half an element, and at least one pixel.
         if( !showVertical() )
            return Math.max( 1, presentation.getElementHeight() / 2 );

         // now we know we're vertical

         int margins = presentation.getMargin();

         int linkOffset = getLinkOffset();
         int topOffset = presentation.getFieldsAreaHeight();
         int top1;
         // top1 is the top of the first node box, matching getAnimatedElementRect; labelled,
         // unreversed layout adds the label line, the square and a margin.
         if( showReversed() || presentation.noLabels() )
            top1 = topOffset + linkOffset + (margins + 1) / 2;
            // else we make room for the squares
         else
            top1 = topOffset + linkOffset + (margins + 1) / 2 + presentation.getFontHeight() + presentation.getSquareSpace() + margins;

         int boxLength = presentation.getElementHeight();

         int retVal;
         // Scrolls to the previous box boundary, a distance of 1 to boxLength. With top1 10, box
         // 40 and r.y 95 the step is 5, landing at 90; from 90 itself it is 40, landing at 50.
         if( fwd < 0 ) // up
         {
            int amt = ((r.y - top1 - 1) % boxLength + boxLength) % boxLength + 1;
            retVal = amt;
         }
         else // down
         {
            // Scrolls to the next box boundary: from r.y 95 the step is 35, landing at 130; from
            // 90 it is a full 40. The modulo is shifted up when r.y is above top1.
            int amt = (r.y - top1) % boxLength;
            if( amt < 0 )
               amt += boxLength; // normalize
            retVal = boxLength - amt;
         }

         return retVal;
      }

      else // HORIZONTAL!
      {
         if( showVertical() )
            return Math.max( 1, presentation.getElementHeight() / 2 );

         // now we know we're horizontal

         int margins = presentation.getMargin();
         int linkOffset = getLinkOffset();

         int left1;
         if( showReversed() || presentation.noLabels() )
            left1 = linkOffset + (margins + 1) / 2;
            // else squares are on...
         else
            left1 = presentation.getLabelRightOffset() + linkOffset + margins + presentation.getSquareSpace();

         // The horizontal case uses the same boundary arithmetic with element widths and the left
         // edge of the first node.
         int boxLength = presentation.getElementWidth();

         int retVal;
         if( fwd < 0 ) // left
         {
            int amt = ((r.x - left1 - 1) % boxLength + boxLength) % boxLength + 1;
            retVal = amt;
         }
         else // right
         {
            int amt = (r.x - left1) % boxLength;
            if( amt < 0 )
               amt += boxLength; // normalize
            retVal = boxLength - amt;
         }

         return retVal;
      }
   }

   @Override
   protected NodeData findNodeData( NodeLocation loc, StructureData lsd )
   {
      // Casts both arguments; they must come from this view's own data.
      return nodeDataAt( (LLNodeLoc) loc, (LLStructData) lsd );
   }

   @Override
   public void setCollectionState( StructureData lsd, boolean doCare )
   {
      setCollectionState( (LLStructData) lsd, doCare );
   }

   /**
    * Builds the node data for the list starting at the given value.
    */
   @Override
   public StructureData update(
      Value val,
      ViewerUpdateData viewerUpdateData, DebugContext debugContext ) throws ViewerException
   {
      // Delegates to updateData, which does all the reading from the debugger.
      return updateData( val, viewerUpdateData, debugContext );
   }

   private static char[] toXorChars( String in )
   {
      // Copies the string's characters, XORing the sole character only when the input is exactly
      // one character long; longer or empty input is returned unchanged.
      char[] retVal = in.toCharArray();

      if( retVal.length == 1 )
         retVal[ 0 ] ^= 0x1d;

      return retVal;
   }

   private static String decodeString( char[] str )
   {
      int len = str.length;
      // XORs each character in place with a key chosen by its position modulo 5, then interns the
      // result, so equal decoded strings share one instance.
      for( int i = 0; len > i; i++ )
      {
         int key;
         switch( i % 5 )
         {
            case 0:
               key = 95;
               break;
            case 1:
               key = 94;
               break;
            case 2:
               key = 73;
               break;
            case 3:
               key = 57;
               break;
            default:
               key = 29;
               break;
         }
         str[ i ] = (char) (str[ i ] ^ key);
      }

      return new String( str ).intern();
   }
}
