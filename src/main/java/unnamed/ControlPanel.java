package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import solsavo.viewer.Anchor;
import solsavo.viewer.OnOffBorder;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Value;

/**
 * The desktop of a viewer window: one OuterFrame per ValueViewModel on a MessageDesktopPane, with a header
 * (choices combo, viewers combo/menu, details button) for the current model. EvaluationDialog holds one;
 * ValueViewer (a sub-viewer) holds a compact one with a single frame.
 */
public class ControlPanel extends JPanel
{
    // the scope tests offered in each frame's menu (OuterFrame:109-117), by label (OuterFrame:559), by XML label (LabelLayout:94)
    static Scope.Test[] tests = {Scope.Test.getDefault()};
    static Map testsByLabel = new HashMap();
    static Map scopeTests = new HashMap();
    // a frame is being selected by the panel itself (OuterFrame.setSelected:231, ControlActionListener:55-57)
    static boolean stateInitialized;
    // FrameActionListener:28-30
    static boolean syncing;
    // MessageDesktopPane:81
    static Color backgroundColor = Color.lightGray;

    TreeSource source;
    final DeferredUpdateListener sourceListener = new DeferredUpdateListener(this); // the source's state -> statusText
    final RefreshListener refreshListener = new RefreshListener(this); // the session's state changed -> refreshAll
    String statusText;                 // the source's state (StatusUpdater), shown on the desktop while no model message is
    final boolean compact;             // ValueViewer: true; OuterFrame.isShowingScrollbars:256
    final boolean SplitPaneListener;   // (name as called) embedded: OuterFrame:261,274; MessageDesktopPane:88
    final EntryActions callbacks;      // EvaluationDialog.createEditorListener (open: it builds a SubtitleCallbacks, which implements a missing ViewerCallbacks)
    MessageDesktopPane desktop;        // also "desktopPane" (AbstractInternalFrame:75,145)
    BorderlessSplitPane split;         // the desktop above, a sub-viewer below (ContextMenuHandler takes drops on the desktop only)

    Map frames = new HashMap();        // ValueViewModel -> ComponentBinding; also "bindings" (ViewerRefreshTask:20), "modelWrappers" (ProjectEventListener:28)
    Map searchPanels = new HashMap();  // ValueViewModel -> ValueFormatDialog (ProjectEventListener:39)
    List popups = new ArrayList();     // the notes on the desktop (DesktopNote:55)
    ValueViewModel currentModel;       // also "current" (ViewerRefreshTask:29), "selectedNode" (Detail/ItemSelection/SourceSelection listeners,
                                       // PointResolver), "controller" (ApplyActionListener:20), "model" (LabelLayout:97)
    ValueViewModel activeModel;        // the model of the activated frame (OuterFrameListener:22-32)
    ComponentBinding activeBinding;    // LayoutAwareRootPane:34
    Object currentValue;               // ValueCallback:11 (a TreeSource ValueListener)
    String message;                    // shown on the empty desktop (MessageDesktopPane:52)

    GridSpec grid = new GridSpec(0, 10, 0, 10);
    boolean gridEnabled;
    boolean showPositions;
    boolean autoArrange;
    boolean layoutSuspended;
    boolean tracing;
    boolean updating;                  // ApplyActionListener:17
    boolean updatingViewers;           // ItemSelectionListener:19, SourceSelectionListener:14
    JComboBox itemBox = new JComboBox();  // the current model's choices (the types to see its value as)
    JComboBox viewerBox = new JComboBox(); // the current model's views
    Comparator methodComparator = new SortItemComparator(); // OuterFrame.writeXML: the most used layout states first
    String currentName;                // the current model's view: its short and long description (the frame menu's item)
    String longDescription;
    final JButton testEditor = new JButton(); // enabled while the current model's value is an object (InvokableUpdater)

