/*
 * Builds a browser window that shows pages in a history-tracking editor pane, with a menu bar, a
 * back, forward and address toolbar, and a status line at the bottom. When a help base URI is
 * given, the main pane sits on the right of a split pane. The left side then holds two tab panes,
 * each loaded with a page resolved from that base, and a search panel built from an index. Without
 * a base URI, the pane fills the window alone. Listener objects are constructed with the frame
 * itself and reach it through paneOf, setStatus and the package-visible fields. The start page
 * loads later on the event thread, and showing or hiding the frame adds or removes its entry in
 * the main frame's window list.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.EnumSet;
import java.util.EventObject;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public class BrowserFrame extends JFrame {
    HistoryEditorPane browserPane;
    ToolButton backAction;
    ToolButton forwardAction;
    JTextField addressField;
    private JTabbedPane tabbedPane;
    private JLabel statusLabel;
    /**
     * Weak keys let entries vanish once nothing else refers to them. The field is transient, so it
     * is skipped when the frame is serialized.
     */
    transient Map cache = new WeakHashMap<>();
    private JSplitPane splitPane;
    URI baseUri;
    private String pageName;
    private transient PanelModel model;
    /**
     * Starts true to match the open divider set in the constructor, so a first
     * setSplitExpanded(true) does nothing.
     */
    private boolean splitExpanded = true;
    ExtendedFileChooser fileChooser;
    JDialog helpDialog;
    private ActionListener actionListener = new BrowserFrameActionListener(this);
    ToggleItem toolbarButton;
    FilterCheckBoxItem alwaysOnTopItem;
    /**
     * Labels and resource names, used by position throughout the class; inserting or reordering
     * entries shifts every strings[n] use below.
     */
    private static String[] strings = new String[]
            {
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars("")),
                    decryptString(decryptChars(""))
            };

    static {
        // Runs once when the class loads, so every JEditorPane created afterwards resolves these
        // two content types to these kits, in this frame and elsewhere.
        JEditorPane.registerEditorKitForContentType(decryptString(decryptChars("")), PanelHtmlEditorKit.class.getName(), PanelHtmlEditorKit.class.getClassLoader());
        JEditorPane.registerEditorKitForContentType(decryptString(decryptChars("")), DocumentEditorKit.class.getName(), DocumentEditorKit.class.getClassLoader());
    }

    public BrowserFrame(URI helpBaseURI, URL startPage, String name, String panelPage) throws MalformedURLException {
        baseUri = helpBaseURI;
        pageName = name;
        URI appBase = AppPaths.getBaseUri();

        // The same model object is passed again in setVisible, so the window entry added and the
        // one removed refer to one instance.
        model = new FrameWindow(this, "" + pageName + "", ResourceLocator.resolve(appBase, panelPage));
        // A null base URI turns off the split pane, the tabs and the search panel; every later
        // documentation block checks this same flag.
        boolean hasDocumentation = baseUri != null;
        JMenuBar menuBar = new JMenuBar();
        // The first menu's item string is joined from strings[23] and a suffix chosen by
        // PlatformInfo.isMacPlatform().
        menuBar.add(new MnemonicMenu(65535, strings[8], 'F', null, false, strings[23] + (PlatformInfo.isMacPlatform() ? strings[21] : strings[15]), actionListener));
        menuBar.add(new MnemonicMenu(65535, strings[22], 'E', null, false, strings[16], actionListener));
        // The check item starts in the frame's current always-on-top state rather than a fixed
        // value.
        alwaysOnTopItem = new FilterCheckBoxItem(strings[24], 'w', isAlwaysOnTop());
        menuBar.add(new MnemonicMenu(65535, strings[11], 'V', null, false, new Object[] { strings[20], alwaysOnTopItem}, actionListener));
        this.setJMenuBar(menuBar);
        getContentPane().add(createToolBar(), strings[9]);
        // These stay null without documentation; each use below sits behind the same flag, so no
        // null check is needed.
        HistoryEditorPane firstTabPane = null;
        HistoryEditorPane secondTabPane = null;
        if (hasDocumentation) {
            splitPane = new JSplitPane();
            splitPane.setOneTouchExpandable(true);
            getContentPane().add(splitPane, strings[2]);
            tabbedPane = new JTabbedPane();
            firstTabPane = new HistoryEditorPane(false);
            secondTabPane = new HistoryEditorPane(false);
        }

        // The main pane passes true to HistoryEditorPane where the two tab panes pass false.
        browserPane = this.createPane();
        // One instance of each listener is shared by the main pane and both tab panes.
        LinkHoverListener linkStatusListener = new LinkHoverListener(this);
        HoverHelper focusListener = new HoverHelper(this);
        SearchPanel searchPanel = null;
        if (hasDocumentation) {
            // The search index location is resolved against the help base, not the application
            // base.
            searchPanel = this.createEditor(ResourceLocator.resolve(baseUri, strings[12]));
            HyperlinkNavigator anchorListener = new HyperlinkNavigator(this);
            firstTabPane.addHyperlinkListener(anchorListener);
            secondTabPane.addHyperlinkListener(anchorListener);
            firstTabPane.addHyperlinkListener(linkStatusListener);
            secondTabPane.addHyperlinkListener(linkStatusListener);
            firstTabPane.addMouseListener(focusListener);
            secondTabPane.addMouseListener(focusListener);
        }

        browserPane.addHyperlinkListener(linkStatusListener);
        browserPane.addMouseListener(focusListener);
        if (hasDocumentation) {
            tabbedPane.add(strings[17], new JScrollPane(firstTabPane));
            tabbedPane.add(strings[13], new JScrollPane(secondTabPane));
            tabbedPane.add(strings[14], searchPanel);
            splitPane.setLeftComponent(tabbedPane);
        }

        JScrollPane scrollPane = new JScrollPane(browserPane);
        if (hasDocumentation) {
            splitPane.setRightComponent(scrollPane);
        } else {
            getContentPane().add(scrollPane);
        }

        // Sizes the window from the screen: for 1920x1080 it becomes 1440x720, and the divider at
        // 3/16 of 1920 is 360, a quarter of the window width.
        Dimension screenSize = this.getToolkit().getScreenSize();
        this.setSize(screenSize.width * 3 / 4, screenSize.height * 2 / 3);
        if (hasDocumentation) {
            splitPane.setDividerLocation(screenSize.width * 3 / 16);
            URL firstTabPage = ResourceLocator.resolve(baseUri, strings[19]).toURL();
            URL secondTabPage = ResourceLocator.resolve(baseUri, strings[10]).toURL();

            // The tab pages load at once with the false flag, while the main page is deferred to
            // StartPageLoader.
            firstTabPane.loadPageWithTerms(firstTabPage, null, false);
            secondTabPane.loadPageWithTerms(secondTabPage, null, false);
        }

        JPanel statusPanel = new JPanel(false);
        statusPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        statusLabel = new JLabel(" ");
        // The status-line button is built around the status label and reports to the shared frame
        // action listener.
        toolbarButton = ComponentFactory.createAlwaysOnTopButton(statusLabel);
        toolbarButton.addActionListener(actionListener);
        statusPanel.add(toolbarButton);
        statusPanel.add(statusLabel);
        getContentPane().add(statusPanel, strings[18]);
        // Deferring the start page to the event queue lets the constructor finish the whole layout
        // before loading begins.
        SwingUtilities.invokeLater(new StartPageLoader(this, startPage));
    }

    /**
     * Returns null when the event source is not a HistoryEditorPane, so callers of paneOf must
     * handle null.
     */
    private static HistoryEditorPane asPane(EventObject event) {
        return event.getSource() instanceof HistoryEditorPane ? (HistoryEditorPane)event.getSource() : null;
    }

    private AppToolBar createToolBar() {
        AppToolBar toolbar = ComponentFactory.createPanel();
        backAction = new ToolButton(strings[26], strings[25], ComponentFactory.loadIcon(strings[28]));
        forwardAction = new ToolButton(strings[30], strings[27], ComponentFactory.loadIcon(strings[29]));
        // Back and forward share one ButtonActionListener bound to this frame.
        toolbar.addButtons(new AbstractButton[] {backAction, forwardAction}, new ButtonActionListener(this));
        toolbar.addSeparator();
        addressField = new EditorTextField("", 20);
        addressField.addActionListener(new UrlFieldActionListener(this));
        toolbar.add(addressField);
        return toolbar;
    }

    /**
     * Public so that other code can build panes with the same caret, selection display and
     * listeners as the main pane.
     */
    public HistoryEditorPane createPane() {
        HistoryEditorPane browserPane = new HistoryEditorPane(true);
        browserPane.setCaret(new AlwaysVisibleCaret(this));
        browserPane.getCaret().setSelectionVisible(true);
        browserPane.addStateListener(new ButtonStateListener(this));
        browserPane.addPageListener(new TextUpdateListener(this));
        return browserPane;
    }

    /**
     * When the URI scheme equals strings[31], the index opens from a local absolute path; any
     * other scheme opens it through a URL.
     */
    private SearchPanel createEditor(URI baseWeightsURI) throws MalformedURLException {
        PrefixIndex index;
        if (baseWeightsURI.getScheme().equals(strings[31])) {
            index = new PrefixIndex(new File(baseWeightsURI).getAbsolutePath(), false);
        } else {
            URL indexURL = baseWeightsURI.toURL();
            index = new PrefixIndex(indexURL);
        }

        SearchPanel searchPanel = new SearchPanel(index);
        // A zero minimum size lets the split divider shrink the search side completely, since
        // JSplitPane respects minimum sizes.
        searchPanel.setMinimumSize(new Dimension(0, 0));
        searchPanel.addListener(new FragmentNavigationListener(this));
        return searchPanel;
    }

    /**
     * The chooser is built and configured once; later calls only show it again, so its filter and
     * listener are not added twice.
     */
    final void showFileChooser() {
        if (fileChooser == null) {
            fileChooser = new ExtendedFileChooser(ChooserMode.OPEN, this, strings[8], EnumSet.noneOf(ChooserFlag.class));
            ListFileFilter filter = new ListFileFilter(strings[7]);
            fileChooser.addChoosableFileFilter(filter);
            fileChooser.setFileFilter(filter);
            fileChooser.addNameField();
            fileChooser.addActionListener(new BrowseActionListener(this));
        }

        fileChooser.setDialogVisible(true);
    }

    /**
     * Built once and reused, so field contents and check states persist between openings.
     */
    public void showOptionsDialog() {
        if (helpDialog == null) {
            helpDialog = new SolsaVoDialog(this, strings[6], false);
            GBLPanel panel = new GBLPanel();
            helpDialog.getContentPane().add(panel, strings[2]);
            panel.addLabel(strings[4], GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);
            EditorTextField inputField = new EditorTextField(20);
            panel.add(inputField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_LEFT | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);
            JCheckBox upperCheckBox = new JCheckBox(strings[1]);
            panel.add(upperCheckBox, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            JCheckBox lowerCheckBox = new JCheckBox(strings[0]);
            panel.add(lowerCheckBox, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            // An empty panel takes all extra height so the rows above stay packed at the top.
            panel.add(new JPanel(false), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM);
            // The find listener receives the text field and both check boxes and reads them when
            // the button panel fires.
            panel.addButtonPanel(strings[3], strings[5], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP, new FindActionListener(this, inputField, lowerCheckBox, upperCheckBox));
            panel.finish();
            helpDialog.pack();
            helpDialog.setLocationRelativeTo(this);
        }

        helpDialog.setVisible(true);
    }

    /**
     * A null URL counts as success and leaves the pane untouched; pages load with the false flag,
     * unlike loadPageWithHistory.
     */
    public boolean loadPage(URL pageUrl) {
        return pageUrl == null ? true : browserPane.loadPageWithTerms(pageUrl, null, false);
    }

    public boolean loadPageWithHistory(URL pageUrl) {
        return pageUrl == null ? true : browserPane.loadPageWithTerms(pageUrl, null, true);
    }

    /**
     * Finds the tab by its title, strings[17], rather than a fixed index, so tab order can change.
     */
    public void selectFirstTab() {
        tabbedPane.setSelectedIndex(tabbedPane.indexOfTab(strings[17]));
    }

    public void setSplitExpanded(boolean expanded) {
        // Does nothing when there is no split pane or the state already matches.
        if (splitPane != null && expanded != splitExpanded) {
            if (!expanded) {
                splitPane.setDividerLocation(0);
            } else {
                // Expanding uses a proportional location, a quarter of the split width, whereas
                // the constructor sets absolute pixels.
                splitPane.setDividerLocation(0.25D);
            }

            splitExpanded = expanded;
        }

    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            // The window list entry label is strings[32] followed by the page name.
            MainFrame.getInstance().addWindowEntry(strings[32] + pageName + "", this, model);
        } else {
            MainFrame.getInstance().removeWindowEntry(this, model);
        }

    }

    private void setStatus(String status) {
        statusLabel.setText(status);
    }

    final void clearStatus() {
        statusLabel.setText(" ");
    }

    /**
     * Static bridge so that helper classes holding a frame can set the private status text.
     */
    static void setStatus(BrowserFrame frame, String status) {
        frame.setStatus(status);
    }

    static HistoryEditorPane paneOf(EventObject event) {
        return asPane(event);
    }

    /**
     * Only a one-character input is changed, by XOR with a fixed value; other lengths come back
     * unchanged.
     */
    private static char[] decryptChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 70;
        }

        return chars;
    }

    // Decodes the obfuscated string constants with a rotating XOR key.
    private static String decryptString(char[] enc) {
        // Works in place, so the array passed in is overwritten. The key repeats every five
        // characters. Interning makes equal results share one String instance.
        int pos = 0;
        char[] target = enc;

        for(int len = enc.length; pos < len; ++pos) {
            char key;
            switch(pos % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 70;
            }

            target[pos] ^= key;
            len = target.length;
        }

        return (new String(target)).intern();
    }
}
