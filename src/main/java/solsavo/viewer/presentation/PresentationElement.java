/*
 * Works out and paints the geometry of one diagram element. The element is a node box that may
 * hold link squares and a column or row of value boxes, which sit either inside the node or at the
 * end of arrows, plus an optional row of array cells and an optional row of field boxes. configure
 * must run first: it reads the option bits and font metrics and fills every size field, the point
 * arrays and the divider list, all relative to the node's top-left corner. The node hit-test and
 * paint methods take a bounds rectangle, find the node with getNodeRect and offset those stored
 * positions by it. The array and field methods take no bounds and measure from the element's own
 * origin.
 */
package solsavo.viewer.presentation;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solsavo.viewer.Colors;
import solsavo.viewer.IndexItem;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Sizes;
import solsavo.viewer.Util;
import solsavo.viewer.jgrdi.Value;

public class PresentationElement {

    /**
     * Layout option bits. configure tests each one with a bitwise AND, so callers combine them
     * with OR. REVERSED also switches the up flag on.
     */
    public static final int NODE_LABELS = 1;
    public static final int VERTICAL = 2;
    public static final int TREE = 4;
    public static final int VALUES_ARE_OBJECTS = 8;
    public static final int SIMPLE = 16;
    public static final int EMBEDDED = 32;
    public static final int ROUND = 64;
    public static final int UP = 128;
    public static final int HASH_ARRAY_ELEMENT = 256;
    public static final int REVERSED = 512;

    /**
     * Results of getItemContainingPoint other than a value index: -1 when the point lies on the
     * node itself and -2 when it lies on nothing.
     */
    public static final int CONTAINER_ITEM = -1;
    public static final int NO_ITEM = -2;

    /**
     * FieldInfo.getType codes. paintFields fills FI_OBJECT boxes with the object color,
     * FI_PRIMITIVE boxes with the primitive color, and boxes of any other code, such as FI_ERROR,
     * in red.
     */
    public static final int FI_OBJECT = 1;
    public static final int FI_PRIMITIVE = 2;
    public static final int FI_ERROR = 3;

    /**
     * ArrayInfo.getType codes. ADT_OBJECT cells hold an inner box inset by edge plus border, so
     * they are larger by twice that on each axis. ADT_GENERAL cells are filled with the primitive
     * color and all other kinds with the object color.
     */
    public static final int ADT_OBJECT = 0;
    public static final int ADT_PRIMITIVE = 1;
    public static final int ADT_GENERAL = 2;

    /**
     * selectedIndex values for paintArray. ARRAY_SEL highlights the corner marks of the whole
     * array, and NO_SEL matches no cell because cells are numbered from 0.
     */
    public static final int NO_SEL = -1;
    public static final int ARRAY_SEL = -2;

    /**
     * Room kept before the node for index pointers. In vertical layouts configure widens it by
     * half a margin plus a border when it is positive, and paintElement places the pointer
     * triangle relative to it.
     */
    private int leadingOffset;
    /**
     * leadingOffset plus the caller's label space, plus pointer room when that label space is
     * positive. getNodeRect shifts vertical nodes right by this amount, and the element sizes
     * include it.
     */
    private int labelSpace;
    private int linkCount;
    private int valueCount;
    /**
     * Font height and ascent of the Graphics passed to configure; nearly every other size is
     * derived from them.
     */
    private int fontHeight;
    private int fontAscent;
    private int margin;
    private int border;
    private int edge;
    private int thinEdge;
    private int squareLength;
    private int squareSpace;
    private int arrowHeadWidth;
    /**
     * Size of the node box, which includes embedded values and all link and value squares.
     */
    private int nodeWidth;
    private int nodeHeight;
    /**
     * Length of the arrow from a square to a value box placed outside the node.
     */
    private int arrowLength;
    /**
     * Total size of the element: node, margins, label space and any values outside the node.
     */
    private int elementHeight;
    private int elementWidth;
    /**
     * Size of one value box. It is zero when there are no values, and both values are zero for
     * hash array elements.
     */
    private int valueHeight;
    private int valueWidth;
    /**
     * Width of a field box and of the text area of an array cell. It is taken from valueWidth
     * before the round adjustment and made to share edge's parity.
     */
    private int fieldWidth;
    private int fieldNodeHeight;
    /**
     * x of each field's name, indexed like the fields list given to configure.
     */
    private int[] fieldNameX;
    private int arrayElementWidth;
    private int arrayElementHeight;
    private int arrayLabelWidth;
    private int pointerLength;
    /**
     * Color of the triangle drawn beside index labels.
     */
    private Color pointerColor = Colors.getPointerCol();
    /**
     * x of each field's text box, or -1 when that field is drawn as a square;
     * getFieldContainingPoint skips the -1 entries.
     */
    private int[] fieldValueX;
    private int fieldsWidth;
    private String fieldName;
    private int elementKind;
    /**
     * When true, the last entry of elementTexts is not a real cell. It is drawn as
     * continuedMarker, gets no box and no index, and is left out of hit tests.
     */
    private boolean continued;
    /**
     * Text of each array cell, with null for a cell drawn as a filled square. The whole array is
     * null when there is no array row.
     */
    private String[] elementTexts;
    private int labelWidth;
    private boolean vertical;
    private boolean reversed;
    private boolean tree;
    private boolean up;
    private boolean valuesAreObjects;
    private boolean simple;
    private boolean embedded;
    private boolean round;
    private boolean hashArrayElement;
    /**
     * Top-left corner of each value box relative to the node's top-left. y is negative when the
     * values sit above a horizontal node.
     */
    private Point[] valuePoints;
    /**
     * Center of the square belonging to each value, which holds either the null mark or the start
     * of the arrow, relative to the node's top-left.
     */
    private Point2D.Double[] squareCenters;
    /**
     * Center of each outgoing link source, relative to the node's top-left. Entries that a layout
     * branch does not set stay at the origin.
     */
    private Point2D.Double[] linkPoints;
    /**
     * Divider rectangles between squares and values, relative to the node's top-left. paintElement
     * fills them in black after filling the node.
     */
    private List extraRects;

    /**
     * Text drawn in place of the last array cell when the array is continued. It is built once at
     * class load by passing a literal through stringToChars and then unmaskChars.
     */
    private static String continuedMarker;
    static {
        continuedMarker = unmaskChars(stringToChars(""));
    }


    /**
     * One entry of the fields list. When getText is null the field is drawn as a small square
     * instead of a text box, and isNull then adds a black inner square.
     */
    public interface FieldInfo {

        String getName();
        int getType();
        String getText();
        boolean isNull();
    }

    /**
     * Source of the array row. configure copies only the field name, the type, the continued flag
     * and the text of each element, and does not keep the ArrayInfo.
     */
    public interface ArrayInfo {

        String getFieldName();
        Value getFieldValue();
        int getType();
        int getElementDataLength();
        ArrayElementInfo getElementData(int elementNum);
        boolean isContinued();
    }

    /**
     * A null getText makes paintArray draw a filled square in that cell instead of text.
     */
    public interface ArrayElementInfo {

        String getText();
        Value getValue();
        Value getNodeValue();
    }


