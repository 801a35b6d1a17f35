package flgl.graph;

import flgl.gui_util.OutlineColor;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import javax.swing.UIManager;

/**
 *	An Edge object is a directed edge in a Graph.
 *	The edge is drawn as a series of straight segments, with an arrowhead at one end,
 *	or optionally at both ends.
 */
public class Edge implements Cloneable
{
	public static interface GlobalProperties {
		public int getAllowedActions();
	}
	
	private static GlobalProperties defaultProperties;
	
	private static  Line2D.Double scratchLine = new Line2D.Double();
	
	private GlobalProperties globalProperties;
	
	public final static int DELETE = 1;
	public final static int ADD_BEND = 2;
	public final static int MOVE_HEAD = 4;
	public final static int MOVE_TAIL = 8;
	public final static int DELETE_BEND = 16;
	public final static int MOVE_BEND = 32;
	
	public final static int ALL = Edge.MOVE_BEND | Edge.DELETE_BEND | Edge.ADD_BEND | Edge.MOVE_HEAD | Edge.MOVE_TAIL | Edge.DELETE;
	
	private int allowedActions = ALL;

    private static Color grayscale[] ;
    static {
        grayscale = new Color[32];
        for (int i = 0; i < 32; i++) {
            int g = 255 -  i * 512/16;
            if (g < 0)
                g = 0;
            grayscale[i] = new Color(g, g, g);
        }
    };
    
    public static void initColors(Color baseColor) {
        final int numColors = 32;
        outlineColor = OutlineColor.outlineColor(baseColor);
        
        int startRed = baseColor.getRed();
        int finalRed = outlineColor.getRed();
        int startGreen = baseColor.getGreen();
        int finalGreen = outlineColor.getGreen();
        int startBlue = baseColor.getBlue();
        int finalBlue = outlineColor.getBlue();

        int count;
        final int pre = numColors / 4;
        for (count = 0; count < pre; count++) {
            double alpha = (double)count / pre;
            grayscale[count] =
              new Color(startRed + (int)((finalRed - startRed) * alpha),
            		 startGreen + (int)((finalGreen - startGreen) * alpha),
                     startBlue + (int)((finalBlue - startBlue) * alpha));
        }

        for (; count < numColors; count++)
            grayscale[count] = outlineColor;
   }

	
		/**
	 * The value which indicates that a filled arrow is used as the head terminator.
	 */
	public final static int SOLID_ARROW = 0;

	/**
	 * The value which indicates that an open arrow, shaped like a less than sign, is used as the head terminator.
	 */
	public final static int ARROW = 1;

	/**
	 * The value which indicates that an outlined, un-filled arrow is used as the head terminator.
	 */
	public final static int EMPTY_ARROW = 2;

	/**
	 * The value which indicates that no arrow head is drawn.
	 */
	public final static int NONE = 3;
    
    final static public int LS_SOLID = 0;
    final static public int LS_DOTTED = 1;

    private int lineStyle = LS_SOLID;
    
	
  
	private final static int unusedWidth = 1;
	private final static int unusedSpacing = 4;

	/** True if the edge is hidden from the user. */
	private boolean hidden;

	/** True if edge is temporarily, perhaps accidentally hidden from the user. */
	private boolean temporarilyHidden;
	
	private Node head_, tail;
	private int headTerminator = NONE;
	private int tailTerminator = NONE;
	
	private static Color outlineColor = Color.black;
	
	private DPoint3 savedBends[];
	private String label;
	private Color color;
	private Color labelColor;
	private boolean bidirectional;
	
	/** The font in which the label is drawn. */
	private Font font;

	
	public Edge(Node tail, Node head, DPoint3 bends[], boolean undirected,
                                                      GlobalProperties properties) {
		this(tail, head, bends, properties);
	}
	
	/**
	 * Initializes the head and tail of the newly created edge, and uses a copy of
	 * the bends array as the bends of the edge.
	 */
	public Edge(Node tail, Node head, DPoint3 bends[], GlobalProperties properties)
	{
	    if (properties == null) {
	    	if(defaultProperties == null) {
	    		defaultProperties = new EdgeGlobalProperties();
	    	}
	        globalProperties = defaultProperties;
	    } else
	        globalProperties = properties;
	    allowedActions = globalProperties.getAllowedActions();
		this.head_ = head;
		this.tail = tail;
		this.bends = (bends==null) ? new DPoint3[0] : bends.clone();
		label = "";
	}
	
	/**
	 * Initializes the head and tail of the newly created edge, and uses a copy of
	 * the bends array as the bends of the edge.
	 */
	public Edge(Node tail, Node head, DPoint3 bends[], String label,
                                                      GlobalProperties properties) {
		this(tail, head, bends, properties);
		this.label = label;
	}
	
	public DPoint3 getBend(int i) {
		return new DPoint3(bends[i]);
	}
	
	public void getBend(DPoint3 p, int i) {
		p.move(bends[i]);
	}

