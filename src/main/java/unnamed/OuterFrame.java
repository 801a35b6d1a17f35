/*
 * A docked internal frame that wraps one scope's viewer and adds a floating label overlay, a
 * context menu and XML persistence of its layout. The constructor builds the root pane, the glass
 * pane and the popup menu, whose scope submenu holds one radio item per ControlPanel.tests entry;
 * updateUI installs the overlay once through initOverlay. Selection changes pass through
 * setSelected into updateScrollPolicy and onLayout, which recompute the overlay's desktop bounds
 * from the owner binding's renderer, scroll pane and title. getDesktopOwner builds a DOM document
 * whose frame element writeXML fills with bounds, recent layout entries, label placement, scope
 * state and the chosen test. Menu captions and XML names come from the static strings table, which
 * the static initializer fills.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameListener;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.NoScroll;
import solsavo.viewer.ViewerTransparency;
import solsavo.viewer.jgrdi.Scope;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class OuterFrame extends AbstractInternalFrame {
    /**
     * The label container, placed in desktop coordinates. It stays null until initOverlay runs,
     * which is why onLayout and updateLabelText check it.
     */
    private JPanel overlayPanel;
    private JLabel overlayLabel;
    private ScopeLabelPanel scopeLabelPanel;
    ValueViewModel scope;
    /**
     * Binding for this frame's scroll pane, title, renderer and layout entries, read by contains,
     * onLayout, getFrameInsets and writeXML.
     */
    private ComponentBinding owner;
    /**
     * When true, setSelected refuses to select the frame.
     */
    private boolean pinned;
    private boolean hasSource;
    private JPopupMenu popupMenu;
    private MaskedMenuItem pinnedItem;
    private MaskedMenuItem detailItem;
    private MaskedMenuItem saveItem;
    private MaskedMenuItem removeItem;
    private MaskedMenuItem lockItem;
    private MnemonicMenu scrollPolicyItem;
    /**
     * Holds the radio items so that only one test is selected at a time. writeXML maps the
     * selected item's action command back to a test.
     */
    ButtonGroup scopeGroup;
    private MnemonicMenu scopeMenuItem;
    /**
     * Last label offset from the anchor origin. It is kept while the frame is selected so a later
     * unselected pass can reuse it, and writeXML saves it.
     */
    private Point labelOffset;
    private LabelHorzPosition labelHorzPosition;
    private LabelVertPosition labelVertPosition;
    /**
     * Follows owner.ready whenever a viewer node exists. A hidden label is written to XML and
     * pushes a LEFT label further left in onLayout.
     */
    private boolean labelVisible;
    private boolean updating;
    private Color labelColor;
    private boolean saving;
    private String title;
    private InternalFrameListener frameListener;
    final ControlPanel controlPanel;
    /**
     * Menu captions, layout keys, XML element names and icon names, looked up by index and filled
     * once by the static initializer.
     */
    private static String[] strings;

    public OuterFrame(ControlPanel paramControlPanel, ValueViewModel paramScope, ComponentBinding paramOwner) {
        super(paramControlPanel);
        
        // By default the label shows and is white, and the title stays empty until setFrameTitle;
        // updateLabelText tests for the empty title.
        labelVisible = true;
        labelColor = Color.white;
        title = "";
        frameListener = new OuterFrameListener(this);
        
        this.controlPanel = paramControlPanel;
        
        LayoutAwareRootPane layoutAwareRootPane = new LayoutAwareRootPane(this, paramControlPanel);
        setRootPane(layoutAwareRootPane);
        getRootPane().setBackground(Color.white);
        
        Component glassPane = getGlassPane();
        // The glass pane starts visible so that clicks on an unselected frame reach ClickAdapter;
        // setSelected hides it once the frame is selected.
        glassPane.setVisible(true);
        glassPane.addMouseListener(new ClickAdapter(this));
        
        JComponent contentPane = (JComponent) getContentPane();
        contentPane.setOpaque(false);
        setResizable(true);
        
        scope = paramScope;
        owner = paramOwner;
        addInternalFrameListener(frameListener);
        
        pinnedItem = new MaskedMenuItem(strings[20]);
        // Pinning is offered only when the scope has a value.
        pinnedItem.setVisible(scope.hasValue());
        
        detailItem = new MaskedMenuItem(strings[23]);
        saveItem = new MaskedMenuItem(strings[24]);
        removeItem = new MaskedMenuItem(strings[18]);
        
        lockItem = new MaskedMenuItem(strings[22]);
        lockItem.setEnabled(false);
        
        scrollPolicyItem = new MnemonicMenu(65535, strings[15], '\0', null, false, null, null);
        
        JMenuItem[] menuItems = new JMenuItem[ControlPanel.tests.length];
        
        // The scope's own test is preselected, falling back to the default test when the scope has
        // none; items are matched by identity.
        Scope.Test currentTest = scope.getScopeTest();
        if (currentTest == null) {
            currentTest = Scope.Test.getDefault();
        }
        
        for (int i = 0; i < ControlPanel.tests.length; i++) {
            Scope.Test test = ControlPanel.tests[i];
            menuItems[i] = new RadioMenuItem(test.getLabel(), test == currentTest);
            // The action command must equal the label, because writeXML looks the selection up in
            // ControlPanel.testsByLabel by that string.
            menuItems[i].setActionCommand(test.getLabel());
        }
        
        scopeGroup = new ButtonGroup();
        for (int i = 0; i < menuItems.length; i++) {
            scopeGroup.add(menuItems[i]);
        }
        
        scopeMenuItem = new MnemonicMenu(65535, strings[19], '\0', null, false, menuItems, new SelectionActionListener(this, paramControlPanel));
        
        Object[] menuElements = new Object[]{scrollPolicyItem, pinnedItem, detailItem, saveItem, removeItem, lockItem, this.getCheckItem(), scopeMenuItem, strings[21]};
        
        JPopupMenu contextMenu = new PopupMenuWithData(menuElements, new ControlActionListener(this, paramControlPanel));
        popupMenu = contextMenu;
        
        // Saving is enabled only when the control panel has a source.
        setSaveEnabled(paramControlPanel.source != null);
    }

    public void initOverlay() {
        // Idempotent: updateUI calls this on every UI change, and the overlay must be built only
        // once.
        if (overlayPanel != null) {
            return;
        }
        
        LabelLayoutPanel labelLayoutPanel = new LabelLayoutPanel(this);
        overlayPanel = labelLayoutPanel;
        labelLayoutPanel.setToolTipText("");
        overlayPanel.setBackground(Color.white);
        
        overlayLabel = new JLabel();
        overlayLabel.setForeground(Color.lightGray);
        overlayLabel.setOpaque(false);
        overlayPanel.add(overlayLabel, strings[26]);
        
        scopeLabelPanel = new ScopeLabelPanel(this, null);
        scopeLabelPanel.setOpaque(false);
        overlayPanel.add(scopeLabelPanel, strings[25]);
        
        // The cast requires the frame's UI delegate to be a FrameUi, which hosts the overlay.
        FrameUi frameUi = (FrameUi) getUI();
        frameUi.installOverlay(overlayPanel);
    }

    // An unselected frame only takes points that lie over the viewer's view or its headers.
    @Override
    public boolean contains(int x, int y) {
        if (isSelected()) {
            return super.contains(x, y);
        }
        
        // Each check converts the point into the target component's coordinates. The view is
        // tested first, then the row header and the column header, either of which may be absent.
        JScrollPane scrollPane = owner.scrollPane;
        JViewport viewport = scrollPane.getViewport();
        JComponent view = (JComponent) viewport.getView();
        Point point = SwingUtilities.convertPoint(this, x, y, view);
        if (view.contains(point.x, point.y)) {
            return true;
        }
        
        JViewport rowHeader = scrollPane.getRowHeader();
        if (rowHeader != null) {
            view = (JComponent) rowHeader.getView();
            if (view != null) {
                point = SwingUtilities.convertPoint(this, x, y, view);
                if (view.contains(point.x, point.y)) {
                    return true;
                }
            }
        }
        
        rowHeader = scrollPane.getColumnHeader();
        if (rowHeader != null) {
            view = (JComponent) rowHeader.getView();
            if (view != null) {
                point = SwingUtilities.convertPoint(this, x, y, view);
                if (view.contains(point.x, point.y)) {
                    return true;
                }
            }
        }
        
        return false;
    }

    public ValueViewModel getScope() {
        return scope;
    }

    @Override
    public void onRelease() {
        owner.loaded = false;
    }

    @Override
    public void updateUI() {
        super.updateUI();

        // Builds the overlay on the first call; later calls return at once.
        initOverlay();
        
        if (overlayPanel != null) {
            // The refresh is queued with invokeLater, so it runs after the current UI update has
            // finished.
            RefreshTask refreshTask = new RefreshTask(this);
            SwingUtilities.invokeLater(refreshTask);
        }
        
        // popupMenu is null until the constructor builds it. The menu is not in the frame's
        // component tree, so its UI has to be updated separately.
        if (popupMenu != null) {
            SwingUtilities.updateComponentTreeUI(popupMenu);
        }
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    public void setSelected(boolean selected) throws PropertyVetoException {
        // Selection is refused while pinned or once ControlPanel.stateInitialized is set;
        // deselection always passes this check.
        if ((pinned || ControlPanel.stateInitialized) && selected) {
            return;
        }
        
        // An unchanged state returns early so that listeners and layout are not triggered again.
        if (selected == isSelected()) {
            return;
        }
        
        if (selected) {
            selectedFlag = false;
        }
        
        // Deselecting shows the glass pane at once so clicks are intercepted again. Selecting
        // hides it later on the event queue, after the current event has been handled.
        if (!selected) {
            getGlassPane().setVisible(true);
        } else {
            GlassPaneHider glassPaneHider = new GlassPaneHider(this);
            SwingUtilities.invokeLater(glassPaneHider);
        }
        // Scroll bars and borders are updated before the selection change is published; the
        // compact policy is not reapplied on this path.
        updateScrollPolicy(selected, false);

        super.setSelected(selected);
        // The label moves with selection, because a selected frame anchors it to the title instead
        // of the viewer.
        onLayout();
    }

    public boolean isShowingScrollbars() {
        return controlPanel.compact;
    }

    @Override
    public boolean isDraggable() {
        return controlPanel.SplitPaneListener;
    }

    /**
     * With applyCompactPolicy, both bars are first set AS_NEEDED in compact or split mode and
     * ALWAYS otherwise. Outside both modes, bars are NEVER for a NoScroll renderer and ALWAYS
     * otherwise, overriding that first step. In that case the border and split handles show only
     * for a selected frame whose renderer scrolls.
     */
    private void updateScrollPolicy(boolean selected, boolean applyCompactPolicy) {
        ComponentBinding componentbinding = scope != null ?
                (ComponentBinding) controlPanel.frames.get(scope) : null;
        JScrollPane jscrollpane = componentbinding != null ? componentbinding.scrollPane : null;
        // Returns when the scope has no binding in controlPanel.frames or the binding has no
        // scroll pane.
        if (jscrollpane == null) {
            return;
        }

        boolean scrollAsNeeded = false;
        if (applyCompactPolicy) {
            scrollAsNeeded = controlPanel.compact || controlPanel.SplitPaneListener;
            jscrollpane.setHorizontalScrollBarPolicy(scrollAsNeeded ? JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED : JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            jscrollpane.setVerticalScrollBarPolicy(scrollAsNeeded ? JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED : JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        }

        if (!controlPanel.compact && !controlPanel.SplitPaneListener) {
            boolean noScroll = false;
            if (componentbinding.renderer != null) {
                noScroll = componentbinding.renderer instanceof NoScroll;
            }
            jscrollpane.setHorizontalScrollBarPolicy(noScroll ? JScrollPane.HORIZONTAL_SCROLLBAR_NEVER : JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            jscrollpane.setVerticalScrollBarPolicy(noScroll ? JScrollPane.VERTICAL_SCROLLBAR_NEVER : JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

            boolean showBorder = !noScroll && selected;
            componentbinding.border.setVisible(showBorder);
            componentbinding.leftSplit.setActive(showBorder);
            componentbinding.rightSplit.setActive(showBorder);
        }
    }

    @Override
    public void onAction(ActionEvent actionevent) {
        Component component = (Component) actionevent.getSource();
        Dimension dimension = component.getSize();
        // Detail visibility is recomputed from scope.isIndexable() each time the menu opens, and
        // the menu opens flush below the source component.
        detailItem.setVisible(scope.isIndexable());
        popupMenu.show(component, 0, dimension.height);
    }

    @Override
    public void onLayout() {
        // There is nothing to place before initOverlay has run.
        if (overlayPanel == null) {
            return;
        }
        // Revalidated first so that getPreferredSize reflects the current label text.
        overlayPanel.revalidate();

        Dimension dimension = overlayPanel.getPreferredSize();

        Point visibleOrigin = null;
        Point origin = null;

        Rectangle rectangle = null;
        // For an unselected frame with a renderer or footer, the label anchors to that component's
        // top-left corner. It is clipped to the scroll pane's visible area in desktop coordinates,
        // less the insets and the scroll bar thickness.
        if (!isSelected() && (owner.renderer != null || owner.footer != null)) {
            origin = SwingUtilities.convertPoint(
                    owner.renderer != null ? owner.renderer : owner.footer, 0, 0, controlPanel.desktop);

            Rectangle visibleRect = owner.scrollPane.getVisibleRect();
            rectangle = SwingUtilities.convertRectangle(owner.scrollPane, visibleRect, controlPanel.desktop);

            Insets insets = owner.scrollPane.getInsets();
            rectangle.x += insets.left;
            rectangle.width -= insets.left + insets.right;
            rectangle.y += insets.top;
            rectangle.height -= insets.top + insets.bottom;

            // The vertical bar's width narrows the clip area and the horizontal bar's height
            // shortens it.
            JScrollBar jscrollbar = owner.scrollPane.getVerticalScrollBar();
            rectangle.width -= jscrollbar.getWidth();
            jscrollbar = owner.scrollPane.getHorizontalScrollBar();
            rectangle.height -= jscrollbar.getHeight();

            Rectangle viewRect = owner.scrollPane.getVisibleRect();
            Rectangle desktopViewRect = SwingUtilities.convertRectangle(owner.scrollPane, viewRect, controlPanel.desktop);

            visibleOrigin = new Point(desktopViewRect.x, desktopViewRect.y);
        } else {
            // When the frame is selected, or has neither renderer nor footer, the title's location
            // is the anchor and its bounds are the clip area.
            visibleOrigin = origin = owner.title.getLocation();
            rectangle = owner.title.getBounds();
        }

        Object offset = null;
        ViewerNode viewernode = owner.view;
        // The offset is only recomputed while unselected. The viewer node's choice wins; otherwise
        // the previous offset is kept, and the result is stored for later passes. While the frame
        // is selected the offset stays null, so the label takes the placement above the view.
        if (!isSelected()) {
            if (viewernode != null && owner.renderer != null) {
                offset = viewernode.pickLocation(isCheckState());
            } else if (labelOffset != null) {
                offset = labelOffset;
            }
            labelOffset = ((Point) (offset));
        }
        if (viewernode != null) {
            // The node's readiness decides whether the label counts as visible.
            labelVisible = owner.ready;
        }

        Rectangle bounds;
        // Horizontal example: origin.x 100 plus offset 50 gives 150, clamped to a clip area at x 0
        // with width 120 gives 120. LEFT with a 40-wide label gives 80. If the label is hidden or
        // the owner is not ready, a 16-high label moves 4 more, to 76.
        if (((Point) (offset)) != null) {
            LabelHorzPosition horzPosition = null;
            LabelVertPosition vertPosition = null;
            if (viewernode != null) {
                // Positions come from the node when there is one; otherwise the saved positions
                // are reused.
                horzPosition = viewernode.pickHorzPosition(isCheckState());
                labelHorzPosition = horzPosition;

                vertPosition = viewernode.pickVertPosition(isCheckState());
                labelVertPosition = vertPosition;
            } else {
                horzPosition = labelHorzPosition;
                vertPosition = labelVertPosition;
            }

            int i = origin.x + ((Point) (offset)).x;
            i = Math.min(Math.max(rectangle.x, i), rectangle.x + rectangle.width);
            if (horzPosition == LabelHorzPosition.LEFT) {
                i -= dimension.width;
                if (viewernode != null && !owner.ready || !labelVisible) {
                    i -= dimension.height / 4;
                }
            } else if (horzPosition == LabelHorzPosition.CENTER) {
                i -= dimension.width / 2;
            }
            int j = origin.y + ((Point) (offset)).y;
            j = Math.min(Math.max(rectangle.y, j), rectangle.y + rectangle.height);
            if (vertPosition == LabelVertPosition.BOTTOM) {
                j -= dimension.height;
            } else if (vertPosition == LabelVertPosition.CENTER) {
                // CENTER lifts the label by five twelfths of its height, for example 10 pixels for
                // a 24-pixel label.
                j -= 5 * dimension.height / 12;
            }
            bounds = new Rectangle(i, j, dimension.width, dimension.height);
        } else {
            // Without an offset, the saved positions are cleared. The label then sits just above
            // the visible origin, never left of the anchor.
            labelHorzPosition = null;
            labelVertPosition = null;
            int k = Math.max(visibleOrigin.x, origin.x);
            bounds = new Rectangle(k, visibleOrigin.y - dimension.height, dimension.width, dimension.height);
        }

        Rectangle oldBounds = overlayPanel.getBounds();
        // Unchanged bounds skip the repaint.
        if (bounds.equals(oldBounds)) {
            return;
        }
        overlayPanel.setBounds(bounds);
        overlayPanel.revalidate();
        overlayPanel.repaint();
        // The old area is repainted on the desktop so that the label's previous pixels are
        // cleared.
        controlPanel.desktop.repaint(oldBounds);
    }

    @Override
    public JPanel getContentPanel() {
        // Null until initOverlay has run.
        return overlayPanel;
    }

    @Override
    public Insets getFrameInsets() {
        // The insets are the gaps between owner.title's edges and the viewport's edges, in title
        // coordinates. For example, a 100x80 viewport at (5,20) in a 110x105 title gives top 20,
        // left 5, bottom 5 and right 5.
        JComponent jcomponent = owner.scrollPane.getViewport();
        Point topLeft = SwingUtilities.convertPoint(jcomponent, 0, 0, owner.title);
        Point bottomRight = SwingUtilities.convertPoint(jcomponent, jcomponent.getWidth(),
                jcomponent.getHeight(), owner.title);
        return new Insets(topLeft.y, topLeft.x, owner.title.getHeight() - bottomRight.y,
                owner.title.getWidth() - bottomRight.x);
    }

    /** The model was refreshed: the frame is laid out again. */
    public void refresh() {
        controlPanel.refreshModelView(scope, false);
    }

    public void setSaveEnabled(boolean enabled) {
        saveItem.setEnabled(enabled);
    }

    @Override
    public void setCheckState(boolean checked) {
        // No-op when unchanged. A renderer that supports transparency is told first; the label is
        // then placed again, because onLayout asks the node for locations by check state.
        if (isCheckState() == checked) {
            return;
        }
        if (owner.renderer instanceof ViewerTransparency) {
            ((ViewerTransparency) owner.renderer).setViewerTransparent(checked);
        }
        super.setCheckState(checked);
        onLayout();
    }

    @Override
    public DesktopOwner getDesktopOwner() {
        // Builds a fresh document: a root element, an optional scope element for a named scope,
        // then a frame element that writeXML fills.
        Document document = null;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element element = document.createElement(strings[1]);
            document.appendChild(element);

            Map map = new HashMap();
            if (!scope.isUnnamed()) {
                Scope jgrdi_scope = scope.getScope();
                if (jgrdi_scope != null) {
                    // The map links the saved scope to index 0 and is handed on to writeXML and
                    // scope.saveState.
                    map.put(jgrdi_scope, Integer.valueOf(0));

                    Element scopeElement = document.createElement(strings[2]);
                    jgrdi_scope.toXML(document, scopeElement);
                    scopeElement.setAttribute(strings[4], "");
                    element.appendChild(scopeElement);
                }
            }
            Element frameElement = document.createElement(strings[3]);
            element.appendChild(frameElement);

            writeXML(document, frameElement, map);
        } catch (ParserConfigurationException parserconfigurationexception) {
        }
        return scope.toSnapshot(document);
    }

    @Override
    public boolean isDocked() {
        return true;
    }

    @Override
    public void onStateChanged(boolean flag) {
        // The flag picks one of two title icons.
        getFrameUi().setTitleIcon(ComponentFactory.loadIcon(flag ? strings[27] : strings[28]));
    }

    public void writeXML(Document document, Element element, Map map) {
        // The check state is written only when it is set.
        if (isCheckState()) {
            XmlUtil.appendTextElement(document, element, strings[14], strings[11]);
        }
        Element boundsElement = document.createElement(strings[9]);

        // The loaded flag comes first, then the viewport's top-left corner and the scroll pane's
        // size.
        XmlUtil.appendTextElement(document, boundsElement, strings[8], owner.loaded ? strings[11] : strings[12]);

        JScrollPane scrollPane = owner.scrollPane;
        Dimension dimension = scrollPane.getSize();
        JViewport viewport = scrollPane.getViewport();
        // The frame location plus the viewport's offset inside the frame gives the viewport's
        // position in the frame's parent.
        Point viewportOffset = SwingUtilities.convertPoint(viewport, 0, 0, this);
        Point frameLocation = getLocation();
        XmlUtil.appendTextElement(document, boundsElement, "", String.valueOf(frameLocation.x + viewportOffset.x));
        XmlUtil.appendTextElement(document, boundsElement, "", String.valueOf(frameLocation.y + viewportOffset.y));
        XmlUtil.appendTextElement(document, boundsElement, "", String.valueOf(dimension.width));
        XmlUtil.appendTextElement(document, boundsElement, "", String.valueOf(dimension.height));
        element.appendChild(boundsElement);

        List list = new ArrayList(owner.entries.values());
        String s = null;

        // While the frame is not loaded, the current path joins the entries as an extra entry with
        // the title's size and count Integer.MAX_VALUE.
        if (owner.title != null && !owner.loaded) {
            LayoutState layoutstate = new LayoutState();
            layoutstate.size = owner.title.getSize();
            layoutstate.count = Integer.MAX_VALUE;
            layoutstate.label = owner.path;
            list.add(layoutstate);
            s = layoutstate.label;
        }
        // The sort order comes from controlPanel.methodComparator.
        Collections.sort(list, controlPanel.methodComparator);
        int j = 0;
        int k = 5;
        // At most five entries are written, ranked from 4 down to 0 in sorted order. Unlabelled
        // entries, and the current path when loaded, are skipped without using a slot.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            LayoutState layoutstate = (LayoutState) iterator.next();
            if (layoutstate.label == null) {
                continue;
            }
            if (layoutstate.label.equals(owner.path) && owner.loaded) {
                continue;
            }
            if (j++ >= k)
                break;
            // When s is set, an entry with that label is written only in the first slot; in any
            // later slot it is skipped and gives its slot back.
            if (j > 1 && s != null && layoutstate.label.equals(s)) {
                j--;
                continue;
            }
            Element entryElement = document.createElement(strings[17]);
            XmlUtil.appendTextElement(document, entryElement, strings[6], layoutstate.label);
            XmlUtil.appendTextElement(document, entryElement, strings[13], String.valueOf(k - j));
            XmlUtil.appendTextElement(document, entryElement, "", String.valueOf(layoutstate.size.width));
            XmlUtil.appendTextElement(document, entryElement, "", String.valueOf(layoutstate.size.height));
            element.appendChild(entryElement);
        }

        // The label element is written only when some placement differs from the defaults: an
        // offset, a position or a hidden label.
        if (labelOffset != null || labelHorzPosition != null || labelVertPosition != null || !labelVisible) {
            Element labelElement = document.createElement(strings[5]);
            if (labelOffset != null) {
                XmlUtil.appendTextElement(document, labelElement, "", String.valueOf(labelOffset.x));
                XmlUtil.appendTextElement(document, labelElement, "", String.valueOf(labelOffset.y));
            }
            if (labelHorzPosition != null) {
                XmlUtil.appendTextElement(document, labelElement, "", labelHorzPosition.name());
            }
            if (labelVertPosition != null) {
                XmlUtil.appendTextElement(document, labelElement, "", labelVertPosition.name());
            }
            if (!labelVisible) {
                XmlUtil.appendTextElement(document, labelElement, strings[16], strings[12]);
            }
            element.appendChild(labelElement);
        }

        Element stateElement = document.createElement(strings[15]);
        scope.saveState(document, stateElement, map);
        element.appendChild(stateElement);

        // The selected radio item's action command is the test label, and only a non-default test
        // is saved.
        String testLabel = scopeGroup.getSelection().getActionCommand();
        Scope.Test test = (Scope.Test) ControlPanel.testsByLabel.get(testLabel);
        if (!test.isDefault()) {
            XmlUtil.appendTextElement(document, element, strings[7], test.getXMLLabel());
        }
        // The owner's selection is saved only when it is present and not the default.
        if (owner.selection != null && !owner.selection.isDefault()) {
            XmlUtil.appendTextElement(document, element, strings[10], owner.selection.getName());
        }
    }

    /** The names of the XML elements a frame's state is saved under (getDesktopOwner, writeXML). */
    static String xmlName(int index) {
        return strings[index];
    }

    static ComponentBinding getOwner(OuterFrame frame) {
        return frame.owner;
    }

    static boolean isUpdating(OuterFrame frame) {
        return frame.updating;
    }

    static boolean isSaving(OuterFrame frame) {
        return frame.saving;
    }

    static ValueViewModel getScope(OuterFrame frame) {
        return frame.scope;
    }

    static JPanel overlayOf(OuterFrame frame) {
        return frame.overlayPanel;
    }

    /** Places the frame's label as a saved frame had it (LabelLayout). */
    void setLabelPlacement(Point offset, LabelHorzPosition horz, LabelVertPosition vert, boolean visible) {
        // onLayout falls back to these values when no viewer node supplies a placement.
        labelOffset = offset;
        labelHorzPosition = horz;
        labelVertPosition = vert;
        labelVisible = visible;
    }

    public void setRemoveEnabled(boolean enabled) {
        removeItem.setEnabled(enabled);
    }

    @Override
    public void setFrameTitle(String paramString) {
        super.setFrameTitle(paramString);
        // The title is kept for updateLabelText; the label text follows it only while tracing.
        title = paramString;
        
        if (controlPanel.tracing) {
            updateLabelText();
        }
    }

    public void updateLabelText() {
        // The label is the scope name; while tracing and with a non-empty title, it is prefixed by
        // the title's last dot-separated segment.
        String scopeName = ControlPanel.stripQuoted(scope.getName());
        String s = scopeName;
        if (controlPanel.tracing && !title.equals("")) {
            String shortTitle = null;
            int i = title.lastIndexOf('.');
            shortTitle = i < 0 ? title : title.substring(i + 1);
            // A segment longer than 20 characters keeps its first 16 plus the strings[0] suffix. A
            // whole label longer than 35 keeps its first 31 plus the same suffix, so a
            // 40-character label is cut to 31 characters plus the suffix.
            if (shortTitle.length() > 20) {
                shortTitle = shortTitle.substring(0, 16) + strings[0];
            }
            s = shortTitle + " " + scopeName;
        }
        if (s.length() > 35) {
            s = s.substring(0, 31) + strings[0];
        }
        overlayLabel.setText(s);
        // New text changes the preferred size, so the overlay is revalidated and placed again.
        if (overlayPanel != null) {
            overlayPanel.validate();
            overlayPanel.repaint();
            onLayout();
        }
    }

    private static char[] toChars(String s) {
        char ac[] = s.toCharArray();
        if (ac.length == 1) {
            // A one-character constant gets an extra XOR with 0x17 before decoding; longer ones
            // pass through unchanged.
            ac[0] = (char) (ac[0] ^ 0x17);
        }
        return ac;
    }

    // Decodes a string constant with a repeating five-character XOR key.
    private static String decodeString(char ac[]) {
        for (int i = 0, j = ac.length; i < j; i++) {
            char c = ac[i];
            char c1;
            switch (i % 5) {
                case 0: // '\0'
                    c1 = 'm';
                    break;

                case 1: // '\001'
                    c1 = '\004';
                    break;

                case 2: // '\002'
                    c1 = 'n';
                    break;

                case 3: // '\003'
                    c1 = 'J';
                    break;

                default:
                    c1 = '\027';
                    break;
            }
            // The array is changed in place. The result is interned, so equal constants share one
            // instance.
            ac[i] = (char) (c ^ c1);
        }

        return (new String(ac)).intern();
    }

    static {
        // The table holds 29 entries and is filled before any instance exists, so every index that
        // the constructor, initOverlay and onStateChanged use is set.
        String as[] = new String[29];
        as[0] = decodeString(toChars(""));
        as[1] = decodeString(toChars(""));
        as[2] = decodeString(toChars(""));
        as[3] = decodeString(toChars(""));
        as[4] = decodeString(toChars(""));
        as[5] = decodeString(toChars(""));
        as[6] = decodeString(toChars(""));
        as[7] = decodeString(toChars(""));
        as[8] = decodeString(toChars(""));
        as[9] = decodeString(toChars(""));
        as[10] = decodeString(toChars(""));
        as[11] = decodeString(toChars(""));
        as[12] = decodeString(toChars(""));
        as[13] = decodeString(toChars(""));
        as[14] = decodeString(toChars(""));
        as[15] = decodeString(toChars(""));
        as[16] = decodeString(toChars(""));
        as[17] = decodeString(toChars(""));
        as[18] = decodeString(toChars(""));
        as[19] = decodeString(toChars(""));
        as[20] = decodeString(toChars(""));
        as[21] = decodeString(toChars(""));
        as[22] = decodeString(toChars(""));
        as[23] = decodeString(toChars(""));
        as[24] = decodeString(toChars(""));
        as[25] = decodeString(toChars(""));
        as[26] = decodeString(toChars(""));
        as[27] = decodeString(toChars(""));
        as[28] = decodeString(toChars(""));
        strings = as;
    }
}
