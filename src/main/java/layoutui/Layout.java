package layoutui;

import flgl.algorithm.GraphAlgorithm;
import flgl.algorithm.GraphUpdate;
import flgl.graph.Edge;
import flgl.graph.Graph;
import flgl.graph.Node;
import flgl.gui_util.OutlineColor;
import flgl.util.DDimension;
import flgl.util.DDimension3;
import flgl.util.DPoint;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Manages an interactive graph layout shown in one or more views, allowing
 * creation, deletion, and motion of nodes and edges, along with selection
 * handling, panning, and zooming.
 */

public class Layout {

   /** Drag states of the current mouse interaction. */
   private static final int DRAG_NONE = 0;
   private static final int DRAG_MOVE = 1;
   private static final int DRAG_RESIZE = 2;
   private static final int DRAG_RESIZE_VERTICAL = 3;
   private static final int DRAG_RESIZE_HORIZONTAL = 4;
   private static final int DRAG_BEND = 5;

   /** Editing modes of the layout. */
   static final int MODE_IDLE = 0;
   static final int MODE_NEW_NODE = 1;
   static final int MODE_NEW_EDGE = 2;
   static final int MODE_NEW_BEND = 3;
   static final int MODE_SELECT_RECT = 4;

   /** Flag argument used to request left alignment. */
   public static final int LEFT = 0;

   /** Flag argument used to request top alignment. */
   public static final int TOP = LEFT;

   /** Flag argument used to request center alignment. */
   public static final int CENTER = 1;

   /** Flag argument used to request right alignment. */
   public static final int RIGHT = 2;

   /** Flag argument used to request bottom alignment. */
   public static final int BOTTOM = RIGHT;

   private static DecimalFormat coordFormat;
   static {
      coordFormat = new DecimalFormat();
      coordFormat.setMaximumFractionDigits(3);
      coordFormat.setDecimalSeparatorAlwaysShown(false);
   }

   /** Flag argument specifying that subject is the left mouse button. */
   public static final int MB_LEFT = 0;

   /** Flag argument specifying that subject is the middle mouse button. */
   public static final int MB_MIDDLE = 1;

   /** Flag argument specifying that subject is the right mouse button. */
   public static final int MB_RIGHT = 2;

   /** Flag argument specifying that subject required the shift key. */
   public static final int MOD_SHIFT = 1;

   /** Flag argument specifying that subject required the control key. */
   public static final int MOD_CTRL = 2;

   /**
    * Flag value used for setButtonAction to bind a 
    * button to no action.
    */
   public static final int ACTION_NONE = 0;

   /**
    * Flag value used for setButtonAction to bind a 
    * button to node creation.
    */
   public static final int ACTION_CREATE_NODE = 1;

   /**
    * Flag value used for setButtonAction to bind a 
    * button to edge creation.
    */
   public static final int ACTION_CREATE_EDGE = 2;

   /**
    * Flag value used for setButtonAction to bind a 
    * button to either node or edge creation.
    */
   public static final int ACTION_CREATE_ANY = 3;

   /**
    * Flag value used for setButtonAction to bind a 
    * button to edge bend creation.
    */
   public static final int ACTION_CREATE_BEND = 4;

   /**
    * Flag value used for setButtonAction to bind a 
    * button to node selection only.
    */
   public static final int ACTION_SELECT_NODE = 8;

   /**
    * Flag value used for setButtonAction to bind a 
    * button to edge selection only.
    */
   public static final int ACTION_SELECT_EDGE = 16;

   /**
    * Flag value used for setButtonAction to bind a 
    * button to selection of several nodes.
    */
   public static final int ACTION_SELECT_NODES = 32;

   /**
    * Flag value used for setButtonAction to bind a 
    * button to selection of several edges.
    */
   public static final int ACTION_SELECT_EDGES = 64;

   /**
    * Flag value used for setButtonAction to bind a 
    * button to all plain selection modes.
    */
   public static final int ACTION_SELECT_ANY = ACTION_SELECT_NODE
      | ACTION_SELECT_EDGE | ACTION_SELECT_NODES | ACTION_SELECT_EDGES;

   /**
    * Flag value used for setButtonAction to add to node selections.
    */
   public static final int ACTION_SELECT_ANOTHER_NODE = 128;

   /**
    * Flag value used for setButtonAction to add to edge selections.
    */
   public static final int ACTION_SELECT_ANOTHER_EDGE = 256;

   /**
    * Flag value used for setButtonAction to toggle the selection
    * status of a node.
    */
   public static final int ACTION_SELECT_TOGGLE_NODES = 512;

   /**
    * Flag value used for setButtonAction to toggle the selection
    * status of an edge.
    */
   public static final int ACTION_SELECT_TOGGLE_EDGES = 1024;

   /**
    * Flag value used for setButtonAction to bind a 
    * button to all additive and toggling selection modes.
    */
   public static final int ACTION_SELECT_TOGGLE = ACTION_SELECT_ANOTHER_NODE
      | ACTION_SELECT_ANOTHER_EDGE | ACTION_SELECT_TOGGLE_NODES
      | ACTION_SELECT_TOGGLE_EDGES;   

   private static Object lock = new Object();
   private static Line2D.Double scratchLine = new Line2D.Double();
   private static Rectangle2D.Double scratchRect = new Rectangle2D.Double();
   private static Rectangle2D.Double scratchRect2 = new Rectangle2D.Double();

   /** Selection mode that considers all connections to or from a node. */
   public static final int BOTH = 3;

   /** Selection mode that considers connections coming into a node. */
   public static final int PARENTS = 1;

   /** Selection mode that considers connections coming out of a node. */
   public static final int CHILDREN = 2;

   private LayoutFactory layoutFactory = new DefaultLayoutFactory(this);
   private List views = new ArrayList();
   private CCPU clipboard;

   double graphWidth, graphHeight, minX, minY, maxX, maxY;

   Graph graph;
   private Object selectedObject;
   Node selectedNode;
   Node newNode;
   double dragDepth;

   private double dragAnchorX, dragAnchorY;
   Edge selectedEdge;
   int selectedBendIndex = -1;

   private int actionMode = DRAG_NONE;
   private boolean scaledBounds;
   Font font;

   int viewMode = MODE_IDLE;
   Edge edgeInProgress;
   private int pressX, pressY, dragX, dragY;

   double startX, startY;
   private double bendDepth, halfWidth, halfHeight;
   double horizontalSpacing = 30, verticalSpacing = 40;

   private List positionListeners = new ArrayList();
   private List doubleClickObservers = new ArrayList();
   private List selectionObservers = new ArrayList();
   int selectedLabelLength;
   private GraphUpdate graphUpdate = new LayoutGraphUpdate(this);
   private PrintData printData;
   private Printable printable;

