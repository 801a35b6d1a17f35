/*
 * A graph shape node that carries a GraphNodeData record and turns it into looks. The GML
 * constructor reads markers, times, depth, label, tag, description and parent members from keyed
 * GML attributes, then applyNodeData picks background, label text, label font and texture from the
 * record; setGMLvalues writes the record back under the same keys. getFont, draw and scaleBounds
 * use the owning editor's detailLevel bits and the font size for text weight, stroke width and a
 * width rounded to font-based steps.
 */
package unnamed;

import flgl.graph.GMLobject;
import flgl.util.Matrix44;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Iterator;

import solsavo.viewer.graph.MutableShapeNode;

class GraphNodeWrapper extends MutableShapeNode
{
    private GraphNodeData    nodeData;
    final EditorWindow           editor;




    /**
     * Leaves nodeData null until applyNodeData is called; setGMLvalues reads it, so that call must
     * come first.
     */
    public GraphNodeWrapper (EditorWindow editor)
    {
        super(1, editor.nodeProperties);
        this.editor = editor;
    }


    public GraphNodeWrapper (EditorWindow editor, GMLobject gml)
    {
        super(gml, editor.nodeProperties);
        this.editor = editor;
        setShape(1);

        this.nodeData = new GraphNodeData();

        // The start marker is decoded against the editor's current file; flagged is set when the
        // raw value ends with attributeKeys[3].
        String  value = (String) gml.getValue(attributeKeys[2], GMLobject.GML_STRING);
        if (value != null)
        {
            this.nodeData.startMarker = RelativeFile.decode(value, editor.currentFile);
            this.nodeData.flagged = value.endsWith(attributeKeys[3]);
        }

        value = (String) gml.getValue(attributeKeys[10], GMLobject.GML_STRING);
        if (value != null)
        {
            this.nodeData.endMarker = RelativeFile.decode(value, editor.currentFile);
        }

        value = (String) gml.getValue(attributeKeys[1], GMLobject.GML_STRING);
        if (value != null)
        {
            this.nodeData.lastMarker = RelativeFile.decode(value, editor.currentFile);
        }

        // The end and last times are read apart from their markers, but setGMLvalues writes each
        // time only when its marker is present.
        Long  lvalue = (Long) gml.getValue(attributeKeys[13], GMLobject.GML_LONG);
        if (lvalue != null)
            this.nodeData.endTime = lvalue.longValue();

        lvalue = (Long) gml.getValue(attributeKeys[12], GMLobject.GML_LONG);
        if (lvalue != null)
            this.nodeData.lastTime = lvalue.longValue();

        Integer  ivalue = (Integer) gml.getValue(attributeKeys[11], GMLobject.GML_INTEGER);
        if (ivalue != null)
            this.nodeData.depth = ivalue.intValue();

        // Labels are stored with '/' and held with '.', so a/b/C becomes a.b.C; a missing label
        // falls back to attributeKeys[8].
        String  text = (String) gml.getValue(attributeKeys[7], GMLobject.GML_STRING);
        if (text != null)
        {
            this.nodeData.label = text.replace('/', '.');
        }
        else
            this.nodeData.label = attributeKeys[8];

        // startTime is one long built from two GML integers: attributeKeys[6] gives the base value
        // and attributeKeys[0] is shifted left 32 and ORed in; its bits hold the flags
        // applyNodeData tests.
        ivalue = (Integer) gml.getValue(attributeKeys[6], GMLobject.GML_INTEGER);
        if (ivalue != null)
            this.nodeData.startTime = ivalue.intValue();

        ivalue = (Integer) gml.getValue(attributeKeys[0], GMLobject.GML_INTEGER);
        if (ivalue != null)
            this.nodeData.startTime |= (ivalue.longValue() << 32);

        value = (String) gml.getValue(attributeKeys[4], GMLobject.GML_STRING);
        if (value != null)
        {
            this.nodeData.tag = value;
        }

        value = (String) gml.getValue(attributeKeys[9], GMLobject.GML_STRING);
        if (value != null)
        {
            this.nodeData.description = value;
            if (value.startsWith(""))
            {
                TypeArgLookup  analyzer = TypeArgLookup.parse(value);
                if (analyzer != null)
                    this.nodeData.children = analyzer.getTypeParameters();
            }
        }

        // Parent members come as one escaped list; empty items are skipped and each other item
        // becomes a MemberInfo for this editor.
        value = (String) gml.getValue(attributeKeys[5], GMLobject.GML_STRING);
        if (value != null)
        {
            this.nodeData.parents = new ArrayList();
            String[]  tags = StringEscapes.split(value, 0, value.length());
            for (int k = 0; k < tags.length; k ++)
                if (tags[k].length() > 0)
                    this.nodeData.parents.add(new MemberInfo(editor, tags[k]));
        }

        // The record points back at this node before applyNodeData sets the looks from it.
        this.nodeData.node = this;
        applyNodeData(this.nodeData);
    }



