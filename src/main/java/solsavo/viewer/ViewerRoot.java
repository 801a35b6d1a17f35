package solsavo.viewer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import solsavo.Viewer;
import solsavo.viewer.jgrdi.DebugContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of the viewers that draw into one main panel. The state is worked out
 * in {@link #updateState} off the event thread, then shown by {@link #refresh}
 * (configure, then updateGui) on the event thread.
 */
public abstract class ViewerRoot implements Viewer {
    private ViewerInitData viData;
    private JPanel mainPanel;
    private final boolean scrollable;

    // Read by ViewerPanel
    boolean refreshOnAdd;
    JComponent borderedComponent;
    boolean useFixedBorder;
    boolean viewerTransparent;

    /**
     * @param scrollable whether the main panel is a Scrollable one
     */
    public ViewerRoot(boolean scrollable) {
        this(scrollable, true);
    }

    /**
     * @param scrollable whether the main panel is a Scrollable one
     * @param useFixedBorder whether the main panel gets the fixed border
     */
    public ViewerRoot(boolean scrollable, boolean useFixedBorder) {
        this.scrollable = scrollable;
        this.useFixedBorder = useFixedBorder;
    }

    public void build(ViewerInitData initData, Element configData) {
        viData = initData;
        mainPanel = scrollable ? new ScrollableViewerPanel(this) : new ViewerPanel(this);
        borderedComponent = mainPanel;
        if (useFixedBorder)
            mainPanel.setBorder(createFixedBorder());
        buildGui(mainPanel);
        initData.setPanels(mainPanel, getRowHeader(), getColumnHeader(), 0);
    }

    public boolean toXML(Document doc, Element parentElement) {
        return false;
    }

    public void update(ViewerValueData valueData, ViewerUpdateData updateData, DebugContext ctx) throws ViewerException {
        updateState(valueData, updateData, ctx);
        // Not shown yet: the panel refreshes itself once it is added.
        refreshOnAdd = mainPanel == null || !mainPanel.isDisplayable();
        SwingUtilities.invokeLater(new ViewerRefreshTask(this));
    }

    /**
     * Shows the state last worked out.
     */
    public void refresh() {
        if (mainPanel == null)
            return;
        refreshOnAdd = false;
        configure();
        updateGui();
        mainPanel.revalidate();
        mainPanel.repaint();
    }

    public ViewerInitData getVIData() {
        return viData;
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    public boolean isViewerTransparent() {
        return viewerTransparent;
    }

    public Border createFixedBorder() {
        return createFixedBorder(0);
    }

    /**
     * An etched border with the given padding inside, hidden while the
     * viewer is transparent.
     */
    public Border createFixedBorder(int padding) {
        TransparencyBorder border = new TransparencyBorder(this);
        border.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(padding, padding, padding, padding)));
        return border;
    }

    public abstract void updateState(ViewerValueData valueData, ViewerUpdateData updateData, DebugContext context) throws ViewerException;

    public abstract void buildGui(JPanel mainPanel);

    public void configure() {
    }

    public void updateGui() {
    }

    public void paintMainView(Graphics2D g, JPanel mainPanel) {
    }

    public Dimension getMainSize() {
        return mainPanel.getPreferredSize();
    }

    public String getMainToolTipText(MouseEvent event) {
        return null;
    }

    public boolean contains(JComponent comp, int x, int y) {
        return true;
    }

    public JComponent getRowHeader() {
        return null;
    }

    public JComponent getColumnHeader() {
        return null;
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 16;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
}