    /**
     * Fills every layout field from the font of g and the option bits. It must run before any
     * other method, and again whenever the font, counts or options change. links and values are
     * the numbers of link sources and value boxes. textWidth is scaled by a tenth of the width of
     * the digit 0 for value boxes, but it is used as a raw width for hash array element nodes.
     * Each branch first chooses sizes, then places links, values, squares and dividers for its mix
     * of round, vertical, embedded, simple and tree.
     */
    public void configure(Graphics g, String[] nodeLabels, int links, int values,
            List fields, ArrayInfo arrayInfo, int leadingOffset, int labelSpace,
            int options, int textWidth) {
        vertical = (options & VERTICAL) != 0;
        reversed = (options & REVERSED) != 0;
        tree = (options & TREE) != 0;
        up = (options & UP) != 0 || reversed;
        valuesAreObjects = (options & VALUES_ARE_OBJECTS) != 0;
        simple = (options & SIMPLE) != 0;
        // Embedding needs at least one value, so with zero values the node lays out as
        // non-embedded even when EMBEDDED is set.
        embedded = values > 0 && (options & EMBEDDED) != 0;
        round = (options & ROUND) != 0;
        hashArrayElement = (options & HASH_ARRAY_ELEMENT) != 0;
        // With no array info elementTexts becomes null, which the array size, hit-test and paint
        // methods treat as having no array row.
        if (arrayInfo == null) {
            fieldName = null;
            elementTexts = null;
        }
        else {
            fieldName = arrayInfo.getFieldName();
            elementKind = arrayInfo.getType();
            continued = arrayInfo.isContinued();
            elementTexts = new String[arrayInfo.getElementDataLength()];
            for (int i = 0; i < elementTexts.length; i++) {
                elementTexts[i] = arrayInfo.getElementData(i).getText();
            }
        }
        // The point arrays are sized from the counts. The branches below create the value points
        // and square centers.
        linkCount = links;
        linkPoints = new Point2D.Double[linkCount];
        extraRects = new ArrayList();
        valueCount = values;
        valuePoints = new Point[valueCount];
        squareCenters = new Point2D.Double[valueCount];
        this.leadingOffset = leadingOffset;
        FontMetrics fm = g.getFontMetrics();
        fontAscent = fm.getAscent();
        fontHeight = fm.getHeight();
        // Size of the index pointer triangle. For example, a font height of 14 gives (14 + 2) / 4
        // = 4.
        pointerLength = (fontHeight + 2) / 4;
        edge = Sizes.getThickEdge(fontHeight);
        // Arrows are shorter in tree layouts. With font height 14 and edge 2, the tree length is
        // max(9, 6) = 9 and the other length is max(14, 8) = 14.
        if (tree) {
            arrowLength = Math.max(2 * fontHeight / 3, 3 * edge);
        }
        else {
            arrowLength = Math.max(fontHeight, 4 * edge);
        }
        // The margin is raised to at least half the arrow length, rounded up. Font height 14 gives
        // 3 * 14 / 8 = 5, and since 2 * 5 < 14 the margin becomes (14 + 1) / 2 = 7.
        margin = 3 * fontHeight / 8;
        if (2 * margin < arrowLength) {
            margin = (arrowLength + 1) / 2;
        }
        border = Sizes.getNarrowBorder(fontHeight);
        // Vertical layouts with a leading offset get extra space for the pointer triangle, which
        // paintElement draws at margin / 2 - border from the node's left side minus the offset.
        if (vertical && this.leadingOffset > 0) {
            this.leadingOffset += margin / 2 + border;
        }
        this.labelSpace = this.leadingOffset + labelSpace;
        // Pointer room is added only when the caller asked for label space. The test uses the
        // parameter, so a leading offset on its own adds none.
        if (labelSpace > 0) {
            if (vertical) {
                this.labelSpace += 2 * border + 2 * pointerLength;
            }
            else {
                this.labelSpace += 2 * pointerLength + border;
            }
        }
        thinEdge = Sizes.getThinEdge(fontHeight);
        squareLength = Sizes.getNullSquare(fontHeight);
        squareSpace = Sizes.getLaunchSquare(fontHeight);
        arrowHeadWidth = Sizes.getArrowHeadWidth(fontHeight);
        // Multiplying before dividing keeps precision. For example, textWidth 50 with a digit
        // width of 8 gives 50 * 8 / 10 = 40 pixels.
        int scaledCharWidth = textWidth * fm.stringWidth("0") / 10;
        // The text width plus border and edge on both sides plus one: 40 + 2 * (2 + 1) + 1 = 47.
        valueWidth = scaledCharWidth + 2 * (edge + border) + 1;
        // Rounding down to even and adding edge % 2 gives fieldWidth the same parity as edge. For
        // example, 47 becomes 46 when edge is 2 and 47 when edge is 3.
        fieldWidth = valueWidth / 2 * 2 + edge % 2;
        // A round value must enclose a box of text width by font height, so its diameter is that
        // box's diagonal, 2 * sqrt((w / 2)^2 + (h / 2)^2), capped at the rectangular width. For
        // example, w 45 and h 14 give ceil(47.13) = 48, and min(48, 47) keeps 47.
        if (round) {
            int roundWidth = scaledCharWidth + 2 * edge + 1;
            valueWidth = Math.min((int)Math.ceil(2.0 * Math.sqrt(((roundWidth * roundWidth) / 4.0)
                    + ((fontHeight * fontHeight) / 4.0))), valueWidth);
        }
        // The same parity rule as fieldWidth, applied after the round adjustment; 47 becomes 46
        // for an even edge.
        valueWidth = valueWidth / 2 * 2 + edge % 2;
        // Round values are circles, so their height equals their width. Hash array elements get no
        // value box at all.
        if (round) {
            valueHeight = valueWidth;
        }
        else if (hashArrayElement) {
            valueWidth = valueHeight = 0;
        }
        else {
            //adjust for even thin edges (differs from even edges by 1)
            valueHeight = (fontHeight + 2 * border + 2 * edge + 1) / 2 * 2 + (tree && !vertical
                    && embedded ? thinEdge % 2 : edge % 2);
        }
        // Text height plus border and edge on both sides, rounded up to even and then given edge's
        // parity. Font height 14, border 1 and edge 2 give (14 + 2 + 4 + 1) / 2 * 2 = 20.
        fieldNodeHeight = (fontHeight + 2 * border + 2 * edge + 1) / 2 * 2 + edge % 2;
        if (arrayInfo != null) {
            arrayElementWidth = fieldWidth;
            arrayElementHeight = fieldNodeHeight;
            // Object cells leave room for the inner box that paintArray draws inset by edge plus
            // border on every side.
            if (elementKind == ADT_OBJECT) {
                arrayElementWidth += 2 * edge + 2 * border;
                arrayElementHeight += 2 * edge + 2 * border;
            }
            if (fieldName != null) {
                // Width of the label rounded to the nearest pixel, plus one border of gap before
                // the first cell.
                arrayLabelWidth = (int)(fm.getStringBounds(fieldName, g).getWidth() + .5) + border;
            }
            else {
                arrayLabelWidth = 0;
            }
        }
        // Gap between the node border and the value column; it is non-zero only for embedded
        // object values.
        int inset = embedded && valuesAreObjects ? border + edge : 0;
        int spaceBetween;
        // spaceBetween is the gap between stacked value boxes. For non-object values a negative
        // gap of two edges makes neighbours overlap by their border widths, and a thin edge is
        // added back unless the layout is simple.
        if (!valuesAreObjects) {
            spaceBetween = -2 * edge + (simple ? 0 : thinEdge);
        }
        else if (vertical || embedded) {
            if (embedded && !simple) {
                spaceBetween = 2 * border + thinEdge;
            }
            else {
                spaceBetween = border;
            }
        }
        else {
            spaceBetween = 4 * border;
        }
        // Matching spaceBetween's parity to thinEdge's makes (spaceBetween - thinEdge) / 2 exact,
        // and that expression places the dividers between values.
        if (!embedded && !simple && spaceBetween % 2 != thinEdge % 2) {
            spaceBetween++;
        }
        // A vertical node with values but no links uses twice the gap as its inset, or a single
        // border when there is only one value.
        if (vertical && linkCount == 0 && !embedded) {
            inset = valueCount > 1 ? 2 * spaceBetween : border;
        }
        // squareMargin is the empty space on each side of a square. Layouts that give each square
        // a cell of its own use two borders, the tighter layouts one.
        int squareMargin;
        if (valueCount == 0) {
            if (tree || vertical || linkCount != 2) {
                squareMargin = 2 * border;
            }
            else {
                squareMargin = border;
            }
        }
        else if (!embedded && (linkCount == 0
                || (vertical && simple && linkCount == 1)
                || (!vertical && linkCount == 1)
                || (!vertical && simple && valueCount == 1)
                || (tree && !vertical && valueCount == 1))) {
            squareMargin = 2 * border;
        }
        else {
            squareMargin = border;
        }
        // The width of one square cell with its trailing divider, and the distance from the node's
        // outer edge to the first square's center. Square 6, margin 2, thin edge 2 and edge 2 give
        // 6 + 4 + 1 = 11 and 2 + 2 + 3 = 7.
        int squareCenterSpacing = squareLength + 2 * squareMargin + thinEdge;
        double squareCenterOffset = edge + squareMargin + squareLength / 2.;
        int valueSideLength;
        // Length of the node's value side. With no values it is one square cell framed by edges.
        // Otherwise it is every value height and gap plus the inset at both ends, so two values of
        // height 20 with gap 3 and no inset give 20 + 23 = 43.
        if (valueCount == 0) {
            valueSideLength = squareCenterSpacing - thinEdge + 2 * edge;
        }
        else if (vertical && hashArrayElement) {
            valueSideLength = textWidth;
        }
        else {
            valueSideLength = (valueHeight + 2 * inset) + (valueCount - 1)
                    * (valueHeight + spaceBetween);
        }
        // Width of the value column with its insets. The embedded simple vertical layout spreads
        // its links across this width.
        int nodeCenterX = valueWidth + 2 * inset;
        // Set by the branches that center squares on a vertical line: round, vertical, and
        // horizontal embedded. It is read only in those cases.
        double linkSpaceCenterX = -1;
        // Every link point starts at the origin, so the branches below can move single coordinates
        // in place and links that no branch places are never null.
        for (int i = 0; i < linkCount; i++) {
            linkPoints[i] = new Point2D.Double();
        }
        if (valueCount > 0) {
            valuePoints[0] = new Point();
        }
        // Round nodes wrap the value. Links lie on the stroke line, spread over a quarter of pi
        // around the right side, or around the bottom when vertical because y subtracts the sine.
        // The reversed sign flips them to the left or top, and two links sit at minus and plus an
        // eighth of pi.
        if (round) {
            nodeWidth = valueWidth + 2 * inset;
            nodeHeight = valueHeight + 2 * inset;
            valuePoints[0] = new Point(inset, inset);
            // The radius reaches the middle of the edge stroke, matching the ellipse that toShape
            // insets by half an edge.
            double rad = (nodeWidth - edge) / 2.;
            double angle = Math.PI / 4;
            double startAngle = (vertical ? -Math.PI / 2 : 0) - angle / 2.;
            double angleIncr = angle / (linkCount - 1);
            for (int i = 0; i < linkCount; i++) {
                double ang = startAngle + i * angleIncr;
                int sgnV = vertical & reversed ? -1 : 1;
                int sgnH = !vertical & reversed ? -1 : 1;
                linkPoints[i] = new Point2D.Double(
                        nodeWidth / 2. + sgnH * rad * Math.cos(ang),
                        nodeHeight / 2. - sgnV * rad * Math.sin(ang));
            }
            linkSpaceCenterX = valuePoints[0].x + valueWidth / 2.;
        }
        else if (vertical) {
            if (embedded) {
                // Links are spread evenly along the bottom edge, or the top edge when up, with at
                // least two borders between them. For example, a width of 46 with two links and
                // edge 2 gives (46 - 4) / 3 = 14, and the node stays 4 + 3 * 14 = 46 wide.
                if (simple) {
                    int betweenSpace = (nodeCenterX - linkCount * edge) / (linkCount + 1);
                    if (betweenSpace < 2 * border) {
                        betweenSpace = 2 * border;
                    }
                    // With an even link count, matching the gap's parity to edge's keeps the link
                    // positions symmetric about the node's middle.
                    if (linkCount % 2 == 0 && betweenSpace % 2 != edge % 2) {
                        betweenSpace++;
                    }
                    nodeWidth = linkCount * edge + (linkCount + 1) * betweenSpace;
                    valueWidth = nodeWidth - 2 * inset;
                    nodeHeight = valueSideLength;
                    valuePoints[0] = new Point(inset, inset);
                    for (int i = 0; i < linkCount; i++) {
                        linkPoints[i] = new Point2D.Double(
                                betweenSpace + edge / 2. + i * (betweenSpace + edge),
                                up ? edge / 2. : nodeHeight - edge / 2.);
                    }
                    // With two links outside tree mode, one link moves to the opposite edge. When
                    // up, link 0 moves to the bottom; otherwise the x positions swap and link 1
                    // moves to the top.
                    if (!tree && linkCount == 2) {
                        if (up) {
                            linkPoints[0].y = nodeHeight - edge / 2.;
                        }
                        else {
                            double tempX = linkPoints[0].x;
                            linkPoints[0].x = linkPoints[1].x;
                            linkPoints[1].x = tempX;
                            linkPoints[1].y = edge / 2.;
                        }
                    }
                }
                else if (tree) {
                    // The tree layout puts a row of link squares under the values, or above them
                    // when reversed. A horizontal divider separates values from squares, and a
                    // vertical divider separates neighbouring squares. Each square gets at least a
                    // border of space on each side.
                    int betweenSpace = (nodeCenterX - 2 * edge - (linkCount - 1) * thinEdge)
                            / (linkCount * 2);
                    if (betweenSpace < border) {
                        betweenSpace = border;
                    }
                    nodeWidth = 2 * edge + (linkCount - 1) * thinEdge
                            + linkCount * (2 * betweenSpace + squareLength);
                    valueWidth = nodeWidth - 2 * inset;
                    nodeHeight = valueSideLength + squareCenterSpacing;
                    // When reversed, the value column starts below the square row, which is one
                    // cell high.
                    valuePoints[0] = new Point(inset, reversed ? squareCenterSpacing + inset : inset);
                    extraRects.add(new Rectangle(edge, (reversed ? squareCenterSpacing
                            : nodeHeight - edge - squareCenterSpacing), nodeWidth - edge - edge,
                            thinEdge));
                    int currX = edge + betweenSpace;
                    for (int i = 0; i < linkCount; i++) {
                        linkPoints[i] = new Point2D.Double(currX + squareLength / 2.,
                                reversed ? squareCenterOffset : nodeHeight - squareCenterOffset);
                        if (i < linkCount - 1) {
                            extraRects.add(new Rectangle(currX + squareLength + betweenSpace,
                                    (reversed ? 0 : nodeHeight - edge - squareCenterSpacing),
                                    thinEdge, squareCenterSpacing));
                        }
                        currX += 2 * betweenSpace + thinEdge + squareLength;
                    }
                }
                else {
                    // Each link adds one square cell of width. Values start after the first cell,
                    // so with two links there is a cell on each side and the links sit at opposite
                    // corners.
                    nodeWidth = (valueWidth + 2 * inset) + squareCenterSpacing * linkCount;
                    nodeHeight = valueSideLength;
                    valuePoints[0] = new Point(inset + (linkCount > 0 ? squareCenterSpacing : 0),
                            inset);
                    if (linkCount == 2) {
                        if (up) {
                            linkPoints[0] = new Point2D.Double(squareCenterOffset, nodeHeight
                                    - squareCenterOffset);
                            linkPoints[1] = new Point2D.Double(nodeWidth - squareCenterOffset,
                                    squareCenterOffset);
                        }
                        else {
                            linkPoints[0] = new Point2D.Double(nodeWidth - squareCenterOffset,
                                    nodeHeight - squareCenterOffset);
                            linkPoints[1] = new Point2D.Double(squareCenterOffset, squareCenterOffset);
                        }
                    }
                    else if (linkCount == 1) {
                        linkPoints[0] = new Point2D.Double(squareCenterOffset,
                                up ? squareCenterOffset : nodeHeight - squareCenterOffset);
                    }
                }
                // The value squares are centered on the middle of the value column.
                linkSpaceCenterX = valuePoints[0].x + valueWidth / 2.;
            }
            else {
                if (simple) {
                    // A simple node is a narrow bar with the links on its edge lines. With no
                    // links the gap is one full square cell; otherwise it is half a square plus an
                    // edge and a margin.
                    int betweenSpace = linkCount == 0 ? squareMargin * 2 + edge * 2 + squareLength
                            : (squareLength - edge) / 2 + edge + squareMargin;
                    if (linkCount % 2 == 0 && betweenSpace % 2 != edge % 2) {
                        betweenSpace++;
                    }
                    nodeWidth = betweenSpace * linkCount + edge * (linkCount + 1);
                    nodeHeight = valueSideLength;
                    for (int i = 0; i < linkCount; i++) {
                        linkPoints[i] = new Point2D.Double(
                                betweenSpace + edge / 2. + i * (betweenSpace + edge),
                                up ? edge / 2. : nodeHeight - edge / 2.);
                    }
                    if (!tree && linkCount == 2) {
                        if (up) {
                            linkPoints[0].y = nodeHeight - edge / 2.;
                        }
                        else {
                            double tempX = linkPoints[0].x;
                            linkPoints[0].x = linkPoints[1].x;
                            linkPoints[1].x = tempX;
                            linkPoints[1].y = edge / 2.;
                        }
                    }
                    linkSpaceCenterX = nodeWidth / 2.;
                }
                else if (tree) {
                    // One square cell per link across the width, and one extra cell height for the
                    // square row. Value squares are centered on the last cell.
                    nodeWidth = squareCenterSpacing * linkCount + 2 * edge - thinEdge;
                    nodeHeight = valueSideLength + squareCenterSpacing;
                    linkSpaceCenterX = nodeWidth - squareCenterOffset;
                    extraRects.add(new Rectangle(edge, (reversed ? squareCenterSpacing
                            : nodeHeight - edge - squareCenterSpacing), nodeWidth - edge - edge,
                            thinEdge));
                    // One thin horizontal divider per value after the first, spanning the node
                    // inside its edges.
                    for (int i = 1; i < valueCount; i++) {
                        extraRects.add(new Rectangle(edge, ((reversed ? squareCenterSpacing
                                : 0) + inset + i * (valueHeight + (spaceBetween - thinEdge) / 2)),
                                nodeWidth - edge - edge, thinEdge));
                    }
                    for (int i = 0; i < linkCount; i++) {
                        linkPoints[i] = new Point2D.Double(squareCenterOffset
                                + i * squareCenterSpacing, reversed ? squareCenterOffset
                                : nodeHeight - squareCenterOffset);
                        // A vertical divider before every square cell except the first.
                        if (i > 0) {
                            extraRects.add(new Rectangle(edge - thinEdge + i * squareCenterSpacing,
                                    (reversed ? 0 : nodeHeight - edge - squareCenterSpacing),
                                    thinEdge, squareCenterSpacing));
                        }
                    }
                }
                else {
                    // One square cell per link plus one for the values, which sits at the right.
                    // Dividers follow each link cell, and the value cell gets a horizontal divider
                    // centered in each gap between values.
                    nodeWidth = (linkCount + (valueCount > 0 ? 1 : 0)) * squareCenterSpacing
                            - thinEdge + 2 * edge;
                    nodeHeight = valueSideLength;
                    if (linkCount == 2) {
                        if (up) {
                            linkPoints[0] = new Point2D.Double(squareCenterOffset,
                                    nodeHeight - squareCenterOffset);
                            linkPoints[1] = new Point2D.Double(squareCenterOffset
                                    + squareCenterSpacing, squareCenterOffset);
                        }
                        else {
                            linkPoints[0] = new Point2D.Double(squareCenterOffset
                                    + squareCenterSpacing, nodeHeight - squareCenterOffset);
                            linkPoints[1] = new Point2D.Double(squareCenterOffset,
                                    squareCenterOffset);
                        }
                    }
                    else if (linkCount == 1) {
                        linkPoints[0] = new Point2D.Double(squareCenterOffset,
                                up ? squareCenterOffset : nodeHeight - squareCenterOffset);
                    }
                    linkSpaceCenterX = nodeWidth - squareCenterOffset;
                    for (int i = 0; i < linkCount; i++) {
                        extraRects.add(new Rectangle((i + 1) * squareCenterSpacing + edge
                                - thinEdge, edge, thinEdge,
                                nodeHeight - 2 * edge));
                    }
                    int currX = linkCount * squareCenterSpacing + edge;
                    for (int i = 1; i < valueCount; i++) {
                        extraRects.add(new Rectangle(currX, (inset + i * valueHeight
                                + (i - 1) * spaceBetween + (spaceBetween - thinEdge) / 2),
                                nodeWidth - currX - edge, thinEdge));
                    }
                }
                if (valueCount > 0) {
                    // Non-embedded values sit an arrow length to the right of the node. They drop
                    // by one cell when a reversed non-simple tree puts its squares on top.
                    valuePoints[0] = new Point(nodeWidth + arrowLength, tree && reversed && !simple
                            ? squareCenterSpacing + inset : inset);
                }
            }
        }
        else {
            if (embedded) {
                // Horizontal embedded nodes hold the values inside. The width adds one square cell
                // for trees or one cell per link otherwise, unless the layout is simple.
                nodeWidth = nodeCenterX;
                if (!simple) {
                    nodeWidth += tree ? squareCenterSpacing
                            : squareCenterSpacing * linkCount;
                }
                nodeHeight = valueSideLength;
                // With two links outside tree and simple mode, a cell precedes the values.
                // Reversed layouts measure the value position from the right edge.
                int extraSpace = !simple && !tree && linkCount == 2 ? squareCenterSpacing : 0;
                if (reversed) {
                    valuePoints[0] = new Point(nodeWidth - (inset + extraSpace + valueWidth), inset);
                }
                else {
                    valuePoints[0] = new Point(inset + extraSpace, inset);
                }
                linkSpaceCenterX = valuePoints[0].x + valueWidth / 2.;
            }
            else if (!simple && tree) {
                // Non-simple horizontal tree: one square cell per value across the width, and one
                // row for the value squares plus one row per link down the height.
                nodeWidth = valueCount * squareCenterSpacing + 2 * edge - thinEdge;
                nodeHeight = (linkCount + 1) * squareCenterSpacing + 2 * edge - thinEdge;
                // A negative y puts the value column above the node, by the arrow length plus the
                // column height. getNodeRect pushes the node down by the same amount so the values
                // stay inside the bounds.
                valuePoints[0] = new Point((nodeWidth - valueWidth) / 2, -(arrowLength + valueCount
                        * valueHeight + (valueCount - 1) * spaceBetween));
            }
            else {
                int betweenSpace = linkCount == 0 ? squareMargin * 2 + edge * 2 + squareLength
                        : (squareLength - edge) / 2 + edge + squareMargin;
                if (linkCount % 2 == 0 && betweenSpace % 2 != edge % 2) {
                    betweenSpace++;
                }
                // Simple nodes spread the links along the side. Fewer than two links need one
                // square cell of height, and two or more need two squares with border gaps, with
                // the height made to share the square length's parity.
                if (simple) {
                    nodeHeight = betweenSpace * linkCount + edge * (linkCount + 1);
                }
                else if (linkCount < 2) {
                    nodeHeight = 2 * edge + squareCenterSpacing - thinEdge;
                }
                else {
                    nodeHeight = 2 * edge + 4 * border + 2 * squareLength + thinEdge;
                    if (nodeHeight % 2 != squareLength % 2) {
                        nodeHeight++;
                    }
                }
                // With no links the value squares fill the node's width, and squareSep spreads the
                // leftover space. valueWidth is then recomputed from the node width so each value
                // box spans all its squares.
                if (linkCount == 0) {
                    int squareSep;
                    if (hashArrayElement) {
                        squareSep = 0;
                        nodeWidth = textWidth;
                    }
                    else if (valueCount == 0) {
                        squareSep = 0;
                        nodeWidth = squareCenterSpacing - thinEdge + 2 * edge;
                    }
                    else if (simple) {
                        // An equal gap before, between and after the squares. For example,
                        // valueWidth 46, border 1, edge 2 and two squares of 6 give (46 + 4 - 4 -
                        // 12) / 3 = 11 and a node width of 4 + 12 + 33 = 49.
                        squareSep = (valueWidth + 4 * border - 2 * edge - valueCount * squareLength)
                                / (valueCount + 1);
                        nodeWidth = 2 * edge + valueCount * squareLength + (valueCount + 1) * squareSep;
                    }
                    else {
                        // Each square gets squareSep on both sides, plus thin dividers between
                        // cells. The same numbers with thin edge 1 give (46 + 4 - 4 - 12 - 1) / 4
                        // = 8 and a node width of 4 + 12 + 1 + 32 = 49.
                        squareSep = (valueWidth + 4 * border - 2 * edge - valueCount * squareLength
                                - (valueCount - 1) * thinEdge) / (2 * valueCount);
                        nodeWidth = 2 * edge + valueCount * squareLength + (valueCount - 1)
                                * thinEdge + 2 * squareSep * valueCount;
                    }
                    int currX = edge + squareSep;
                    for (int i = 0; i < valueCount; i++) {
                        squareCenters[i] = new Point2D.Double(currX + squareLength / 2., nodeHeight / 2.);
                        if (simple) {
                            currX += squareSep + squareLength;
                        }
                        else {
                            if (i < valueCount - 1) {
                                extraRects.add(new Rectangle(currX + squareLength + squareSep, edge,
                                        thinEdge, nodeHeight - edge - edge));
                            }
                            currX += 2 * squareSep + squareLength + thinEdge;
                        }
                    }
                    valueWidth = nodeWidth - 4 * border;
                }
                else if (simple) {
                    if (valueCount == 0) {
                        nodeWidth = squareCenterSpacing - thinEdge + 2 * edge;
                    }
                    else {
                        nodeWidth = 2 * edge + valueCount * squareLength + (valueCount + 1)
                                * squareMargin;
                    }
                }
                else {
                    // One cell per value and one per link, separated by thin dividers.
                    int numAreas = valueCount + linkCount;
                    nodeWidth = 2 * edge + numAreas * (squareLength + 2 * squareMargin) + (numAreas - 1)
                            * thinEdge;
                }
                if (valueCount > 0) {
                    // Values are centered above the node. A hash array element's zero-height value
                    // is instead placed at margin minus the arrow length.
                    valuePoints[0] = new Point((nodeWidth - valueWidth) / 2, hashArrayElement ? margin
                            - arrowLength : -(arrowLength + valueCount * valueHeight + (valueCount - 1)
                            * spaceBetween));
                }
            }
            // Links are spaced down the node's right side, and index 1 goes on the left side
            // outside tree mode. For example, height 30, two links and edge 2 give a gap of 26 / 3
            // = 8 and an excess of 30 - 20 = 10, so the links are centered at y 9 and 19. Tree
            // mode fills the array from its last index, so link 0 is the lowest.
            if (embedded && !tree || simple) {
                int betweenSpace = (nodeHeight - edge * linkCount) / (linkCount + 1);
                int excess = nodeHeight - (betweenSpace + edge) * linkCount;
                // With an odd count above one, the run starts at half the excess instead of the
                // usual gap.
                boolean forceCenter = linkCount > 1 && (linkCount & 1) == 1;
                if (forceCenter) {
                    excess /= 2;
                }
                int currY = forceCenter ? excess : betweenSpace;
                for (int i = 0; i < linkCount; i++) {
                    double currX;
                    if (tree || i != 1) {
                        currX = simple ? nodeWidth - edge / 2. : nodeWidth - squareCenterOffset;
                    }
                    else {
                        currX = simple ? edge / 2. : squareCenterOffset;
                    }
                    // Reversed layouts mirror each x about the node's width.
                    if (reversed) {
                        linkPoints[tree ? linkCount - 1 - i : i] = new Point2D.Double(nodeWidth - currX,
                                currY + edge / 2.);
                    }
                    else {
                        linkPoints[tree ? linkCount - 1 - i : i] = new Point2D.Double(currX,
                                currY + edge / 2.);
                    }
                    currY += edge + (!forceCenter && i == linkCount / 2 ? excess : betweenSpace);
                }
                // Reversed two-link nodes outside tree mode swap the two sources. The link source
                // getters also choose the other index in this case.
                if (reversed && !tree && linkCount == 2) {
                    Point2D.Double tempPoint = linkPoints[1];
                    linkPoints[1] = linkPoints[0];
                    linkPoints[0] = tempPoint;
                }
            }
            else if (embedded && tree) {
                // The space left after the edges, squares and dividers is shared out in gaps of
                // excess / (2 * count). Whatever is left over is halved and given to the gaps next
                // to the middle divider. Squares stack upward from the bottom, on the right or on
                // the left when reversed.
                int excess = nodeHeight - edge * 2 - linkCount * squareLength
                        - (linkCount - 1) * thinEdge;
                int betweenSpace = excess / (2 * linkCount);
                excess -= 2 * betweenSpace * (linkCount - 1);
                excess /= 2;
                int currY = nodeHeight - edge - betweenSpace;
                for (int i = 0; i < linkCount; i++) {
                    linkPoints[i] = new Point2D.Double(reversed ? squareCenterOffset : nodeWidth
                            - squareCenterOffset, currY - squareLength / 2.);
                    currY -= squareLength +  thinEdge + ((i == (linkCount - 1) / 2) ? excess : betweenSpace);
                    if (i < linkCount - 1) {
                        extraRects.add(new Rectangle(reversed ? edge
                                : nodeWidth - edge - squareCenterSpacing,
                                currY, squareCenterSpacing, thinEdge));
                    }
                    currY -= (i == (linkCount - 2) / 2) ? excess : betweenSpace;
                }
            }
            else if (!embedded && tree) {
                // Link squares stack upward from the bottom row, on the right or on the left when
                // reversed. Each row is topped by a full-width divider.
                for (int i = 0; i < linkCount; i++) {
                    linkPoints[i] = new Point2D.Double(reversed ? squareCenterOffset
                            : nodeWidth - squareCenterOffset, nodeHeight - squareCenterOffset
                            - i * squareCenterSpacing);
                    extraRects.add(new Rectangle(0, (nodeHeight - edge - squareCenterSpacing
                            * (i + 1)), nodeWidth, thinEdge));
                }
            }
            else {
                // A single link sits in the top corner cell on the right, or on the left when
                // reversed. Two links take opposite corners.
                if (linkCount == 1) {
                    if (reversed) {
                        linkPoints[0] = new Point2D.Double(squareCenterOffset, squareCenterOffset);
                    }
                    else {
                        linkPoints[0] = new Point2D.Double(nodeWidth - squareCenterOffset, squareCenterOffset);
                    }
                }
                else if (linkCount == 2) {
                    if (reversed) {
                        linkPoints[0] = new Point2D.Double(nodeWidth - squareCenterOffset,
                                nodeHeight - squareCenterOffset);
                        linkPoints[1] = new Point2D.Double(squareCenterOffset, squareCenterOffset);
                    }
                    else {
                        linkPoints[0] = new Point2D.Double(nodeWidth - squareCenterOffset,
                                squareCenterOffset);
                        linkPoints[1] = new Point2D.Double(squareCenterOffset,
                                nodeHeight - squareCenterOffset);
                    }
                }
                // A vertical divider after every cell except the last; reversed layouts count the
                // cells from the right edge.
                if (linkCount > 0) {
                    for (int i = 1; i < linkCount + valueCount; i++) {
                        if (reversed) {
                            extraRects.add(new Rectangle(nodeWidth - (edge + squareCenterSpacing * i),
                                    edge, thinEdge, nodeHeight - edge - edge));
                        }
                        else {
                            extraRects.add(new Rectangle(edge + squareCenterSpacing * i - thinEdge,
                                    edge, thinEdge, nodeHeight - edge - edge));
                        }
                    }
                }
            }
        }
        // The remaining values follow the first at steps of one value height plus the gap.
        for (int i = 1; i < valueCount; i++) {
            valuePoints[i] = new Point(valuePoints[0].x, valuePoints[0].y + i * (spaceBetween
            + valueHeight));
        }
        // Square centers are set here for every layout except horizontal non-embedded nodes
        // without links, which were handled in the squares loop above.
        if (vertical || embedded || linkCount > 0) {
            for (int i = 0; i < valueCount; i++) {
                if (!vertical && !embedded) {
                    if (tree && !simple) {
                        // The value squares form the top row of the tree node, with a vertical
                        // divider before each square after the first.
                        squareCenters[i] = new Point2D.Double(squareCenterOffset + i
                                * squareCenterSpacing, squareCenterOffset);
                        if (i > 0) {
                            extraRects.add(new Rectangle(edge + i * squareCenterSpacing
                                    - thinEdge, edge, thinEdge,
                                    squareCenterSpacing));
                        }
                    }
                    else {
                        // The step between square centers. With two links outside simple mode, the
                        // first value cell follows one link cell; reversed layouts measure from
                        // the right edge.
                        int squareCenterSep = simple ? squareMargin + squareLength
                                : 2 * squareMargin  + squareLength + thinEdge;
                        double squareCenterStart = !simple && linkCount == 2 ? edge + squareMargin
                                + squareLength / 2. + squareCenterSep : edge + squareMargin
                                + squareLength / 2.;
                        if (reversed) {
                            squareCenters[i] = new Point2D.Double(nodeWidth - (squareCenterStart
                                    + i * squareCenterSep), nodeHeight / 2.);
                        }
                        else {
                            squareCenters[i] = new Point2D.Double(squareCenterStart + i
                                    * squareCenterSep, nodeHeight / 2.);
                        }
                    }
                }
                else {
                    // Centers are snapped to whole pixels, or to pixel middles when edge is odd,
                    // so a stroke of odd width drawn through them covers whole pixels.
                    double centerX = Math.floor(linkSpaceCenterX) + edge % 2 / 2.;
                    double centerY = Math.floor(valuePoints[i].y + valueHeight / 2.) + edge % 2 / 2.;
                    squareCenters[i] = new Point2D.Double(centerX, centerY);
                }
            }
        }
        // For values above a node, the value boxes are widened to span every square. For example,
        // node width 40 with squares at 7 and 18 gives a largest distance of 13 from 20 and a span
        // of 26 + 6 = 32; if valueWidth is 30, it becomes 32 and the boxes move 1 left.
        if (!vertical && !embedded) {
            double nodeMidX = nodeWidth / 2.;
            double maxDist = 0;
            for (int i = 0; i < valueCount; i++) {
                maxDist = Math.max(maxDist, Math.abs(squareCenters[i].x - nodeMidX));
            }
            int areaWidth = 2 * (int)maxDist + squareLength;
            if (areaWidth > valueWidth) {
                double diff = (areaWidth - valueWidth) / 2.;
                valueWidth = areaWidth;
                for (int i = 0; i < valueCount ; i++) {
                    Point point = valuePoints[i];
                    point.x = (int)(point.x - diff);
                }
            }
        }
        // Removing one edge gives the gap measured inside the value border, which the dividers
        // below use.
        inset -= edge;
        // Embedded non-simple values get thin dividers on the left and right of the value column
        // when there is room, plus one divider in each gap between values.
        if (!simple && embedded && valueCount > 0) {
            if (valuePoints[0].x - inset - edge > 0) {
                extraRects.add(new Rectangle(valuePoints[0].x - inset - thinEdge, valuePoints[0].y
                        - inset, thinEdge, inset * 2 + spaceBetween * (valueCount - 1)
                        + valueHeight * valueCount));
            }
            if (valuePoints[0].x + valueWidth + inset + edge < nodeWidth) {
                extraRects.add(new Rectangle(valuePoints[0].x + valueWidth + inset, valuePoints[0].y
                        - inset, thinEdge, inset * 2 + spaceBetween * (valueCount - 1)
                        + valueHeight * valueCount));
            }
            for (int i = 1; i < valueCount; i++) {
                extraRects.add(new Rectangle(valuePoints[i].x - inset, valuePoints[i].y
                        - (spaceBetween + thinEdge) / 2, valueWidth + inset * 2, thinEdge));
            }
        }
        // With no values, valueWidth stays out of the element and label widths below.
        if (valueCount == 0) {
            valueWidth = 0;
        }
        // Non-round trees get two extra margins on the side across the link direction.
        int v_gap = tree && !round ? 2 * margin : 0;
        if (vertical) {
            if (hashArrayElement) {
                // margin + labelSpace + arrowLength - margin adds just the label space and one
                // arrow length to the node width.
                elementWidth = nodeWidth + margin + this.labelSpace + arrowLength - margin;
            }
            else {
                // A vertical element adds the margins and label space, plus the value column and
                // its arrow when the values sit outside the node.
                elementWidth = nodeWidth + 2 * margin + this.labelSpace;
                if (!embedded && valueCount > 0) {
                    elementWidth += valueWidth + arrowLength;
                }
            }
        }
        else {
            // Without links the element is one edge narrower than the node. Otherwise it is the
            // wider of the node and the values, plus the margins and the tree gap.
            if (linkCount == 0) {
                elementWidth = nodeWidth - edge;
            }
            else {
                elementWidth = Math.max(nodeWidth, valueWidth) + 2 * margin + v_gap;
            }
        }
        if (vertical) {
            if (linkCount == 0) {
                elementHeight = nodeHeight - edge;
            }
            else {
                elementHeight = nodeHeight + 2 * margin + v_gap;
            }
        }
        else {
            if (hashArrayElement) {
                elementHeight = nodeHeight + margin + this.labelSpace + arrowLength - margin;
            }
            else {
                // A horizontal element adds the margins and label space, plus the arrow and the
                // value column height when the values sit above the node.
                elementHeight = nodeHeight + 2 * margin + this.labelSpace;
                if (!embedded && valueCount > 0) {
                    elementHeight += arrowLength + valueHeight * valueCount + spaceBetween *
                    (valueCount - 1);
                }
            }
        }
        // labelWidth becomes the widest node label, rounded up; it stays 0 when there are no
        // labels.
        labelWidth = 0;
        if (nodeLabels != null) {
            for (int i = 0; i < nodeLabels.length; i++) {
                Rectangle2D bounds = fm.getStringBounds(nodeLabels[i], g);
                if (bounds.getWidth() > labelWidth) {
                    labelWidth = (int)Math.ceil(bounds.getWidth());
                }
            }
        }
        // Fields are laid out left to right. Each takes a name, half a margin, then either a text
        // box or a square area, then a margin. currX is an int, so each += of a double truncates:
        // margin 7 and a name 30.4 wide give 7 + 33.9 = 40, and a 46-wide box plus a margin ends
        // at 93.
        if (fields != null && fields.size() > 0) {
            fieldNameX = new int[fields.size()];
            fieldValueX = new int[fields.size()];
            int currX = margin;
            for (int i = 0; i < fields.size(); i++) {
                FieldInfo field = (FieldInfo)fields.get(i);
                fieldNameX[i] = currX;
                currX += fm.getStringBounds(field.getName(), g).getWidth() + margin / 2.;
                if (field.getText() != null) {
                    fieldValueX[i] = currX;
                    currX += fieldWidth;
                }
                else {
                    fieldValueX[i] = -1;
                    currX += (squareLength + 2* border + thinEdge);
                }
                currX += margin;
            }
            // fieldsWidth includes the trailing margin after the last field.
            fieldsWidth = currX;
        }
        else {
            fieldNameX = null;
            fieldValueX = null;
        }
    }