    @Override
    public void setGMLvalues (GMLobject gml)
    {
        // The label, both startTime halves and depth are always written; the other fields only
        // when present.
        super.setGMLvalues(gml, true);

        if (this.nodeData.startMarker != null)
            gml.setValue(attributeKeys[2], GMLobject.GML_STRING,
                         this.nodeData.startMarker.getEncodedPath());

        if (this.nodeData.endMarker != null)
        {
            gml.setValue(attributeKeys[10], GMLobject.GML_STRING,
                         this.nodeData.endMarker.getEncodedPath());
            gml.setValue(attributeKeys[13], GMLobject.GML_LONG,
                         this.nodeData.endTime);
        }

        if (this.nodeData.lastMarker != null)
        {
            gml.setValue(attributeKeys[1], GMLobject.GML_STRING,
                         this.nodeData.lastMarker.getEncodedPath());
            gml.setValue(attributeKeys[12], GMLobject.GML_LONG,
                         this.nodeData.lastTime);
        }

        gml.setValue(attributeKeys[7], GMLobject.GML_STRING,
                     this.nodeData.label.replace('.', '/'));

        // The split mirrors the constructor: startTime 0x0000000300100200 writes 0x00100200 under
        // attributeKeys[6] and 3 under attributeKeys[0].
        gml.setValue(attributeKeys[6], GMLobject.GML_INTEGER,
                     (int) (this.nodeData.startTime & 0xFFFFFFFFl));

        gml.setValue(attributeKeys[0], GMLobject.GML_INTEGER,
                     (int) (this.nodeData.startTime >> 32));

        gml.setValue(attributeKeys[11], GMLobject.GML_INTEGER,
                     this.nodeData.depth);

        if (this.nodeData.tag != null)
            gml.setValue(attributeKeys[4], GMLobject.GML_STRING, this.nodeData.tag);

        if (this.nodeData.description != null)
        {
            gml.setValue(attributeKeys[9], GMLobject.GML_STRING, this.nodeData.description);
        }

        // Parents are written only when the list has members, as the join of each MemberInfo's
        // serialized form in list order.
        if ((this.nodeData.parents != null) && (this.nodeData.parents.size() != 0))
        {
            String[]  tags = new String[this.nodeData.parents.size()];
            int  i = 0;
            Iterator  it = this.nodeData.parents.iterator();
            while (it.hasNext())
            {
                MemberInfo  m = (MemberInfo) it.next();
                tags[i ++] = m.serialize();
            }

            gml.setValue(attributeKeys[5], GMLobject.GML_STRING,
                         StringEscapes.join(tags));
        }
    }


    /**
     * Replaces the node's record and rebuilds its looks; each branch sets background, label, font
     * and texture, so no old look lingers.
     */
    public void applyNodeData (GraphNodeData nd)
    {
        this.nodeData = nd;
        String  label = nd.label;

        // Bit 0x100000 wins and picks icon color 2 or 3 by EditorWindow.modeForLabel; otherwise
        // bit 0x200 picks 5 or 1, and neither bit picks 4 or 0, the first of each pair when
        // flagged.
        if ((nd.startTime & 0x100000l) != 0)
        {
            if (EditorWindow.modeForLabel(label))
                setBackground(EditorWindow.iconArray[2].color);
            else
                setBackground(EditorWindow.iconArray[3].color);
        }
        else
            if ((nd.startTime & 0x200l) != 0)
            {
                RelativeFile  file = nd.startMarker;
                if (nd.flagged)
                    setBackground(EditorWindow.iconArray[5].color);
                else
                    setBackground(EditorWindow.iconArray[1].color);
            }
            else
            {
                RelativeFile  file = nd.startMarker;
                if (nd.flagged)
                    setBackground(EditorWindow.iconArray[4].color);
                else
                    setBackground(EditorWindow.iconArray[0].color);
            }

        int  dotpos = label.startsWith("") ? -1 : label.lastIndexOf('.');
        String  modif = ((nd.startTime & 0x1000l) != 0) ? ""
                                                         : "";
        // isExtends needs bit 0x400 set and 0x200 clear: 0x400 gives true, 0x600 false.
        boolean  isExtends = (nd.startTime & 0x600l) == 0x400;
        String  extra = "";
        // 0xD5000 is exactly the bits 0x80000, 0x40000, 0x10000, 0x4000 and 0x1000 tested below,
        // so extra is built only when one of them or isExtends holds.
        if (((nd.startTime & 0xD5000l) != 0) || isExtends)
        {
            extra += attributeKeys[19];
            // needComma puts attributeKeys[21] between pieces: startTime 0x41000 gives
            // attributeKeys[19], [20], [21], [14], in the fixed order below, not bit order.
            boolean  needComma = false;

            if (isExtends)
            {
                extra += attributeKeys[18];
                needComma = true;
            }

            if ((nd.startTime & 0x40000l) != 0)
            {
                if (needComma)
                    extra += attributeKeys[21];
                extra += attributeKeys[20];
                needComma = true;
            }

            if ((nd.startTime & 0x80000l) != 0)
            {
                if (needComma)
                    extra += attributeKeys[21];
                extra += attributeKeys[15];
                needComma = true;
            }

            if ((nd.startTime & 0x10000l) != 0)
            {
                if (needComma)
                    extra += attributeKeys[21];
                extra += attributeKeys[16];
                needComma = true;
            }

            if ((nd.startTime & 0x1000l) != 0)
            {
                if (needComma)
                    extra += attributeKeys[21];
                extra += attributeKeys[14];
                needComma = true;
            }

            if ((nd.startTime & 0x4000l) != 0)
            {
                if (needComma)
                    extra += attributeKeys[21];
                extra += attributeKeys[17];
            }

            extra += "";
        }

        String  tag = (nd.tag == null) ? "" : nd.tag;

        // With a dot in the label, the text after the last dot plus the tag forms the first line
        // and the prefix plus extra the second; otherwise all sits on one line.
        if (dotpos >= 0)
            setLabel(modif + label.substring(dotpos + 1) + tag +
                     "\n" +
                     label.substring(0, dotpos) + extra);
        else
            setLabel(modif + label + tag + extra);

        setLabelPosition(1);

        // Nodes with isExtends use EditorWindow.defaultModes for the label font; null resets it
        // for the rest.
        if (isExtends)
            setLabelFontProperties(EditorWindow.defaultModes);
        else
            setLabelFontProperties(null);

        // depth 1 to 4 picks a fill pattern; any other depth clears it.
        if (nd.depth == 1)
            setTexture(EditorWindow.crossPaint);
        else if (nd.depth == 2)
            setTexture(EditorWindow.antiDiagonalPaint);
        else if (nd.depth == 3)
            setTexture(EditorWindow.gridPaint);
        else if (nd.depth == 4)
            setTexture(EditorWindow.horizontalPaint);
        else
            setTexture(null);
    }