   private static String[] messages = {
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars("")),
      decodeChars(encodeChars(""))};

   /**
    * Creates a new Layout object with an empty graph.
    */
   public Layout() {
      graph = new Graph();
      clipboard = new CCPU(this);
      font = new Font(messages[1], Font.PLAIN, 12);
      setGlobalScale();
   }

   static void setPureStrokes(Graphics2D g) {
      g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, 
            RenderingHints.VALUE_STROKE_PURE);
   }

   private static void drawNodeSelection(Node node, Graphics2D g, Matrix44 t, 
         double width) {
      double sx = t.scalex;
      double sy = t.scaley;
      DPoint3 p = node.getPosition3();   
      p.transform(t);
      
      double w = node.getWidth();
      double h = node.getHeight();
      double left = Math.round(p.x - w * sx / 2.0);
      double top = Math.round(p.y - h * sy / 2.0);
      double width2 = Math.round(w * sx);
      double height2 = Math.round(h * sy);
      left += width;
      top += width;
      width2 -= 2.0 * width;
      height2 -= 2.0 * width;
      if (width2 < 1.0) width2 = 1.0;
      if (height2 < 1.0) height2 = 1.0;

      g.setColor(Color.red);
      scratchRect.setRect(left - 1.0, top - 1.0, width2 + 2.0, height2 + 2.0);
      g.draw(scratchRect);
      g.setColor(Color.black);
      scratchRect.setRect(left - 2.0, top - 2.0, width2 + 4.0, height2 + 4.0);
      g.draw(scratchRect);

      int wt = (int)Math.min(6.0, width2 / 3.0 + 1.0);
      int ht = (int)Math.min(6.0, height2 / 3.0 + 1.0);
      scratchLine.setLine(left - 3.0, top - 3.0, left - 3.0 + wt, top - 3.0);
      g.draw(scratchLine);
      scratchLine.setLine(left - 3.0, top - 3.0, left - 3.0, top - 3.0 + ht);
      g.draw(scratchLine);

      scratchLine.setLine(left + width2 + 3.0, top - 3.0,
         left + width2 + 3.0 - wt, top - 3.0);
      g.draw(scratchLine);
      scratchLine.setLine(left + width2 + 3.0, top - 3.0,
         left + width2 + 3.0, top - 3.0 + ht);
      g.draw(scratchLine);

      scratchLine.setLine(left + width2 + 3.0, top + height2 + 3.0,
         left + width2 + 3.0 - wt, top + height2 + 3.0);
      g.draw(scratchLine);
      scratchLine.setLine(left + width2 + 3.0, top + height2 + 3.0,
         left + width2 + 3.0, top + height2 + 3.0 - ht);
      g.draw(scratchLine);

      scratchLine.setLine(left - 3.0, top + height2 + 3.0,
         left - 3.0 + wt, top + height2 + 3.0);
      g.draw(scratchLine);
      scratchLine.setLine(left - 3.0, top + height2 + 3.0,
         left - 3.0, top + height2 + 3.0 - ht);
      g.draw(scratchLine);
   }

   private static void drawEdgeHandles(Edge edge, Graphics2D g, Matrix44 t, 
         boolean upright, int quality, double width) {
      int numBends = edge.getNumBends();
      Node headNode = edge.getHead();
      Node tailNode = edge.getTail();
      DPoint3 p, q;
      if (numBends == 0) {
         p = headNode.getPosition3();
         q = tailNode.getPosition3();
      } else {
         p = edge.getBend(0);      
         q = edge.getBend(numBends - 1);
      }
      int handleScale = (int)t.scalex;
      if (handleScale < 1 ) handleScale = 1;
      p.transform(t);
      p.fit(handleScale);
      q.transform(t);
      q.fit(handleScale);

      DPoint3 headPoint = tailNode.intersectWithLineTo(p, upright, t, g, quality);
      DPoint3 tailPoint = headNode.intersectWithLineTo(q, upright, t, g, quality);
      int bend = 0;

      g.setColor(Color.red);
      double edgeScale = t.scalex;
      if (edgeScale < 1.0) edgeScale = 1.0;
      int size = (int)(2.0 * edgeScale);
      int head = (int)(3.0 * edgeScale);
      g.fillRect((int)headPoint.x - size, (int)headPoint.y - size, 2 * size, 2 * size);
      if (headNode != tailNode) {
         g.fillRect((int)tailPoint.x - head, (int)tailPoint.y - head, 2 * head,
         2 * head);
      }
      DPoint3 bendPoint = new DPoint3();
      while (bend < numBends) {
         edge.getBend(bendPoint, bend);
         bendPoint.transform(t);
         g.fillRect((int)bendPoint.x - size, (int)bendPoint.y - size, 2 * size,
         2 * size);
         bend++;
      }
      g.setColor(Color.black);
      scratchRect2.setRect((int)headPoint.x - size + width, (int)headPoint.y - size
            + width, 2 * size, 2 * size);
      g.draw(scratchRect2);
      if (headNode != tailNode) {
         scratchRect2.setRect((int)tailPoint.x - head + width,
            (int)tailPoint.y - head + width, 2 * head, 2 * head);
         g.draw(scratchRect2);
      }
      for (int i = 0; i < numBends; i++) {
         edge.getBend(tailPoint, i);
         tailPoint.transform(t);
         scratchRect2.setRect((int)tailPoint.x - size + width,
            (int)tailPoint.y - size + width, 2 * size, 2 * size);
         g.draw(scratchRect2);
      }
   }

   /**
    * Adds a node to the current graph.
    * 
    * @param node
    *           the new node to add.
    * @see #removeNode
    */
   public void addNode(Node node) {
      graph.addNode(node);
   }

   /** Removes a node from the layout.
    *  
    *  @param node The node to remove.
    *  @see #addNode
    */
   public void removeNode(Node node) {
      graph.removeNode(node);
      selectedNodes.remove(node);
   }

   public void removeAll() {
      for (; ;) {
         Node node = graph.firstNode();
         if (node == null) break;
         graph.removeNode(node);
      }
      selectedNodes.clear();
      selectedEdges.clear();
   }

   /**
    * Replaces all edges between the tail and head of the given edge with that
    * edge. If any replaced edge was selected, selection observers are notified.
    *
    * @param edge
    *            The new edge.
    */
   public void replaceEdge(Edge edge) {
      boolean wasSelected = false;
      int u = graph.getIndexFromNode(edge.getTail());
      int v = graph.getIndexFromNode(edge.getHead());
      Edge[] parallelEdges = graph.getEdges(u, v);
      for (int i = 0; i < parallelEdges.length; i++) {
         wasSelected |= selectedEdges.contains(parallelEdges[i]);
         removeEdge(parallelEdges[i]);
      }
      addEdge(edge);
      if (wasSelected) {
         fireSelectionChanged(false);
      }
   }

   /**
    * Adds an edge between two nodes.
    * 
    * @param edge
    *           A reference to the new edge.
    * @see #removeEdge
    */
   public void addEdge(Edge edge) {
      graph.insertEdge(edge, false);
   }

   /** Removes an edge from the graph.
    * 
    *  @param edge The edge to remove.
    *  @see #addEdge
    */
   public void removeEdge(Edge edge) {
      setEdgeSelected(edge, false);
      graph.removeEdge(edge);
      selectedEdges.remove(edge);
   }

   /**
    * Adds a viewport in the specified view. This lets the layout be visible
    * simultaneously in several views.
    */
   public void addView(LayoutView layoutView) {
      LayoutViewport view = new LayoutViewport(this);
      Component component = layoutView.getDrawingComponent();
      LayoutViewport.setComponent(view, (JComponent)component);
      views.add(view);
      needsRepaint = true;
      if (component.isValid()) {
         component.repaint();
      }
      component.addMouseListener(mouseListener);
      component.addMouseMotionListener(mouseMotionListener);
      component.addKeyListener(keyListener);
      layoutView.setLayout(this);
   }

   /** Removes the view from the layout.
    *  @param layoutView The view to remove.
    */
   public void removeView(LayoutView layoutView) {
      LayoutViewport view = viewportFor(layoutView.getDrawingComponent());
      views.remove(view);
      Component component = layoutView.getDrawingComponent();
      component.removeMouseListener(mouseListener);
      component.removeMouseMotionListener(mouseMotionListener);
      component.removeKeyListener(keyListener);
   }

   /** Toggles the visibility of the axes of the coordinate system of the given 
    *  viewport. If <code>component</code> is null then axes are erased or drawn for 
    *  all the layout's viewports.
    *  @param component The component associated with the viewport that is to have 
    *  its coordinates axes shown or hidden, or null if all viewports are being modified.
    *  @param showAxes True if the axes are to be shown, and false if they are to be hidden. 
    */
   public void setShowAxes(Component component, boolean showAxes) {
      if (component != null) {
         LayoutViewport.setShowAxes(viewportFor(component), showAxes);
      }
      else {
         for (int i = 0; i < views.size(); i++) {
            LayoutViewport.setShowAxes((LayoutViewport)views.get(i), showAxes);
         }
      }
   }

   private void paintView(LayoutViewport viewport, Graphics2D g) {
      Component component = LayoutViewport.getComponent(viewport);
      Edge.initColors(component.getBackground());
      Node.initColors(component.getBackground());
      if (LayoutViewport.isDirty(viewport)) {
         refreshViews();
      }
      Graphics2D g2 = viewport.getImageGraphics();
      if (g2 == null) {
         return;
      }

      Rectangle rect = g.getClipBounds();
      g2.setClip(rect);
      g2.setColor(component.getBackground());
      g2.setPaintMode();
      g2.fillRect(rect.x, rect.y, rect.width, rect.height);

      g.setColor(OutlineColor.outlineColor(component.getBackground()));
      drawAxes(g2, viewport);
      if (LayoutViewport.getQuality(viewport) > 0) {
         g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
         g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
            RenderingHints.VALUE_FRACTIONALMETRICS_ON);
      }
      drawLayer(false, g2, viewport, rect);
      if (viewMode == MODE_SELECT_RECT) {
         drawLayer(true, g2, viewport, rect);
      }
      g2.dispose();

      g.setPaintMode();
      if ((component.getBackground().getRGB() & 0xF0F0F0) != 0) {
         g.setColor(Color.black);
      } else {
         g.setColor(Color.white);
      }
      int x2 = rect.x + rect.width;
      int y2 = rect.y + rect.height;
      g.drawImage(LayoutViewport.getBuffer(viewport), rect.x, rect.y, x2, y2, rect.x,
         rect.y, x2, y2, null);

      if (viewMode != MODE_SELECT_RECT) {
         g.setFont(font);
         setPureStrokes(g);
         if (LayoutViewport.getQuality(viewport) > 0) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
               RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS,
               RenderingHints.VALUE_FRACTIONALMETRICS_ON);
         }
         drawLayer(true, g, viewport, rect);
      }
   }

   /**
    * Prints the layout.
    * 
    * @param data The print settings.
    * @return An error message, or null.
    */
   public String print(PrintData data) {
      return print(data, false);
   }

   /**
    * Shows a print preview of the layout and prints it if requested.
    * 
    * @param data The print settings.
    * @return An error message, or null.
    */
   public String printPreview(PrintData data) {
      return print(data, true);
   }

   private String print(PrintData data, boolean preview) {
      double paperWidthPoints = 72.0 * data.paperWidth;
      double paperHeightPoints = 72.0 * data.paperHeight;
      if (paperWidthPoints <= 0.0) {
         return messages[6];
      }
      if (paperHeightPoints <= 0.0) {
         return messages[8];
      }
      double horizontalResolution = data.horizontalResolution;
      double verticalResolution = data.verticalResolution;
      if (horizontalResolution < 1.0) {
         return messages[19];
      }
      if (verticalResolution < 1.0) {
         return messages[15];
      }
      double paperWidth = data.paperWidth;
      double border = data.margin + data.margin + data.gap;
      if (border > paperWidth * 0.6) {
         return messages[14];
      }
      if (border > data.paperHeight * 0.6) {
         return messages[7];
      }
      LayoutViewport viewport = viewportFor(data.component);
      PrinterJob printerJob = PrinterJob.getPrinterJob();
      PageFormat format = printerJob.defaultPage();
      Paper paper = format.getPaper();
      paper.setSize(paperWidthPoints, paperHeightPoints);
      paper.setImageableArea(0.0, 0.0, paperWidthPoints, paperHeightPoints);
      format.setPaper(paper);
      printerJob.setPrintable(getPrintable(), format);
      if (data.isLandscape()) {
         data.verticalResolution = horizontalResolution;
         data.horizontalResolution = verticalResolution;
      }
      double layoutWidth = graphWidth * LayoutViewport.getTransform(viewport).scalex / 100.0;
      double layoutHeight = graphHeight * LayoutViewport.getTransform(viewport).scaley / 100.0;
      double pageWidth = data.paperWidth;
      double pageHeight = data.paperHeight;
      if (data.isLandscape()) {
         double swap = pageHeight;
         pageHeight = pageWidth;
         pageWidth = swap;
      }
      double pagesAcross = (layoutWidth - data.gap) / (pageWidth - border) - 0.0001;
      double pagesDown = (layoutHeight - data.gap) / (pageHeight - border) - 0.0001;
      if (pagesAcross > data.horizontalPageSpan || pagesDown > data.verticalPageSpan) {
         int choice = JOptionPane.showOptionDialog(LayoutViewport.getComponent(viewport),
            messages[9] + coordFormat.format(pagesAcross) + messages[13]
               + coordFormat.format(pagesDown) + messages[12],
            messages[16] + data.horizontalPageSpan + "" + data.verticalPageSpan + messages[5],
            JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
            new String[] {messages[20], messages[18], messages[11]}, messages[20]);
         if (choice == 2 || choice == JOptionPane.CLOSED_OPTION) {
            return null;
         }
         if (choice == 0) {
            data.fitToPage = true;
         }
      }
      if (preview) {
         printData = data;
         JDialog dialog = null;
         if (LayoutViewport.getComponent(viewport) == null) {
            dialog = new JDialog();
         } else {
            Frame frame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class,
               LayoutViewport.getComponent(viewport));
            if (frame != null) {
               dialog = new JDialog(frame);
            }
            if (dialog == null) {
               Dialog owner = (Dialog)SwingUtilities.getAncestorOfClass(Dialog.class,
                  LayoutViewport.getComponent(viewport));
               if (owner != null) {
                  dialog = new JDialog(owner);
               }
            }
            if (dialog == null) {
               dialog = new JDialog();
            }
         }
         dialog.setTitle(messages[10]);
         PrintPreviewPanel panel = new ClosablePrintPreviewPanel(this, getPrintable(), format,
            printData);
         Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
         size.width /= 2;
         size.height = size.height * 5 / 9;
         panel.setPreferredSize(size);
         dialog.getContentPane().add(panel);
         dialog.pack();
         dialog.setLocationRelativeTo(LayoutViewport.getComponent(viewport));
         dialog.setModal(true);
         dialog.setVisible(true);
         boolean printPressed = panel.printPressed();
         dialog.dispose();
         if (!printPressed) {
            printData = null;
            return null;
         }
         printData.printStarted = false;
      }
      if (printerJob.printDialog()) {
         try {
            printData = data;
            printerJob.print();
         } catch (PrinterException e) {
            printData = null;
            return messages[17] + e.getMessage();
         }
      }
      printData = null;
      return null;
   }

   private Printable getPrintable() {
      if (printable == null) {
         printable = new LayoutPrintable(this);
      }
      return printable;
   }

   int printPage(Graphics graphics, PageFormat format, int pageIndex) {
      LayoutViewport viewport = viewportFor(printData.component);
      Graphics2D g = (Graphics2D)graphics;
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
         RenderingHints.VALUE_ANTIALIAS_ON);
      g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
         RenderingHints.VALUE_FRACTIONALMETRICS_ON);
      double horizontalResolution = printData.horizontalResolution;
      double verticalResolution = printData.verticalResolution;
      g.scale(72.0 / horizontalResolution, 72.0 / verticalResolution);
      g.clipRect((int)(printData.margin * horizontalResolution + 0.5),
         (int)(printData.margin * verticalResolution + 0.5),
         (int)((printData.paperWidth - printData.margin - printData.margin)
            * horizontalResolution + 0.5),
         (int)((printData.paperHeight - printData.margin - printData.margin)
            * horizontalResolution + 0.5));
      if (printData.isLandscape()) {
         g.rotate(-Math.PI / 2.0);
         g.translate(-printData.paperHeight * horizontalResolution, 0.0);
      }
      Matrix44 inverse = printData.inverseTransform;
      Matrix44 transform = printData.transform;
      double pageWidth = printData.paperWidth;
      double pageHeight = printData.paperHeight;
      if (printData.isLandscape()) {
         double swap = pageHeight;
         pageHeight = pageWidth;
         pageWidth = swap;
      }
      double border = printData.margin + printData.margin + printData.gap;
      if (!printData.printStarted) {
         printData.printStarted = true;
         Matrix44 scaleMatrix = Matrix44.createIdentityMatrix();
         Matrix44 translateMatrix = Matrix44.createIdentityMatrix();
         double extentX = printData.horizontalExtent;
         double extentY = printData.verticalExtent;
         if (printData.isLandscape()) {
            double swap = extentY;
            extentY = extentX;
            extentX = swap;
         }
         printData.scale = Math.floor(Math.max(horizontalResolution, verticalResolution)
            / 200.0 + 0.5);
         double scaleX = 0.0;
         double scaleY = 0.0;
         if (printData.fitToPage) {
            // Repeated because the bounds depend on the scaled node sizes.
            for (int pass = 0; pass < 4; pass++) {
               double fitX = extentX / graphWidth;
               double fitY = extentY / graphHeight;
               if (fitX < fitY) {
                  scaleY = fitX * verticalResolution;
                  scaleX = fitX * horizontalResolution;
               } else {
                  scaleX = fitY * horizontalResolution;
                  scaleY = fitY * verticalResolution;
               }
               scaleMatrix.matrix[0][0] = scaleX;
               scaleMatrix.matrix[1][1] = scaleY;
               transform.set(translateMatrix, scaleMatrix,
                  LayoutViewport.getRotateMatrix(viewport),
                  LayoutViewport.getFlipMatrix(viewport));
               transform.scalex = scaleX;
               transform.scaley = scaleY;
               paintView(g, transform);
               needsRepaint = true;
            }
         } else {
            scaleX = LayoutViewport.getTransform(viewport).scalex * horizontalResolution / 100.0;
            scaleY = LayoutViewport.getTransform(viewport).scaley * verticalResolution / 100.0;
            scaleMatrix.matrix[0][0] = scaleX;
            scaleMatrix.matrix[1][1] = scaleY;
            transform.set(translateMatrix, scaleMatrix,
               LayoutViewport.getRotateMatrix(viewport),
               LayoutViewport.getFlipMatrix(viewport));
            transform.scalex = scaleX;
            transform.scaley = scaleY;
            paintView(g, transform);
            needsRepaint = true;
         }
         double printedWidth = graphWidth * scaleX / horizontalResolution;
         double printedHeight = graphHeight * scaleY / verticalResolution;
         double pagesAcross = Math.ceil((printedWidth - printData.gap) / (pageWidth - border)
            - 0.0001);
         double pagesDown = Math.ceil((printedHeight - printData.gap) / (pageHeight - border)
            - 0.0001);
         printData.horizontalPages = (int)pagesAcross;
         printData.verticalPages = (int)pagesDown;
         double totalWidth = pagesAcross * (pageWidth - border) + printData.gap;
         double totalHeight = pagesDown * (pageHeight - border) + printData.gap;
         double offsetX = -minX * scaleX;
         if (printData.horizontalAlignment == CENTER) {
            offsetX += (totalWidth * horizontalResolution - graphWidth * scaleX) / 2.0;
         } else if (printData.horizontalAlignment == RIGHT) {
            offsetX += totalWidth * horizontalResolution - graphWidth * scaleX;
         }
         double offsetY = maxY * scaleY;
         if (printData.verticalAlignment == CENTER) {
            offsetY += (totalHeight * verticalResolution - graphHeight * scaleY) / 2.0;
         } else if (printData.verticalAlignment == BOTTOM) {
            offsetY += totalHeight * verticalResolution - graphHeight * scaleY;
         }
         translateMatrix.matrix[0][3] = offsetX;
         translateMatrix.matrix[1][3] = offsetY;
         transform.set(translateMatrix, scaleMatrix, LayoutViewport.getRotateMatrix(viewport),
            LayoutViewport.getFlipMatrix(viewport));
         inverse.setInverse(translateMatrix, scaleMatrix, LayoutViewport.getRotateMatrix(viewport),
            LayoutViewport.getFlipMatrix(viewport));
      }
      if (pageIndex >= printData.horizontalPages * printData.verticalPages) {
         return Printable.NO_SUCH_PAGE;
      }
      if (printData.scale >= 2.0) {
         g.setStroke(new BasicStroke((float)printData.scale));
      }
      int row = pageIndex / printData.horizontalPages;
      int column = pageIndex - row * printData.horizontalPages;
      g.translate(printData.margin * horizontalResolution
         - column * (pageWidth - border) * horizontalResolution,
         printData.margin * verticalResolution
         - row * (pageHeight - border) * verticalResolution);
      drawLayer(false, g, g.getClipBounds(), true, inverse, transform, 2, null);
      drawLayer(true, g, g.getClipBounds(), true, inverse, transform, 2, null);
      return Printable.PAGE_EXISTS;
   }

   /** Adds a node that is drawn with the layout but is not part of the graph. */
   public void addAuxilliaryNode(Node node) {
      auxiliaryNodes.add(node);
   }

   /** Removes a node added with {@link #addAuxilliaryNode}. */
   public void removeAuxilliaryNode(Node node) {
      auxiliaryNodes.remove(node);
   }

   private void drawLayer(boolean selected, Graphics2D g, LayoutViewport viewport,
         Rectangle rect) {
      drawLayer(selected, g, rect, LayoutViewport.isUpright(viewport),
         LayoutViewport.getInverseTransform(viewport), LayoutViewport.getTransform(viewport),
         LayoutViewport.getQuality(viewport), LayoutViewport.getComponent(viewport));
   }

   /** Draws either the selected or the unselected items inside the given screen rectangle. */
   private void drawLayer(boolean selected, Graphics2D g, Rectangle rect, boolean upright,
         Matrix44 inverse, Matrix44 transform, int quality, Component component) {
      double halfStroke = ((BasicStroke)g.getStroke()).getLineWidth() / 2.0;
      DPoint3 min = new DPoint3(rect.x, rect.y, 0.0);
      DPoint3 max = new DPoint3(rect.x + rect.width, rect.y + rect.height, 0.0);
      if (upright) {
         min.transform(inverse);
         max.transform(inverse);
         if (min.x > max.x) {
            double x = min.x;
            min.x = max.x;
            max.x = x;
         }
         if (min.y > max.y) {
            double y = min.y;
            min.y = max.y;
            max.y = y;
         }
      }
      DPoint3 edgeMin = null;
      DPoint3 edgeMax = null;
      if (selectedEdges.size() > 0) {
         // Enlarged region so that edge handles at the border are drawn too.
         edgeMin = new DPoint3(min);
         edgeMax = new DPoint3(max);
         double pad = 3.0 * Math.min(transform.scaley, 1.0);
         edgeMin.x -= pad;
         edgeMin.y -= pad;
         edgeMax.x += pad;
         edgeMax.y += pad;
      }
      drawEdges(selected, g, upright, min, max, edgeMin, edgeMax, transform, quality, halfStroke);
      drawNodes(selected, g, upright, min, max, transform, component, quality, halfStroke);
      for (Iterator i = auxiliaryNodes.iterator(); i.hasNext();) {
         Node node = (Node)i.next();
         if (!node.isVisible() || (selectedNodes.contains(node) != selected || node == newNode)) {
            continue;
         }
         if (upright && node.intersects(min, max) || !upright && node.intersects(min, max, transform)) {
            node.draw(component, g, transform, quality);
            if (selected) {
               drawNodeSelection(node, g, transform, halfStroke);
            }
            continue;
         }
         if (selected && nodeIntersectsRect(node, min, max)) {
            drawNodeSelection(node, g, transform, halfStroke);
         }
      }
   }

   private void drawNodes(boolean selected, Graphics2D g, boolean upright, DPoint3 min,
         DPoint3 max, Matrix44 transform, Component component, int quality, double halfStroke) {
      for (Node node = graph.firstNode(); node != null; node = graph.nextNode(node)) {
         if (node.isVisible() && selectedNodes.contains(node) == selected && node != newNode) {
            if (upright && node.intersects(min, max) || !upright && node.intersects(min, max, transform)) {
               node.draw(component, g, transform, quality);
               if (selected) {
                  drawNodeSelection(node, g, transform, halfStroke);
               }
            } else if (selected && nodeIntersectsRect(node, min, max)) {
               drawNodeSelection(node, g, transform, halfStroke);
            }
         }
      }
   }

   private void drawEdges(boolean selected, Graphics2D g, boolean upright, DPoint3 min,
         DPoint3 max, DPoint3 edgeMin, DPoint3 edgeMax, Matrix44 transform, int quality,
         double halfStroke) {
      Iterator edges = graph.getEdges();
      // The edge being created is drawn after the edges of the graph.
      Edge pending = edgeInProgress;
      while (edges.hasNext() || pending != null) {
         Edge edge;
         if (edges.hasNext()) {
            edge = (Edge)edges.next();
         } else {
            edge = pending;
            pending = null;
         }
         Node head = edge.getHead();
         Node tail = edge.getTail();
         if (!edge.isVisible()) {
            continue;
         }
         boolean edgeSelected = selectedEdges.contains(edge);
         boolean highlighted = edgeSelected;
         if (!highlighted && head != null) {
            highlighted = selectedNodes.contains(head);
         }
         if (!highlighted && tail != null) {
            highlighted = selectedNodes.contains(tail);
         }
         if (highlighted == selected) {
            boolean withHandles = edgeSelected && head != null && tail != null;
            DPoint3 lower = withHandles ? edgeMin : min;
            DPoint3 upper = withHandles ? edgeMax : max;
            if (upright ? !edge.intersectsXYPlane(g, edgeSelected, lower, upper, transform)
                  : !edge.intersects(g, edgeSelected, lower, upper, transform)) {
               continue;
            }
            edge.draw(g, transform, upright, quality, edgeSelected);
            if (withHandles) {
               drawEdgeHandles(edge, g, transform, upright, quality, halfStroke);
            }
         }
      }
   }

   /** User properties that guide the print process. */
   public static class PrintData implements PrintPreviewPanel.Data {
      private Component component;
      private double paperWidth, paperHeight, gap, margin;
      private int horizontalAlignment, verticalAlignment;
      private double horizontalPageSpan, verticalPageSpan;
      private Matrix44 inverseTransform = new Matrix44();
      private Matrix44 transform = new Matrix44();
      private double scale;
      private double horizontalExtent;
      private double verticalExtent;
      private boolean printStarted;
      private boolean fitToPage;
      private int horizontalPages;
      private int verticalPages;
      private double horizontalResolution;
      private double verticalResolution;
      private boolean landscape;

      /**
       * Returns the number of horizontal pages that the layout occupies, as
       * determined when the job is printed.
       * 
       * @return The number of horizontal pages required to print the entire
       *         layout.
       */
      public int getHorizontalPages() {
         return horizontalPages;
      }

      /**
       * Returns the number of vertical pages that the layout occupies, as
       * determined when the job is printed.
       * 
       * @return The number of vertical pages required to print the entire
       *         layout.
       */
      public int getVerticalPages() {
         return verticalPages;
      }

      /**
       * Gets the horizontal print resolution defined by a PrintData instance.
       * 
       * @return The horizontal print resolution.
       * @see #getVerticalResolution
       */
      public int getHorizontalResolution() {
         return (int)(horizontalResolution + 0.5);
      }

      /**
       * Gets the vertical print resolution defined by a PrintData instance.
       * 
       * @return The vertical print resolution.
       * @see #getHorizontalResolution
       */
      public int getVerticalResolution() {
         return (int)(verticalResolution + 0.5);
      }

      /**
       * Returns whether the printout is oriented as landscape.
       * 
       * @return The desired layout orientation for the printout.
       */
      public boolean isLandscape() {
         return landscape;
      }

      /**
       * Constructor that initializes a data structure for Layout printing.
       * Physical units are given in inches. The smaller of the two
       * resolutions is used for both directions.
       * 
       * @param horizontalResolution
       *           The horizontal print resolution expressed as a number of dots
       *           per inch.
       * @param verticalResolution
       *           The vertical print resolution expressed as a number of dots
       *           per inch.
       * @param paperWidth
       *           The width of the paper, expressed in inches.
       * @param paperHeight
       *           The height of the paper expressed in inches.
       * @param margin
       *           The number of inches reserved on each of the four sides of
       *           the paper for a margin.
       * @param gap
       *           The number of inches of overlap between consecutive pages.
       * @param horizontalPageSpan
       *           The number of horizontal pages to span.
       * @param verticalPageSpan
       *           The number of vertical pages to span.
       * @param landscape
       *           A boolean indicating whether the printing should be oriented
       *           for long pages (landscape) or tall pages (portrait).
       * @param horizontalAlignment
       *           An integer specifying one of the constants {LEFT, CENTER,
       *           RIGHT} to align the layout horizontally.
       * @param verticalAlignment
       *           An integer specifying one of the constants {TOP, CENTER,
       *           BOTTOM} to align the layout vertically.
       * @see Layout#printPreview
       * @see Layout#print
       */
      public PrintData(Component component, double horizontalResolution,
         double verticalResolution, double paperWidth, double paperHeight,
         double margin, double gap, double horizontalPageSpan,
         double verticalPageSpan, boolean landscape, int horizontalAlignment,
         int verticalAlignment) {

         this.component = component;
         this.paperWidth = paperWidth;
         this.paperHeight = paperHeight;
         this.gap = gap;
         this.margin = margin;
         this.horizontalAlignment = horizontalAlignment;
         this.verticalAlignment = verticalAlignment;
         this.horizontalPageSpan = horizontalPageSpan;
         this.verticalPageSpan = verticalPageSpan;
         this.horizontalResolution = Math.min(horizontalResolution, 
               verticalResolution);
         this.verticalResolution = this.horizontalResolution;
         this.landscape = landscape;

         double n = Math.ceil(horizontalPageSpan) - 1.0;
         double frac = horizontalPageSpan - n;
         double width = paperWidth - this.margin - this.margin;
         horizontalExtent = (width - gap) * n;
         if (horizontalPageSpan < 1.0 || frac * width > gap && frac > 0.01) {
            horizontalExtent += frac * width;
         }
         n = Math.ceil(verticalPageSpan) - 1.0;
         frac = verticalPageSpan - n;
         double height = paperHeight - this.margin - this.margin;
         verticalExtent = (height - gap) * n;
         if (verticalPageSpan < 1.0 || frac * height > gap && frac > 0.01) {
            verticalExtent += frac * height;
         }
      }
   }

   private void paintPrimaryView(Graphics2D g) {
      LayoutViewport view = primaryView();
      if (view != null) {
         paintView(g, LayoutViewport.getTransform(view));
      }
   }

   /** Recomputes the layout bounds from the visible nodes. */
   private void paintView(Graphics2D g, Matrix44 transform) {
      Graphics2D g2 = g;
      if (g2 == null) {
         Component component = LayoutViewport.getComponent(viewportFor((Component)null));
         if ((g2 = (Graphics2D)component.getGraphics()) == null) {
            needsRepaint = true;
            return;
         }
      }
      needsRepaint = false;
      double oldMinX = minX, oldMinY = minY, oldMaxX = maxX, oldMaxY = maxY;
      minX = minY = 0.0;
      maxX = maxY = 1.0;
      NodeIterator iterator = new NodeIterator(this);
      Node test = null;
      while (iterator.hasNext()) {
         test = iterator.next();
         if (test.isVisible()) break;
      }
      DPoint point = new DPoint();
      DDimension dimension = new DDimension();
      if (test != null) {
         if (transform != null) {
            test.scaleBounds(transform, g2);
         }
         test.getPosition(point);
         test.getBoundingBox(dimension);
         minX = point.x - dimension.width / 2.0;
         maxX = point.x + dimension.width / 2.0;
         minY = point.y - dimension.height / 2.0;
         maxY = point.y + dimension.height / 2.0;

         while (iterator.hasNext()) {
            Node node = iterator.next();
            if (node.isVisible()) {
               if (transform != null) {
                  node.scaleBounds(transform, g2);
               }
               node.getPosition(point);
               node.getBoundingBox(dimension);
               double dw = dimension.width / 2.0;
               double dh = dimension.height / 2.0;
               if ((point.x - dw) < minX) minX = point.x - dw;
               if ((point.x + dw) > maxX) maxX = point.x + dw;
               if ((point.y - dh) < minY) minY = point.y - dh;
               if ((point.y + dh) > maxY) maxY = point.y + dh;
            }
            graph.nextNode(node);
         }
      }
      graphWidth = maxX - minX;
      graphHeight = maxY - minY;
      if (bounds3d) {
         double d = Math.abs(maxY);
         if (Math.abs(minY) > d) d = Math.abs(minY);
         if (Math.abs(minX) > d) d = Math.abs(minX);
         if (Math.abs(maxX) > d) d = Math.abs(maxX);
         maxY = d;
         maxX = d;
         minX = minY = -d;
         graphWidth = graphHeight = 2.0 * d;
      }
      if (Math.abs(maxX - oldMaxX) + Math.abs(minX - oldMinX) +
         Math.abs(maxY - oldMaxY) + Math.abs(minY - oldMinY) > 0) {
         refreshViews();
      }
   }

   /** Sets whether the layout bounds are made symmetric about the origin. 
    *  @param bounds3d True for bounds symmetric about the origin.
    */
   public void set3dBounds(boolean bounds3d) {
      this.bounds3d = bounds3d;
   }

   /** Gets whether the layout bounds are made symmetric about the origin.
    *  @return True if the bounds are symmetric about the origin. 
    */
   public boolean get3dBounds() {
      return bounds3d;
   }

   private LayoutViewport primaryView() {
      if (views.size() == 0) return null;
      else return (LayoutViewport)views.get(0);
   }

   private Node findNodeAt(double x, double y, LayoutViewport viewport) {
      Node closestNode = null;
      DPoint3 p = new DPoint3();
      DDimension s = new DDimension();
      double dist = (graphWidth + graphHeight) *
         LayoutViewport.getScale(viewport) + 100000.0;
      NodeIterator iterator = new NodeIterator(this);

      while (iterator.hasNext()) {
         Node node = iterator.next();
         if (!node.isVisible()) continue;

         node.scaleBounds(LayoutViewport.getTransform(viewport), null);
         node.getPosition3(p);
         node.getBoundingBox(s);
         p.transform(LayoutViewport.getTransform(viewport));
         p.x = Math.abs(p.x - x);
         p.y = Math.abs(p.y - y);
         if (p.x < s.width / 2.0 * LayoutViewport.getScale(viewport) + 1.0 &&
            p.y < s.height / 2.0 * LayoutViewport.getScale(viewport) + 1.0 &&
            p.x + p.y < dist) {
            dist = p.x + p.y;
            closestNode = node;
         }
      }
      return closestNode;
   }

   private Edge findEdgeAt(double mouseX, double mouseY, LayoutViewport viewport,
         EdgeHit hit) {
      Edge closestEdge = null;
      int bend = -1;
      DPoint3 a = new DPoint3();
      DPoint3 b = new DPoint3();
      double min = graphWidth + graphHeight;
      int width = (int)LayoutViewport.getTransform(viewport).scalex;
      if (width < 1) {
         width = 1;
      }
      for (Iterator iterator = graph.getEdges(); iterator.hasNext();) {
         Edge edge = (Edge)iterator.next();
         if (!edge.isVisible()) continue;
         
         int numBends = edge.getNumBends();
         for (int i = 0; i <= numBends; ) {
            if (i == 0) {
               edge.getTail().getPosition3(a);
            } else {
               edge.getBend(a, i - 1);
            }
            if (i == numBends) {
               edge.getHead().getPosition3(b);
            } else {
               edge.getBend(b, i);
            }
            a.transform(LayoutViewport.getTransform(viewport));
            a.fit(width);
            b.transform(LayoutViewport.getTransform(viewport));
            b.fit(width);
            if (i == 0) {
               a = edge.getTail().intersectWithLineTo(b, true,
                  LayoutViewport.getTransform(viewport), null, 0);
            }
            if (i == numBends) {
               b = edge.getHead().intersectWithLineTo(a, true,
                  LayoutViewport.getTransform(viewport), null, 0);
            }
            if (((mouseX >= a.x - width && mouseX <= b.x + width) ||
               (mouseX >= b.x - width && mouseX <= a.x + width)) &&
               ((mouseY >= a.y - width && mouseY <= b.y + width) ||
                  (mouseY >= b.y - width && mouseY <= a.y + width))) {
               double xDistance = b.x - a.x, yDistance = b.y - a.y;
               double dist;
               if (xDistance == 0.0 || yDistance == 0.0) {
                  dist = 0.0;
               } else {
                  dist = Math.abs(xDistance / yDistance * (mouseY - a.y) + a.x - mouseX);
                  double other = Math.abs(yDistance / xDistance * (mouseX - a.x) + a.y - mouseY);
                  if (other < dist) dist = other;
               }
               if (isSelected(edge)) dist += 0.2; // bias toward unselected edges.
               if (dist < 3.0 * width && dist < min) {
                  min = dist;
                  closestEdge = edge;
                  bend = i;
               }
            }
            i++;
         }
      }
      if (hit != null) hit.value = bend;
      return closestEdge;
   }

   /** Gets the current scale of the layout, where the value 1.0 represents normal (100%) resolution.
    *  @param component The component of a specific viewport, or null if the scale of the primary viewport is to be used.
    */
   public double getScale(Component component) {
      return LayoutViewport.getScale(viewportFor(component));
   }

   private void drawSelectionOverlay(boolean overlay) {
      if (selectedNodes.isEmpty() && selectedEdges.isEmpty()) return;
      for (int i = 0; i < views.size(); i++) {
         LayoutViewport v = (LayoutViewport)views.get(i);
         Edge.initColors(LayoutViewport.getComponent(v).getBackground());
         Node.initColors(LayoutViewport.getComponent(v).getBackground());
         Graphics2D g = LayoutViewport.getImageGraphics(v);
         if (!overlay) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
               RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
               RenderingHints.VALUE_FRACTIONALMETRICS_ON);
         }
         if ((LayoutViewport.getComponent(v).getBackground().getRGB() & 0xF0F0F0) != 0) {
            g.setColor(Color.black);
         } else {
            g.setColor(Color.white);
         }
         g.setPaintMode();
         g.drawImage(LayoutViewport.getBuffer(v), 0, 0, null);
         boolean revertTo3dWireframe = LayoutViewport.setWireframe(v, overlay);
         drawLayer(true, g, v, LayoutViewport.getBounds(v));
         LayoutViewport.setWireframe(v, revertTo3dWireframe);
         g.dispose();
      }
   }

   /** Gets the underlying graph object defined by a {@link Graph} object. */
   public Graph getGraph() {
      return graph;
   }

   /** Copies an existing graph to the layout.
    *  @param graph The graph to copy.
    */
   public void setGraph(Graph graph) {
      this.graph.copy(graph);
      graphUpdate.update(true);
   }

   /** Deletes the selected nodes and edges, or the last bend of an edge being created. */
   public void deleteSelected() {
      if (selectedNodes.isEmpty() && selectedEdges.isEmpty()) {
         if (viewMode == MODE_NEW_EDGE) {
            if (edgeInProgress.getNumBends() == 0) {
               viewMode = MODE_IDLE;
               edgeInProgress = null;
               lastView = null;
               repaintViews();
               return;
            } else {
               edgeInProgress.removeBend();
               repaintImmediately();
               drawRubberEdge(lastX, lastY, lastView, false);
            }
         }
         return;
      }
      boolean nodesRemoved = false;
      Iterator eIterator = new ArrayList(selectedEdges).iterator();
      while (eIterator.hasNext()) {
         Edge edge = (Edge)eIterator.next();

         if (edge == selectedEdge && selectedBendIndex >= 0 &&
            edge.areAllowed(Edge.DELETE_BEND)) {
            edge.removeBend(selectedBendIndex);
            setEdgeSelected(edge, false);
         } else if (edge.areAllowed(Edge.DELETE)) {
            removeEdge(edge);
         }
      }
      if (!selectedNodes.isEmpty()) {
         List saveList = new ArrayList();
         Iterator nIterator = selectedNodes.iterator();
         while (nIterator.hasNext()) {
            Node node = (Node)nIterator.next();
            if (node.areAllowed(Node.DELETE)) {
               if (node == selectedNode) {
                  selectedNode = null;
               }
               if (node == selectedObject) {
                  selectedObject = null;
               }
               saveList.add(node);
            }
         }
         for (int i = 0; i < saveList.size(); i++) {
            Node n = (Node)saveList.get(i);
            removeNode(n);
         }
         nodesRemoved = true;
      }
      fireSelectionChanged(false);
      repaintViews(nodesRemoved);
   }

   /** Nullifies the selection of both nodes and edges. */
   public void unselectItems() {
      if (selectedNodes.isEmpty() && selectedEdges.isEmpty()) return;
      clearNodeSelection();
      clearEdgeSelection();
      fireSelectionChanged(false);
      repaintViews();
   }

   /** Sets whether the bounds of newly created nodes are divided by the view scale. 
    *  @param scaledBounds True to divide new node bounds by the view scale. */
   public void setScaledBounds(boolean scaledBounds) {
      this.scaledBounds = scaledBounds;
   }

   /** Gets whether the bounds of newly created nodes are divided by the view scale.
    * 
    *  @return True if new node bounds are divided by the view scale.
    */
   public boolean getScaledBounds() {
      return scaledBounds;
   }

   /** Sets the graph to an undirected/directed state.
    *  @param directed Passing true to create a directed graph or false to create an undirected graph.
    */
   public void setDirected(boolean directed) {
      graph.setDirected(directed);
      repaintViews();
   }

   private void drawAxes(Graphics2D g, LayoutViewport view) {
      if (!LayoutViewport.isShowAxes(view)) {
         return;
      }
      FontMetrics fm = g.getFontMetrics();
      if ((LayoutViewport.getComponent(view).getBackground().getRGB() & 0xF0F0F0) != 0) {
         g.setColor(Color.black);
      } else {
         g.setColor(Color.white);
      }
      DPoint3 p = new DPoint3();
      p.move(25.0, 0, 0);
      p.transform(LayoutViewport.getFlipMatrix(view));
      p.transform(LayoutViewport.getRotateMatrix(view));

      int offsetX = 40 + LayoutViewport.getOffsetX(view);
      int offsetY = 40 + LayoutViewport.getOffsetY(view);
      g.drawLine(offsetX, offsetY, offsetX + (int)p.x, offsetY + (int)p.y);
      p.move(32.0, 0, 0);
      p.transform(LayoutViewport.getFlipMatrix(view));
      p.transform(LayoutViewport.getRotateMatrix(view));
      String str = "";
      g.drawString(str, offsetX + (int)(p.x - fm.stringWidth(str) / 2.0),
         offsetY + (int)(p.y + fm.getAscent() / 2.0));
      p.move(0, 25.0, 0);
      p.transform(LayoutViewport.getFlipMatrix(view));
      p.transform(LayoutViewport.getRotateMatrix(view));
      g.drawLine(offsetX, offsetY, offsetX + (int)p.x, offsetY + (int)p.y);
      p.move(0, 32.0, 0);
      p.transform(LayoutViewport.getFlipMatrix(view));
      p.transform(LayoutViewport.getRotateMatrix(view));
      str = "";
      g.drawString(str, offsetX + (int)(p.x - fm.stringWidth(str) / 2.0), 
         offsetY + (int)(p.y + fm.getAscent() / 2.0));
      p.move(0, 0, 25.0);
      p.transform(LayoutViewport.getFlipMatrix(view));
      p.transform(LayoutViewport.getRotateMatrix(view));
      g.drawLine(offsetX, offsetY, offsetX + (int)p.x, offsetY + (int)p.y);
      p.move(0, 0, 32.0);
      p.transform(LayoutViewport.getFlipMatrix(view));
      p.transform(LayoutViewport.getRotateMatrix(view));
      str = "";
      g.drawString(str, offsetX + (int)(p.x - fm.stringWidth(str) / 2.0),
         offsetY + (int)(p.y + fm.getAscent() / 2.0));
   }

   /** Copies the selected nodes and edges to the clipboard. */
   public void copySelected() {
      paintImmediately(true);
      clipboard.copySelected();
      repaintViews();
   }

   /** Inserts the nodes and edges currently stored in the clipboard into the layout. */
   public void paste() {
      clipboard.paste();
      repaintViews(true);
   }

   /**
    * Gets the scale of the primary view.
    * 
    * @return The scale of the first viewport, or 1.0 if there is none.
    */
   public double getPrimaryScale() {
      LayoutViewport view = primaryView();
      if (view == null) {
         return 1.0;
      } else {
         return LayoutViewport.getScale(view);
      }
   }

   /** Sets the object that generates the data structures for the layout. @param newLayoutFactory */
   public void setLayoutFactory(LayoutFactory newLayoutFactory) {
      layoutFactory = newLayoutFactory;
   }

   /** Converts a position given as a fraction of the viewport size to graph coordinates.
    *  @param x The horizontal fraction.
    *  @param y The vertical fraction.
    *  @param component The component of the viewport, or null.
    *  @return A layout graph coordinate as a {@link DPoint3} object.
    */
   public DPoint3 screenFractionToGraph(double x, double y, Component component) {
      LayoutViewport viewport = viewportFor(component);
      x *= LayoutViewport.getLastSize(viewport).width;
      y *= LayoutViewport.getLastSize(viewport).height;
      DPoint3 point = new DPoint3(x, y, 0.0);
      point.transform(LayoutViewport.getInverseTransform(viewport));
      return point;
   }

   /** Determines whether or not the edge <code>e</code> is selected.
    * @param e The edge in question.
    * @return True if and only if <code>e</code> is selected.
    */
   public boolean isSelected(Edge e) {
      return selectedEdges.contains(e);
   }

   /** Determines whether or not the node <code>n</code> is selected.
    * @param n The node in question.
    * @return True if and only if <code>n</code> is selected.
    */
   public boolean isSelected(Node n) {
      return selectedNodes.contains(n);
   }

   /** Selects neighboring nodes attached to currently selected nodes. Only visible edges are considered.
    * @param mode Either {@link #CHILDREN}, {@link #PARENTS}, or {@link #BOTH}, representing direction on a directed graph.
    */
   public void selectAttached(int mode) {
      selectAttached(mode, false);
   }

   /** Selects neighboring nodes attached to currently selected nodes. Only visible edges are
    *  considered.
    *  @param mode Either {@link #CHILDREN}, {@link #PARENTS}, or {@link #BOTH}, representing direction on a directed graph.
    *  @param recursive True to repeat until no further nodes are selected.
    */
   public void selectAttached(int mode, boolean recursive) {
      boolean examineHead = (mode & PARENTS) != 0;
      boolean examineTail = (mode & CHILDREN) != 0;
      for (;;) {
         // Iterate all edges, compiling a set of nodes that either
         // depend on or are depended upon by selected nodes.
         boolean newNodesSelected = false;
         Set picks = new HashSet();
         for (Iterator i = graph.getEdges(); i.hasNext();) {
            Edge edge = (Edge)i.next();
            if (!edge.isVisible()) continue;
            Node head = edge.getHead();
            Node tail = edge.getTail();
            if (examineHead && isSelected(head) && !isSelected(tail)) {
               picks.add(tail);
               newNodesSelected = true;
            }
            if (examineTail && isSelected(tail) && !isSelected(head)) {
               picks.add(head);
               newNodesSelected = true;
            }
         }
         for (Iterator j = picks.iterator(); j.hasNext();) {
            Node node = (Node)j.next();
            setNodeSelected(node, true);
         }
         if (!recursive || !newNodesSelected) break;
      }
      fireSelectionChanged(false);
      paintLayout(null, null);
   }

   /** Deletes bends on edges, either for the selected edges or for all edges except those
    *  selected.
    *  @param selected Removes bends on selected edges if true and on unselected edges if false.
    */
   public void removeBends(boolean selected) {
      for (Iterator i = graph.getEdges(); i.hasNext();) {
         Edge edge = (Edge)i.next();
         if (isSelected(edge) == selected) {
            edge.setBends(new DPoint3[0]);
         }
      }
      paintLayout(null, null);
   }

   /** Hides selected nodes, or hides all nodes except those selected. To show the nodes again,
    *  call {@link #showAllNodes()}. 
    * @param selected Hides selected nodes if true and hides unselected nodes if false.
    */
   public void hideNodes(boolean selected) {
      for (Node node = graph.firstNode(); node != null; node = graph
            .nextNode(node)) {
         if (selected && isSelected(node)) {
            node.setHidden(true);
         } else if (!selected && !isSelected(node)) {
            node.setHidden(true);
         }
      }
      if (selected) {
         clearNodeSelection();
         fireSelectionChanged(false);
      }
      paintLayout(null, null);
   }

   /** Reverses the effects of {@link #hideNodes(boolean)}. */
   public void showAllNodes() {
      for (Node node = graph.firstNode(); node != null; node = graph
            .nextNode(node)) {
         node.setHidden(false);
      }
      paintLayout(null, null);
   }

   /** Sets the horizontal spacing. */
   public void setHSpacing(double spacing) {
      horizontalSpacing = spacing;
   }

   /** Sets the vertical spacing. */
   public void setVSpacing(double spacing) {
      verticalSpacing = spacing;
   }

   /** Gets the current layout font. 
    * @return The currently set font.
    */
   public Font getFont() {
      return font;
   }

   /** Sets the current layout font and repaints the views. 
    * @param font The font to set.
    */
   public void setFont(Font font) {
      this.font = font;
      repaintViews();
   }

   /** Designates whether to use wireframe rendering in the appropriate view. 
    *  @param wireframe True to view wireframe, false to disable wireframe.
    */
   public void setWireframe(boolean wireframe, Component component) {
      LayoutViewport view = viewportFor(component);
      LayoutViewport.setWireframe(view, wireframe);
   }

   /** Designates the quality of rendering of the layout in the appropriate view.
    *  @param quality The rendering quality; values above 0 enable antialiasing.
    */
   public void setQuality(int quality, Component component) {
      LayoutViewport view = viewportFor(component);
      LayoutViewport.setQuality(view, quality);
   }

   /** Removes the bends of all edges on the layout. */
   public void removeEdgeBends() {
      graph.removeAllBends();
      repaintViews();
   }

   private boolean needsRepaint;

   private Set selectedNodes = new HashSet();
   private Set selectedEdges = new HashSet();

   boolean draggingNode, mouseDragged, autoScrolling;

   Cursor savedCursor;
   Component cursorComponent;
   int selectionMode;
   private int lastX, lastY;
   private LayoutViewport lastView;
   private boolean bounds3d;
   private PopupObserver popupObserver;
   List auxiliaryNodes = new ArrayList();

   /** Pass an instance of this class to the <code>setPopupObserver</code> method to be notified
    *  when to display a popup menu for the node, edge, or background under the mouse.
    *  */
   public interface PopupObserver {  
      /** Invoked for a popup over a node. 
       *  @param node The node under the mouse.
       *  @param component The Java GUI component that rendered the view in which the mouse event occurred.
       *  @param mouseX The mouse x coordinate.
       *  @param mouseY The mouse y coordinate.
       */
      public void flglNodePopup(Node node, Component component, int mouseX, int mouseY);

      /** Invoked for a popup over an edge. 
       *  @param edge The edge under the mouse.
       *  @param component The Java GUI component that rendered the view in which the mouse event occurred.
       *  @param mouseX The mouse x coordinate.
       *  @param mouseY The mouse y coordinate.
       */
      public void flglEdgePopup(Edge edge, Component component, int mouseX, int mouseY);

      /** Invoked for a popup over the background. 
       *  @param component The Java GUI component that rendered the view in which the mouse event occurred.
       *  @param mouseX The mouse x coordinate.
       *  @param mouseY The mouse y coordinate.
       */
      public void flglBackgroundPopup(Component component, int mouseX, int mouseY);
   }

   private MouseListener mouseListener = new LayoutMouseListener(this);

   public void setPopupObserver(PopupObserver observer) {
      this.popupObserver = observer;
   }

   void showPopup(int mouseX, int mouseY, LayoutViewport viewport) {
      if (popupObserver == null) return;
      Node node = findNodeAt(mouseX, mouseY, viewport);
      if (node != null) {
         popupObserver.flglNodePopup(node, LayoutViewport.getComponent(viewport),
            mouseX, mouseY);
      } else {
         Edge edge = findEdgeAt(mouseX, mouseY, viewport, null);
         if (edge != null) {
            popupObserver.flglEdgePopup(edge, LayoutViewport
               .getComponent(viewport), mouseX, mouseY);
         } else {
            popupObserver
               .flglBackgroundPopup(LayoutViewport.getComponent(viewport), mouseX,
                  mouseY);
         }
      }
   }

   private MouseMotionListener mouseMotionListener = new LayoutMouseMotionListener(
      this);
   final boolean completeNewEdge(int mouseX, int mouseY, LayoutViewport viewport) {
      Node node = findNodeAt(mouseX, mouseY, viewport);
      if (node != null) {
         if (edgeInProgress.getHead() == null) {
            edgeInProgress.setHead(node);
         } else {
            edgeInProgress.setTail(node);
         }
         if (edgeInProgress.getHead() == edgeInProgress.getTail() && 
            edgeInProgress.getNumBends() == 0)
         {
            // A self loop gets two bends above the node.
            DPoint3 both[] = new DPoint3[2];
            DPoint3 headPosition = node.getPosition3();
            headPosition.transform(LayoutViewport.getTransform(viewport));
            DPoint3 tailPosition = new DPoint3(headPosition);
            DDimension3 s = node.getBoundingBox3();
            double halfL = s.width / 2.0 * LayoutViewport.getScale(viewport);
            if (halfL < 10.0) halfL = 10.0;

            double loopHeight = s.height / 2.0 * LayoutViewport.getScale(viewport) + halfL * 1.5;
            headPosition.translate(-halfL, -loopHeight, 0.0);
            tailPosition.translate(+halfL, -loopHeight, 0.0);
            headPosition.transform(LayoutViewport.getInverseTransform(viewport));
            tailPosition.transform(LayoutViewport.getInverseTransform(viewport));
            both[0] = headPosition;
            both[1] = tailPosition;
            edgeInProgress.setBends(both);
         }
         addEdge(edgeInProgress);
         lastView = null;
         repaintViews();
         edgeInProgress = null;
         return true;
      }
      return false;
   }

   final void addBendAt(int mouseX, int mouseY, LayoutViewport viewport) {
      DPoint3 bendPoint = new DPoint3(mouseX, mouseY, 0.0);
      bendPoint.transform(LayoutViewport.getInverseTransform(viewport));
      edgeInProgress.addBend(bendPoint);
      repaintViews();
   }

   final boolean createNodeAt(int mouseX, int mouseY, LayoutViewport viewport) {
      if (!selectedNodes.isEmpty() || !selectedEdges.isEmpty()) {
         clearNodeSelection();
         clearEdgeSelection();
         fireSelectionChanged(true);
         repaintImmediately();
      }
      dragDepth = 0.0;
      DPoint3 start = new DPoint3(mouseX, mouseY, dragDepth);
      start.transform(LayoutViewport.getInverseTransform(viewport));
      int id = graph.addNode(layoutFactory.newNode());
      newNode = graph.getNodeFromIndex(id);
      newNode.setPosition(start);
      DDimension dim = newNode.getBoundingBox();
      if (scaledBounds) {
         dim.width /= LayoutViewport.getScale(viewport);
         dim.height /= LayoutViewport.getScale(viewport);
      }
      newNode.setBoundingBox(dim.width, dim.height);
      for (int i = 0; i < views.size(); i++) {
         LayoutViewport v = (LayoutViewport)views.get(i);
         Graphics2D g2 = LayoutViewport.getImageGraphics(v);
         if ((LayoutViewport.getComponent(v).getBackground().getRGB() & 0xF0F0F0) != 0) {
            g2.setColor(Color.black);
         } else {
            g2.setColor(Color.white);
         }
         newNode.draw(LayoutViewport.getComponent(v), g2, LayoutViewport.getTransform(v),
            LayoutViewport.getQuality(v));
         g2.dispose();
      }
      return true;
   }

   final boolean startNewEdge(int mouseX, int mouseY, LayoutViewport viewport) {
      if (!selectedNodes.isEmpty() || !selectedEdges.isEmpty()) {
         unselectItems();
      }
      Node node = findNodeAt(mouseX, mouseY, viewport);
      if (node != null) {
         edgeInProgress = layoutFactory.newEdge(node, null, null);
         return true;
      }
      return false;
   }

   final boolean insertBendAt(int mouseX, int mouseY, LayoutViewport viewport) {
      if (!selectedNodes.isEmpty() || !selectedEdges.isEmpty()) {
         unselectItems();
      }
      EdgeHit hit = new EdgeHit();
      Edge edge = findEdgeAt(mouseX, mouseY, viewport, hit);
      if (edge != null && edge.areAllowed(Edge.ADD_BEND)) {
         DPoint3 bendPoint = new DPoint3(mouseX, mouseY, 0.0);
         bendPoint.transform(LayoutViewport.getInverseTransform(viewport));
         edge.insertBend(bendPoint.x, bendPoint.y, bendPoint.z, hit.value);
         actionMode = DRAG_BEND;
         startX = mouseX;
         startY = mouseY;
         bendDepth = 0.0;
         setEdgeSelected(edge, true);
         selectedBendIndex = hit.value;
         cursorComponent = LayoutViewport.getComponent(viewport);
         savedCursor = cursorComponent.getCursor();
         cursorComponent.setCursor(getCursorFor(mouseX, mouseY));
         fireSelectionChanged(true);
         return true;
      }
      return false;
   }

   /**
    * Binds an action to a mouse button and modifier combination.
    * 
    * @param button
    *           The button to which the action will be bound; one of
    *           {MB_LEFT, MB_MIDDLE, MB_RIGHT}.
    * @param modifiers
    *           The modifier key combination; one of {0, MOD_SHIFT, MOD_CTRL}.
    * @param action
    *           The action to execute; a combination of the ACTION_ constants.
    */
   public void setButtonAction(int button, int modifiers, int action,
         Component component) {
      setButtonActionFor(button, modifiers, action, viewportFor(component));
   }

   public void setButtonAction(int button, int modifiers, int action) {
      for (int i = 0; i < views.size(); i++) {
         setButtonActionFor(button, modifiers, action, (LayoutViewport)views
            .get(i));
      }
   }

   private void setButtonActionFor(int button, int modifiers, int action,
         LayoutViewport viewport) {
      if (((action & ACTION_CREATE_ANY) != 0 && (action & (ACTION_SELECT_ANY | ACTION_SELECT_TOGGLE)) != 0) ||
         ((action & ACTION_SELECT_ANY) != 0 && (action & ACTION_SELECT_TOGGLE) != 0)
         || ((action & ACTION_CREATE_NODE) != 0 && (action & ACTION_CREATE_EDGE) != 0)) {
         System.err.println(messages[0]);
         return;
      }
      LayoutViewport.getButtonActions(viewport)[button + modifiers * 3] = action;
   }

   public void setButtonActions(int[] buttonActions, Component component) {
      setButtonActionsFor(buttonActions, viewportFor(component));
   }

   public void setButtonActions(int[] buttonActions) {
      for (int i = 0; i < views.size(); i++) {
         setButtonActionsFor(buttonActions, (LayoutViewport)views.get(i));
      }
   }

   private void setButtonActionsFor(int[] buttonActions, LayoutViewport viewport) {
      for (int i = 0; i < 9; i++) {
         setButtonActionFor(i % 3, i / 3, buttonActions[i], viewport);
      }
   }

   public void setCursor(Cursor cursor, Component component) {
      setCursorFor(cursor, viewportFor(component));
   }

   public void setCursor(Cursor cursor) {
      for (int i = 0; i < views.size(); i++) {
         setCursorFor(cursor, (LayoutViewport)views.get(i));
      }
   }

   private void setCursorFor(Cursor cursor, LayoutViewport viewport) {
      LayoutViewport.getComponent(viewport).setCursor(cursor);
   }

   private KeyListener keyListener = new LayoutKeyListener(this);

   /** Looks up the action bound to the button and modifier keys of a mouse event mask. */
   int getButtonActionFor(int modifiers, LayoutViewport viewport) {
      int function = 0;
      if ((modifiers & InputEvent.BUTTON2_MASK) != 0) {
         function = MB_MIDDLE;
      } else if ((modifiers & InputEvent.BUTTON3_MASK) != 0) {
         function = MB_RIGHT;
      }
      if ((modifiers & InputEvent.SHIFT_MASK) != 0) {
         function += 3;
      } else if ((modifiers & InputEvent.CTRL_MASK) != 0) {
         function += 6;
      }
      return LayoutViewport.getButtonActions(viewport)[function];
   }

   public void addPositionListener(LayoutPositionListener listener) {
      positionListeners.add(listener);
   }

   public void removePositionListener(LayoutPositionListener listener) {
      positionListeners.remove(listener);
   }

   void firePositionChanged(double x, double y, double z, boolean pressed) {
      LayoutPositionEvent event = new LayoutPositionEvent(pressed, new DPoint3(x, y, z),
         selectedNode, selectedEdge);
      Iterator i = positionListeners.iterator();
      while (i.hasNext()) {
         LayoutPositionListener listener = (LayoutPositionListener)i.next();
         listener.positionChanged(event);
      }
   }

   final void handleMousePress(int mouseX, int mouseY, int action,
         LayoutViewport viewport) {
      actionMode = DRAG_NONE;
      int width = (int)LayoutViewport.getTransform(viewport).scalex;
      if (width < 1) {
         width = 1;
      }
      if (!selectedNodes.isEmpty() && (action & ACTION_SELECT_ANY) != 0) {
         DPoint3 p = new DPoint3();
         DDimension d = new DDimension();
         Iterator i = selectedNodes.iterator();
         while (i.hasNext()) {
            Node node = (Node)i.next();
            if (!node.isVisible()) continue;

            selectedLabelLength = node.getLabel().length();
            node.scaleBounds(LayoutViewport.getTransform(viewport),null);
            node.getPosition3(p);
            node.getBoundingBox(d);
            p.transform(LayoutViewport.getTransform(viewport));
            double nodeHalfWidth = d.width / 2.0 * LayoutViewport.getScale(viewport);
            double nodeHalfHeight = d.height / 2.0 * LayoutViewport.getScale(viewport);
            double dx = Math.abs(mouseX - p.x);
            double dy = Math.abs(mouseY - p.y);
            double borderX = Math.abs(dx - nodeHalfWidth - 1.0);
            double borderY = Math.abs(dy - nodeHalfHeight - 1.0);
            double cornerX = Math.min(6.0 * width, nodeHalfWidth * 0.75);
            double cornerY = Math.min(6.0 * width, nodeHalfHeight * 0.75);
            if (borderX < 1.8 && node.areAllowed(Node.RESIZE)) {
               if (borderY < cornerY) {
                  actionMode = DRAG_RESIZE;
               } else if (dy < nodeHalfHeight + 1.8 && node.areAllowed(Node.RESCALE)) {
                  actionMode = DRAG_RESIZE_HORIZONTAL;
               }
            } else if (borderY < 1.8 && node.areAllowed(Node.RESIZE)) {
               if (borderX < cornerX) {
                  actionMode = DRAG_RESIZE;
               } else if (dx < nodeHalfWidth + 1.8 && node.areAllowed(Node.RESCALE)) {
                  actionMode = DRAG_RESIZE_VERTICAL;
               }
            } else if (dx < nodeHalfWidth + 1.8
               && dy < nodeHalfHeight + 1.8 && node.areAllowed(Node.MOVE)) {
               actionMode = DRAG_MOVE;
            }
            if (actionMode != DRAG_NONE) {
               selectedObject = selectedNode = node;
               break;
            }
         }
         if (actionMode != DRAG_NONE) {
            DPoint3 position = selectedNode.getPosition3();
            position.transform(LayoutViewport.getTransform(viewport));
            dragDepth = position.z;
            dragAnchorX = position.x;
            dragAnchorY = position.y;
            NodeIterator iterator = new NodeIterator(this);
            while (iterator.hasNext()) {
               iterator.next().saveState();            
            }
            Iterator edgeIterator = graph.getEdges();
            while (edgeIterator.hasNext()) {
               Edge e = (Edge)edgeIterator.next();
               e.saveState();                  
            }
            startX = mouseX;
            startY = mouseY;
            if (actionMode != DRAG_MOVE) {
               selectedNode.getBoundingBox(d);
               halfWidth = d.width / 2.0 * LayoutViewport.getScale(viewport);
               halfHeight = d.height / 2.0 * LayoutViewport.getScale(viewport);
            }
            cursorComponent = LayoutViewport.getComponent(viewport);
            savedCursor = cursorComponent.getCursor();
            cursorComponent.setCursor(getCursorFor(mouseX, mouseY));
            draggingNode = false;
         }
      }
      if (actionMode == DRAG_NONE && !selectedEdges.isEmpty()
            && (action & ACTION_SELECT_ANY) != 0) {
         DPoint3 a = new DPoint3();
         DPoint3 b = new DPoint3();
         DPoint3 c = new DPoint3();
         Iterator i = selectedEdges.iterator();
         while (true) {
            if (!i.hasNext()) break;
            Edge edge = (Edge)i.next();
            edge.getEndPoints(a, b, LayoutViewport.getTransform(viewport),
               LayoutViewport.isUpright(viewport), width);
            if (edge.areAllowed(Edge.MOVE_HEAD)) {
               if (Math.abs(a.x - mouseX) < 4 * width
                  && Math.abs(a.y - mouseY) < 4 * width) {
                  detachEdgeEnd(false, edge, viewport, mouseX, mouseY);
                  return;
               }
            }
            if (edge.areAllowed(Edge.MOVE_TAIL)) {
               if (Math.abs(b.x - mouseX) < 4 * width
                  && Math.abs(b.y - mouseY) < 4 * width) {
                  detachEdgeEnd(true, edge, viewport, mouseX, mouseY);
                  return;
               }
            }
            for (int j = 0, limit = edge.getNumBends(); j < limit; j++) {
               edge.getBend(c, j);
               c.transform(LayoutViewport.getTransform(viewport));
               c.fit(width);
               double z = c.z;
               if (Math.abs(c.x - mouseX) < 4 * width
                  && Math.abs(c.y - mouseY) < 4 * width) {
                  actionMode = DRAG_BEND;
                  startX = mouseX;
                  startY = mouseY;
                  bendDepth = z;
                  
                  clearNodeSelection();
                  clearEdgeSelection();
                  setEdgeSelected(edge, true);
                  
                  selectedBendIndex = j;
                  cursorComponent = LayoutViewport.getComponent(viewport);
                  savedCursor = cursorComponent.getCursor();
                  cursorComponent.setCursor(getCursorFor(mouseX, mouseY));
                  fireSelectionChanged(true);
                  repaintViews();
                  return;
               }
            }
         }
      }
      if (actionMode == DRAG_NONE) {
         boolean fire = false;
         do {
            Node node;
            if ((action & (ACTION_SELECT_NODE | ACTION_SELECT_ANOTHER_NODE)) != 0
                  && (node = findNodeAt(mouseX, mouseY, viewport)) != null)
            {
               if ((action & ACTION_SELECT_TOGGLE) == 0) {
                  unselectItems();
                  setNodeSelected(node, true);
               } else {
                  setNodeSelected(node, !selectedNodes.contains(node));
               }
               actionMode = DRAG_NONE;
               fire = true;

               repaintViews();
               break;
            }
            Edge edge;
            if ((action & (ACTION_SELECT_EDGE | ACTION_SELECT_ANOTHER_EDGE)) != 0
                  && (edge = findEdgeAt(mouseX, mouseY, viewport, null)) != null)
            {
               if ((action & ACTION_SELECT_TOGGLE) == 0) {
                  unselectItems();
                  setEdgeSelected(edge, true);
               } else {
                  setEdgeSelected(edge, !selectedEdges.contains(edge));
               }
               fire = true;

               repaintViews();
               break;
            }
            if ((action & ACTION_SELECT_TOGGLE) == 0) {
               unselectItems();
            }
            viewMode = MODE_SELECT_RECT;
            repaintViews();
            pressX = mouseX;
            pressY = mouseY;
            dragX = -1;
         } while (false);
         if (fire) {
            fireSelectionChanged(true);
         }
      } else {
         fireSelectionChanged(true);
      }
   }

   private void detachEdgeEnd(boolean detachTail, Edge edge, LayoutViewport viewport,
         int mouseX, int mouseY) {

      viewMode = MODE_NEW_EDGE;
      
      edgeInProgress = edge;
      removeEdge(edgeInProgress);
      if (detachTail) {
         edgeInProgress.setTail(null);
      } else {
         edgeInProgress.setHead(null);
      }
      fireSelectionChanged(true);
      repaintImmediately();
      drawRubberEdge(mouseX, mouseY, viewport, false);
   }

   private Cursor getCursorFor(int mouseX, int mouseY) {
      int cursor = Cursor.MOVE_CURSOR;
      if (!draggingNode) {
         if (actionMode == DRAG_RESIZE_HORIZONTAL) {
            if (mouseX < dragAnchorX) {
               cursor = Cursor.W_RESIZE_CURSOR;
            } else {
               cursor = Cursor.E_RESIZE_CURSOR;
            }
         } else if (actionMode == DRAG_RESIZE_VERTICAL) {
            if (mouseY < dragAnchorY) {
               cursor = Cursor.N_RESIZE_CURSOR;
            } else {
               cursor = Cursor.S_RESIZE_CURSOR;
            }
         } else if (actionMode == DRAG_RESIZE) {
            if (mouseX < dragAnchorX) {
               if (mouseY < dragAnchorY) {
                  cursor = Cursor.NW_RESIZE_CURSOR;
               } else {
                  cursor = Cursor.SW_RESIZE_CURSOR;
               }
            } else {
               if (mouseY < dragAnchorY) {
                  cursor = Cursor.NE_RESIZE_CURSOR;
               } else {
                  cursor = Cursor.SE_RESIZE_CURSOR;
               }
            }
         }
      }
      return Cursor.getPredefinedCursor(cursor);
   }

   final void previewNewNode(int mouseX, int mouseY, LayoutViewport viewport) {
      DPoint3 position = new DPoint3(mouseX, mouseY, dragDepth);
      position.transform(LayoutViewport.getInverseTransform(viewport));
      newNode.setPosition(position);

      for (int i = 0; i < views.size(); i++) {
         LayoutViewport v = (LayoutViewport)views.get(i);
         Graphics2D g2 = LayoutViewport.getImageGraphics(v);
         if ((LayoutViewport.getComponent(v).getBackground().getRGB() & 0xF0F0F0) != 0)
            g2.setColor(Color.black);
         else
            g2.setColor(Color.white);
         g2.drawImage(LayoutViewport.getBuffer(v),0,0,null);
         newNode.draw(LayoutViewport.getComponent(v),g2,LayoutViewport.getTransform(v),
            LayoutViewport.getQuality(v));
         g2.dispose();
      } 
   }

   void drawRubberEdge(int mouseX, int mouseY, LayoutViewport viewport, boolean erase) {
      lastX = mouseX;
      lastY = mouseY;
      lastView = viewport;
      DPoint3 mousePosition = new DPoint3(mouseX, mouseY, dragDepth);
      Graphics2D g = (Graphics2D)LayoutViewport.getComponent(viewport).getGraphics();   
      setPureStrokes(g);
      DPoint3 position = edgeInProgress.getEndPoint(mousePosition, 
         LayoutViewport.isUpright(viewport), LayoutViewport.getTransform(viewport), g,
         LayoutViewport.getQuality(viewport));
      if ((LayoutViewport.getComponent(viewport).getBackground().getRGB() & 0xF0F0F0) != 0)
         g.setColor(Color.black);
      else
         g.setColor(Color.white);
      if (erase) {
         g.drawImage(LayoutViewport.getBuffer(viewport), 0, 0, null);
      }
      g.drawLine(mouseX, mouseY, (int)position.x, (int)position.y);
      g.dispose();
   }

   final void handleMouseDrag(int mouseX, int mouseY,
         LayoutViewport viewport) {
      if (actionMode == DRAG_NONE && selectedNode != null
            && selectedNode.areAllowed(Node.MOVE)) {
         DPoint3 p = selectedNode.getPosition3();
         p.transform(LayoutViewport.getTransform(viewport));
         startX = p.x;
         startY = p.y;
         int dx = mouseX - (int)startX;
         int dy = mouseY - (int)startY;
         if (dx * dx + dy * dy > 64) {
            actionMode = DRAG_MOVE;
            draggingNode = true;
            dragDepth = p.z;
            dragAnchorX = p.x;
            dragAnchorY = p.y;
            NodeIterator nodeIterator = new NodeIterator(this);
            while (nodeIterator.hasNext()) {
               nodeIterator.next().saveState();
            }
            for (Iterator edgeIterator = graph.getEdges(); edgeIterator.hasNext();) {
               Edge e = (Edge)edgeIterator.next();
               e.saveState();
            }
            repaintViews();

            cursorComponent = LayoutViewport.getComponent(viewport);
            savedCursor = cursorComponent.getCursor();
            cursorComponent.setCursor(getCursorFor(mouseX, mouseY));
         }
      }
      if (!draggingNode) {
         if (actionMode == DRAG_NONE) return;
         int dx = mouseX - (int)startX;
         int dy = mouseY - (int)startY;
         if (dx * dx + dy * dy <= 64) return;
         draggingNode = true;
         LayoutViewport.getComponent(viewport).setCursor(getCursorFor(mouseX, mouseY));
      }
      if (actionMode == DRAG_BEND) {
         if (!selectedEdge.areAllowed(Edge.MOVE_BEND)) return;
         DPoint3 bendPosition = new DPoint3(mouseX, mouseY, bendDepth);
         
         bendPosition.transform(LayoutViewport.getInverseTransform(viewport));
         selectedEdge.setBend(selectedBendIndex, bendPosition);
      } else if (actionMode == DRAG_MOVE) {
         int dx = mouseX - (int)startX;
         int dy = mouseY - (int)startY;
         for (Iterator i = selectedNodes.iterator(); i.hasNext();) {
            Node node = (Node)i.next();
            node.slide(LayoutViewport.getInverseTransform(viewport), LayoutViewport
               .getTransform(viewport), dx, dy);
         }
         for (Iterator i = graph.getEdges(); i.hasNext();) {
            Edge edge = (Edge)i.next();
            if (selectedNodes.contains(edge.getTail())
                  && selectedNodes.contains(edge.getHead())) {
               edge.slide(LayoutViewport.getInverseTransform(viewport), LayoutViewport
                  .getTransform(viewport), dx, dy);
            }
         }
      } else if (actionMode != DRAG_NONE) {
         double sx = 1.0, sy = 1.0;
         double sz = 1.0;
         if (actionMode == DRAG_RESIZE) {
            double size = Math.max(Math.abs(mouseX - dragAnchorX) / halfWidth, Math
               .abs(mouseY - dragAnchorY)
               / halfHeight);
            sx = sy = sz = size;
         } else if (actionMode == DRAG_RESIZE_VERTICAL) {
            sy = Math.abs(mouseY - dragAnchorY) / halfHeight;
         } else if (actionMode == DRAG_RESIZE_HORIZONTAL) {
            sx = Math.abs(mouseX - dragAnchorX) / halfWidth;
         }
         for (Iterator i = selectedNodes.iterator(); i.hasNext();) {
            Node node = (Node)i.next();
            node.scale(sx, sy, sz);
         }
      }
      drawSelectionOverlay(true);
   }

   final void handleMouseMove(int mouseX, int mouseY, LayoutViewport viewport) {
      dragX = mouseX;
      dragY = mouseY;
      drawSelectionBox(viewport);
   }

   private void drawSelectionBox(LayoutViewport viewport) {
      Graphics2D g = (Graphics2D)LayoutViewport.getComponent(viewport).getGraphics();
      setPureStrokes(g);
      if ((LayoutViewport.getComponent(viewport).getBackground().getRGB() & 0xf0f0f0) != 0) {
         g.setColor(Color.black);
      } else {
         g.setColor(Color.white);
      }
      int left = Math.min(pressX, dragX);
      int top = Math.min(pressY, dragY);
      int width = Math.abs(pressX - dragX);
      int height = Math.abs(pressY - dragY);

      if (dragX != -1) {
         g.drawImage(LayoutViewport.getBuffer(viewport), 0, 0, null);
         g.drawRect(left, top, width, height);
      }
      g.dispose();
   }

   void selectInRect(LayoutViewport v) {
      if (dragX == -1) return;
      double left = Math.min(pressX, dragX);
      double top = Math.min(pressY, dragY);
      double right = Math.max(pressX, dragX);
      double bottom = Math.max(pressY, dragY);
      if ((selectionMode & (ACTION_SELECT_NODES | ACTION_SELECT_TOGGLE_NODES)) != 0) {
         DPoint3 p = new DPoint3();
         NodeIterator i = new NodeIterator(this);
         while (i.hasNext()) {
            Node node = i.next();
            node.getPosition3(p);
            p.transform(LayoutViewport.getTransform(v));
            if (p.x >= left && p.x <= right && p.y >= top && p.y <= bottom) {
               setNodeSelected(node, true);
            }
         }
      }
      if ((selectionMode & (ACTION_SELECT_EDGES | ACTION_SELECT_TOGGLE_EDGES)) != 0) {
         Iterator i = graph.getEdges();
         boolean directed = graph.isDirected();
         DPoint3 a = new DPoint3();
         DPoint3 b = new DPoint3();
         while (i.hasNext()) {
            Edge edge = (Edge)i.next();
            if (!directed && edge.getTail().getIndex() > edge.getHead().getIndex()) continue;
            
            edge.getTail().getPosition3(a);
            a.transform(LayoutViewport.getTransform(v));
            edge.getHead().getPosition3(b);
            b.transform(LayoutViewport.getTransform(v));
            if (a.x >= left && a.x <= right && a.y >= top && a.y <= bottom &&
               b.x >= left && b.x <= right && b.y >= top && b.y <= bottom) {
               setEdgeSelected(edge, true);
            }
         }
      }
      fireSelectionChanged(true);
      repaintViews();
   }

   /** Selects all nodes in the layout. */
   public void selectAllNodes() {
      NodeIterator i = new NodeIterator(this);
      while (i.hasNext()) {
         setNodeSelected(i.next(), true);
      }
      
      fireSelectionChanged(false);
      repaintViews();
   }

   /** Selects all nodes and edges in the layout. */
   public void selectAll() {
      NodeIterator i = new NodeIterator(this);
      while (i.hasNext()) {
         setNodeSelected(i.next(), true);
      }
      selectAllEdges();
   }

   /** Selects all edges in the layout. */
   public void selectAllEdges() {
      for (Iterator i = graph.getEdges(); i.hasNext();) {
         setEdgeSelected((Edge)i.next(), true);
      }
      
      fireSelectionChanged(false);
      repaintViews();
   }

   /** Clears the node selection and notifies the selection observers. */
   private void unselectAllNodes() {
      clearNodeSelection();
      fireSelectionChanged(false);
   }

   /**
    * Selects/deselects the specified node.
    * 
    * @param selected
    *           Sets the selected state of the node to the passed boolean value.
    */
   public void setNodeSelected(Node node, boolean selected) {
      if (selected) {
         selectedNodes.add(node);
         selectedObject = selectedNode = node;
         selectedLabelLength = node.getLabel().length();
      } else {
         selectedNodes.remove(node);
         if (selectedObject == node) {
            selectedObject = null;
         }
         if (selectedNode == node) {
            selectedNode = null;
         }
      }
   }

   final void clearNodeSelection() {
      selectedNodes.clear();
      if (selectedObject == selectedNode) {
         selectedObject = null;
      }
      selectedNode = null;
   }

   /** Declares the specified node to be selected and updates the GUI. */
   public void setSelectedNode(Node node) {
      clearNodeSelection();
      if (node != null) {
         setNodeSelected(node, true);
      }
      fireSelectionChanged(false);
      repaintViews();
   }

   public void setSelectedNodes(Node[] nodes) {
      clearNodeSelection();
      if (nodes != null) {
         for (int i = 0; i < nodes.length; i++) {
            setNodeSelected(nodes[i], true);
         }
      }
      fireSelectionChanged(false);
      repaintViews();
   }

   /** Gets a list of the currently selected nodes. */
   public Node[] getSelectedNodes() {
      Node[] nodes = new Node[selectedNodes.size()];
      int i = 0;
      for (Iterator j = selectedNodes.iterator(); j.hasNext();) {
         nodes[i++] = (Node)j.next();
      }
      return nodes;
   }

   /** Gets the object selected last.
    *  @return An object of type Node or Edge, or null.
    */
   public Object getSelectedObject() {
      return selectedObject;
   }

   /**
    * Selects/deselects the specified edge.
    * 
    * @param selected
    *           Sets the selected state of the edge to the passed boolean value.
    */
   public void setEdgeSelected(Edge edge, boolean selected) {
      if (selected) {
         selectedEdges.add(edge);
         selectedObject = selectedEdge = edge;
      } else {
         selectedEdges.remove(edge);
         if (selectedEdge == edge) {
            selectedEdge = null;
         }
         if (selectedObject == edge) {
            selectedObject = null;
         }
      }
   }

   /** Erases the selection of all nodes and edges on the layout. */
   public void unselectAll() {
      clearNodeSelection();
      clearEdgeSelection();
      fireSelectionChanged(false);
   }

   /** Erases the selection of all edges on the layout. */
   public void unselectAllEdges() {
      clearEdgeSelection();
      fireSelectionChanged(false);
   }

   final void clearEdgeSelection() {
      selectedEdges.clear();
      if (selectedObject == selectedEdge) {
         selectedObject = null;
      }
      selectedEdge = null;
   }

   /**
    * A quicker way of selecting a desired edge.
    * 
    * @param edge
    *           The edge in question.
    */
   public void setSelectedEdge(Edge edge) {
      clearEdgeSelection();
      if (edge != null) {
         setEdgeSelected(edge, true);
      }
      fireSelectionChanged(false);
      repaintViews();
   }

   /**
    * Selects a set of edges on the layout.
    * 
    * @param edges
    *           The list of edges to be defined as selected.
    */
   public void setSelectedEdges(Edge[] edges) {
      clearEdgeSelection();
      if (edges != null) {
         for (int i = 0; i < edges.length; i++) {
            setEdgeSelected(edges[i], true);
         }
      }
      fireSelectionChanged(false);
      repaintViews();
   }

   /**
    * Returns a list of all edges currently selected.
    * 
    * @return An array of edges currently in the selected state.
    */
   public Edge[] getSelectedEdges() {
      Edge[] edges = new Edge[selectedEdges.size()];
      int i = 0;
      for (Iterator j = selectedEdges.iterator(); j.hasNext();) {
         edges[i++] = (Edge)j.next();
      }
      return edges;
   }

   /**
    * Returns the currently selected edge, if one exists.
    * 
    * @return The active edge.
    * @see #setSelectedEdge
    */
   public Edge getSelectedEdge() {
      return selectedEdge;
   }

   /**
    * Returns the currently selected node, if one exists.
    * 
    * @return The active node.
    * @see #setSelectedNode
    */
   public Node getSelectedNode() {
      return selectedNode;
   }

   /** Sets whether fonts are scaled in the view of the given component. */
   public void setFontScaled(boolean fontScaled, Component component) {
      LayoutViewport viewport = viewportFor(component);
      LayoutViewport.getTransform(viewport).setFontScaled(fontScaled);

      LayoutViewport.getComponent(viewport).repaint();
   }

   /** Sets whether fonts are scaled in all viewports. */
   public void setFontScaled(boolean fontScaled) {
      for (int i = 0; i < views.size(); i++) {
         LayoutViewport viewport = (LayoutViewport)views.get(i);
         LayoutViewport.getTransform(viewport).setFontScaled(fontScaled);
         LayoutViewport.getComponent(viewport).repaint();
      }
   }

   /** Gets the font scaling state in the primary viewport. */
   public boolean isFontScaled() {
      return isFontScaledIn(primaryView());
   }

   /** Gets the font scaling state in the specified viewport. */
   public boolean isFontScaled(Component component) {
      return isFontScaledIn(viewportFor(component));
   }

   private boolean isFontScaledIn(LayoutViewport viewport) {
      return LayoutViewport.getTransform(viewport).isFontScaled();
   }

   /** Sets the allowed actions of all nodes.
    * @param actions An integer combination of node action flags.
    */
   public void setAllowedNodeActions(int actions) {
      NodeIterator i = new NodeIterator(this);
      while (i.hasNext()) i.next().setAllowedActions(actions);
   }

   /**
    * Includes the specified actions in the existing list of allowed actions of all nodes.
    * 
    * @param actions
    *           An integer bit-wise or combination of node action flags.
    * @see #setAllowedNodeActions
    * @see #disallowNodeActions
    */
   public void allowNodeActions(int actions) {
      NodeIterator i = new NodeIterator(this);
      while (i.hasNext()) i.next().allowActions(actions);
   }

   /**
    * Removes the specified actions from the existing list of allowed actions of all nodes.
    * 
    * @param actions
    *           An integer bit-wise or combination of node action flags.
    * @see #setAllowedNodeActions
    * @see #allowNodeActions
    */
   public void disallowNodeActions(int actions) {
      NodeIterator i = new NodeIterator(this);
      while (i.hasNext()) {
         i.next().disallowActions(actions);
      }
   }

   /** Sets the allowed actions of all edges. 
    * @param actions An integer combination of edge action flags.
    */
   public void setAllowedEdgeActions(int actions) {
      for (Iterator i = graph.getEdges(); i.hasNext();) {
         ((Edge)i.next()).setAllowedActions(actions);
      }
   }

   /** Includes the specified edge actions in the existing list of allowed actions of all edges.
    * @param actions An integer bit-wise or combination of edge action flags.
    * @see #setAllowedEdgeActions
    * @see #disallowEdgeActions
    */
   public void allowEdgeActions(int actions) {
      for (Iterator i = graph.getEdges(); i.hasNext();) {
         ((Edge)i.next()).allowActions(actions);
      }
   }

   /** Removes the specified edge actions from the existing list of allowed actions of all edges.
    * @param actions An integer bit-wise or combination of edge action flags.
    * @see #setAllowedEdgeActions
    * @see #allowEdgeActions
    */
   public void disallowEdgeActions(int actions) {
      for (Iterator i = graph.getEdges(); i.hasNext();) {
         ((Edge)i.next()).disallowActions(actions);
      }
   }

   /** Sets the view position of the given component from scaled layout offsets and fractional
    *  positions.
    *  @param x The horizontal layout offset.
    *  @param y The vertical layout offset.
    *  @param fractionX The horizontal fraction.
    *  @param fractionY The vertical fraction.
    *  @param c The component, or null for the primary view. 
    */
   public void setFractionalViewOffsets(double x, double y, double fractionX,
      double fractionY, Component c) {
      LayoutViewport view = viewportFor(c);
      LayoutViewport.setFractionalPosition(view,
         -x * LayoutViewport.getScale(view),
         y * LayoutViewport.getScale(view), fractionX, fractionY);
      LayoutViewport.setNeedsRedraw(view, true);
   }

   /** Returns the specified layout position expressed as a fraction of the component size. 
    * @param x Horizontal layout coordinate.
    * @param y Vertical layout coordinate.
    * @param c The component for which the fraction is computed.
    * @return A point representing the fractional location.
    */
   public DPoint getFractionalPosition(double x, double y, Component c) {
      LayoutViewport view = viewportFor(c);
      DPoint3 p = new DPoint3(x, y, 0.0);
      p.transform(LayoutViewport.getTransform(view));
      return new DPoint(p.x / LayoutViewport.getLastSize(view).width,
         p.y / LayoutViewport.getLastSize(view).height);
   }
   
   /** Converts a position expressed as a fraction of the component size to a layout position. 
    * @param x Horizontal fraction.
    * @param y Vertical fraction.
    * @param c The component for which the fraction is defined.
    * @return A point representing the equivalent layout location.
    */
   public DPoint fromFractionalPosition(double x, double y, Component c) {
      LayoutViewport view = viewportFor(c);
      DPoint3 p = new DPoint3(x * LayoutViewport.getInnerWidth(view),
         y * LayoutViewport.getInnerHeight(view), 0.0);
      p.transform(LayoutViewport.getInverseTransform(view));
      return new DPoint(p.x, p.y);
   }

   /** Converts layout sizes to fractions of the component size.
    * @param c The component for which the fraction size will apply.
    * @return A fractional measure of the specified size argument expressed as DDimension. 
    */
   public DDimension getFractionalSize(double width, double height, Component c) {
      LayoutViewport view = viewportFor(c);
      return new DDimension(width * LayoutViewport.getScale(view) /
         LayoutViewport.getLastSize(view).width, height *
         LayoutViewport.getScale(view) / LayoutViewport.getLastSize(view).height);
   }

   /** Converts a screen x-y coordinate to a layout coordinate. 
    * @param c Component for which the screen coordinate is to be expressed as a layout coordinate.
    * @return A layout x-y coordinate pair as a DPoint object.
    */
   public DPoint fromScreenPosition(double x, double y, Component c) {
      LayoutViewport view = viewportFor(c);
      DPoint3 p = new DPoint3(x, y, 0.0);
      p.transform(LayoutViewport.getInverseTransform(view));
      return new DPoint(p.x, p.y);
   }

   /** Returns true if and only if the specified node lies inside the visible area of the component, 
    *  inset by the node size times <code>magnification - 0.5</code>.
    *  @param n The node for which to check visibility.
    *  @param c The component to use for any calculations needed to determine visibility.
    *  @param magnification A scale factor used to inset the region.
    *  @return True if and only if the specified node is within the inset area.
    *  @see #getFractionalPosition
    *  @see #getFractionalSize */
   public boolean isVisible(Node n, Component c, double magnification) {
      DPoint loc = getFractionalPosition(n.getX(), n.getY(), c);
      DDimension d = getFractionalSize(n.getWidth(), n.getHeight(), c);
      double insetX = d.width * (magnification - 0.5);
      double insetY = d.height * (magnification - 0.5);
      return loc.x - insetX > 0.0 && loc.x + insetX < 1.0 && loc.y - insetY > 0.0 &&
         loc.y + insetY < 1.0;
   }

   /** Adds an angle control to the viewport of the given component. 
    * @param angleControl The control to add.
    * @param component Component of the viewport.
    * @see #removeAngleControl
    */
   public void addAngleControl(AngleControl angleControl, Component component) {
      LayoutViewport.getAngleControl(viewportFor(component)).addAngleControl(angleControl);
   }

   /** Removes the specified angle control. 
    * 
    * @param angleControl The control to remove.
    * @param component Component of the viewport.
    * @see #addAngleControl
    */
   public void removeAngleControl(AngleControl angleControl, Component component) {
      LayoutViewport.getAngleControl(viewportFor(component)).removeAngleControl(angleControl);
   }

   /** Adds a scale control to the viewport of the given component. 
    * @param scaleControl The control to add.
    * @param component Component of the viewport.
    * @see #removeScaleControl
    */
   public void addScaleControl(ScaleControl scaleControl,
         Component component) {
      LayoutViewport.getScaleControl(viewportFor(component)).addScaleControl(scaleControl);
   }

   /** Removes the specified scale control. 
    * 
    * @param scaleControl The control to remove.
    * @param component Component of the viewport.
    * @see #addScaleControl
    */
   public void removeScaleControl(ScaleControl scaleControl,
         Component component) {
      LayoutViewport.getScaleControl(viewportFor(component)).removeScaleControl(scaleControl);
   }

   public void paintLayout(Component comp, Graphics2D g) {
      paintLayout(comp, g, true);
   }

   /** Paints the layout on the specified component of viewport.
    *  @param comp The component to redraw, or null to repaint all views.
    *  @param g The graphics context on which to draw.
    *  @param repaintAll True to recompute the layout bounds before painting.  
    */
   public void paintLayout(Component comp, Graphics2D g,
         boolean repaintAll) {

      if (repaintAll || needsRepaint) {
         paintPrimaryView(g);
      }
      if (comp != null) {
         LayoutViewport view = viewportFor(comp);
         g.setFont(comp.getFont());
         paintView(view, g);
      } else {
         repaintViews();
      }
   }

   public void addDoubleClickObserver(LayoutDoubleClickObserver observer) {
      doubleClickObservers.add(observer);
   }

   public void removeDoubleClickObserver(
         LayoutDoubleClickObserver observer) {
      doubleClickObservers.remove(observer);
   }

   public void addSelectionObserver(LayoutSelectionObserver observer) {
      selectionObservers.add(observer);
   }

   public void removeSelectionObserver(LayoutSelectionObserver observer) {
      selectionObservers.remove(observer);
   }

   public void addScrollControl(ScrollControl scrollControl,
         Component component) {
      LayoutViewport.getScrollElement(viewportFor(component)).addScrollControl(scrollControl);
   }

   public void removeScrollControl(ScrollControl scrollControl,
         Component component) {
      LayoutViewport.getScrollElement(viewportFor(component)).removeScrollControl(
         scrollControl);
   }

   public void setViewOffsets(double x, double y, Component c) {
      LayoutViewport view = viewportFor(c);
      LayoutViewport.pan(view, -x * LayoutViewport.getScale(view),
         y * LayoutViewport.getScale(view));
      LayoutViewport.getComponent(view).repaint();
   }

   public void setPosition(double x, double y, Component component, ScrollControl control) {
      LayoutViewport view = viewportFor(component);
      LayoutViewport.getScrollElement(view).setPosition(x, y, control);
      LayoutViewport.setNeedsRedraw(view, true);
   }

   private void refreshViews() {
      for (int i = 0; i < views.size(); i++) {
         LayoutViewport.resize((LayoutViewport)views.get(i));
      }
   }

   void repaintViews(boolean needsRepeat) {
      if (needsRepeat) {
         needsRepaint = true;
      }
      for (int i = 0; i < views.size(); i++) {
         LayoutViewport.getComponent((LayoutViewport)views.get(i)).repaint();
      }
   }

   final void repaintViews() {
      repaintViews(false);
   }

   LayoutViewport viewportFor(Component component) {
      LayoutViewport primaryView = primaryView();
      Component c = component;
      if (c == null) {
         if (primaryView != null) {
            return primaryView;
         } else {
            System.err.println(messages[3]);
            return null;
         }
      }
      if (c instanceof LayoutView) {
         c = ((LayoutView)c).getDrawingComponent();
      }
      for (int i = 0; i < views.size(); i++) {
         LayoutViewport v = (LayoutViewport)views.get(i);
         if (LayoutViewport.getComponent(v) == c) {
            return v;
         }
      }
      System.err.println(messages[2]);
      return null;
   }

   void repaintImmediately() {
      paintImmediately(false);
   }

   private void paintImmediately(boolean needsRepeat) {
      if (needsRepeat) {
         needsRepaint = true;
      }
      for (int i = 0; i < views.size(); i++) {
         JComponent component = LayoutViewport
            .getComponent((LayoutViewport)views.get(i));
         component.paintImmediately(0, 0, component.getWidth(),
         component.getHeight());
      }
   }

   void fireNodeDoubleClick(Node node) {
      Iterator i = doubleClickObservers.iterator();
      while (i.hasNext()) {
         LayoutDoubleClickObserver observer = (LayoutDoubleClickObserver)i.next();
         observer.nodeDoubleClicked(node);
      }
   }

   void fireEdgeDoubleClick(Edge edge) {
      Iterator i = doubleClickObservers.iterator();
      while (i.hasNext()) {
         LayoutDoubleClickObserver observer = (LayoutDoubleClickObserver)i.next();
         observer.edgeDoubleClicked(edge);
      }
   }

   final void fireSelectionChanged(boolean dueToMouse) {
      Iterator i = selectionObservers.iterator();
      while (i.hasNext()) {
         LayoutSelectionObserver observer = (LayoutSelectionObserver)i.next();
         observer.selectionsChanged(dueToMouse);
      }
   }

   public String applyAlgorithm(GraphAlgorithm algorithm) {
      graph.pack();
      Graphics2D g = (Graphics2D)LayoutViewport.getComponent(viewportFor((Component)null))
         .getGraphics();
      setPureStrokes(g);
      paintPrimaryView(g);
      String errorMessage = algorithm.compute(graph, graphUpdate);
      repaintViews(true);
      return errorMessage;
   }

   private boolean nodeIntersectsRect(Node node, DPoint3 r1, DPoint3 r2) {
      double w = node.getWidth() / 2.0 + 3.0, d = node.getX();
      if (d + w < r1.x || d - w > r2.x) return false;
      
      double h = node.getHeight() / 2.0 + 3.0;
      d = node.getY();
      if (d + h < r1.y || d - h > r2.y) return false;

      return true;
   }

   /** Updates the global scale from the size of the default UI font and rescales the views
    *  if it changed. */
   public void setGlobalScale() {
      Font tempFont = UIManager.getFont(messages[4]);
      double newGlobalScale = 1.0;

      if (tempFont == null) {
         globalScale = 1.0;
      } else {
         newGlobalScale = tempFont.deriveFont(12).getSize() / 12.0;
      }
      if (Math.abs(globalScale - newGlobalScale) < 0.001 * globalScale) {
         return;
      }
      globalScale = newGlobalScale;
      for (int i = 0; i < views.size(); i++) {
         LayoutViewport.reapplyScale((LayoutViewport)views.get(i));
      }
   }

   /** Releases the data structures associated with the layout. */
   public void clean() {
      graph = null;
      popupObserver = null;
      selectionObservers = null;
      doubleClickObservers = null;
      auxiliaryNodes = null;
   }

   private static char[] encodeChars(String message) {
      char[] chars = message.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 'q';
      }
      return chars;
   }

   private static String decodeChars(char[] message) {
      char[] chars = message;
      for (int i = 0; chars.length > i; i++) {
         chars[i] ^= (i % 5 == 0) ? 124 :
                     (i % 5 == 1) ? 14 :
                     (i % 5 == 2) ? 68 :
                     (i % 5 == 3) ? 72 :
                                    'q';
      }
      return (new String(chars)).intern();
   }

   double globalScale = 1.0;
}