    public ControlPanel(TreeSource source, boolean compact, boolean embedded, EntryActions callbacks)
    {
        super(new BorderLayout());
        this.compact = compact;
        this.SplitPaneListener = embedded;
        this.callbacks = callbacks;
        desktop = new MessageDesktopPane(this);
        desktop.addMouseListener(new FrameDeselector(this));
        JScrollPane desktopScroll = new JScrollPane(desktop);
        split = new BorderlessSplitPane(this, javax.swing.JSplitPane.VERTICAL_SPLIT);
        split.setTopComponent(desktopScroll);
        add(split); // open: the sub-viewer below the desktop
        JPanel header = new JPanel();
        header.add(itemBox);
        header.add(viewerBox);
        add(header, BorderLayout.NORTH);
        itemBox.addActionListener(new ApplyActionListener(this));
        viewerBox.addItemListener(new ItemSelectionListener(this));
        new DragCursorHandler(header, new PointResolver(this));
        new java.awt.dnd.DropTarget(desktop, new FileDropListener(new ContextMenuHandler(this)));
        setSource(source);
    }

    /** Shows the model in a new frame on the desktop. ValueViewer:31 addFrame(model, null, null, true, null). */
    public OuterFrame addFrame(ValueViewModel model, Point location, Element state, boolean select, Anchor anchor)
    {
        ComponentBinding binding = new ComponentBinding();
        // the frame's content: the view's panel in a scroll pane, its side panels in the splits beside it
        binding.border = new OnOffBorder();
        binding.scrollPane = new BorderedScrollPane(this, binding);
        binding.leftSplit = new SplitPanel();
        binding.leftSplit.setLayout(new BorderLayout());
        binding.rightSplit = new SplitPanel();
        binding.rightSplit.setLayout(new BorderLayout());
        OuterFrame frame = new OuterFrame(this, model, binding);
        binding.scrollPane.setViewport(new OverflowEdgeViewport(frame));
        JComponent content = (JComponent) frame.getContentPane();
        content.setLayout(new BorderLayout());
        content.add(binding.scrollPane, BorderLayout.CENTER);
        content.add(binding.leftSplit, BorderLayout.WEST);
        content.add(binding.rightSplit, BorderLayout.EAST);
        frames.put(model, binding);
        model.addListener(new ProjectEventListener(this));
        binding.pageData = frame;
        desktop.add(frame);
        if (OuterFrame.overlayOf(frame) != null)
            desktop.add(OuterFrame.overlayOf(frame));
        if (location != null)
            frame.setLocation(location);
        frame.setVisible(true);
        if (select)
            java.awt.EventQueue.invokeLater(new FrameSelector(this, frame));
        refreshLayout();
        return frame;
    }

    /**
     * Opens a value dropped or restored on the desktop (EvaluationDialog:198; ContextMenuHandler's "showFull").
     * from callers: builds ValueViewModel(source, valueRef, value, expression, scope, true, false, name, settings, viewerClassName).
     */
    public void restoreOrAdd(TreeSource source, ConfigSource valueRef, Value value, String expression, String name,
            Scope scope, String viewerClassName, Point location, Document document)
    {
        ValueViewModel model = new ValueViewModel(source, valueRef, value, expression, scope, true, false, name,
                getDefaultSettings(), viewerClassName);
        addFrame(model, location, document == null ? null : document.getDocumentElement(), true, null);
    }

    public TreeSource getSource()
    {
        return source;
    }

    /** EvaluationDialog.refreshEditors:345: the debug session changed. */
    public void setSource(TreeSource source)
    {
        if (this.source != null)
        {
            this.source.removeObserver(sourceListener);
            this.source.removeMark(refreshListener);
        }
        this.source = source;
        if (source != null)
        {
            source.addObserver(sourceListener);
            source.addMark(refreshListener);
        }
        for (Iterator it = frames.keySet().iterator(); it.hasNext();)
            ((ValueViewModel) it.next()).setHost(source);
    }