	/** The lengths of this array is the number of bends, and each element in it corresponds to a bend. */
	private DPoint3 bends[];
	
	/**
	 * Initializes the head and tail of the newly created edge, without bends or label.
	 */
	public Edge(Node tail, Node head, GlobalProperties properties)
	{
	    if (properties == null) {
	    	if(defaultProperties == null) {
	    		defaultProperties = new EdgeGlobalProperties();
	    	}
	        globalProperties = defaultProperties;
	    } else
	        globalProperties = properties;
	    allowedActions = globalProperties.getAllowedActions();
		this.head_ = head;
		this.tail = tail;
		label = null;
		bends = new DPoint3[0];
	}
	
	/**
	 * Initialize the head, tail and terminators of this edge to the specified object and values.
	 */
	public Edge(Node tail, Node head, int tailTerminator, int headTerminator,
														GlobalProperties properties) {
		this(tail, head, properties);
		this.headTerminator = headTerminator;
		this.tailTerminator = tailTerminator;
	}

	/**
	 * Initialize the head, tail and terminators of this edge to the specified object and values.
	 */	
	public Edge(Node tail, Node head, int tailTerminator, int headTerminator,
                                    int lineStyle, GlobalProperties properties) {
		this(tail, head, properties);
		this.headTerminator = headTerminator;
		this.tailTerminator = tailTerminator;
        this.lineStyle = lineStyle;
	}

	/**
	 * Initializes the head and tail of the Edge to the specified objects, with a bidirectionality
	 * specified by that GMLobject and any other attributes of the edge specified by that GMLobject
	 */
	public Edge(Node tail, Node head, GMLobject gmlObject, GlobalProperties properties) {
		this(tail, head,(DPoint3[])null, properties);		// no bends
		
		GMLobject valuesObject = gmlObject.getGMLSubObject(Edge.strings[8], GMLobject.GML_LIST, false);
		if (valuesObject != null) {
			Integer result = (Integer)valuesObject.getValue(Edge.strings[2], GMLobject.GML_INTEGER);
			if (result != null)
			    color = new Color(result.intValue());

			result = (Integer)valuesObject.getValue(Edge.strings[7], GMLobject.GML_INTEGER);
			if (result != null)
			    labelColor = new Color(result.intValue());

			result = (Integer)valuesObject.getValue(Edge.strings[6], GMLobject.GML_INTEGER);
			if (result != null)
			    lineStyle = result.intValue();
			
			result = (Integer)valuesObject.getValue(Edge.strings[0], GMLobject.GML_INTEGER);
			if (result != null)
			    bidirectional = result.intValue() != 0;

			result = (Integer)valuesObject.getValue(Edge.strings[5], GMLobject.GML_INTEGER);
			if (result != null)
			    headTerminator = result.intValue();

			result = (Integer)valuesObject.getValue(Edge.strings[3], GMLobject.GML_INTEGER);
			if (result != null)
			    tailTerminator = result.intValue();


			int bendArraySize = 10;
			
			DPoint3 tempBends[] = new DPoint3[bendArraySize];
			GMLobject bendObject = valuesObject.getGMLSubObject(Edge.strings[1], GMLobject.GML_LIST, false);
			int index=0;
	
			while(bendObject != null) {
				Double x = (Double)bendObject.getValue("", GMLobject.GML_REAL);
				Double y = (Double)bendObject.getValue("", GMLobject.GML_REAL);
                Double z = (Double)bendObject.getValue("", GMLobject.GML_REAL);
	
				if(x != null && y != null) {
					if(index >= bendArraySize) {
						bendArraySize = index*2;
						DPoint3 temp2[] = new DPoint3[bendArraySize];
						System.arraycopy(tempBends, 0, temp2, 0, index);
						tempBends = temp2;
					}
					tempBends[index] = new DPoint3(x.doubleValue(),y.doubleValue(),0);
					if(z != null)
					    tempBends[index].z = z.doubleValue();
	                else
	                    tempBends[index].z = 0;
					index++;
				}
				bendObject = valuesObject.getNextGMLSubObject();
			}
			bends = new DPoint3[index];
			System.arraycopy(tempBends, 0, bends, 0, index);
		}

		String s = (String) gmlObject.getValue(Edge.strings[9], GMLobject.GML_STRING);
		if (s != null)
			label = s;

		Integer attributes = (Integer) gmlObject.getValue(Edge.strings[4], GMLobject.GML_INTEGER);
		if(attributes != null)
			hidden = ((attributes.intValue() & 1) != 0);
	}
	

	/**
	 * Help method which checks to see if the segment passed to it needs to have its endpoints
	 * reversed, and then draws it to the graphics context.
	 */
	private static void drawSegment(Graphics2D g, double x1, double y1, double x2, double y2)
	{
	    if(x1 < x2 || (x1 == x2 && y1 < y2))
	        scratchLine.setLine(x1, y1, x2, y2);
	    else
	        scratchLine.setLine(x2, y2, x1, y1);
	        
		g.draw(scratchLine);
	}

