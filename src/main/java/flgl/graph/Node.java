/*
 * Models one graph node: a 3D centre position, a width/height/depth box, a multi-line label,
 * colours, hidden and dummy flags, allowed-action bits and a set of child indexes. The GML
 * constructor reads these values and setGMLvalues writes them, using keys looked up by index in
 * the static strings table. draw maps the node through a view matrix: scaleBounds may first resize
 * the box to fit an inside label, then drawNode paints the shape and drawLabel writes the text. In
 * this class drawNode, edgeIntersection and fitToLabel are plain defaults: no drawing, the box
 * corner, and the label size unchanged. saveState takes the snapshot that slide and scale work
 * from.
 */
package flgl.graph;

import flgl.gui_util.OutlineColor;
import flgl.util.DDimension;
import flgl.util.DDimension3;
import flgl.util.DPoint;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;

//{{{ Class Node
/**
 * A node in a graph.
 */
public class Node {

    // Class Fields:
    private static GlobalProperties defaultProperties;
    /**
     * Shared fallback colour for every node. getForeground returns it when no foreground is set,
     * and getTextColor uses it last. It stays null until initColors or setDefaultColor runs.
     */
    private static Color defaultColor;
    /**
     * Values for labelPosition. BELOW is 0, so a node whose label position is never set draws its
     * label below the box.
     */
    public static final int BELOW  = 0,
                            IN     = 1,
                            CENTER = 2;
    /**
     * Bits of the GML flags integer, written by setGMLvalues and read by the GML constructor; for
     * example a hidden dummy node is stored as 3.
     */
    private static final int HIDDEN_FLAG = 1;
    private static final int DUMMY_FLAG  = 1<<1;
	/**
	 * Action bits, combined with OR; ALL is 1+2+4+8+16 = 31.
	 */
	public static final int RESIZE       = 1,
	                        RESCALE      = 1<<1,
	                        MOVE         = 1<<2,
	                        DELETE       = 1<<3,
	                        EDIT_LABEL   = 1<<4,
	                        ALL          = RESIZE|RESCALE|MOVE|DELETE | EDIT_LABEL;