    /**
     * Returns 0 when configure had no fields.
     */
    public int getFieldsWidth() {
        if (fieldValueX == null) {
            return 0;
        }
        return fieldsWidth;
    }

    /**
     * The single-flag form wraps its flag in a one-element array, so it is usable only for
     * elements with at most one value.
     */
    public int getItemContainingPoint(Rectangle bounds, boolean node, int x, int y) {
        return getItemContainingPoint(bounds, new boolean[]{ node }, x, y);
    }

    /**
     * Values are tested before the node, so a value drawn inside the node wins. For each object
     * value, a point counts if it is in the value's shape (when node[i] is false) or in its square
     * (when node[i] is true or the layout is not simple). Otherwise the result is -1 on the node
     * shape and -2 elsewhere.
     */
    public int getItemContainingPoint(Rectangle bounds, boolean[] node, int x, int y) {
        for (int i = 0; i < valueCount; i++) {
            boolean squareRequired = (node[i] || !simple);
            if (valuesAreObjects && ((!node[i] && getObjectNodeShape(bounds, i).contains(x, y))
                    || squareRequired && getSquareRect(bounds, i).contains(x, y))) {
                return i;
            }
        }
        if (getNodeShape(bounds).contains(x, y)) {
            return -1;
        }
        return -2;
    }