	/** Sets whether the edge is to be drawn.
	 * @param b True iff the edge is to be drawn          */
	public void setHidden(boolean b) {
		hidden = b;
	}

	/** Determines whether the edge is hidden.
	 * @return              True iff the edge is not drawn. */
	public boolean isHidden() {
		return hidden;
	}

	/** Sets whether the edge is to be temporarily, perhaps accidentally, hidden.
	 * @param b True iff the edge is to be temporarily hidden       */
	public void setTemporarilyHidden(boolean b) {
		temporarilyHidden = b;
	}

	/** Determines whether the edge is temporarily hidden.
	 * @return Return whether the edge is temporarily hidden. */
	public boolean isTemporarilyHidden() {
		return temporarilyHidden;
	}

	/** 
	* 	Creates a copy of this Edge between the given nodes, with deep copies of its bends.
	* @param tail   the node from which the copy should start.
	* @param head   the node at which the copy should end.
	* @return       A copy of this edge which is a completely different object.
	*/
	public Edge copyEdge(Node tail, Node head)
	{
		Edge e = copyEdge (tail, head, (DPoint3[])null);
		DPoint3 eBends[] = bends;
		e.bends = new DPoint3[eBends.length];
		for(int i = 0; i < eBends.length; i++)
		  e.bends[i] = new DPoint3(eBends[i]);
		return e;
	}

	/** 
	* 	Creates a copy of this Edge between the given nodes.
	* @param tail   		the node from which the copy should start.
	* @param head   		the node at which the copy should end.
	* @param newBends 		the bends to be used in the edge.  If no bends are specified,
	*						then an array of length 0 is used.
	* @return       		A copy of this edge which is a completely different object.
	*/
	public Edge copyEdge(Node tail, Node head, DPoint3 newBends[])
	{
		Edge newEdge = null;
		try {
			newEdge = (Edge) clone();
		    newEdge.globalProperties = this.globalProperties;
			newEdge.tail = tail;
			newEdge.head_ = head;
			newEdge.bends = (newBends==null) ? new DPoint3[0] : newBends.clone();
		} catch(CloneNotSupportedException e) {
							//can't happen
		}
		return newEdge;
	}

	public void setHead(Node head)	{
		this.head_ = head;
	}