    GraphNodeData getNodeData ()
    {
        return this.nodeData;
    }


    @Override
    public Font getFont ()
    {
        // Always 12 point, bold when bit 0x10 of the editor's detailLevel is set.
        Font  font = super.getFont();
        font = font.deriveFont(12f);
        if ((editor.detailLevel & 0x10) != 0)
        {
            return font.deriveFont(Font.BOLD);
        }
        return font;
    }


    @Override
    public void draw (Component component, Graphics2D g, Matrix44 transform, int drawFlags)
    {
        // Width is base times the x scale, rounded, never below base: base 2 at scale 0.4 rounds
        // 0.8 to 1 and stays 2; at 1.6 it gives 3.
        Stroke  oldStroke = g.getStroke();
        float baseWidth = 1f;
        if ((editor.detailLevel & 0x40) != 0)
            baseWidth = 2f;
        float width = Math.round(baseWidth * transform.scalex);
        if (width < baseWidth)
            width = baseWidth;
        g.setStroke(new BasicStroke(width));
        super.draw(component, g, transform, drawFlags);
        // The caller's stroke is restored so later drawing on the same Graphics2D keeps its own
        // width.
        g.setStroke(oldStroke);
    }


    @Override
    public void scaleBounds (Matrix44 m, Graphics2D g)
    {
        super.scaleBounds(m, g);

        // Without a Graphics2D only the superclass scaling applies.
        if (g == null)
            return;

        // Width is at least five font steps, else rounded up to whole double steps: at 12 point
        // the step is 16, so 60 becomes 80 and 100 becomes 128; 96 still gains a step to 128.
        int  size = (getFont().getSize() * 4) / 3;
        double w = getWidth();
        if (w < 5.0 * size)
            w = 5.0 * size;
        else
            if (size > 0)
                w += (size * 2.0) - (w % (size * 2.0));
        setWidth(w);
    }



    /**
     * Indexes 0 to 13 serve the GML attributes, with 3 as the flag suffix and 8 as the default
     * label; 14 to 21 build the label's extra line.
     */
    private static String[] attributeKeys = {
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
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    /**
     * Each char is XORed in place with one of five masks picked by its position modulo 5, and the
     * result is interned so equal keys share one String.
     */
    private static String decodeString(char[] inputArray){
        char mask = 0;
        char[] myArray = inputArray;
        int length = myArray.length;
        int offset = 0;
        while (length > offset) {
            char[] chars = myArray;
            char c = chars[offset];
            switch (offset % 5) {
                case 0: mask = 117; break;
                case 1: mask = 67; break;
                case 2: mask = 64; break;
                case 3: mask = 124; break;
                default: mask = 115; break;
            }
            chars[offset] = (char) (c ^ mask);
            offset ++;
            length = myArray.length;
        }
        return new String(myArray).intern();
    }

    /**
     * A one-char input gets one extra XOR with the fifth mask before decodeString runs.
     */
    private static char[] decodeChars(String input){
        char[] charArray = input.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 115;
        }
        return charArray;
    }
}