    /**
     * Returns the array cell under a point measured from the element origin, or -1. Neighbouring
     * cells share an edge, so cells step by width minus edge. For example, margin 7, label 20,
     * cell width 30 and edge 2 put x 60 in cell (60 - 27) / 28 = 1. The continued cell is never
     * returned.
     */
    public int getArrayElementContainingPoint(int x, int y) {
        int arrayElY = margin;
        if (elementTexts == null || y < arrayElY || y > arrayElY + arrayElementHeight) {
            return -1;
        }
        int arrayElX = margin + arrayLabelWidth;
        if (x < arrayElX) {
            return -1;
        }
        int arrayElement = (x - arrayElX) / (arrayElementWidth - edge);
        if (arrayElement >= (elementTexts.length - (continued ? 1 : 0))) {
            return -1;
        }
        return arrayElement;
    }

    /**
     * True in a band of clickRad around the cells, but false inside them. Points exactly on the
     * cells' outline count as the band because the inner test is strict. This method reads
     * elementTexts without a null check, so an array row must exist.
     */
    public boolean arrayHandleContainsPoint(int x, int y) {
        int arrayElY = margin;
        int clickRad = edge + thinEdge + 1;
        if (y < arrayElY - clickRad || y > arrayElY + arrayElementHeight + clickRad) {
            return false;
        }
        int arrayElX = margin + arrayLabelWidth;
        int arrayElMaxX = arrayElX + ((elementTexts.length - (continued ? 1 : 0))
                * (arrayElementWidth - edge)) + edge;
        if (x < arrayElX - clickRad || x > arrayElMaxX + clickRad) {
            return false;
        }
        if (y > arrayElY && y < arrayElY + arrayElementHeight && x > arrayElX && x < arrayElMaxX) {
            return false;
        }
        return true;
    }