    // Instance Fields:
    private GlobalProperties properties;
    /**
     * Graph indexes of this node's children, matched against another node's index in
     * hasChild(Node).
     */
    private IntSet children;
    private Font font;
    /**
     * A null colour means "unset"; the getters and the GML export then fall back or skip it.
     */
    private Color background, foreground, textColor;
    /**
     * Centre of the node in model coordinates; width, height and depth extend half each way from
     * it.
     */
    private double posX, posY, posZ;
    /**
     * Snapshot taken by saveState; slide and scale do nothing while these are null.
     */
    private DPoint3 savedPosition;
    private DDimension3 savedBounds;
    private double width, height, depth;
    /**
     * Only hidden goes into the GML flags; isVisible needs both of these to be false.
     */
    private boolean hidden, temporarilyHidden; // two-level hiding
    /**
     * One entry per newline-separated line. An empty array means no label, and drawLabel then
     * draws the strings[26] text followed by the id.
     */
    private String[] labelLines;
    private int labelPosition;
    /**
     * Margins in model units, added on each side only when scaleBounds fits the box to an inside
     * label.
     */
    private int hMargin = 5, vMargin = 5;
    private boolean dummy;
    /**
     * Stays -1 until graph code calls setIndex.
     */
    private int index;
    private int id;
    /**
     * Tells an unset id apart from an id of 0; getId alone cannot, as it returns 0 when unset.
     */
    private boolean hasId;
    /**
     * Free slot for the caller; it is neither copied by copyAttributes nor exported to GML.
     */
    public Object data;
    /**
     * Style bits per label line, ORed into the font style when drawing. It is public, and
     * copyAttributes shares the same array.
     */
    public int[] labelFontProperties;
    /**
     * This starting value is replaced in the constructor by the value from the properties.
     */
    private int allowedActions = ALL;
    /**
     * Text table read by index across the class: GML keys, the look-and-feel font key, a fallback
     * font name and the default label prefix. Each entry is built once, at class load, through
     * xorChars and xorDecode.
     */
    private static String[] strings = new String[] {
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars(""))
    };
    

 

    // Constructors:
    /**
     * Creates a node with default parameters.
     */
    public Node(GlobalProperties p) {
        // A null properties argument makes every such node share one lazily created
        // NodeGlobalProperties instance.
        if (p == null) {
            if (defaultProperties == null)
                defaultProperties = new NodeGlobalProperties();
            properties = defaultProperties;
        } else
            properties = p;

        // Defaults: at the origin, a 1x1 flat box, and no label lines.
        posX = posY = posZ = 0;
        width = height = 1;
        depth = 0;
        labelLines = new String[0];

        dummy = false;
        hasId = false;
        
        // Each node starts with the action mask supplied by its properties.
        allowedActions = properties.getAllowedActions();

        // -1 marks a node that has no graph index yet.
        index = -1;
        children = new IntSet();
    }


    /**
     * Creates a node with default parameters; a dummy node has no size.
     */
    public Node(boolean dummy, GlobalProperties p) {
        // A dummy node gets a zero-size box, and intersectWithLineTo returns its centre instead of
        // an edge point.
        this(p);
        this.dummy = dummy;

        if (dummy)
            width = height = 0;
    }


	/**
	 * Creates a node that is initialized from the given GMLobject.
	 * Missing values keep their defaults.
	 */
    public Node(GMLobject o, GlobalProperties p) {
        // Starts from the defaults of this(p); each GML value replaces a default only when it is
        // found with the expected type.
        this(p);
        
        // Without the drawing list under strings[25], position, size and colours all keep their
        // defaults.
        GMLobject drawing = o.getGMLSubObject(strings[25], GMLobject.GML_LIST, false),
                  subObj;
        
        if (drawing != null) {
            // The colours are read only when this nested position list exists, even though they
            // are looked up in the drawing list itself.
            subObj = drawing.getGMLSubObject(strings[0],
                                             GMLobject.GML_LIST, false);
            if (subObj != null) {
                Double rv;
                Integer iv;
                
                if ((rv = (Double)subObj.getValue("", GMLobject.GML_REAL)) != null)
                    posX = rv.doubleValue();
                if ((rv = (Double)subObj.getValue("", GMLobject.GML_REAL)) != null)
                    posY = rv.doubleValue();
                if ((rv = (Double)subObj.getValue("", GMLobject.GML_REAL)) != null)
                    posZ = rv.doubleValue();
                // Colours are stored as packed RGB integers; new Color(int) ignores any alpha
                // bits, so the colour comes back opaque.
                if ((iv = (Integer)drawing.getValue(strings[24],
                                                    GMLobject.GML_INTEGER)) != null)
                    background = new Color(iv.intValue());
                    
                if ((iv = (Integer)drawing.getValue(strings[23],
                                                    GMLobject.GML_INTEGER)) != null)
                    foreground = new Color(iv.intValue());
                    
                if ((iv = (Integer)drawing.getValue(strings[21],
                                                    GMLobject.GML_INTEGER)) != null)
                    textColor = new Color(iv.intValue());
            }
            
            Double rv;
            
            // Size values come straight from the drawing list and do not depend on the position
            // sublist.
            if ((rv = (Double)drawing.getValue(strings[20], GMLobject.GML_REAL)) !=
                null)
                width = rv.doubleValue();
            if ((rv = (Double)drawing.getValue(strings[22], GMLobject.GML_REAL)) !=
                null)
                height = rv.doubleValue();
            if ((rv = (Double)drawing.getValue(strings[19], GMLobject.GML_REAL)) !=
                null)
                depth = rv.doubleValue();
        }
		
		String label;
        // The label text is split into lines by setLabel.
        if ((label = (String) o.getValue(strings[12], GMLobject.GML_STRING)) != null)
        	setLabel(label);

        // Walks the sub-objects starting at the first one under strings[2] until
        // getNextGMLSubObject returns null, keeping only Integer values.
        List fontProps = new ArrayList();
        subObj = o.getGMLSubObject(strings[2], GMLobject.GML_LIST, false);
        while (subObj != null) {
            Object value = subObj.getValue();
            if (value instanceof Integer) {
                fontProps.add((Integer) value);
            }
            subObj = o.getNextGMLSubObject();
        }
        // When nothing is found, labelFontProperties stays null and every line uses the base font
        // style.
        if (fontProps.size() > 0) {
             labelFontProperties = new int[fontProps.size()];
             for (int i = 0; i < fontProps.size(); ++i)
                labelFontProperties[i] = ((Integer) fontProps.get(i)).intValue();
        }

        Integer iv;
        // A stored id also marks the id as present, so getIdObject returns it.
        if ((iv = (Integer)o.getValue(strings[14],
                                      GMLobject.GML_INTEGER)) != null) {
            hasId = true;
            id = iv.intValue();
        }
        // Decodes the flags with the bit constants; for example 2 gives a dummy that is not
        // hidden. Unlike the dummy constructor, this path keeps the width and height.
        if ((iv = (Integer)o.getValue(strings[1],
                                      GMLobject.GML_INTEGER)) != null) {
            int v = iv.intValue();
            dummy  = (v & DUMMY_FLAG) != 0;
            hidden = (v & HIDDEN_FLAG) != 0;
        }

        String s;
        if ((s = (String)o.getValue(strings[9],
                                    GMLobject.GML_STRING)) != null) {
            if (s.length() > 0)
                if (s.charAt(0) == 'i' ||
                    s.charAt(0) == 'I')
                    labelPosition = IN;
                else if (s.charAt(0) == 'c' ||
                         s.charAt(0) == 'C')
                    labelPosition = CENTER;
                else
                    labelPosition = BELOW;
            else
                labelPosition = BELOW;
        }
    }
    //}}}



    //{{{ Accessor Methods
	/**
	 * Sets default colors for nodes, calculating all necessary values.
	 */
	public static void initColors(Color bg) {
		// set colors
		defaultColor = OutlineColor.outlineColor(bg);
	}
	
	
	/**
	 * Sets the default color for nodes without a color.
	 */
	public static void setDefaultColor(Color color) {
		// Replaces any colour that initColors derived from a background.
		Node.defaultColor = color;
	}
	
	/**
	 * Returns the default color for nodes without a color.
	 */
	public static Color getDefaultColor() {
		return Node.defaultColor;
	}

    /**
     * Stores a copy, so later changes to the caller's array do not reach the node; the getter also
     * hands out a copy.
     */
    public void setLabelFontProperties(int[] fontProperties) {
        labelFontProperties = fontProperties == null? null : fontProperties.clone();
    }

    public int[] getLabelFontProperties() {
        return labelFontProperties == null? null : labelFontProperties.clone();
    }

    public void setHidden(boolean h) { hidden = h; }
    public boolean isHidden()        { return hidden; }
    public void setTemporarilyHidden(boolean h) { temporarilyHidden = h; }
    public boolean isTemporarilyHidden()        { return temporarilyHidden; }

    public void setFont(Font f) { font = f; }
    /**
     * With no font set, this uses the look-and-feel font under key strings[17], resized to 12 pt.
     * If there is none, it builds a plain 12 pt font named strings[18]. The result is not stored,
     * so each call builds a new Font.
     */
    public Font getFont() {
        if (font == null) {
            Font f = UIManager.getFont(strings[17]);
            if (f == null)
                return new Font(strings[18], Font.PLAIN, 12);
            else
                return f.deriveFont(12f);
        
        } else
            return font;
    }

    public void setBackground(Color c) { background = c; }
    /**
     * May return null; getTextColor then cannot derive an outline colour from it.
     */
    public Color getBackground() {
            return background;
    }
    

    /**
     * Returns the next child starting from index 'next'.
     */
    public int searchNextChild(int next) { return children.searchNext(next); }



    // GML export:
    public void setGMLvalues(GMLobject o) { setGMLvalues(o, false); }
    /**
     * Basic values always get exported, optional values only if only is false.
     */
    public void setGMLvalues(GMLobject o, boolean only) {
        // The flags, position and id are written in both modes; for example a node that is only
        // hidden writes flags 1. When only is true, nothing else is written.
        o.setValue(strings[1],  GMLobject.GML_INTEGER,
                   (dummy?DUMMY_FLAG:0)  | (hidden?HIDDEN_FLAG:0));

		if (!only) {
	        // The label position is written as text (strings[8], strings[0] or strings[13]); the
	        // GML constructor reads back only its first character.
	        if (labelPosition == IN)
	            o.setValue(strings[9], GMLobject.GML_STRING, strings[8]);
	        else if (labelPosition == CENTER)
	            o.setValue(strings[9], GMLobject.GML_STRING, strings[0]);
	        else
	            o.setValue(strings[9], GMLobject.GML_STRING, strings[13]);
	
	        o.setValue(strings[15], GMLobject.GML_REAL, depth);
	        o.setValue(strings[6], GMLobject.GML_REAL, height);
	        o.setValue(strings[11], GMLobject.GML_REAL, width);
        }
        // The position goes out even in the "only" mode, so a minimal export still places the
        // node.
        o.setValue(strings[16], GMLobject.GML_REAL, posZ);
        o.setValue(strings[3], GMLobject.GML_REAL, posY);
        o.setValue(strings[10], GMLobject.GML_REAL, posX);
        
        if (!only) {
	        // Null colours are left out, so reading the GML back leaves them unset.
	        if (background != null)
	            o.setValue(strings[7], GMLobject.GML_INTEGER, background.getRGB());
	        
	        if (foreground != null)
	            o.setValue(strings[4], GMLobject.GML_INTEGER, foreground.getRGB());
	        
	        if (textColor != null)
	            o.setValue(strings[5], GMLobject.GML_INTEGER, textColor.getRGB());
	        
	        // Multi-line labels are written joined with newlines, which setLabel splits again on
	        // import.
	        o.setValue(strings[12], GMLobject.GML_STRING, getLabel());
	
	        // Each style value becomes its own GML_INTEGER entry, given as decimal text, inside a
	        // list named strings[2] that is appended to o.
	        if (labelFontProperties != null && labelFontProperties.length > 0) {
	            GMLobject subObj = new GMLobject(strings[2], GMLobject.GML_LIST);
	            o.addObjectToEnd(subObj);
	            for (int i = 0; i < labelFontProperties.length; ++i)
	                subObj.addObjectToEnd(new GMLobject(Integer.toString(labelFontProperties[i]), GMLobject.GML_INTEGER));
	        }
        }

        // The id is written even when none was set, so such a node exports as 0 and, when read
        // back, counts as having id 0.
        o.setValue(strings[14], GMLobject.GML_INTEGER, id);
    }

    /**
     * Marks the id as present for getIdObject.
     */
    public void setID(int id) {
        hasId = true;
        this.id = id;
    }
    /**
     * Returns the ID, or null if no ID has been set.
     */
    public Integer getIdObject() {
        // Returns null instead of 0 so callers can tell "no id" apart from id 0.
        if (!hasId)
            return null;
        else
            return Integer.valueOf(id);
    }
    /**
     * Returns the ID.
     */
    public int getId() {
        return id;
    }



    // Access Methods:
    public void setPosition(double x, double y)  { posX = x; posY = y; }
    public void setPosition(DPoint p)            { posX = p.x; posY = p.y; }
    public void setPosition(double x, double y, double z)  { posX = x; posY = y; posZ = z; }
    public void setPosition(DPoint3 p) {posX = p.x; posY = p.y; posZ = p.z;}
    /**
     * Relative move in x and y; z is left unchanged.
     */
    public void move(double x, double y)         { posX += x; posY += y; }
    /**
     * Each call returns a new point, so changing it does not move the node.
     */
    public DPoint getPosition()                  { return new DPoint(posX,posY); }

    /**
     * Places the values of current position to the given argument.
     */
    public void getPosition(DPoint p)            { p.move(posX, posY); }

    public double getX()     { return posX; }
    public void   setX(double v) { posX = v; }
    public double getY()     { return posY; }
    public void   setY(double v) { posY = v; }
    public double getZ()     { return posZ; }
    public void   setZ(double v) { posZ = v; }

    /**
     * Returns a new point, like getPosition.
     */
    public DPoint3 getPosition3() {return new DPoint3(posX, posY, posZ);}

    /**
     * Places the values of current position to the given argument.
     */
    public void getPosition3(DPoint3 p) {p.move(posX, posY, posZ);}

    /**
     * The 2D setters leave depth as it was.
     */
    public void setBoundingBox(double w, double h){ width = w; height = h; }
    public double getWidth()                     { return width; }
    public void   setWidth(double v)             { width = v; }
    public double getHeight()                    { return height; }
    public void   setHeight(double v)            { height = v; }
    public double getDepth()                     { return depth; }
    public void   setDepth(double v)             { depth = v; }

    public void setBoundingBox(DDimension b) {width = b.width; height = b.height;}
    public DDimension getBoundingBox()       {return new DDimension(width,height);}

    /**
     * Places the values of the bounding box to the given argument.
     */
    public void getBoundingBox(DDimension b) {b.setTo(width,height);}

    /**
     * Sets the width, height and depth of the node.
     */
    public void setBoundingBox(double w, double h, double d) {
        width = w; height = h; depth = d;
    }

    /**
     * Sets the width, height and depth of the node.
     */
    public void setBoundingBox(DDimension3 b) {
        width = b.width; height = b.height; depth = b.depth;
    }

    /**
     * Returns the width, height and depth of the node.
     */
    public DDimension3 getBoundingBox3() {
        return new DDimension3(width,height,depth);
    }

    /**
     * Places the values of the bounding box to the given argument.
     */
    public void getBoundingBox3(DDimension3 b) {b.setTo(width,height,depth);}


    //}}}



    //{{{ Label Manipulation
    public void setLabel(String str) {
        // null input throws NullPointerException at str.length(). The line count is the number of
        // newlines plus one for non-empty text; for example "a\n" counts 2.
        int num = 0, strLen = str.length();

        for (int i=0; i<strLen; i++)
            if (str.charAt(i)=='\n') num++;

        // An empty string counts zero lines, so the node ends up with no label.
        if (strLen>0) num++;

        labelLines = new String[num];

        // An empty string leaves the zero-length array and stops here.
        if (strLen == 0)
            return;

       	// n runs one past the end so the last piece, after the final newline or the whole text, is
       	// emitted when n == strLen. Tracing "a\n": n=1 emits "a", then n=2 emits "", giving ["a",
       	// ""].
       	for (int i=0, j=0, n=0; n<=strLen; n++) 
   		   if (n == strLen ||
   		       str.charAt(n) == '\n') {
   		    char[] chars = new char[n-j];
   		    for (int k=j, m=0; k<n; k++)
   		        chars[m++] = str.charAt(k);
      		labelLines[i++] = new String(chars,0,chars.length);
   		    // Skips the newline itself so it is left out of the next line.
   		    j=n+1;
   	    }

        // Makes sure the last entry is never null.
        for (int i=0; i<labelLines.length; i++)
            if (labelLines[num-1] == null)
                labelLines[num-1] = "";
    }

    /**
     * Reverses setLabel: the lines are joined with "\n" and no trailing newline is added, so text
     * round-trips unchanged. The builder size is an estimate of two extra characters per line.
     */
    public String getLabel() {
        if (labelLines.length > 0) {
            int chars = 0;
            for (int i=0; i<labelLines.length; i++)
                chars += labelLines[i].length() + 2;
            StringBuilder str = new StringBuilder(chars);
            for (int i=0; i<labelLines.length; i++) {
                str.append(labelLines[i]);
                if (i<labelLines.length-1)
                    str.append("\n");
            }
            return str.toString();
        } else
            return "";
    }

    //}}}
    
    

    //{{{ Child Manipulation
    public void setChild(int i)   { children.includeElement(i); }
    public void clearChild(int i) { children.removeElement(i); }

    /**
     * Returns a new IntSet built from the children, not the field itself.
     */
    public IntSet getChildren()   { return new IntSet(children); }

    public int firstChild() { return children.first(); }
    public int nextChild()  { return children.next(); }
    

    /** Index for use by graph-specific code. */
    public int  getIndex()         { return index; }
    /** Index for use by graph-specific code. */
    void setIndex(int i) { index = i; }
    
    public boolean hasChild(int i) {
        return children.isElement(i);
    }
    
    public boolean hasChild(Node n) {
        // Uses the other node's index, so that node must already have been indexed; otherwise -1
        // is looked up.
        return children.isElement(n.index);
    }

    /** number of child elements of this node */
    public int numberOfChildren() {
        return children.numberOfElements();
    }
    //}}}



    // Miscellaneous Methods:
    /**
     * Creates a copy of the node.
     */
    public Node copyNode() {
        // The copy shares this node's properties, starts with their action mask and an index of
        // -1, and has no children or id.
        Node n = new Node(properties);

        n.copyAttributes(this);

        return n;
    }


    /**
     * Copies the attributes of another node to this node.
     */
    public void copyAttributes(Node n) {
        // Not copied: id, hasId, index, children, margins, temporarilyHidden, allowedActions, data
        // and the saved state.
        posX = n.posX;
        posY = n.posY;
        posZ = n.posZ;
        width = n.width;
        height = n.height;
        depth = n.depth;

        dummy = n.dummy;
        hidden = n.hidden;

        font = n.font;
        background = n.background;
        foreground = n.foreground;
        textColor = n.textColor;
        int n_labelLines_length = n.labelLines.length;
        // A new array holds the same line strings, so later setLabel calls on either node do not
        // affect the other.
        labelLines = new String[n_labelLines_length];
        for (int i = 0; i<n_labelLines_length; i++)
            labelLines[i] = n.labelLines[i];

        labelPosition = n.labelPosition;
        // The style array is shared, so changing its entries changes both nodes.
        labelFontProperties = n.labelFontProperties;
    }


    //{{{ intersects
    /**
     * Returns true if clipping area intersects with node area.
     */
    public boolean intersects(DPoint3 clip0, DPoint3 clip1) {
        // An axis-aligned box test against the rectangle from clip0 (min) to clip1 (max); z is
        // ignored and touching edges count as overlap. Example: posX 10, width 4 spans 8..12, and
        // clip0.x = 12 still intersects.
        double halfW = width/2;

        if ( (posX+halfW < clip0.x) || (posX-halfW > clip1.x) )
            return false;

        double halfH = height/2;

        return ( !((posY+halfH < clip0.y) || (posY-halfH > clip1.y)) );
    }


    /**
     * Returns true if clipping area intersects with node area.
     * Last argument takes care of scaling and translation.
     */
    public boolean intersects(DPoint3 clip0, DPoint3 clip1, Matrix44 transf) {
        // Same test in view space: the centre is transformed, and the size is scaled only by the
        // matrix's scalex and scaley.
        DPoint3 posCopy = new DPoint3(posX,posY,posZ);

        posCopy.transform(transf);

        double scaleX = transf.scalex,
               scaleY = transf.scaley;
        double halfW = width*scaleX/2;

        if ( (posCopy.x+halfW < clip0.x) ||
             (posCopy.x-halfW > clip1.x) )
            return false;

        double halfH = height*scaleY/2;

        return ( !((posCopy.y+halfH < clip0.y) ||
                   (posCopy.y-halfH > clip1.y)) );
    }
    //}}}



    // Drawing Methods:
    /**
     * Draws the node transformed by the view transformation and,
     * if scaleFactor is positive, its label.
     */
    public void draw(Component comp, Graphics2D g, Matrix44 viewTransf,
                     int scaleFactor) {
        double scaleX = viewTransf.scalex,
               scaleY = viewTransf.scaley;

        // Runs first so that, for an inside label, the box already fits the label before the view
        // rectangle is computed.
        scaleBounds(viewTransf, g);

        DPoint3 posCopy = new DPoint3(posX,posY,posZ);
        posCopy.transform(viewTransf);

        // Top-left corner and size in view coordinates; for example centre x 100, width 20, scalex
        // 2 gives x = 80 and w = 40.
        double
            x = posCopy.x - width*scaleX/2,
            y = posCopy.y - height*scaleY/2,
            w = width*scaleX,
            h = height*scaleY;

        // drawNode is empty in this class, so a plain Node draws only its label.
        drawNode(comp, g, x, y, w, h, scaleFactor);

        // A scaleFactor of 0 or less skips the label. The font is restored because drawLabel
        // leaves its own scaled font set on g.
        if (scaleFactor > 0) {
            Font oldFont = g.getFont();
            drawLabel(comp, g, x, y, w, h, viewTransf, scaleFactor);
            g.setFont(oldFont);
        }
    }

    /**
     * Draws the shape.
     * The given bounds are already transformed.
     */
    public void drawNode(Component comp, Graphics2D g, double x, double y, double w, double h, int scaleFactor) {}

    //{{{ drawLabel
    public void drawLabel(Component comp, Graphics2D g, double bx, double y, double w, double bh, Matrix44 m, int scaleFactor) {

        // A label is drawn when there are lines or when the properties ask for the default id
        // label. It is centred horizontally on the box.
        if (properties.useDefaultLabel() || labelLines.length > 0) {
            double x = bx+w/2;
            double bcy = y+bh/2;
            int ix = (int) x;
            int iy = (int) bcy;
            int ih = (int) bh;
            // Keeps the box height at least 1 pixel.
            if (ih < 1)
                ih = 1;
            // ix, iy: center of bounding box
            // ih: height of bounding box
            g.setColor(getTextColor());

            // The caller's anti-aliasing hint is saved here and put back at the end, so g keeps
            // its previous hint.
            Object antiAliasMode = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    properties.useAntialiasedText() ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
                    
            // Measured with the same matrix as the drawing, so the centring width matches the text
            // that is drawn.
            DDimension labelDimensions = measureLabel(g, m);
            
            double sx = ix - labelDimensions.width/2;

            // The first line's style bits are ORed onto the base style of the scaled font.
            Font scaledFont = m.scaledFont(getFont());
            int style = scaledFont.getStyle();
            int currentStyle = 0;
            if (labelFontProperties != null && labelFontProperties.length > 0) {
                currentStyle = style | labelFontProperties[0];
                scaledFont = scaledFont.deriveFont(currentStyle);
            }

            FontMetrics fm = g.getFontMetrics(scaledFont);

            double sy;
            // For IN or CENTER the block of lines is centred: first baseline = centre - half the
            // block + line height - descent. Example: centre 100, two 15 px lines, descent 3 gives
            // 100 - 15 + 15 - 3 = 97. For BELOW, the first baseline sits one pixel plus the ascent
            // under the box.
            if (labelPosition != BELOW) {
                if (labelLines.length > 0)
                    sy = iy - labelDimensions.height/2 + fm.getHeight();
                else
                    sy = iy + fm.getHeight()/2.0;
                
                sy -= fm.getDescent();
            } else {
                sy = iy + ih/2.0 + fm.getAscent() + 1;
            }

            g.setFont(scaledFont);
            
            // With no label lines, the default text strings[26] plus the id is drawn.
            if (labelLines.length == 0)
                g.drawString(strings[26] + id, (int) sx, (int) sy);
            else
                for (int i=0; i < labelLines.length; i++) {
                    // Each line gets base style | labelFontProperties[i]; lines beyond the array
                    // go back to the base style. The font is derived again only when the style
                    // changes.
                    if (labelFontProperties != null) {
                        int nextStyle = style;
                        if (labelFontProperties.length > i) {
                            nextStyle |= labelFontProperties[i];
                        }
                        if (nextStyle != currentStyle) {
                            currentStyle = nextStyle;
                            scaledFont = scaledFont.deriveFont(currentStyle);
                            g.setFont(scaledFont);
                        }
                    }
                    
                   	g.drawString(labelLines[i], (int) sx, (int) sy);
                   	// Line spacing uses the metrics taken for the first line's font.
                   	sy += fm.getHeight();
                }
            
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antiAliasMode);
        }
    }
    //}}}



    //{{{ intersectWithLineTo
    /**
     * Returns the intersection point of edge and line from center to
     * given point.
     */
    public DPoint3 intersectWithLineTo(DPoint3 toP,
                                       boolean includeLabel,
                                       Matrix44 mv, Graphics2D g,
                                       int scaleFactor){
        // Uses the same view transform as draw, so the result is in view coordinates.
        DPoint3 posCopy = new DPoint3(posX,posY,posZ);

        posCopy.transform(mv);

        double scaleX = mv.scalex,
               scaleY = mv.scaley;
        double x  = posCopy.x - width*scaleX/2,
               y  = posCopy.y - height*scaleY/2,
               bz = posCopy.z,
               w  = width*scaleX,
               h  = height*scaleY;

        // A dummy has no outline, so its transformed centre is returned.
        if (dummy) // just return center
            return new DPoint3(x + w/2,
                               y + h/2,
                               bz);

        // Without a Graphics the label cannot be measured, so an inside-label box keeps its
        // current size.
        if (g != null)
            scaleBounds(mv, g);

        DPoint3 result = edgeIntersection(toP, g, x, y, bz, w, h, includeLabel, mv, scaleFactor);

        return result;
    }
    
    public DPoint3 edgeIntersection(DPoint3 toP,
                                       Graphics g,
                                       double x, double y, double bz, double w, double h,
                                       boolean includeLabel,
                                       Matrix44 mv,
                                       int scaleFactor) {
        // Default: returns the box's top-left corner at depth bz; the target point and the other
        // arguments are not used here.
        return new DPoint3(x, y, bz);
    }

    /**
     * Measure label size.
     * Do not alter the Graphics2D object in any way... (it can be used for drawing outside
     * this method).
     * @return dimensions of the label 
     */
    private DDimension measureLabel(Graphics g, Matrix44 m) {
        // Height is the sum of the line heights; width is the widest line.
        Font scaledFont = m.scaledFont(getFont());
        FontMetrics fm = g.getFontMetrics(scaledFont);
        
        int style = 0;
        
        double h, w;
        if (labelLines.length > 0) {
            h = 0;
            w = 0;
            for (int i=0; i<labelLines.length; i++) {
                if (labelFontProperties != null) {
                    int newStyle = 0;
                    if (labelFontProperties.length > i) {
                        newStyle = labelFontProperties[i];
                    }
                    // Each line's style here is labelFontProperties[i] alone, or 0 past the end of
                    // the array. The font and metrics are derived again only when the style
                    // changes.
                    if (newStyle != style) {
                        style = newStyle;
                        scaledFont = scaledFont.deriveFont(style);
                        fm = g.getFontMetrics(scaledFont);
                    }
                }
                h += fm.getHeight();
                int labelLineLength =
                    (int) (fm.getStringBounds(labelLines[i], g).getWidth() + 0.5);
                if (labelLineLength > w)
                    w = labelLineLength;
            }
            
        } else {
            h = fm.getHeight();
            // With no lines, the size is that of the default id text drawn by drawLabel.
            w = (int) (fm.getStringBounds(strings[26] + id, g).getWidth() + 0.5);
        }

        return new DDimension(w, h);
    }
    //}}}



    // Slicing:
    /**
     * Saves the position and bounding box of this node.
     */
    public void saveState() {
        // Call before a series of slide or scale calls, so each call works from this base rather
        // than compounding.
        savedPosition = new DPoint3(posX, posY, posZ);
        savedBounds = new DDimension3(width, height, depth);
    }


	/**
	 * Moves the node by the given offset in view coordinates,
	 * starting from the saved position.
	 */
    public void slide(Matrix44 gv, Matrix44 gv_invers, int dx, int dy) {
        // Without a saved position the call is ignored.
        if (savedPosition == null)
            return;
        DPoint3 position = new DPoint3(savedPosition);
        // the position is computed from the saved node position
        
        position.transform(gv_invers);
        position.x += dx;
        position.y += dy;
        position.transform(gv);
        posX = position.x;
        posY = position.y;
        posZ = position.z;
    }


    /**
     * Scales the saved bounding box by the given factors.
     */
    public void scale(double scaleX, double scaleY, double scaleZ) {
        if (savedBounds == null) {
            return;
        }
        // Factors apply to the saved size, so calling scale(2, 2, 1) twice still gives double, not
        // four times.
        width = scaleX * savedBounds.width;
        height = scaleY * savedBounds.height;
        depth = scaleZ * savedBounds.depth;
    }

    /**
     * Sets the label position.
     */
    public void setLabelPosition(int pos) {
        // No check is made: any value other than BELOW draws like a centred label, and only IN
        // triggers resizing.
        labelPosition = pos;
    }

    /**
     * @see #setLabelPosition(int)
     */
    public int getLabelPosition() {
        return labelPosition;
    }

    /**
     * Whether the node is visible (i.e., not hidden or temporarily hidden).
     */
    public boolean isVisible() {
        return !(hidden||temporarilyHidden);
    }

    public void scaleBounds(Matrix44 viewTransf, Graphics2D g) {
        // Only an inside label makes the node grow or shrink to fit its text.
        if (labelPosition != IN)
            return;

        if (g == null)
            return;

        double scaleX = viewTransf.scalex,
               scaleY = viewTransf.scaley,
        sw = 0, temp = 0;
        // The text hint is applied while measuring, since string bounds can depend on it, and then
        // restored.
        Object old_aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                properties.useAntialiasedText() ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
        DDimension labelDimensions = measureLabel(g, viewTransf);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, old_aa);
        sw = labelDimensions.width;
        temp = labelDimensions.height;
        // Margins are added in view pixels and the result divided by scale, so width =
        // labelWidth/scaleX + 2*hMargin. Example: label 60, scalex 2, hMargin 5 gives 80/2 = 40.
        DDimension dim = fitToLabel(sw, temp);
        dim.width += hMargin*2*scaleX;
        dim.height += vMargin*2*scaleY;
        width = dim.width/scaleX;
        height = dim.height/scaleY;
    }

    /**
     * Given the label size, negotiate the size for a node to fit into.
     * (used to scale nodes say base on multi-line labels).
     */
    public DDimension fitToLabel(double labelWidth, double labelHeight) {
        // Default: the node size equals the label size.
        return new DDimension(labelWidth, labelHeight);
    }

    public void setForeground(Color c) { foreground = c; }
    public Color getForeground() {
        // May still return null if no default colour has been set.
        if (foreground == null)
            return defaultColor;
        else
            return foreground;
    }
    public void setTextColor(Color c) { textColor = c; }
    public Color getTextColor() {
        // Order: the explicit colour first; then, for a label drawn on the node (not BELOW), an
        // outline colour of the background; then the default colour.
        if (textColor != null)
            return textColor;
        else if (background != null && labelPosition != BELOW)
            return OutlineColor.outlineColor(background);
        else
            return getDefaultColor();
    }


    // -- some methods handling actions
    // which can be performed on the node.
    public void setAllowedActions(int a) { allowedActions = a; }
    /** allow the given actions in addition */
    public void allowActions(int a) { allowedActions |= a; }
    /** disallow the given actions but leave the others like they are */
    public void disallowActions(int a) { allowedActions &= (ALL-a); }
    /**
     * Returns the allowed actions in this node as a bitwise OR of
     * the action flags.
     */
    public int getAllowedActions() { return allowedActions; }
    /** are the actions allowed on the node? */
    public boolean areAllowed(int a) { return (allowedActions&a) == a; }
    
    /**
     * Margins are in model units and take effect at the next scaleBounds.
     */
    public void setHMargin(int h) {
        hMargin = h;
    }

    public void setVMargin(int v) {
        vMargin = v;
    }

    public int getHMargin() {
        return hMargin;
    }

    public int getVMargin() {
        return vMargin;
    }

    /**
     * Also true for nodes read from GML with the dummy flag set.
     */
    public boolean isDummyNode() {
        return dummy;
    }

    /**
     * Turns the text into a char array; a single-character input has that character XORed once
     * before xorDecode runs.
     */
    private static char[] xorChars(String str) {
    char[] result = str.toCharArray();
    if (result.length == 1) result[0] ^= 0x05;
    return result;
    }

    /**
     * XORs each character in place with one of five fixed keys, chosen by its position modulo 5,
     * then returns the interned string. The array passed in is changed.
     */
    private static String xorDecode(char[] ca) {
        int len = ca.length;
        char[] result = ca;
        for (int i = 0; len>i; i++) {
            int q = i % 5;
            int key = (q==0?0x58:
                            (q==1?0x3a:
                                  (q==2?0x22:
                                        (q==3?0x5a:0x05))));
            result[i] = (char)(result[i]^key);
        }
        return new String(result).intern();
    }

    /**
     * Settings shared by nodes.
     */
    public interface GlobalProperties {
        /**
         * When true, nodes with no label lines still draw the default id text.
         */
        boolean useDefaultLabel();

        /**
         * Chooses the anti-aliasing hint used when measuring and drawing label text.
         */
        boolean useAntialiasedText();

        /**
         * The action mask each new node takes from these properties.
         */
        int getAllowedActions();
    }
}