	public void setTail(Node tail)	{
	  this.tail = tail;
	}
	
	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		if(font == null) {
		    Font uiFont = UIManager.getFont(Edge.strings[12]);
            if (uiFont == null)
                return new Font(Edge.strings[13], Font.PLAIN, 12);
            else
                return uiFont.deriveFont(12.0f);
		}
		return font;
	}


	/**
	 * Return a copy of this edge, but with the head and tail interchanged and
	 * the order of the bends reversed.
	 */
	public Edge reverseEdge() {
		int len = bends.length;
		DPoint3 newBends[] = new DPoint3[len];
        for (int i = 0; i < len; i++)
            newBends[i] = bends[len - 1 - i];
		return copyEdge(head_, tail, newBends);
	}

	public void setGMLvalues(GMLobject edgeObject) {
		setGMLvalues(edgeObject, false);
	}
	public void setGMLvalues(GMLobject edgeObject, boolean savingGroup) {
        edgeObject.setValue(Edge.strings[11], GMLobject.GML_INTEGER, head_.getIdObject());
		edgeObject.setValue(Edge.strings[10], GMLobject.GML_INTEGER, tail.getIdObject());

		GMLobject valuesObject = new GMLobject(Edge.strings[8], GMLobject.GML_LIST);
		edgeObject.addObjectToEnd(valuesObject);

		if (!savingGroup) {
    		if (color != null)
    			valuesObject.setValue(Edge.strings[2], GMLobject.GML_INTEGER, color.getRGB());

    		if (labelColor != null)
    			valuesObject.setValue(Edge.strings[7], GMLobject.GML_INTEGER, labelColor.getRGB());

    
    		if (lineStyle != LS_SOLID)
    		    valuesObject.setValue(Edge.strings[6], GMLobject.GML_INTEGER, lineStyle);

    		if (bidirectional)
    			valuesObject.setValue(Edge.strings[0], GMLobject.GML_INTEGER, 1);

    		if (headTerminator != NONE)
    			valuesObject.setValue(Edge.strings[5], GMLobject.GML_INTEGER, headTerminator);
    
    		if (tailTerminator != NONE)
    			valuesObject.setValue(Edge.strings[3], GMLobject.GML_INTEGER, tailTerminator);
		}

		GMLobject bendObject;
		for (int i = 0; i < bends.length; i++) {

			bendObject = new GMLobject(Edge.strings[1], GMLobject.GML_LIST);
			valuesObject.addObjectToEnd(bendObject);

			bendObject.setValue("", GMLobject.GML_REAL, bends[i].z);
			bendObject.setValue("", GMLobject.GML_REAL, bends[i].y);
			bendObject.setValue("", GMLobject.GML_REAL, bends[i].x);
		}

		if (!savingGroup) {
    		edgeObject.setValue(Edge.strings[9], GMLobject.GML_STRING, label);
    		edgeObject.setValue(Edge.strings[4], GMLobject.GML_INTEGER, hidden ? 1 : 0);
		}
	}


	/**
	 * Draws the edge, its terminators and its label to the graphics context.
	 * Nothing is drawn if the edge has neither both end nodes nor any bends.
	 */
	public void draw(Graphics2D g, Matrix44 m,
									boolean headToMouse,
									int layoutMode,
									boolean enlargeLabels)
	{

		int bendLength = bends.length;
		if (head_ == null || tail == null)
			if (bendLength == 0)
				return;

		BasicStroke stroke = (BasicStroke)g.getStroke();
		int width = (int)stroke.getLineWidth();

		if (color != null)
		    g.setColor(color);
		else
		    g.setColor(outlineColor);


		DPoint3 startIntersect = null;
		DPoint3 endIntersect = null;

		DPoint3 startIntersectNode = null;
		DPoint3 endIntersectNode = null;

		if (bendLength  == 0) {
			 if (head_ != null)
				startIntersectNode = head_.getPosition3();
			if (tail != null)
				endIntersectNode = tail.getPosition3();
		} else {
			 startIntersectNode = new DPoint3(bends[0]);
			 endIntersectNode = new DPoint3(bends[bendLength - 1]);
		}


		if (startIntersectNode != null)
			startIntersectNode.transform(m);
		if (endIntersectNode != null)
			endIntersectNode.transform(m);

		if (tail != null) {
		    startIntersect = tail.intersectWithLineTo(startIntersectNode,
		                                              headToMouse, m, g, layoutMode);
			startIntersect.fit(width);
		}

		if (head_ != null) {
		    endIntersect = head_.intersectWithLineTo(endIntersectNode, headToMouse,
			                                              m, g, layoutMode);
		                                                          
			endIntersect.fit(width);
		}
		if (head_ == tail && bendLength == 0) {
			endIntersect.x = startIntersect.x + 1;
			endIntersect.y = startIntersect.y;
		}
		DPoint3 start = new DPoint3();
		DPoint3 end = new DPoint3();

		if (endIntersect != null) {
		    endIntersectNode.fit(width);
			if ((int)endIntersectNode.x == (int)endIntersect.x
					&& (int)endIntersectNode.y == (int)endIntersect.y)
				endIntersectNode.x -= 10;
		    drawArrow(g, endIntersectNode, endIntersect, headTerminator,
				  end, m, enlargeLabels, width);

		}
		if (startIntersectNode != null) {
			startIntersectNode.fit(width);
		}

		if (startIntersect != null) {
			if ((int)startIntersectNode.x == (int)startIntersect.x
					&& (int)startIntersectNode.y == (int)startIntersect.y)
				startIntersectNode.x -= 10;
		    drawArrow(g, startIntersectNode, startIntersect,
				      (bidirectional ? headTerminator : tailTerminator),
				      start, m, enlargeLabels, width);
		}

        BasicStroke normal = null;
		if(lineStyle == LS_DOTTED) {
            normal = stroke;
            stroke = new BasicStroke(width, stroke.getEndCap(), stroke.getLineJoin(),
                              stroke.getMiterLimit(),
                              new float[] {3*width, 3*width}, 0);
            g.setStroke(stroke);
        }
		if (bendLength  == 0) {
			if (startIntersect != null && endIntersect != null) {
				drawSegment(g, start.x, start.y,
							 end.x, end.y);
			}
		} else {
		    DPoint3 p2 = new DPoint3(bends[0]);
			p2.transform(m);
			
			p2.fit(width);
			if (startIntersect != null)
			drawSegment(g, start.x, start.y, p2.x, p2.y);
			
			DPoint3 p1 = new DPoint3();
			for (int i = 1; i < bendLength; i++) {
				p1.move(p2);
				p2.move(bends[i]);
				
				p2.transform(m);
				p2.fit(width);
				drawSegment(g, p1.x, p1.y, p2.x, p2.y);
			}

			if (endIntersect != null) {
			    drawSegment(g, p2.x, p2.y, end.x, end.y);
			}
		}
        if(normal != null)            
            g.setStroke(normal);
        
		if (layoutMode != 0 && label != null && label.length() > 0 && head_ != null && tail != null) {
			if (labelColor != null)
			    g.setColor(labelColor);
			else
			    g.setColor(outlineColor);
			DPoint3 p2;
			if (bendLength == 0) {
				p2 = new DPoint3(endIntersect);
			} else {
				p2 = new DPoint3(startIntersectNode);
			}
			if (startIntersect.x == p2.x && startIntersect.y == p2.y)
				p2.x += 1;
			double x = (startIntersect.x+p2.x)/2.0;
			double y = (startIntersect.y+p2.y)/2.0;
			double theta = Math.atan2(-(p2.y - startIntersect.y), p2.x - startIntersect.x);
			drawLabel(label, theta, (int)x, (int)y, g, m);
		}
	}
	
	  public boolean intersectsXYPlane(Graphics2D g,
        boolean headToMouse,
        DPoint3 box,
        DPoint3 baseBox,
        Matrix44 matrix) {
    int numBends = bends.length;
    
    if (head_ == null || tail == null)
        if (numBends == 0)
            return false;
    
    DPoint3 m = new DPoint3(box);
    DPoint3 b = new DPoint3(baseBox);

    if(headTerminator != NONE || tailTerminator != NONE) {
        double size = getFont().getSize() * matrix.scaley * 0.55 + 0.5;
       if(headToMouse)
           size *= 1.6;
       m.x -= size;
       m.y -= size;
       b.x += size;
       b.y += size;
    }
    
    DPoint3 startIntersectNode = null;
    DPoint3 endIntersectNode = null;

    if (tail != null)
        startIntersectNode = tail.getPosition3();
    if (head_ != null)
        endIntersectNode = head_.getPosition3();

    if(numBends == 0) {
        if(segmentIntersects(m, b, startIntersectNode, endIntersectNode))
            return true;
    } else {
        if(startIntersectNode != null) {
            if(segmentIntersects(m, b, startIntersectNode, bends[0]))
                return true;
        }
        
        for(int i = 0; i < numBends-1; i++) {
            if(segmentIntersects(m, b, bends[i], bends[i+1]))
                return true;
        }
        
        if(endIntersectNode != null) {
            if(segmentIntersects(m, b, endIntersectNode, bends[numBends-1]))
                return true;
        }
    }
    
    return false;
}
	
	public boolean intersects(Graphics2D g,
                    boolean headToMouse,
                    DPoint3 box,
                    DPoint3 baseBox,
                    Matrix44 matrix) {
        int numBends = bends.length;

		if (head_ == null || tail == null)
			if (numBends == 0)
				return false;

		DPoint3 m = new DPoint3(box);
		DPoint3 b = new DPoint3(baseBox);

		if(headTerminator != NONE || tailTerminator != NONE) {
		    double size = getFont().getSize() * matrix.scaley * 0.55 + 0.5;
		   if(headToMouse)
		       size *= 1.6;
		   m.x -= size;
		   m.y -= size;
		   b.x += size;
		   b.y += size;
		}
		
		DPoint3 startIntersectNode = null;
		DPoint3 endIntersectNode = null;
		
		if (tail != null) {
			startIntersectNode = tail.getPosition3();
			startIntersectNode.transform(matrix);
		}
		if (head_ != null) {
			endIntersectNode = head_.getPosition3();
			endIntersectNode.transform(matrix);
		}
		
		if(numBends == 0) {
		    return segmentIntersects(m, b, startIntersectNode, endIntersectNode);
		}

		
		DPoint3 p2 = new DPoint3(bends[0]);

			p2.transform(matrix);
			
			if(startIntersectNode != null) {
			    if(segmentIntersects(m, b, startIntersectNode, p2))
			        return true;
	    }
			
			DPoint3 p1 = new DPoint3();
			for (int i = 0; i < numBends - 1; i++) {
				p1.move(p2);
				p2.move(bends[i+1]);
				p2.transform(matrix);
				if(segmentIntersects(m, b, p1, p2))
				    return true;
		}

            if(endIntersectNode != null) {
                if(segmentIntersects(m, b, endIntersectNode, p2))
				    return true;
			}

		return false;
	}

	/**
	* 	Determine if the segment specified by the two points passed to it intersects with the box specified by the
      * first two points.
      */
      private boolean segmentIntersects(DPoint3 bl, DPoint3 ur, DPoint3 start, DPoint3 end) {
          if(start.x < bl.x && end.x < bl.x)
              return false;
          if(start.x > ur.x && end.x > ur.x)
              return false;
          
          if(start.y < bl.y && end.y < bl.y)
            return false;
          if(start.y > ur.y && end.y > ur.y)
            return false;
          
          if(start.y == end.y) {
              if(start.y < bl.y || end.y > ur.y)
                  return false;
              else
                  return true;
          }
          
          double slope = (end.x - start.x) / (end.y - start.y);
          double x = slope * (bl.y - start.y) + start.x;
          if(x >= bl.x && x <= ur.x)
              return true;
          x = slope * (ur.y - start.y) + start.x;
          if(x >= bl.x && x <= ur.x)
              return true;
          
          if(start.x == end.x) {
              if(start.x < bl.x || end.x > ur.x)
                  return false;
              else
                  return true;
          }

          slope = (end.y - start.y) / (end.x - start.x);
          double y = slope * (bl.x - start.x) + start.y;
          if(y >= bl.y && y <= ur.y)
              return true;
          y = slope * (ur.x - start.x) + start.y;
          if(y >= bl.y && y <= ur.y)
              return true;
              
          return false;
      }

      

	public void drawArrow(Graphics2D g, DPoint3 start, DPoint3 end,
			int style, DPoint3 newEndPoint,
			Matrix44 matrix, boolean headToMouse, int width)
	{
	    float endx = (float)end.x;
	    float endy = (float)end.y;
	    float deltax = (float)start.x-endx;
	    float deltay = (float)start.y-endy;
		float d = (float)Math.sqrt(deltax*deltax + deltay*deltay);

		if(style == NONE) {
			newEndPoint.move(endx + (width/2.0f/d * deltax),
								   endy + (width/2.0f/d * deltay), newEndPoint.z);
			return;
		}
	    newEndPoint.move(endx, endy, newEndPoint.z);

		g.setFont(matrix.scaledFont(getFont()));


			FontMetrics fontMetrics = g.getFontMetrics();
			
			float l = (float) Math.ceil(fontMetrics.getHeight() * 0.55 + 0.5);
		if(headToMouse)
			    l = (float) Math.ceil(l * (3.0/2));
		if( (width & 1) == 1)
			l -= .5;
		float w = (float)(l*matrix.scalex / matrix.scaley);

		float x2 = endx + w/d * deltax;
		float y2 = endy + l/d * deltay;
		
		float x3 = x2;
		float y3 = y2;


		if (style == EMPTY_ARROW || style == SOLID_ARROW) {
		    // the line ends at the base of the arrowhead
			newEndPoint.move(x2, y2, 0);
		}

		x2 += w * .57735/d * deltay;
		y2 -= l * .57735/d * deltax;
		x3 -= w * .57735/d * deltay;
		y3 += l * .57735/d * deltax;
		
		if(style == SOLID_ARROW) {
			GeneralPath path = new GeneralPath();
			path.moveTo(x3, y3);
			path.lineTo(endx, endy);
			path.lineTo(x2, y2);
			path.closePath();
			g.fill(path);
			return;
		}

		float xn = endx + 2 * width/d * deltax;
        float yn = endy + 2 * width/d * deltay;
		
		float x6, y6;

		if (style == EMPTY_ARROW) {
			x6 = endx + (w-width)/d * deltax;
			y6 = endy + (l-width)/d * deltay;
		} else {
			x6 = endx+w/d * deltax;
			y6 = endy +l/d * deltay;
			newEndPoint.move(xn, yn, 0);
		}
		float x5 = x6;
		float y5 = y6;
			float d5diff;
		if (style == EMPTY_ARROW)
			d5diff = 3*width;
		else
			d5diff = 2*width;

		x5 += (w-d5diff) * .57735/d * deltay;
		y5 -= (w-d5diff) * .57735/d * deltax;
		x6 -= (w-d5diff) * .57735/d * deltay;
		y6 += (w-d5diff) * .57735/d * deltax;

		
		if (style == ARROW) {
			GeneralPath path = new GeneralPath();
			path.moveTo(x3, y3);
			path.lineTo(endx, endy);
			path.lineTo(x2, y2);
			path.lineTo(x5, y5);
			path.lineTo(xn, yn);
			path.lineTo(x6, y6);
			path.closePath();
			g.fill(path);
		} else if(style == EMPTY_ARROW) {
			GeneralPath path = new GeneralPath();
			path.moveTo(x3, y3);
			path.lineTo(endx, endy);
			path.lineTo(x2, y2);
			path.closePath();
			path.moveTo(x6, y6);
			path.lineTo(x5, y5);
			path.lineTo(xn, yn);
			path.closePath();
			g.fill(path);
		}
	}


	/** Returns the number of bends in this edge.
	 * @return The number of bends in the Edge.                        */
	public int getNumBends() {
		return bends.length;
	}

	/** Returns a reference to this edge's head Node.                           */
	public Node getHead() {
		return head_;
	}

	/** Returns a reference to this edge's tail Node.                           */
	public Node getTail() {
		return tail;
	}

	/** Saves the position of each of the edge's bends.                          */
	public void saveState() {
		savedBends = new DPoint3[bends.length];
			for(int i = 0; i < bends.length; i++)
			  savedBends[i] = new DPoint3(bends[i]);
	}

	/** Moves the edge's bends from their saved positions by the given offset.  */
	public void slide(Matrix44 m, Matrix44 invertedM, int dx, int dy) {
		if(savedBends == null)
			return;
		for(int i = 0; i < bends.length; i++) {
		  bends[i].move(savedBends[i]);
		  bends[i].transform(invertedM);
		  bends[i].x += dx;
		  bends[i].y += dy;
		  bends[i].transform(m);
		}
	}

	/** Moves all bends by the given offset.  */
	public void move(double x, double y) {
		for(int i = 0; i < bends.length; i++)	{
		  bends[i].x += x;
		  bends[i].y += y;
		}
	}

    public String getLabel() {
    	return label;
    }
    
    public void setLabel(String label)     {
     	this.label=label;
    }
    
    public Color getColor() {
    	return color;
    }
    
    public void setColor(Color color)     {
     	this.color=color;
    }
    
    public Color getLabelColor() {
    	return labelColor;
    }
    
    public void setLabelColor(Color labelColor)     {
     	this.labelColor=labelColor;
    }
    
    public void setHeadTerminator(int terminatorType) {
    	headTerminator = terminatorType;
    }

	public int getHeadTerminator() {
		return headTerminator;
	}


	public int getTailTerminator() {
		return tailTerminator;
	}

	public void setTailTerminator(int terminatorType) {
		tailTerminator = terminatorType;
	}

	/**
	 * Draw the label for the edge in the specified Graphics object.  The label is drawn
	 * level with the baseline of the text.
	 * @param	s 			the actual label string.		
	 * @param	theta 		the angle which the line makes with the x axis.
     * @param	x 			the x axis position at which the string will be drawn.
     * @param	y 			the y axis position which the baseline should be drawn.
     * @param	g 			the Graphics object in which the label will be drawn.
     * @param	matrix 		the matrix used to scale the font.
	 */
	public void drawLabel(String s, double theta, int x, int y, Graphics2D g, Matrix44 matrix) {
	    g.setFont(matrix.scaledFont(getFont()));
	    FontMetrics fm = g.getFontMetrics();
	    
		int width = fm.stringWidth(s);
		int height = fm.getHeight();
		if (width == 0 || height == 0)
			return;
		AffineTransform at = g.getTransform();
		g.translate(x, y);
	
		// If the angle points to the left, rotate it a further 180 degrees so that the string is right way up.
		
		double theta2 = theta;
		if(theta > Math.PI/2.0f)
			theta2 -= Math.PI;
		else if(theta < -Math.PI/2.0f)
			theta2 += Math.PI;
			
	    g.rotate(-theta2);
	    g.drawString(s, (-width)/2.0f, -fm.getDescent());
	    g.setTransform(at);
	}

	
	public void setAllowedActions(int a) {
		allowedActions = a;
	}

        public void allowActions(int a) {
		allowedActions |= a;
	}

	public void disallowActions(int a) {
		allowedActions &= (ALL - a);
	}

	public int getAllowedActions() {
		return allowedActions;
	}

	public boolean areAllowed(int a) {
		return ((allowedActions & a) == a);
	}
	
	/**
	* 	Calculates the two endpoints of an edge.
	* @param start   				a DPoint3 object in which the point on the head node is returned.
	* @param end   					a DPoint3 object in which the point on the tail node is returned.
	* @param matrix   				the transformation matrix (which contains translation and zoom).
	* @param headToMouse	 		a flag passed on to the nodes when finding the intersection point.
	* @param width			 		line width took into account when calculating endpoints.
	*/
	public void getEndPoints(DPoint3 start, DPoint3 end, Matrix44 matrix, boolean headToMouse, int width) {
	    DPoint3 endPtX, endPtY;
		int numBends = bends.length;
		if(numBends == 0) {
		    endPtX = head_.getPosition3();
		    endPtY = tail.getPosition3();
		} else {
		    endPtX = getBend(0);
		    endPtY = getBend(numBends-1);
		}
		endPtX.transform(matrix);
		endPtX.fit(width);

		endPtY.transform(matrix);
		endPtY.fit(width);
		
		end.move(tail.intersectWithLineTo(endPtX,
		                                   headToMouse, matrix, null, 0));
       
		start.move(head_.intersectWithLineTo(endPtY, headToMouse,
		                                    matrix, null, 0));

	}


	/**
	 *	Returns the second previous position on the line on which the cursor was moved.
	 *   If this is the first bend in the edge, then the second parameter (p1) is used
	 *   to find an intersection point with the head or tail of the edge.  Otherwise, this
	 *   method returns the previous bend of this edge.
	 */
	public DPoint3 getEndPoint(DPoint3 p1, boolean headToMouse, Matrix44 matrix, Graphics2D g, int width) {
		if (head_ == null) {
		    if (bends.length > 0) {
		        DPoint3 p2 = new DPoint3(bends[bends.length - 1]);
				p2.transform(matrix);
		        return p2;
		    } else {
		        return tail.intersectWithLineTo(p1, headToMouse, matrix, g, width);
		    }
		} else {
		    if (bends.length > 0) {
		        DPoint3 p2 = new DPoint3(bends[0]);
				p2.transform(matrix);
				return p2;
		    } else {
				return head_.intersectWithLineTo(p1, headToMouse, matrix, g, width);
		    }
		}
	}


	/**
	 * Adds the specified bend to the end of the array of bends, or to its start if
	 * the edge has no tail.
	 * @param p The bend to be added to the array.
	 */
	public void addBend(DPoint3 p) {
		DPoint3 b[] = new DPoint3[bends.length+1];

		if (tail == null) {
			System.arraycopy(bends, 0, b, 1, bends.length);
			b[0] = new DPoint3(p);
		} else {
			System.arraycopy(bends, 0, b, 0, bends.length);
			b[bends.length] = new DPoint3(p);
		}
		
		bends = b;
	}

	/**
	 * Insert a bend at the specified position in the array of bends.
	 * @param 	x			the x value of the bend to be inserted.
	 * @param 	y			the y value of the bend to be inserted.
	 * @param 	z			the z value of the bend to be inserted.
	 * @param 	position	the position in the array of bends at which the new bend should be inserted.
	 */
	public void insertBend(double x, double y, double z, int position) {
		DPoint3 b[] = new DPoint3[bends.length+1];

		if (position > 0)
			System.arraycopy(bends, 0, b, 0, position);
		if (position < bends.length)
			System.arraycopy(bends, position, b, position+1, bends.length-position);

		b[position] = new DPoint3(x, y, z);

		bends = b;
	}


	public void removeBend() {
		if (tail == null)
			removeBend(0);
		else
			removeBend(bends.length - 1);
	}

	/**
	 * Removes the bend at the specified position in the bend array.
	 * @param	position the position in the array from which a bend should be removed.
	 */
	public void removeBend(int position) {
		DPoint3 b[] = new DPoint3[bends.length-1];

		if (position > 0)
			System.arraycopy(bends, 0, b, 0, position);
		if (position < bends.length - 1)
			System.arraycopy(bends, position+1, b, position, bends.length-position-1);


		bends = b;
	}


	/**
	 * Removes all bends from the edge.
	 *
	 */
	public void removeAllBends() {
		bends = new DPoint3[0];
	}

    /**
     * Change the position of the specified bend.
     * @param i        the position in the bend array at which the change is to be made.
     * @param p        the DPoint3 which the bend in the position should be moved to.
     */
	public void setBend(int i, DPoint3 p) {
		bends[i].move(p);
	}

	/** Change the position of the specified bend.
	 *
	 * @param i        the position in the bend array at which the change is to be made.
	 * @param x        the x position to which the specified bend should be moved.
	 * @param y        the y position to which the specified bend should be moved.
	 * @param z        the z position to which the specified bend should be moved.
	 */
	public void setBend(int i, double x, double y, double z) {
		bends[i].move(x, y, z);
	}

	/**
	 * Replaces the bends with a copy of the array of DPoint3 bends passed to it.
	 * @param p        the new array of bends to copy
	 */
	public void setBends(DPoint3 p[]) {
		bends = (p==null) ? new DPoint3[0] : p.clone();
	}

	/**
	 * Decides if the edge should be visible, or, in other words, if it should be drawn.
	 * An edge without a head or tail is always considered visible.  Otherwise the edge
	 * needs to be neither hidden, nor temporarily hidden, and its head and tail must
	 * both be visible.
	 */
	public boolean isVisible() {
		if(head_ == null || tail == null)
		    return true;
		return !hidden && !temporarilyHidden && head_.isVisible() && tail.isVisible();
	}

	public void setBidirectional(boolean b)	{
        bidirectional = b;
	}

	public boolean getBidirectional() {
		return bidirectional;
	}
	
	
	 /**
     * Set the line style of this edge.
     * @param ls       the line style value (LS_SOLID or LS_DOTTED)
     */
    public void setLineStyle(int ls)     {
         lineStyle=ls;
    }

    /**
     * return the line style of this edge.
     * @return       the line style value (LS_SOLID or LS_DOTTED)
     */
    public int getLineStyle()     {
         return lineStyle;
    }

    private static char[] stringToChars(String s) {
        char[] result = s.toCharArray();
        if(result.length == 1)
          result[0] = (char) (result[0] ^ 0x6a);
        return result;
    }
    
    private static String decryptToString(char[] str) {
        for(int i = 0, length = str.length; i < length; i++) {
            char c = str[i];
            
            int mask = 0, mod = i%5;
            if(mod == 0)
                mask = 0x41;
            else if(mod == 1)
                mask = 0x7e;
            else if(mod == 2)
                mask = 0x10;
            else if(mod == 3)
                mask = 0x59;
            else
                mask = 0x6a;
                        
            c = (char) (c ^ mask);
            str[i] = c;
        }
               
        return new String(str).intern();
    }
    
    private static String strings[] =
    {
    	decryptToString(stringToChars("")),			//0
    	decryptToString(stringToChars("")),			//1
    	decryptToString(stringToChars("")),			//2
    	decryptToString(stringToChars("")),			//3
    	decryptToString(stringToChars("")),			//4
    	decryptToString(stringToChars("")),			//5
    	decryptToString(stringToChars("")),			//6
    	decryptToString(stringToChars("")),			//7
    	decryptToString(stringToChars("")),			//8
    	decryptToString(stringToChars("")),			//9
    	decryptToString(stringToChars("")),			//10
    	decryptToString(stringToChars("")),			//11
    	decryptToString(stringToChars("")),			//12
    	decryptToString(stringToChars(""))			//13
     };
}