    /**
     * Only text fields can be hit. Fields drawn as squares hold -1 in fieldValueX and are skipped.
     */
    public int getFieldContainingPoint(int x, int y) {
        int fieldY = getArrayAreaHeight() + margin;
        if (fieldValueX == null || y < fieldY || y > fieldY + fieldNodeHeight) {
           return -1;
        }
        for (int i = 0; i < fieldValueX.length; i++) {
            if (fieldValueX[i] >= 0 && x >= fieldValueX[i] && x <= fieldValueX[i] + fieldWidth) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Vertical nodes start after the margin and label space and are centered in elementHeight.
     * Horizontal nodes are centered in elementWidth, start a margin down (at the top for hash
     * elements), and move down by the height of any values above them. Only the origin of bounds
     * is used.
     */
    public Rectangle getNodeRect(Rectangle bounds) {
        if (vertical) {
            int x = bounds.x + margin + labelSpace;
            int y = bounds.y + (elementHeight - nodeHeight) / 2;
            return new Rectangle(x, y, nodeWidth, nodeHeight);
        }
        else {
            int x = bounds.x + (elementWidth - nodeWidth) / 2;
            int y = bounds.y + (hashArrayElement ? 0 : margin);
            if (!embedded && valueCount > 0) {
                y += -valuePoints[0].y;
            }
            return new Rectangle(x, y, nodeWidth, nodeHeight);
        }
    }

    public RectangularShape getNodeShape(Rectangle bounds) {
        return toShape(getNodeRect(bounds), 0);
    }

    /**
     * Round nodes become an ellipse inset by half an edge on each side, the same circle the round
     * link points lie on.
     */
    private RectangularShape toShape(Rectangle rect, int itemNum) {
        if (round) {
            return new Ellipse2D.Double(rect.x + edge / 2., rect.y + edge / 2.,
                    rect.width - edge, rect.height - edge);
        }
        return rect;
    }

    /**
     * Value boxes are placed from the stored point relative to the node rectangle, so they follow
     * the node wherever bounds puts it.
     */
    public Rectangle getValueNodeRect(Rectangle bounds, int index) {
        Rectangle nodeRect = getNodeRect(bounds);
        Point valuePoint = valuePoints[index];
        return new Rectangle(nodeRect.x + valuePoint.x, nodeRect.y + valuePoint.y, valueWidth,
                valueHeight);
    }

    public RectangularShape getObjectNodeShape(Rectangle bounds, int index) {
        return toShape(getValueNodeRect(bounds, index), index);
    }

    /**
     * A square of squareLength centered on the stored center for that value.
     */
    public Rectangle2D.Double getSquareRect(Rectangle bounds, int index) {
        Rectangle nodeRect = getNodeRect(bounds);
        return new Rectangle2D.Double(nodeRect.x + squareCenters[index].x - squareLength / 2.,
                nodeRect.y + squareCenters[index].y - squareLength / 2., squareLength, squareLength);
    }

    /**
     * Returns link 1 in tree layouts and in reversed two-link layouts, and link 0 otherwise, so
     * the chosen index must exist.
     */
    public Point2D.Double getRightLinkSource(Rectangle bounds) {
        Rectangle nodeRect = getNodeRect(bounds);
        int index = tree || (reversed && linkCount == 2) ? 1 : 0;
        return new Point2D.Double(nodeRect.x + linkPoints[index].x,
                nodeRect.y + linkPoints[index].y);
    }

    /**
     * Returns link 0 in tree layouts and in reversed two-link layouts, and link 1 otherwise.
     */
    public Point2D.Double getLeftLinkSource(Rectangle bounds) {
        Rectangle nodeRect = getNodeRect(bounds);
        int index = tree || (reversed && linkCount == 2) ? 0 : 1;
        return new Point2D.Double(nodeRect.x + linkPoints[index].x,
                nodeRect.y + linkPoints[index].y);
    }

    /**
     * A third of the value height, rounded, but at least two edges. For example, value height 20
     * gives 7, which beats 2 * 2 = 4.
     */
    public double getLinkGap() {
        int gap = (valueHeight + 1) / 3;
        if (gap < 2 * edge) {
            gap = 2 * edge;
        }
        return gap;
    }

    /**
     * Single-value form that wraps each per-value argument in a one-element array.
     */
    public void paintElement(Graphics2D g, Rectangle bounds, Color nodeColor, Color valueColor,
            Color selectedColor, boolean nodeSel, boolean valueSel, boolean nullVal,
            String elementText, Color elementTextColor, boolean[] selectableLink,
            String addedID, List indexItems, int maxLabelWidth) {
        paintElement(g, bounds, nodeColor, new Color[] { valueColor }, selectedColor, nodeSel,
                new boolean[] { valueSel }, new boolean[] { nullVal }, new String[] { elementText },
                new Color[] { elementTextColor }, selectableLink, addedID, indexItems, maxLabelWidth);
    }

    /**
     * Paints in layers: the node fill, its dividers, the border, the selection outline, each value
     * box, the null squares, the arrows, the selectable link squares, the added ID, the index
     * labels and finally the value texts, so that the text lies on top. The per-value arrays must
     * hold at least valueCount entries.
     */
    public void paintElement(Graphics2D g, Rectangle bounds, Color nodeColor, Color[] valueColors,
            Color selectedColor, boolean nodeSel, boolean[] valueSel, boolean[] nullVal,
            String[] valueText, Color[] valueTextColor, boolean[] selectableLink, String addedID,
            List indexItems, int maxLabelWidth) {
        // When the values are not objects, the node highlight follows the first value's selection
        // instead of nodeSel.
        boolean colorNode = nodeSel;
        if (!valuesAreObjects) {
            colorNode = valueSel[0];
        }
        g.setColor(nodeColor);
        Rectangle nodeRect = getNodeRect(bounds);
        RectangularShape nodeShape = toShape(nodeRect, 0);
        g.fill(nodeShape);
        g.setColor(Color.black);
        for (int i = 0; i < extraRects.size(); i++) {
            Rectangle rect = (Rectangle)extraRects.get(i);
            g.fillRect(nodeRect.x + rect.x, nodeRect.y + rect.y, rect.width, rect.height);
        }
        g.setColor(colorNode ? selectedColor : Color.black);
        if (round) {
            g.draw(nodeShape);
        }
        else {
            PaintUtil.drawRect(g, nodeRect, edge);
        }
        // A selected node is drawn in the selected color, then outlined in black using the thin
        // edge.
        if (colorNode) {
            g.setColor(Color.black);
            if (round) {
                PaintUtil.outlineEllipse(g, nodeShape, edge, thinEdge);
            }
            else {
                PaintUtil.outlineRect(g, nodeRect, edge, thinEdge);
            }
        }
        for (int i = 0; i < valueCount; i++) {
            Rectangle valueRect = getValueNodeRect(bounds, i);
            // Non-null object values get a filled box with a border, and the same selected-color
            // border and black outline when selected.
            if (valuesAreObjects && !nullVal[i]) {
                RectangularShape valShape = toShape(valueRect, i);
                g.setColor(valueColors[i]);
                g.fill(valShape);
                g.setColor(valueSel[i] ? selectedColor : Color.black);
                if (round) {
                    g.draw(valShape);
                }
                else {
                    PaintUtil.drawRect(g, valueRect, edge);
                }
                if (valueSel[i]) {
                    g.setColor(Color.black);
                    if (round) {
                        PaintUtil.outlineEllipse(g, valShape, edge, thinEdge);
                    }
                    else {
                        PaintUtil.outlineRect(g, valueRect, edge, thinEdge);
                    }
                }
                g.setColor(Color.black);
            }
            // Null object values show a filled square in their square position, in the selected
            // color when selected.
            if (valuesAreObjects && nullVal[i]) {
                g.setColor(Color.black);
                Rectangle2D.Double squareRect = getSquareRect(bounds, i);
                if (!embedded || nullVal[i]) {
                    g.setColor(valueSel[i] ? selectedColor : Color.black);
                    g.fill(squareRect);
                    if (valueSel[i]) {
                        g.setColor(Color.black);
                    }
                }
            }
            // Values outside the node are reached by an arrow from the square's center, or from
            // the node's side when simple. The arrow runs right to the value's left side in
            // vertical layouts and up to the value's bottom otherwise.
            if (valuesAreObjects && !embedded && !nullVal[i]) {
                Rectangle2D.Double squareRect = getSquareRect(bounds, i);
                if (vertical) {
                    PaintUtil.drawHorzArrow(g, squareRect.getCenterY(), simple ? nodeRect.getMaxX()
                            : squareRect.getCenterX(), valueRect.getMinX(), edge, arrowHeadWidth);
                }
                else {
                    PaintUtil.drawVertArrow(g, squareRect.getCenterX(), simple ? nodeRect.getMinY()
                            : squareRect.getCenterY(), valueRect.getMaxY(), edge, arrowHeadWidth);
                }
            }
        }
        g.setColor(Color.black);
        // Link sources are marked with filled squares only where selectableLink allows it. The
        // left source is drawn only when there are two links.
        if (!simple && linkCount > 0) {
            if (linkCount == 2 && selectableLink[1]) {
                Point2D.Double linkPoint = getLeftLinkSource(bounds);
                g.fill(new Rectangle2D.Double(linkPoint.x - squareLength / 2., linkPoint.y -
                        squareLength / 2., squareLength, squareLength));
            }
            if (selectableLink[0]) {
                Point2D.Double linkPoint = getRightLinkSource(bounds);
                g.fill(new Rectangle2D.Double(linkPoint.x - squareLength / 2., linkPoint.y -
                        squareLength / 2., squareLength, squareLength));
            }
        }
        if (addedID != null) {
            FontMetrics fm = g.getFontMetrics();
            // Vertical layouts draw the ID to the left of the node, with the baseline half an
            // ascent below the node's center.
            if (vertical) {
                int midY = nodeHeight;
                Rectangle2D labelBounds = fm.getStringBounds(addedID, g);
                g.drawString(addedID, (int)(nodeRect.x - labelBounds.getWidth() - border),
                        (int)(nodeRect.getCenterY() + fontAscent / 2.));
            }
            else {
                // Horizontal layouts encode the ID, cut it to the wider of the value and the node
                // minus a border, and center it just below the node.
                addedID = Util.chopText(Util.encodeString(addedID, true), g, Math.max(valueWidth,
                        nodeWidth) - border);
                Rectangle2D labelBounds = fm.getStringBounds(addedID, g);
                g.drawString(addedID, nodeRect.x + (nodeRect.width - (int)(labelBounds.getWidth()))
                        / 2, (int)nodeRect.getMaxY() + fontAscent + border);
            }
        }
        if (indexItems != null) {
            FontMetrics fm = g.getFontMetrics();
            // Vertical layouts draw a pointer triangle before the node, then the expressions from
            // last to first, moving left with commas between them. The list therefore reads in
            // order and ends next to the triangle. Expressions from previous items are gray.
            if (vertical) {
                int midY = (int)nodeRect.getCenterY();
                int triX = nodeRect.x - leadingOffset + margin / 2 - border;
                g.setColor(pointerColor);
                PaintUtil.drawHorzTriangle(g, midY, triX, pointerLength, true);
                g.setColor(Color.black);
                int currX = triX - 2 * pointerLength - border;
                for (int i = indexItems.size() - 1; i >= 0; i--) {
                    IndexItem item = (IndexItem)indexItems.get(i);
                    String indexString = item.getExpression();
                    Rectangle2D labelBounds = fm.getStringBounds(indexString, g);
                    if (item.isPrevious()) {
                        g.setColor(Color.gray);
                    }
                    g.drawString(indexString, (int)(currX - labelBounds.getWidth()),
                            (int)(nodeRect.getCenterY() + fontAscent / 2.));
                    currX -= labelBounds.getWidth();
                    g.setColor(Color.black);
                    if (i > 0) {
                        Rectangle2D commaBounds = fm.getStringBounds(",", g);
                        g.drawString(",", (int)(currX - commaBounds.getWidth()),
                                (int)(nodeRect.getCenterY() + fontAscent / 2.));
                        currX -= commaBounds.getWidth();
                    }
                }
            }
            else {
                // Horizontal layouts draw the triangle below the node, at the point
                // getIndexMarkPos returns. The expressions are stacked under it, each cut from the
                // left to maxLabelWidth and centered.
                int midX = (int)nodeRect.getCenterX();
                int triY = (int)nodeRect.getMaxY() + fontHeight + border;
                g.setColor(pointerColor);
                PaintUtil.drawVertTriangle(g, midX, triY, pointerLength, true);
                g.setColor(Color.black);
                int currY = triY + 2 * pointerLength;
                for (Iterator indexIter = indexItems.iterator(); indexIter.hasNext();) {
                    IndexItem item = (IndexItem)indexIter.next();
                    String encoded = Util.chopTextLeft(Util.encodeString(item.getExpression(),
                            true), g, maxLabelWidth);
                    Rectangle2D labelBounds = fm.getStringBounds(encoded, g);
                    int drawX = nodeRect.x + (nodeRect.width - (int)(labelBounds.getWidth())) / 2;
                    if (item.isPrevious()) {
                        g.setColor(Color.gray);
                    }
                    g.drawString(encoded, drawX, currY + fontAscent);
                    currY += labelBounds.getHeight();
                    g.setColor(Color.black);
                }
            }
        }
        // Value texts are encoded, cut to the box width inside the border and edge, and centered.
        for (int i = 0; i < valueCount; i++) {
            Rectangle valueRect = getValueNodeRect(bounds, i);
            String elementString = valueText[i];
            if (elementString != null) {
                g.setColor(valueTextColor[i]);
                elementString = Util.chopText(Util.encodeString(elementString, true), g, valueRect.width
                        - 2 * (border + edge));
                PaintUtil.drawCenteredText(elementString, g, valueRect);
                g.setColor(Color.black);
            }
        }
    }

    /**
     * Paints a hash array element node and links it to its target. The square moves to the middle
     * of ptrRect along one axis, with half a pixel added when edge is odd. A null value fills the
     * square; otherwise an arrow runs to the middle of targetRect's left side (vertical) or bottom
     * (horizontal).
     */
    public void paintHashArrayElement(Graphics2D g, Rectangle bounds, Color nodeColor,
            Color selectedColor, boolean nodeSelected, boolean nullVal, String addedID,
            Rectangle ptrRect, Rectangle targetRect) {
        g.setColor(nodeColor);
        Rectangle nodeRect = getNodeRect(bounds);
        g.fill(toShape(nodeRect, 0));
        g.setColor(nodeSelected ? selectedColor : Color.black);
        PaintUtil.drawRect(g, nodeRect, edge);
        if (nodeSelected) {
            g.setColor(Color.black);
            PaintUtil.outlineRect(g, nodeRect, edge, thinEdge);
        }
        g.setColor(Color.black);
        Rectangle2D.Double squareRect = getSquareRect(bounds, 0);
        //get non-adjusted origin relative to object
        Point2D.Double srcPoint = new Point2D.Double(squareRect.getCenterX(),
                squareRect.getCenterY());
        if (vertical) {
            srcPoint.y = ptrRect.y + ptrRect.height / 2 + edge % 2 / 2.;
            squareRect.y = srcPoint.y - squareLength / 2.;
        }
        else {
            srcPoint.x = ptrRect.x + ptrRect.width / 2 + edge % 2 / 2.;
            squareRect.x = srcPoint.x - squareLength / 2.;
        }
        if (nullVal) {
            g.fill(squareRect);
        }
        if (!nullVal) {
            if (vertical) {
                PaintUtil.drawArrow(g, simple ? nodeRect.getMaxX() : srcPoint.x, srcPoint.y,
                        targetRect.x, targetRect.y + targetRect.height / 2 + edge % 2 / 2.,
                        edge, arrowHeadWidth);
            }
            else {
                PaintUtil.drawArrow(g, srcPoint.x, simple ? nodeRect.y : srcPoint.y,
                        targetRect.x + targetRect.width / 2 + edge % 2 / 2., targetRect.getMaxY(),
                        edge, arrowHeadWidth);
            }
        }
        if (addedID != null) {
            FontMetrics fm = g.getFontMetrics();
            if (vertical) {
                int midY = nodeHeight;
                Rectangle2D labelBounds = fm.getStringBounds(addedID, g);
                g.drawString(addedID, (int)(nodeRect.x - labelBounds.getWidth() - border),
                        (int)(nodeRect.getCenterY() + fontAscent / 2.));
            }
            else {
                // Unlike paintElement, the ID here is cut to the full wider width without
                // subtracting a border.
                int labelWidth = Math.max(valueWidth, nodeWidth);
                addedID = Util.chopText(Util.encodeString(addedID, true), g, labelWidth);
                Rectangle2D labelBounds = fm.getStringBounds(addedID, g);
                g.drawString(addedID, nodeRect.x + (nodeRect.width - (int)(labelBounds.getWidth()))
                        / 2, (int)nodeRect.getMaxY() + fontAscent + border);
            }
        }
    }

    /**
     * Draws only a selected node's border and black outline, matching how paintElement marks a
     * selected node.
     */
    public void paintSelectedNodeBorder(Graphics2D g, Rectangle bounds, Color selectedColor) {
        Rectangle nodeRect = getNodeRect(bounds);
        RectangularShape nodeShape;
        if (round) {
            nodeShape = new Ellipse2D.Double(nodeRect.x + edge / 2., nodeRect.y + edge / 2.,
                    nodeRect.width - edge, nodeRect.height - edge);
        }
        else {
            nodeShape = nodeRect;
        }
        g.setColor(selectedColor);
        if (round) {
            g.draw(nodeShape);
        }
        else {
            PaintUtil.drawRect(g, nodeRect, edge);
        }
        g.setColor(Color.black);
        if (round) {
            PaintUtil.outlineEllipse(g, nodeShape, edge, thinEdge);
        }
        else {
            PaintUtil.outlineRect(g, nodeRect, edge, thinEdge);
        }
    }

    /**
     * Draws the field row below the array area and returns the x of each field's arrow start: the
     * middle of its square or of its box. fields must be the list given to configure, since the x
     * positions are indexed by it.
     */
    public double[] paintFields(Graphics2D g, List fields, Color objectColor, Color primitiveColor,
            int selectedIndex, Color selectedColor) {

        double[] fieldArrowX = new double[fields.size()];
        FontMetrics fm = g.getFontMetrics();
        int fieldY = getArrayAreaHeight() + margin;
        int fieldTextY = fieldY + fontAscent + edge + border;
        Rectangle fieldRect = new Rectangle(0, fieldY, fieldWidth, fieldNodeHeight);
        // The square's top sits a border and a thin edge above the field's vertical middle.
        int fieldSquareY = fieldY + fieldNodeHeight / 2 - border - thinEdge;
        for (int i = 0; i < fields.size(); i++) {
            FieldInfo field = (FieldInfo)fields.get(i);
            Rectangle2D bounds = fm.getStringBounds(field.getName(), g);
            g.setColor(Color.black);
            g.drawString(field.getName(), fieldNameX[i], fieldTextY);
            String fieldText = field.getText();
            if (fieldText == null) {
                int x = fieldNameX[i] + (int)(bounds.getWidth()) + margin / 2;
                fieldArrowX[i] = x + squareSpace / 2.;
                g.setColor(primitiveColor);
                g.fillRect(x, fieldSquareY, squareSpace, squareSpace);
                g.setColor(Color.black);
                PaintUtil.drawRect(g, x, fieldSquareY, squareSpace, squareSpace, thinEdge);
                // A null field gets a black square inset by thinEdge plus border inside its
                // outlined square.
                if (field.isNull()) {
                    int squareX = x + (thinEdge + border);
                    int squareY = fieldSquareY + (thinEdge + border);
                    g.fillRect(squareX, squareY, squareLength, squareLength);
                }
            }
            else {
                fieldArrowX[i] = fieldValueX[i] + fieldWidth / 2.;
                int fiType = field.getType();
                if (fiType == FI_OBJECT) {
                    g.setColor(objectColor);
                }
                else if (fiType == FI_PRIMITIVE) {
                    g.setColor(primitiveColor);
                }
                else {
                    g.setColor(Color.red);
                }
                fieldRect.x = fieldValueX[i];
                g.fill(fieldRect);
                // Only the field at selectedIndex gets the selected border and black outline;
                // other indexes, such as -1, select nothing.
                boolean isSelected = i == selectedIndex;
                g.setColor(isSelected ? selectedColor : Color.black);
                PaintUtil.drawRect(g, fieldRect, edge);
                if (isSelected) {
                    g.setColor(Color.black);
                    PaintUtil.outlineRect(g, fieldRect, edge, thinEdge);
                }
                fieldText = Util.chopText(Util.encodeString(fieldText, true), g, fieldWidth - 2
                        * (border + edge));
                PaintUtil.drawCenteredText(fieldText, g, fieldRect);
            }
        }
        return fieldArrowX;
    }

    /**
     * Draws a faded square of squareSpace centered on (x, y), truncating to whole pixels, with an
     * inner black square when nullHiContr is set.
     */
    public void paintSquare(Graphics2D g, Color fadeColor, double x, double y, boolean nullHiContr) {
        g.setColor(fadeColor);
        g.fillRect((int)(x - squareSpace / 2.), (int)(y - squareSpace / 2.), squareSpace,
                squareSpace);
        g.setColor(Color.black);
        PaintUtil.drawRect(g, (int)(x - squareSpace / 2.), (int)(y - squareSpace / 2.),
                squareSpace, squareSpace, thinEdge);
        if (nullHiContr) {
            g.fillRect((int)(x - squareLength / 2.), (int)(y - squareLength / 2.), squareLength,
                    squareLength);
        }
    }

    /**
     * The same baseline paintFields uses for field names.
     */
    public int getFieldTextYPos() {
        return margin + getArrayAreaHeight() + fontAscent + edge + border;
    }

    /**
     * The arrow start y below a field: the vertical middle of the field row plus half a square.
     */
    public double getFieldArrowYPos() {
        return getArrayAreaHeight() + margin + fieldNodeHeight / 2 + squareLength / 2.;
    }

    public int getLabelRightOffset() {
        return margin / 2 + labelWidth;
    }

    public boolean noLabels() {
        return labelWidth == 0;
    }

    public int getSquareSpace() {
        return squareSpace;
    }

    public int getFontHeight() {
        return fontHeight;
    }

    /**
     * One field row plus a margin, or 0 with no fields.
     */
    public int getFieldsAreaHeight() {
        return fieldValueX == null || fieldValueX.length == 0 ? 0 : fieldNodeHeight + margin;
    }

    public int getFieldNodeHeight() {
        return fieldNodeHeight;
    }

    public int getElementWidth() {
        return elementWidth;
    }

    public int getElementHeight() {
        return elementHeight;
    }

    public int getMargin() {
        return margin;
    }

    public int getEdge() {
        return edge;
    }

    public int getThinEdge() {
        return thinEdge;
    }

    public int getSquareLength() {
        return squareLength;
    }

    public int getArrowHeadWidth() {
        return arrowHeadWidth;
    }

    public int getBorder() {
        return border;
    }

    /**
     * The array row: a margin, the cell height, a border and one line for the index numbers. An
     * empty array still counts as a row here.
     */
    public int getArrayAreaHeight() {
        if (elementTexts == null) {
            return 0;
        }
        return margin + arrayElementHeight + border + fontHeight;
    }

    /**
     * A margin, the label, the cells sharing edges and a margin; the continued cell is counted.
     * For example, margin 7, label 20, edge 2 and three cells 30 wide give 7 + 20 + 2 + 84 + 7 =
     * 120.
     */
    public int getArrayAreaWidth() {
        if (elementTexts == null || elementTexts.length == 0) {
            return 0;
        }
        return margin + arrayLabelWidth + edge + (arrayElementWidth - edge)
                * elementTexts.length + margin;
    }

    public int getArrowLength() {
        return arrowLength;
    }

    /**
     * Paints the array row from the element origin: the label, corner marks, each cell with its
     * text or null square, the index numbers below, and the selected cell's highlight.
     */
    public void paintArray(Graphics2D g, Color objectFieldColor, Color primitiveFieldColor,
            int selectedIndex, Color selectedColor) {
        if (elementTexts == null || elementTexts.length == 0) {
            return;
        }
        // Baseline of the index numbers, which fill the line that getArrayAreaHeight adds below
        // the cells.
        int indexY = margin + arrayElementHeight + border + fontAscent;
        Rectangle arrayRect = new Rectangle(margin + arrayLabelWidth, margin, arrayElementWidth,
                arrayElementHeight);
        int inset = edge + border;
        Rectangle nodeRect = arrayRect;
        // For object arrays the text box is a separate rectangle inside each cell. Otherwise the
        // text box is the same rectangle object as the cell.
        if (elementKind == ADT_OBJECT) {
            nodeRect = new Rectangle(margin + arrayLabelWidth + inset, margin + border + edge,
                    fieldWidth, fieldNodeHeight);
        }
        // A labelled array gets L-shaped marks at its four corners, clickRad outside the cells,
        // matching arrayHandleContainsPoint's band. ARRAY_SEL colors the marks and adds lines
        // along the top and bottom.
        if (fieldName != null) {
            g.setColor(Color.black);
            PaintUtil.drawVCenteredText(fieldName, g, arrayRect, margin);
            g.setColor(selectedIndex == ARRAY_SEL ? selectedColor : Color.black);
            int arrayElY = margin;
            int clickRad = edge + thinEdge;
            int lineLen = 3 * edge;
            g.fillRect(margin + arrayLabelWidth - clickRad, arrayElY - clickRad, lineLen, thinEdge);
            g.fillRect(margin + arrayLabelWidth - clickRad, arrayElY - clickRad, thinEdge, lineLen);
            g.fillRect(margin + arrayLabelWidth - clickRad, arrayElY + arrayElementHeight + clickRad
                    - thinEdge, lineLen, thinEdge);
            g.fillRect(margin + arrayLabelWidth - clickRad, arrayElY + arrayElementHeight + clickRad
                    - lineLen, thinEdge, lineLen);
            // The continued cell is left out of the marked width.
            int arrayElementCount = elementTexts.length - (continued ? 1 : 0);
            int arrayElMaxX = margin + arrayLabelWidth + ((arrayElementCount)
                    * (arrayElementWidth - edge)) + edge;
            g.fillRect(arrayElMaxX + clickRad - lineLen, arrayElY - clickRad, lineLen, thinEdge);
            g.fillRect(arrayElMaxX + clickRad - thinEdge, arrayElY - clickRad, thinEdge, lineLen);
            g.fillRect(arrayElMaxX + clickRad - lineLen, arrayElY + arrayElementHeight + clickRad
                    - thinEdge, lineLen, thinEdge);
            g.fillRect(arrayElMaxX + clickRad - thinEdge, arrayElY + arrayElementHeight + clickRad
                    - lineLen, thinEdge, lineLen);
            if (selectedIndex == ARRAY_SEL) {
                g.fillRect(margin + arrayLabelWidth, arrayElY - clickRad, arrayElementCount
                        * (arrayElementWidth - edge) + edge, thinEdge);
                g.fillRect(margin + arrayLabelWidth, arrayElY + arrayElementHeight + clickRad
                        - thinEdge, arrayElementCount * (arrayElementWidth - edge) + edge, thinEdge);
            }
        }
        Rectangle selectedRect = null;
        for (int i = 0; i < elementTexts.length; i++) {
            // The continued cell gets no box and no index, only the marker text.
            boolean contRect = i == elementTexts.length - 1 && continued;
            if (!contRect) { 
                g.setColor(elementKind == ADT_GENERAL ? primitiveFieldColor : objectFieldColor);
                g.fill(arrayRect);
                g.setColor(Color.black);
                PaintUtil.drawRect(g, arrayRect, edge);
                if (elementKind == ADT_OBJECT && elementTexts[i] != null) {
                    g.setColor(primitiveFieldColor);
                    g.fill(nodeRect);
                    g.setColor(Color.black);
                    PaintUtil.drawRect(g, nodeRect, edge);
                }
            }
            String text = null;
            if (contRect) {
                text = continuedMarker;
            }
            else if (elementTexts[i] == null) {
                // A null element gets a filled square centered in its box, in the selected color
                // when selected.
                double x = nodeRect.getCenterX() - squareLength / 2.;
                double y = nodeRect.getCenterY() - squareLength / 2.;
                g.setColor(i == selectedIndex ? selectedColor : Color.black);
                g.fill(new Rectangle2D.Double(x, y, squareLength, squareLength));
            }
            else {
                text = Util.chopText(Util.encodeString(elementTexts[i], true), g, fieldWidth
                    - 2 * (border + edge));
            }
            g.setColor(Color.black);
            if (text != null) {
                PaintUtil.drawCenteredText(text, g, nodeRect);
            }
            if (!contRect) {
                PaintUtil.drawHCenteredText(String.valueOf(i), g, nodeRect, indexY);
            }
            // A selected cell is remembered only when it has text; a selected null square was
            // already colored.
            if (i == selectedIndex && elementTexts[i] != null) {
                selectedRect = new Rectangle(nodeRect);
            }
            // Both rectangles step one cell width minus the shared edge. The identity test stops
            // the shared rectangle from advancing twice in non-object arrays.
            nodeRect.x += arrayElementWidth - edge;
            if (arrayRect != nodeRect) {
                arrayRect.x += arrayElementWidth - edge;
            }
        }
        // The selection highlight is drawn after every cell, so the next cell's overlapping edge
        // cannot cover it.
        if (selectedRect != null) {
            g.setColor(selectedColor);
            PaintUtil.drawRect(g, selectedRect, edge);
            g.setColor(Color.black);
            PaintUtil.outlineRect(g, selectedRect, edge, thinEdge);
        }
    }

    /**
     * The point below a horizontal node where paintElement draws the index triangle.
     */
    public Point getIndexMarkPos(Rectangle bounds) {
        Rectangle nodeRect = getNodeRect(bounds);
        int x = (int)nodeRect.getCenterX();
        int y = (int)nodeRect.getMaxY() + fontHeight + border;
        return new Point(x, y);
    }

    public int getPointerLen() {
        return pointerLength;
    }

    /**
     * A single-character string has that character XORed with '.', and any other string is
     * returned as its plain character array.
     */
    private static char[] stringToChars(String string) {
        char[] charArray = string.toCharArray();
        if (charArray.length == 1) {
          charArray[0] = (char)(charArray[0] ^ '.');
        }
        return charArray;
    }

    // xors each character with a key that cycles every five positions
    private static String unmaskChars(char[] charArray) {
        for (int i = 0; i < charArray.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 46;
                    break;
            }
            charArray[i] = (char)(charArray[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(charArray).intern();
    }
}