    /** Name of a model as frames and search panels show it (OuterFrame:583, ValueFormatDialog:64; ValueViewModel.renderTo's "create"). */
    static String stripQuoted(String name)
    {
        if (name != null && name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
            return name.substring(1, name.length() - 1);
        return name;
    }

    /** ProjectEventListener:17 (the model's frame is shown or its panels changed). open: what beyond refreshing the binding. */
    static void registerModel(ControlPanel panel, ValueViewModel model, boolean select)
    {
        ComponentBinding binding = (ComponentBinding) panel.frames.get(model);
        if (binding == null)
            return;
        if (select)
            panel.currentModel = model;
        panel.refreshLayout();
    }

    /** A scope test was picked in a frame's menu (SelectionActionListener). */
    void handleSelection(String label, ValueViewModel model)
    {
        model.setScopeTest((Scope.Test) testsByLabel.get(label));
    }

    void clearCurrent()
    {
        currentModel = null;
        refreshContents();
    }

    /** OuterFrameListener: the model of the activated frame, or null. */
    void setActiveModel(ValueViewModel model)
    {
        activeModel = model;
        if (model != null)
            currentModel = model;
        refreshTitle();
        refreshContents();
    }

    /** OuterFrameListener.internalFrameClosed: the frame of the model was closed. */
    void removeModel(ValueViewModel model)
    {
        frames.remove(model);
        if (model == currentModel)
            clearCurrent();
        model.dispose();
        refreshLayout();
    }

    public void refreshLayout()
    {
        desktop.revalidate();
        desktop.repaint();
    }

    /** MessageDesktopPane.doLayout. open: tiling when autoArrange or compact (the single frame fills the panel). */
    void arrangeFrames()
    {
    }

    public void removeAllFrames()
    {
        for (Iterator it = new ArrayList(frames.keySet()).iterator(); it.hasNext();)
            ((ValueViewModel) it.next()).dispose();
        frames.clear();
        desktop.removeAll();
        refreshLayout();
    }

    public void dispose()
    {
        removeAllFrames();
    }

    public boolean getShowPositions()
    {
        return showPositions;
    }

    public void setShowPositions(boolean show)
    {
        showPositions = show;
        repaint();
    }

    public boolean getAutoArrange()
    {
        return autoArrange;
    }

    public void setAutoArrange(boolean arrange)
    {
        autoArrange = arrange;
        refreshLayout();
    }

    public boolean isTracing()
    {
        return tracing;
    }

    public void setTracing(boolean tracing)
    {
        this.tracing = tracing;
    }

    ViewerPriorityInfo getDefaultSettings()
    {
        return new ViewerPriorityInfo(false, true);
    }

    /** The title of the window: the current model's label. */
    void refreshTitle()
    {
        ComponentBinding binding = currentModel == null ? null : (ComponentBinding) frames.get(currentModel);
        if (binding != null && binding.pageData != null)
            binding.pageData.setFrameTitle(currentModel.getLabel());
    }

    /** The descriptions of the current model's view (the frame menu's description item). */
    void refreshContents()
    {
        ViewerNode view = currentModel == null ? null : currentModel.getSelectedView();
        ViewerInfo info = view == null ? null : view.getViewerInfo();
        currentName = info == null ? null : info.getShortDescription();
        longDescription = info == null ? null : info.getLongDescription();
    }

    /** Every model takes its value again (the session stopped elsewhere). */
    void refreshAll()
    {
        for (Iterator it = frames.keySet().iterator(); it.hasNext();)
            ((ValueViewModel) it.next()).refreshAll();
    }

    /** The window of the panel comes forward. */
    void showDialog()
    {
        if (callbacks != null)
            callbacks.commit();
    }

    void reloadModel(ValueViewModel model)
    {
        model.reloadValue();
    }

    /** Closes the model's frame (OuterFrameListener then removes the model). */
    void removeFrame(ValueViewModel model)
    {
        ComponentBinding binding = (ComponentBinding) frames.get(model);
        if (binding != null && binding.pageData != null)
            binding.pageData.dispose();
    }

    /** The dialog that edits the model's format. */
    void showFormatDialog(ValueViewModel model)
    {
        ValueFormatDialog panel = (ValueFormatDialog) searchPanels.get(model);
        if (panel == null)
        {
            panel = new ValueFormatDialog(this, model);
            searchPanels.put(model, panel);
        }
        ComponentBinding binding = (ComponentBinding) frames.get(model);
        panel.showDialog(binding == null ? this : (Component) binding.pageData);
    }

    /** The current model's value became (or stopped being) an object. */
    void applyInvokable(boolean invokable, ValueViewModel model)
    {
        if (model == currentModel)
            refreshContents();
    }

    /** The model's value became (or stopped being) an object or null: its frame's menu follows. */
    void applyValue(boolean isObject, boolean isNull, ValueViewModel model)
    {
        ComponentBinding binding = (ComponentBinding) frames.get(model);
        if (binding != null && binding.pageData != null)
            binding.pageData.setSaveEnabled(source != null && isObject && !isNull);
    }

    /** The model's label changed: its frame's title follows. */
    void loadValue(String label, ValueViewModel model)
    {
        ComponentBinding binding = (ComponentBinding) frames.get(model);
        if (binding != null && binding.pageData != null)
            binding.pageData.setFrameTitle(label);
    }

    /** The choices of the current model changed. */
    void updateScopeCombo()
    {
        ComponentBinding binding = (ComponentBinding) frames.get(currentModel);
        updating = true;
        itemBox.removeAllItems();
        if (binding != null && binding.listEntries != null)
        {
            for (Iterator it = binding.listEntries.iterator(); it.hasNext();)
                itemBox.addItem(it.next());
            if (binding.selection != null)
                itemBox.setSelectedItem(binding.selection);
        }
        updating = false;
    }

    /** The views of the current model changed. */
    void updateBindingView(ComponentBinding binding, boolean viewsChanged)
    {
        updatingViewers = true;
        viewerBox.removeAllItems();
        if (binding.views != null)
            for (Iterator it = binding.views.iterator(); it.hasNext();)
                viewerBox.addItem(it.next());
        if (binding.view != null)
            viewerBox.setSelectedItem(binding.view);
        updatingViewers = false;
        refreshContents();
    }

    /** The model shows another view (or the same anew): its frame is laid out again. */
    void refreshModelView(ValueViewModel model, boolean firstTime)
    {
        ComponentBinding binding = (ComponentBinding) frames.get(model);
        if (binding == null || binding.pageData == null)
            return;
        // the panels the selected view's viewer built (BuildContext): main panel, controls, side panels, sub-viewer
        BuildContext view = binding.view == null ? null : binding.view.getModel();
        JComponent content = (JComponent) binding.pageData.getContentPane();
        binding.renderer = view == null ? null : view.getMainPanel();
        binding.scrollPane.setViewportView(binding.renderer);
        binding.header = replace(content, binding.header, view == null ? null : view.getControls(), BorderLayout.NORTH);
        binding.footer = replace(content, binding.footer, view == null ? null : view.getSubviewPanel(), BorderLayout.SOUTH);
        binding.leftSplit.removeAll();
        binding.rightSplit.removeAll();
        if (view != null && view.getLeftPanel() != null)
            binding.leftSplit.add(view.getLeftPanel());
        if (view != null && view.getRightPanel() != null)
            binding.rightSplit.add(view.getRightPanel());
        if (firstTime)
            binding.pageData.pack();
        binding.pageData.getRootPane().revalidate();
        binding.pageData.onLayout();
        if (firstTime)
            refreshLayout();
    }

    private static JComponent replace(JComponent content, JComponent old, JComponent component, String position)
    {
        if (old != null)
            content.remove(old);
        if (component != null)
            content.add(component, position);
        return component;
    }

    /** StatusUpdater: the source's state changed. */
    void refreshStatus()
    {
        desktop.repaint();
    }

    /** A model's message (shown on the empty desktop while it has no frame value). */
    static void showMessage(ControlPanel panel, String message, boolean shown, ValueViewModel model)
    {
        if (model != panel.currentModel && panel.currentModel != null)
            return;
        panel.message = shown ? message : null;
        panel.desktop.repaint();
    }

    /**
     * Lays the frame out at the corner its viewer is anchored at: the corner stays where it is while the
     * frame takes its preferred size. False when there is no anchor.
     */
    boolean layoutAtAnchor(OuterFrame frame, Anchor anchor)
    {
        if (anchor == null)
            return false;
        Rectangle bounds = frame.getBounds();
        Dimension size = frame.getPreferredSize();
        int x = anchor == Anchor.TOP_RIGHT ? bounds.x + bounds.width - size.width : bounds.x;
        int y = anchor == Anchor.BOTTOM_LEFT ? bounds.y + bounds.height - size.height : bounds.y;
        frame.setBounds(x, y, size.width, size.height);
        return true;
    }

    GridSpec getLayoutPadding()
    {
        return grid;
    }

    void setLayoutPadding(GridSpec grid)
    {
        this.grid = grid;
        repaint();
    }

    /** Where a new note goes: the top left of the desktop's visible part. */
    Point getCurrent()
    {
        return desktop.getVisibleRect().getLocation();
    }

    /** Copies the current model's expression. */
    public void copySelection()
    {
        if (currentModel == null || currentModel.getExpression() == null)
            return;
        java.awt.datatransfer.StringSelection selection = new java.awt.datatransfer.StringSelection(currentModel.getExpression());
        ClipboardHelper.copyToClipboard(getToolkit().getSystemClipboard(), selection, selection, true, this);
    }

    /** Opens a frame on the expression on the clipboard. */
    public void pasteSelection()
    {
        java.awt.datatransfer.Transferable data = ClipboardHelper.getContents(getToolkit().getSystemClipboard(), this, true, this);
        if (data == null)
            return;
        String text = ClipboardHelper.extractString(data.getTransferDataFlavors(), this, data, false);
        if (text != null && text.trim().length() > 0)
            restoreOrAdd(source, null, null, text.trim(), null, null, null, null, null);
    }

    /** Shows the descriptions of the current model's view. */
    public void showDescriptions()
    {
        refreshContents();
        if (longDescription != null)
            PromptDialog.showInformationDialog(this, currentName, longDescription);
    }

    /** The window closes: the models' dialogs go with it. */
    public void closeDialog()
    {
        for (Iterator it = searchPanels.values().iterator(); it.hasNext();)
            ((ValueFormatDialog) it.next()).hideDialog();
    }

    /** Shows or hides the viewers of every frame. */
    public void setAllEnabled(boolean enabled)
    {
        for (Iterator it = frames.values().iterator(); it.hasNext();)
        {
            ComponentBinding binding = (ComponentBinding) it.next();
            if (binding.pageData != null)
                binding.pageData.setVisible(enabled);
        }
        refreshLayout();
    }

    /** Whether a sub-viewer shows below the desktop: nothing in this source puts one there, so it is not kept. */
    public void setShowSubviewer(boolean show)
    {
    }

    /** The frames of the panel, with the scopes of their values, as XML (the names are OuterFrame's). */
    public Element toXML(Document document)
    {
        Element root = document.createElement(OuterFrame.xmlName(1));
        Map scopes = new HashMap();
        for (Iterator it = frames.values().iterator(); it.hasNext();)
        {
            OuterFrame frame = ((ComponentBinding) it.next()).pageData;
            if (frame == null)
                continue;
            Scope scope = frame.getScope().isUnnamed() ? null : frame.getScope().getScope();
            if (scope != null && !scopes.containsKey(scope))
            {
                scopes.put(scope, Integer.valueOf(scopes.size()));
                Element scopeElement = document.createElement(OuterFrame.xmlName(2));
                scope.toXML(document, scopeElement);
                scopeElement.setAttribute(OuterFrame.xmlName(4), String.valueOf(scopes.get(scope)));
                root.appendChild(scopeElement);
            }
            Element frameElement = document.createElement(OuterFrame.xmlName(3));
            frame.writeXML(document, frameElement, scopes);
            root.appendChild(frameElement);
        }
        return root;
    }

    /**
     * Opens a frame for each frame element of a saved panel (toXML), as LabelLayout reads it. The scopes are not
     * read back (the jgrdi Scope has no XML reader): a saved value with a scope reports it instead.
     */
    public void load(Node node, int progress) throws ValidationException
    {
        Element root = node instanceof Document ? ((Document) node).getDocumentElement() : (Element) node;
        Map scopes = new HashMap();
        for (Iterator it = XmlUtil.getChildren(root, OuterFrame.xmlName(3)).iterator(); it.hasNext();)
        {
            LabelLayout layout = new LabelLayout(this, (Element) it.next(), scopes, null, null, null);
            Rectangle bounds = LabelLayout.getBounds(layout);
            OuterFrame frame = addFrame(LabelLayout.getItem(layout), bounds.getLocation(), null, false, null);
            frame.setSize(bounds.getSize());
            ComponentBinding binding = OuterFrame.getOwner(frame);
            binding.loaded = LabelLayout.isFixedSize(layout);
            for (Iterator states = LabelLayout.getItems(layout).iterator(); states.hasNext();)
            {
                LayoutState state = (LayoutState) states.next();
                binding.entries.put(LayoutState.getLabel(state), state);
            }
            frame.setCheckState(LabelLayout.isHidden(layout));
            frame.setLabelPlacement(LabelLayout.getLocation(layout), LabelLayout.getHorzPosition(layout),
                    LabelLayout.getVertPosition(layout), LabelLayout.isVisible(layout));
        }
    }
}
