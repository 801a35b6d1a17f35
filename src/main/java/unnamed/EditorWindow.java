package unnamed;

import flgl.graph.Edge;
import flgl.graph.EdgeGlobalProperties;
import flgl.graph.Graph;
import flgl.graph.Node;
import flgl.graph.NodeGlobalProperties;
import flgl.spring.Spring;
import flgl.util.DPoint;
import flgl.util.DPoint3;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import layoutui.Layout;
import layoutui.LayoutDoubleClickObserver;
import layoutui.LayoutSelectionObserver;
import layoutui.ScaleControlPanel;
import layoutui.ScrolledLayoutCanvas;
import layoutui.ViewportScroller;
import solsavo.tool.ActionContext;

/**
 * The UML class diagram of a project: a node for each class of the project's sources,
 * with an edge from each class to the classes it extends, and the list of the
 * classes linked to the selected one.
 */
public class EditorWindow extends ManagedWindow
   implements ActionListener, LayoutDoubleClickObserver, LayoutSelectionObserver, Layout.PopupObserver
{
   /** Node kinds: class, interface, library and other outside classes, classes and interfaces with source. */
   static final EdgeStyle[] iconArray = {
      new EdgeStyle("class", new Color(0xE8E8E8), false, false, false),
      new EdgeStyle("interface", new Color(0xD0F0D0), false, false, false),
      new EdgeStyle("library class", new Color(0xF0F0F0), false, false, false),
      new EdgeStyle("outside class", new Color(0xF0E0E0), false, false, false),
      new EdgeStyle("class with source", new Color(0xFFF0C0), false, false, false),
      new EdgeStyle("interface with source", new Color(0xC0F0C0), false, false, false) };

   /** Edge kinds, by style index: extends, implements, uses. */
   static final EdgeStyle[] edgeStyles = {
      new EdgeStyle("extends", Color.black, false, false, false),
      new EdgeStyle("implements", Color.black, true, false, false),
      new EdgeStyle("uses", Color.darkGray, true, true, true) };

   /** Modifier names, by access flag bit. */
   static final String[] labelStrings = {
      "public", "private", "protected", "static", "final", null, null, null, null, null, "abstract" };

   /** Label font styles of an abstract class: its name in italics. */
   static final int[] defaultModes = { Font.ITALIC };

   static final Paint crossPaint = texture(new int[] { 0, 0, 7, 7, 0, 7, 7, 0 });
   static final Paint antiDiagonalPaint = texture(new int[] { 0, 7, 7, 0 });
   static final Paint gridPaint = texture(new int[] { 0, 0, 7, 0, 0, 0, 0, 7 });
   static final Paint horizontalPaint = texture(new int[] { 0, 0, 7, 0 });

   static final Line2D.Double scratchLine = new Line2D.Double();
   static final Rectangle2D.Double clipRectangle = new Rectangle2D.Double();

   ProjectDocument classFilter;
   File currentFile;
   final Layout layout = new Layout();
   final NodeGlobalProperties nodeProperties = new NodeGlobalProperties();
   final EdgeGlobalProperties defaultEdgeStyle = new EdgeGlobalProperties();

   /** Drawing options: 2 legend lists only the kinds shown, 4 legend in one column, 8 small legend font,
       0x10 bold labels, 0x20 thick edges, 0x40 thick boxes, 0x80 smooth legend text. */
   int detailLevel = 0x80;
   /** The node (bits 0..5) and edge kinds (bits 8..13) that the diagram shows. */
   int selectionCount;
   Node selectedNode;
   /** Where files dropped on the diagram go (FileDropTask), else null. */
   DPoint dropTarget;
   /** The class data by class name. */
   final Map attributes = new HashMap();

   final JList edgeList = new JList();
   private final ScrolledLayoutCanvas canvas = new ScrolledLayoutCanvas(600, 450, false);
   private final LegendNode legend;
   private EditorWindowListener listener;
   private boolean displayed;
   private boolean layoutPending;

   public EditorWindow(File file, ProjectDocument project, boolean actionKit, String fileToOpen,
      int lineRow, String prevState)
   {
      super(0, null, file.getName(), 0);
      classFilter = project;
      currentFile = file;

      layout.addView(canvas);
      layout.setQuality(1, canvas);
      layout.setButtonAction(Layout.MB_LEFT, 0, Layout.ACTION_SELECT_ANY);
      layout.setButtonAction(Layout.MB_LEFT, Layout.MOD_SHIFT, Layout.ACTION_SELECT_TOGGLE);
      layout.setButtonAction(Layout.MB_LEFT, Layout.MOD_CTRL, Layout.ACTION_CREATE_BEND);
      layout.addSelectionObserver(this);
      layout.addDoubleClickObserver(this);
      layout.setPopupObserver(this);
      legend = new LegendNode(this);
      layout.addAuxilliaryNode(legend);

      ScaleControlPanel scalePanel = new ScaleControlPanel();
      layout.addScaleControl(scalePanel, canvas);
      ViewportScroller overview = new ViewportScroller(160, 120);
      layout.addScrollControl(overview, canvas);
      edgeList.addListSelectionListener(new NodeSelectionListener(this));

      JPanel buttons = new JPanel();
      buttons.add(button("Layout"));
      buttons.add(button("Print"));
      buttons.add(button("Preview"));
      JPanel side = new JPanel(new BorderLayout());
      side.add(overview, BorderLayout.NORTH);
      side.add(new JScrollPane(edgeList), BorderLayout.CENTER);
      side.add(scalePanel, BorderLayout.SOUTH);
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, side, canvas), BorderLayout.CENTER);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      new DropTarget(canvas.getDrawingComponent(), new PlacerDropListener(new PointPlacer() {
         public boolean containsPoint(Point point) {
            return true;
         }
         public void placeItems(List files, Point point) {
            EventQueue.invokeLater(new FileDropTask(EditorWindow.this, point, files));
         }
      }));
      setMenus(ToolMenuBuilder.menusFor(new EditorWindowContextSupplier(this)));
      packFrame();

      if (prevState != null)
         setState(prevState);
   }

   private JButton button(String text)
   {
      JButton b = new JButton(text);
      b.addActionListener(new EditorWindowActionForwarder(this));
      return b;
   }

   private static Paint texture(int[] lines)
   {
      BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = image.createGraphics();
      g.setColor(new Color(0, 0, 0, 0x60));
      for (int i = 0; i < lines.length; i += 4)
         g.drawLine(lines[i], lines[i + 1], lines[i + 2], lines[i + 3]);
      g.dispose();
      return new TexturePaint(image, new Rectangle(0, 0, 8, 8));
   }

   /** Whether a class outside the project is one of the Java library's. */
   static boolean modeForLabel(String label)
   {
      return label.startsWith("java.") || label.startsWith("javax.");
   }

   /** Whether a new diagram opens maximized: no setting in this source says so. */
   public static boolean getDefaultMaximized()
   {
      return false;
   }

   void setListener(EditorWindowListener l)
   {
      listener = l;
   }

   void setTitles(String windowTitle, String name)
   {
      setWindowTitle(windowTitle);
   }

   void setProjectFile(File file)
   {
      currentFile = file;
   }

   void setShowing(boolean show)
   {
      setShown(show);
   }

   void requestWindowFocus()
   {
      restoreAndFocus(true);
   }

   boolean isDisplayed()
   {
      return displayed;
   }

   void setDisplayed(boolean display)
   {
      displayed = display;
      setShown(display);
      if (display && layoutPending)
         applyLayout();
   }

   void bringToFront(boolean focus)
   {
      if (focus)
         restoreAndFocus(false);
      else
         bringToFront();
   }

   /** The window's part that dialogs are shown over. */
   Component getComponent()
   {
      return canvas;
   }

   /** What the plug-in tools of the window's menus work on: the project. */
   ActionContext getActionContext()
   {
      return MainFrame.getInstance().createToolContext(null, classFilter, MainFrame.getInstance());
   }

   /** Shows the project's classes again; force lays the diagram out anew. */
   void refresh(boolean force)
   {
      loadFiles(classFilter.getSourceFileSet(), force, false);
   }

   void refreshDisplay()
   {
      canvas.repaint();
   }

   void closeWindow(boolean notify)
   {
      if (notify && listener != null)
         listener.windowClosed();
      else
         disposeWindow();
   }

   void disposeWindow()
   {
      layout.clean();
      closeWindow();
   }

   void release()
   {
      classFilter = null;
   }

   @Override
   public void setActiveState(boolean active)
   {
      closeWindow(true);
   }

   @Override
   public String getKind()
   {
      return getClass().getName();
   }

   @Override
   protected void onClose()
   {
      closeWindow(true);
   }

   /**
    * Makes a node for each class compiled from the given sources (the class files beside
    * them) and an edge to its superclass where that is one of them too. Nodes already shown
    * keep their place.
    */
   void loadFiles(Set files, boolean force, boolean rememberSize)
   {
      Map old = new HashMap();
      for (Node n = layout.getGraph().firstNode(); n != null; n = layout.getGraph().nextNode(n))
         if (n instanceof GraphNodeWrapper)
            old.put(((GraphNodeWrapper) n).getNodeData().label, n);
      attributes.clear();
      Map supers = new HashMap();
      boolean added = false;
      for (Iterator it = files.iterator(); it.hasNext();) {
         File source = (File) it.next();
         File dir = source.getAbsoluteFile().getParentFile();
         String base = source.getName();
         int dot = base.lastIndexOf('.');
         if (dot > 0)
            base = base.substring(0, dot);
         File[] list = dir == null ? null : dir.listFiles();
         for (int i = 0; list != null && i < list.length; i++) {
            String name = list[i].getName();
            if (!name.endsWith(".class") || !(name.equals(base + ".class") || name.startsWith(base + "$")))
               continue;
            String[] superName = new String[1];
            String className = ClassFileScanner.readClassInfo(list[i], null, superName, null, false);
            if (className == null)
               continue;
            className = className.replace('/', '.');
            GraphNodeWrapper node = (GraphNodeWrapper) old.remove(className);
            if (node == null) {
               node = new GraphNodeWrapper(this);
               if (dropTarget != null)
                  node.setPosition(dropTarget.x, dropTarget.y);
               layout.addNode(node);
               added = true;
            }
            GraphNodeData nd = new GraphNodeData();
            nd.label = className;
            nd.startMarker = new RelativeFile(source.getPath());
            nd.flagged = true;
            nd.node = node;
            node.applyNodeData(nd);
            attributes.put(className, nd);
            supers.put(node, superName[0].replace('/', '.'));
         }
      }
      for (Iterator it = old.values().iterator(); it.hasNext();)
         layout.removeNode((Node) it.next());
      List edges = new ArrayList();
      for (Iterator it = layout.getGraph().getEdges(); it.hasNext();)
         edges.add(it.next());
      for (int i = 0; i < edges.size(); i++)
         layout.removeEdge((Edge) edges.get(i));
      selectionCount = attributes.isEmpty() ? 0 : 0x10;
      for (Iterator it = supers.entrySet().iterator(); it.hasNext();) {
         Map.Entry e = (Map.Entry) it.next();
         GraphNodeData sup = (GraphNodeData) attributes.get(e.getValue());
         if (sup != null) {
            layout.addEdge(new StyledEdge(this, sup.node, (Node) e.getKey(), 0, null));
            selectionCount |= 0x100;
         }
      }
      if (added || force)
         applyLayout();
      else
         canvas.repaint();
   }

   private void applyLayout()
   {
      if (!canvas.getDrawingComponent().isDisplayable()) {
         layoutPending = true;
         return;
      }
      layoutPending = false;
      layout.applyAlgorithm(new Spring());
      DPoint3 corner = new DPoint3(Double.MAX_VALUE, Double.MAX_VALUE, 0);
      for (Node n = layout.getGraph().firstNode(); n != null; n = layout.getGraph().nextNode(n)) {
         corner.x = Math.min(corner.x, n.getX() - n.getWidth());
         corner.y = Math.min(corner.y, n.getY() - n.getHeight());
      }
      if (corner.x != Double.MAX_VALUE)
         legend.setPosition(corner.x - legend.getWidth(), corner.y);
   }

   /** The diagram as GML text. */
   String getState()
   {
      return layout.getGraph().writeGML(new GmlGraphBuilder(this));
   }

   /**
    * Shows the diagram read from GML text, or an empty one for null; returns a warning,
    * or null.
    */
   String setState(String state)
   {
      layout.removeAll();
      attributes.clear();
      if (state == null)
         return null;
      Graph g = new Graph();
      try {
         g.readGML(new StringReader(state), new GmlGraphBuilder(this));
      }
      catch (IOException e) {
         return e.getMessage();
      }
      for (Node n = g.firstNode(); n != null; n = g.nextNode(n)) {
         layout.addNode(n);
         if (n instanceof GraphNodeWrapper) {
            GraphNodeData nd = ((GraphNodeWrapper) n).getNodeData();
            attributes.put(nd.label, nd);
         }
      }
      for (Iterator it = g.getEdges(); it.hasNext();)
         layout.addEdge((Edge) it.next());
      applyLayout();
      return null;
   }

   /** Selects the node and scrolls it to the middle of the view. */
   void centerOnNode(Node node)
   {
      layout.setSelectedNode(node);
      layout.setFractionalViewOffsets(node.getX(), node.getY(), 0.5, 0.5, canvas);
      canvas.repaint();
   }

   public void selectionsChanged(boolean dueToMouse)
   {
      selectedNode = layout.getSelectedNode();
      DefaultListModel model = new DefaultListModel();
      if (selectedNode instanceof GraphNodeWrapper) {
         model.addElement(((GraphNodeWrapper) selectedNode).getNodeData().label);
         for (Iterator it = layout.getGraph().getEdges(); it.hasNext();) {
            Edge e = (Edge) it.next();
            Node other = e.getTail() == selectedNode ? e.getHead() : e.getHead() == selectedNode ? e.getTail() : null;
            if (other instanceof GraphNodeWrapper)
               model.addElement(((GraphNodeWrapper) other).getNodeData());
         }
      }
      edgeList.setModel(model);
   }

   public void nodeDoubleClicked(Node node)
   {
      centerOnNode(node);
   }

   public void edgeDoubleClicked(Edge edge)
   {
      centerOnNode(edge.getTail());
   }

   public void flglNodePopup(Node node, Component component, int mouseX, int mouseY)
   {
   }

   public void flglEdgePopup(Edge edge, Component component, int mouseX, int mouseY)
   {
      EdgePopupMenu menu = new EdgePopupMenu(new Object[] { "Remove bends" }, this);
      EdgePopupMenu.setEdge(menu, edge);
      menu.show(component, mouseX, mouseY);
   }

   public void flglBackgroundPopup(Component component, int mouseX, int mouseY)
   {
   }

   public void actionPerformed(ActionEvent event)
   {
      String command = event.getActionCommand();
      if (command.equals("Layout"))
         applyLayout();
      else if (command.equals("Print") || command.equals("Preview")) {
         Layout.PrintData data = new Layout.PrintData(canvas, 300, 300, 8.27, 11.69, 0.5, 0.25, 1, 1,
            false, 0, 0);
         String error = command.equals("Print") ? layout.print(data) : layout.printPreview(data);
         if (error != null)
            PromptDialog.showError(canvas, error);
      }
      else if (event.getSource() instanceof Component
         && ((Component) event.getSource()).getParent() instanceof EdgePopupMenu) {
         Edge edge = EdgePopupMenu.getEdge((EdgePopupMenu) ((Component) event.getSource()).getParent());
         edge.removeAllBends();
         canvas.repaint();
      }
   }
}
