/*
 * A Swing panel that builds a session view and keeps its toolbars, buttons and menus in step with
 * an attached TreeSource. setDebugSession swaps the session: it moves three listener objects from
 * the old session to the new one, hands the session to each child view, and pushes the autoStep,
 * breakOnError, showLocals, showWatches and delayMillis settings into it. The build methods hand
 * toolbars, button lists and menus to outside containers. Each one registers a Refreshable in
 * refreshables and may store an Integer disable mask in itemEnableMasks. updateEnabledState ORs
 * sessionState, selectionFlags, viewFlags and the lock bit into stateMask, then enables only the
 * items whose mask shares no bit with it. Actions flow through commandHandler or controller-bound
 * listeners, and handleAction either changes a local toggle or forwards the command to the session
 * through showValue.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.jgrdi.DebugContext;

public class ViewModel extends JPanel implements MessageReporter
{
    private static final int MASK_1 = 1;
    private static final int MASK_2 = 2;
    private static final int MASK_4 = 4;
    private static final int MASK_8 = 8;
    private static final int MASK_16 = 16;
    private static final int MASK_32 = 32;
    private static final int MASK_64 = 64;
    private static final int MASK_128 = 128;
    /**
     * Values for state. setState accepts 0 through 3, and getStateLabel returns text only for 1
     * and 2.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;
    /**
     * Upper bound checked by setState; any larger or negative value is stored as STATE_NONE.
     */
    private static final int STATE_MAX = 3;
    /**
     * Highest slider position. At 40, sliderIndexToDelay gives 6000 + 2000 * (40 - 29) = 28000 ms;
     * the constructor passes the literal 40 to the slider.
     */
    private static final int SLIDER_MAX = 40;
    /**
     * Three-entry table decoded in the static block right after stringTable.
     */
    static String[] reservedNames;
    /**
     * Vertical split with the labelled tree view on top and innerSplit below it. setVisible moves
     * its divider to the minimum on first show.
     */
    private JSplitPane outerSplit;
    /**
     * Vertical split with the labelled list panel on top and the tabs below. On first show its
     * divider sits a quarter of the way through its range.
     */
    private JSplitPane innerSplit;
    /**
     * Hidden at construction and visible only while showLocals or showWatches is true;
     * setShowLocals and setShowWatches keep it in step.
     */
    private GBLPanel sliderPanel;
    /**
     * Positions 0 to 40; its starting position comes from delayToSliderIndex(delayMillis).
     */
    JSlider delaySlider;
    /**
     * Receives the session and, while one is attached, an editable root node and a cell editor
     * bound to that session.
     */
    private DataSource variableView;
    private TreeEditorHelper callStackView;
    private LayoutHost breakpointView;
    private ThreadTree sourceView;
    private ListPanel threadView;
    /**
     * Null while no session is attached. setDebugSession is the only shown method that assigns it,
     * and most methods here test it for null before use.
     */
    TreeSource debugSession;
    /**
     * When true, updateEnabledState adds bit 8 to stateMask, which disables every item whose mask
     * includes 8.
     */
    private boolean locked;
    /**
     * Built once in the constructor. The same instances are added to each new session and removed
     * from the old one, so add and remove calls always pair up.
     */
    private transient ModelListener variableListener;
    private transient SourceListener breakpointListener;
    private transient EventCallback stepListener;
    private JTabbedPane tabs;
    /**
     * Holds a toolbar, a scrolled tree editor and the expression row. It is not added to this
     * panel; getRightPanel exposes it, and handleAction passes it to attachTo with the expression
     * text.
     */
    private JPanel rightPanel;
    private HistoryComboBox expressionInput;
    /**
     * Disabled at construction and when the session is cleared; enabled only when setDebugSession
     * attaches a session.
     */
    private JButton evaluateButton;
    /**
     * Built lazily by showSettings and then reused. setState and setDebugSession update it only
     * once it exists.
     */
    private ScopeDialog settingsDialog;
    int state;
    /**
     * Token lists produced by parseArguments from title. The constructor fills both lists with the
     * same tokens as separate lists.
     */
    List parsedTokens;
    List parsedTokensAlt;
    String title;
    /**
     * True until the first setVisible(true), which sets the divider positions once and clears it.
     */
    private boolean dividersPending;
    /**
     * These four toggles are mirrored into the session whenever one is attached. The refreshers
     * then show them on toolbar and menu toggles.
     */
    boolean breakOnError;
    boolean autoStep;
    boolean showLocals;
    boolean showWatches;
    /**
     * Default 500 ms, which delayToSliderIndex turns into slider position (500 - 100) / 100 + 10 =
     * 14.
     */
    int delayMillis;
    /**
     * Null means no tasks are registered. addTask creates the list on demand, and releaseTasks
     * stops every task and resets it to null.
     */
    private List tasks;
    /**
     * Every refresher created here, including the slider sync task. Each toggle setter, setDelay,
     * updateEnabledState and setDebugSession run all of them in order.
     */
    List refreshables;
    /**
     * Looked up by removeComponentUpdater to find the refresher that belongs to a component.
     */
    Map componentUpdaters;
    /**
     * Maps each built menu to its refresher; removeMenu and removeStepMenu drop the entry.
     */
    private Map menuUpdaters;
    /**
     * Keyed by the returned list. ArrayList hashes by contents, so a caller that changes the list
     * after receiving it can make removeGroupUpdater miss the entry.
     */
    private Map groupUpdaters;
    /**
     * Union of sessionState, selectionFlags, viewFlags, the lock bit and bit 0x40. An item is
     * enabled only when stateMask & its mask == 0.
     */
    int stateMask;
    /**
     * 1 while no session is attached and 0 while one is attached.
     */
    private int sessionState;
    /**
     * 6 with nothing selected, 0 for a PresentableItem selection and 2 for any other selection.
     * Bit 0x80 is added when the selection event reports it is not enabled.
     */
    private int selectionFlags;
    /**
     * 16 when the last view event's flag was set, otherwise 32; it is reset to 32 whenever the
     * session changes.
     */
    private int viewFlags;
    JDialog helpDialog;
    private JTextArea helpText;
    /**
     * Menus from createMainMenu, shown only while a session is attached.
     */
    private Set debugOnlyMenus;
    /**
     * Menus from createSecondaryMenu; removeStepMenu takes them out again.
     */
    private Set secondaryMenus;
    /**
     * Maps a menu item to the Integer bits that disable it. updateEnabledState walks every entry
     * each time it runs.
     */
    private Map itemEnableMasks;
    /**
     * Shared action listener attached to most buttons and menu items built here, and to the
     * evaluate button.
     */
    private ActionListener commandHandler;
    /**
     * Decoded once in the static initializer. Every label, action command and message here is
     * taken from it by index.
     */
    private static String[] stringTable;
    
    
    public ViewModel() {
        // Passing false turns off double buffering for this panel. The inner panels below are
        // built the same way.
        super(false);
        this.variableListener = new TaskDispatcher(this);
        this.breakpointListener = new TreeStateEdtForwarder(this);
        this.stepListener = new ChangeDispatcher(this);
        // Starts in STATE_NONE.
        this.state = 0;
        this.title = ViewModel.stringTable[6];
        // Tokenizing the same title twice gives parsedTokens and parsedTokensAlt equal contents
        // but separate list objects.
        this.parseArguments(this.title, false);
        this.parseArguments(this.title, true);
        this.dividersPending = true;
        this.delayMillis = 500;
        // The collections must exist before updateEnabledState runs below, because it iterates
        // refreshables and itemEnableMasks.
        this.refreshables = new ArrayList();
        this.componentUpdaters = new HashMap();
        this.menuUpdaters = new HashMap();
        this.groupUpdaters = new HashMap();
        this.debugOnlyMenus = new HashSet();
        this.secondaryMenus = new HashSet();
        this.itemEnableMasks = new HashMap();
        // Created before any toolbar or button, since they all register this listener.
        this.commandHandler = new ViewModelCommandListener(this);
        this.setLayout(new BorderLayout());
        // Same flag values that setDebugSession(null) sets. stateMask becomes 1 | 6 | 32 = 39, and
        // bit 0x40 stays clear because sessionState has bit 1 set.
        this.viewFlags = 32;
        this.sessionState = 1;
        this.selectionFlags = 6;
        // No refreshers or masked items exist yet, so this call only sets stateMask.
        this.updateEnabledState();
        // With false, the toolbar includes the leading and trailing entries of buildToolbarItems.
        // The null controller is handed to the listener of the entry 66 button.
        final AppToolBar toolBar = this.buildToolbar(false, null);
        this.add(toolBar, ViewModel.stringTable[10]);
        this.outerSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        this.outerSplit.setOneTouchExpandable(true);
        this.sourceView = new ThreadTree();
        final JScrollPane component = new JScrollPane(this.sourceView);
        // Zero preferred and minimum sizes let the split divider move all the way, because
        // JSplitPane will not shrink a component below its minimum size.
        component.setPreferredSize(new Dimension(0, 0));
        component.setMinimumSize(new Dimension(0, 0));
        final JPanel panel = new JPanel(false);
        panel.setLayout(new BorderLayout());
        final JLabel label = new JLabel(ViewModel.stringTable[12]);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(label, ViewModel.stringTable[10]);
        panel.add(component, ViewModel.stringTable[4]);
        this.outerSplit.setTopComponent(panel);
        this.innerSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        this.innerSplit.setOneTouchExpandable(true);
        this.outerSplit.setBottomComponent(this.innerSplit);
        this.threadView = new ListPanel();
        final JPanel threadPanel = new JPanel(false);
        threadPanel.setLayout(new BorderLayout());
        final JLabel threadLabel = new JLabel(ViewModel.stringTable[2]);
        threadLabel.setHorizontalAlignment(SwingConstants.CENTER);
        threadPanel.add(threadLabel, ViewModel.stringTable[10]);
        threadPanel.add(this.threadView.getComponent(), ViewModel.stringTable[4]);
        this.innerSplit.setTopComponent(threadPanel);
        this.tabs = new JTabbedPane();
        // DataSource becomes the variable tab. setDebugSession later gives it a root node and an
        // editor.
        this.variableView = new DataSource(false, true, true);
        final JScrollPane variableScroll = new JScrollPane(this.variableView);
        variableScroll.setPreferredSize(new Dimension(0, 0));
        variableScroll.setMinimumSize(new Dimension(0, 0));
        final JPanel variablePanel = new JPanel(false);
        variablePanel.setLayout(new BorderLayout());
        variablePanel.add(variableScroll, ViewModel.stringTable[4]);
        this.tabs.addTab(ViewModel.stringTable[8], variablePanel);
        this.breakpointView = new LayoutHost();
        this.tabs.addTab(ViewModel.stringTable[3], new JScrollPane(this.breakpointView));
        this.rightPanel = new JPanel(false);
        this.rightPanel.setLayout(new BorderLayout());
        // The right panel gets its own three-button toolbar from createToolbar.
        final AppToolBar rightToolbar = this.createToolbar();
        this.rightPanel.add(rightToolbar, ViewModel.stringTable[10]);
        this.callStackView = new TreeEditorHelper();
        final JScrollPane callStackScroll = new JScrollPane(this.callStackView);
        callStackScroll.setPreferredSize(new Dimension(0, 0));
        callStackScroll.setMinimumSize(new Dimension(0, 0));
        this.rightPanel.add(callStackScroll, ViewModel.stringTable[4]);
        final GBLPanel gblPanel = new GBLPanel();
        // The caption fills its own row, so the combo box and button share the next row.
        gblPanel.add(new CenteredLabel(ViewModel.stringTable[9]), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);
        this.expressionInput = new HistoryComboBox(true);
        gblPanel.add(this.expressionInput, GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH);
        (this.evaluateButton = new JButton(ViewModel.stringTable[5])).setDefaultCapable(false);
        // The evaluate button's command is entry 5, which handleAction turns into attachTo with
        // the combo box text.
        this.evaluateButton.addActionListener(this.commandHandler);
        this.evaluateButton.setEnabled(false);
        gblPanel.add(this.evaluateButton, GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT);
        this.rightPanel.add(gblPanel, ViewModel.stringTable[7]);
        // The tabs fill the lower half of innerSplit; rightPanel is not placed in this panel.
        this.innerSplit.setBottomComponent(this.tabs);
        final JPanel mainPanel = new JPanel(false);
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(this.outerSplit, ViewModel.stringTable[4]);
        (this.sliderPanel = new GBLPanel()).addLabel(ViewModel.stringTable[11], GBLPanel.FLUSH_RIGHT | GBLPanel.FLUSH_BOTTOM);
        // Slider range 0 to 40, starting at position 14 for the 500 ms default.
        this.delaySlider = new JSlider(0, 40, delayToSliderIndex(this.delayMillis));
        this.sliderPanel.add(this.delaySlider, GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_RIGHT | GBLPanel.FLUSH_BOTTOM);
        final JLabel delayLabel = new JLabel();
        this.sliderPanel.add(delayLabel, GBLPanel.FLUSH_BOTTOM);
        // Sets the label text once now; after that, the task below keeps it current.
        this.updateDelayLabel(delayLabel);
        this.delaySlider.addChangeListener(new ValueChangeListener(this));
        // Registered in refreshables, so setDelay's refresh pass reaches this task along with the
        // others.
        final SliderSyncTask task = new SliderSyncTask(this, delayLabel);
        this.refreshables.add(task);
        this.sliderPanel.finish();
        // Stays hidden until setShowLocals or setShowWatches turns one of the two views on.
        this.sliderPanel.setVisible(false);
        mainPanel.add(this.sliderPanel, ViewModel.stringTable[10]);
        this.add(mainPanel, ViewModel.stringTable[4]);
    }
    
    /**
     * Starts with entry 35 and then appends a space before each token. For the list ["a", "b"] the
     * result is entry 35 + " a b"; an empty list gives entry 35 alone.
     */
    static String joinWithSpaces(final List list) {
        final StringBuilder sb = new StringBuilder();
        sb.append(ViewModel.stringTable[35]);
        for (final String s : (List<String>) list) {
            sb.append(" ");
            sb.append(s);
        }
        return sb.toString();
    }
    
    // Maps a slider position to a delay in milliseconds, with coarser steps at higher positions.
    static int sliderIndexToDelay(final int n) {
        // Four linear segments. Positions 0 to 9 step by 10 ms (0 to 90), 10 to 18 by 100 ms (100
        // to 900), 19 to 28 by 500 ms (1000 to 5500), and 29 to 40 by 2000 ms (6000 to 28000). For
        // example, position 20 gives 1000 + 500 = 1500.
        if (n >= 29) {
            return 6000 + 2000 * (n - 29);
        }
        if (n >= 19) {
            return 1000 + 500 * (n - 19);
        }
        if (n >= 10) {
            return 100 + 100 * (n - 10);
        }
        return n * 10;
    }
    
    /**
     * Inverse of sliderIndexToDelay with integer division, so values between steps round down. 750
     * gives (750 - 100) / 100 + 10 = 16, which maps back to 700; 1500 gives 20.
     */
    static int delayToSliderIndex(final int n) {
        if (n >= 6000) {
            return (n - 6000) / 2000 + 29;
        }
        if (n >= 1000) {
            return (n - 1000) / 500 + 19;
        }
        if (n >= 100) {
            return (n - 100) / 100 + 10;
        }
        return n / 10;
    }
    
    /**
     * Resolves a file to a project file or companion file and returns null if nothing matches. It
     * tries, in order, an open project whose optional file 100 is the parent folder, then an open
     * sibling project named after the base name, then a sibling named base plus entry 22, and
     * finally an open project reached from a sibling source file that shows a file with the same
     * base name.
     */
    public static File findSourceFile(final File file) {
        final File parentFile = file.getParentFile();
        if (parentFile == null) {
            return null;
        }
        final String name = file.getName();
        // Files without the expected suffix cannot be resolved and give null.
        if (!name.endsWith(FileNameUtil.getSuffix())) {
            return null;
        }
        String substring = name.substring(0, name.length() - FileNameUtil.getSuffix().length());
        // 46 is the character '.'. The part after the last dot is dropped, so "a.b" plus the
        // suffix becomes base "a", and "a.b.c" becomes "a.b".
        final int lastIndex = substring.lastIndexOf(46);
        if (lastIndex >= 0) {
            substring = substring.substring(0, lastIndex);
        }
        // Loops over a copy of the open projects, so a project opening or closing during the loop
        // does not disturb it.
        for (final ProjectDocument project : (List<ProjectDocument>) ProjectDocument.getOpenProjectsCopy()) {
            if (parentFile.equals(project.getOptionalFile(100))) {
                return project.getFile();
            }
        }
        // File.listFiles returns null when the parent is not a readable directory, and that case
        // gives null here.
        final File[] listFiles = parentFile.listFiles();
        if (listFiles == null) {
            return null;
        }
        final String projectFileName = substring + ProjectDocument.getFileExtension();
        for (final File sibling : listFiles) {
            if (sibling.getName().equals(projectFileName)) {
                // A matching sibling counts only if it is already open as a project; a closed one
                // is skipped.
                final ProjectDocument openProject = ProjectDocument.findOpen(sibling);
                if (openProject != null) {
                    return openProject.getFile();
                }
            }
        }
        // This step returns the sibling itself rather than a project file.
        final String string2 = substring + ViewModel.stringTable[22];
        for (final File sibling : listFiles) {
            if (sibling.getName().equals(string2)) {
                return sibling;
            }
        }
        for (final File sibling : listFiles) {
            if (ProjectDocument.isSourceFile(sibling)) {
                final ProjectDocument openProject = ProjectDocument.findOpen(sibling);
                if (openProject != null) {
                    File element = null;
                    // The first shown file whose built name equals the base name decides the
                    // match; later files are not checked.
                    final Iterator iterator = openProject.getFilesByFlags(ProjectDocument.FLAG_SHOW).iterator();
                    while (iterator.hasNext()) {
                        final File shown = (File)iterator.next();
                        if (FileNameUtil.buildName(shown).equals(substring)) {
                            element = shown;
                            break;
                        }
                    }
                    if (element != null) {
                        return openProject.getFile();
                    }
                }
            }
        }
        return null;
    }
    
    public AppToolBar createToolbar() {
        final AppToolBar panel = ComponentFactory.createPanel();
        // Each button's first argument equals a string that handleAction tests (entries 42, 40 and
        // 37), and all three buttons report to commandHandler.
        panel.addButtons(new AbstractButton[] { new ToolButton(ViewModel.stringTable[42], ViewModel.stringTable[44], ComponentFactory.loadIcon(ViewModel.stringTable[43]), 0), null, new ToolButton(ViewModel.stringTable[40], ViewModel.stringTable[39], ComponentFactory.loadIcon(ViewModel.stringTable[41]), 0), new ToolButton(ViewModel.stringTable[37], ViewModel.stringTable[38], ComponentFactory.loadIcon(ViewModel.stringTable[36]), 0) }, this.commandHandler);
        return panel;
    }
    
    /**
     * Wraps buildToolbarItems in a fresh toolbar, in the same order. The refresher that
     * buildToolbarItems registers is keyed by the item list, not by this toolbar.
     */
    private AppToolBar buildToolbar(final boolean b, final ControllerModel controllerModel) {
        final AppToolBar panel = ComponentFactory.createPanel();
        final Iterator iterator = this.buildToolbarItems(b, controllerModel).iterator();
        while (iterator.hasNext()) {
            panel.add((JComponent)iterator.next());
        }
        return panel;
    }
    
    /**
     * With b true, the leading entry 72 action and the trailing separator and entry 79 button are
     * left out; the rest is the same. The last argument of each button equals the mask that
     * createMainMenu stores for the same command: 10 for entries 78, 66, 64 and 82, 12 for entries
     * 70 and 75, and 1 for entry 79.
     */
    public List buildToolbarItems(final boolean b, final ControllerModel controller) {
        final ArrayList list = new ArrayList();
        if (!b) {
            list.add(new ToolTipAction(this, ViewModel.stringTable[72], ViewModel.stringTable[44], ComponentFactory.loadIcon(ViewModel.stringTable[43]), 0));
        }
        list.add(new ToolButton(ViewModel.stringTable[78], ViewModel.stringTable[71], ComponentFactory.loadIcon(ViewModel.stringTable[49]), 10));
        final ToolButton toolButton = new ToolButton(ViewModel.stringTable[66], ViewModel.stringTable[68], ComponentFactory.loadIcon(ViewModel.stringTable[81]), 10);
        list.add(toolButton);
        list.add(new ToolButton(ViewModel.stringTable[64], ViewModel.stringTable[58], ComponentFactory.loadIcon(ViewModel.stringTable[73]), 10));
        list.add(new ToolButton(ViewModel.stringTable[82], ViewModel.stringTable[60], ComponentFactory.loadIcon(ViewModel.stringTable[62]), 10));
        list.add(AppToolBar.createSeparator());
        final JButton button = new ToolButton(ViewModel.stringTable[70], ViewModel.stringTable[61], ComponentFactory.loadIcon(ViewModel.stringTable[74]), 12);
        list.add(button);
        list.add(new ToolButton(ViewModel.stringTable[75], ViewModel.stringTable[54], ComponentFactory.loadIcon(ViewModel.stringTable[76]), 12));
        list.add(AppToolBar.createSeparator());
        final ToolBarToggleButton localsButton = new ToolBarToggleButton(ViewModel.stringTable[65], ViewModel.stringTable[53], ComponentFactory.loadIcon(ViewModel.stringTable[59]), false);
        list.add(localsButton);
        final ToolBarToggleButton watchesButton = new ToolBarToggleButton(ViewModel.stringTable[57], ViewModel.stringTable[56], ComponentFactory.loadIcon(ViewModel.stringTable[52]), false);
        list.add(watchesButton);
        list.add(AppToolBar.createSeparator());
        final ToolBarToggleButton autoStepButton = new ToolBarToggleButton(ViewModel.stringTable[51], ViewModel.stringTable[69], ComponentFactory.loadIcon(ViewModel.stringTable[50]), this.autoStep);
        list.add(autoStepButton);
        final ToolBarToggleButton breakOnErrorButton = new ToolBarToggleButton(ViewModel.stringTable[55], ViewModel.stringTable[80], ComponentFactory.loadIcon(ViewModel.stringTable[63]), this.breakOnError);
        list.add(breakOnErrorButton);
        if (!b) {
            list.add(AppToolBar.createSeparator());
            list.add(new ToolButton(ViewModel.stringTable[79], ViewModel.stringTable[67], ComponentFactory.loadIcon(ViewModel.stringTable[77]), 1));
        }
        // Every button except the entry 66 one reports to commandHandler. That button goes only to
        // ControllerActionListener, so commandHandler never sees its clicks.
        for (final JComponent component : (List<JComponent>) list) {
            if (component instanceof AbstractButton && component != toolButton) {
                ((AbstractButton)component).addActionListener(this.commandHandler);
            }
        }
        toolButton.addActionListener(new ControllerActionListener(this, controller));
        // Toggles start from the current field values, so a toolbar built mid-session matches the
        // session.
        localsButton.setSelected(this.showLocals);
        watchesButton.setSelected(this.showWatches);
        autoStepButton.setSelected(this.autoStep);
        breakOnErrorButton.setSelected(this.breakOnError);
        // The action command lives in the button model, so it must be set again after setModel;
        // otherwise the new model would have none.
        button.setModel(new TimedPressButtonModel(this));
        button.setActionCommand(ViewModel.stringTable[70]);
        final Refreshable refreshable = new ToggleStateUpdater(this, list, localsButton, watchesButton, autoStepButton, breakOnErrorButton);
        // Refreshed once straight away so the new items reflect the current state before any event
        // arrives.
        refreshable.refresh();
        this.refreshables.add(refreshable);
        // Stored under the returned list so that removeGroupUpdater(list) can later drop this
        // refresher from refreshables.
        this.groupUpdaters.put(list, refreshable);
        return list;
    }
    
    /**
     * Drops the component's refresher from refreshables. For a SliderHost it also recurses into
     * its sub-menu element, so the nested refresher goes too.
     */
    public void removeComponentUpdater(final JComponent component) {
        final Refreshable refreshable = (Refreshable)this.componentUpdaters.get(component);
        if (refreshable != null) {
            this.refreshables.remove(refreshable);
        }
        if (component instanceof SliderHost) {
            final SliderHost sliderHost = (SliderHost)component;
            if (SliderHost.getSubMenuElement(sliderHost) != null) {
                this.removeComponentUpdater(SliderHost.getSubMenuElement(sliderHost));
            }
        }
    }
    
    public void removeGroupUpdater(final List list) {
        final Refreshable refreshable = (Refreshable)this.groupUpdaters.get(list);
        if (refreshable != null) {
            this.refreshables.remove(refreshable);
        }
    }
    
    /**
     * Builds four buttons. The first two report to listeners bound to the given controller, and
     * the last two report to commandHandler. One refresher, refreshed now and keyed by the
     * returned list, updates all four.
     */
    public List createRunButtons(final ActionParams controller) {
        final ToolButton toolButton = new ActionEntry(this, ViewModel.stringTable[14], ViewModel.stringTable[94], ComponentFactory.loadIcon(ViewModel.stringTable[101]), 1);
        final ToolButton toolButton2 = new ButtonToolTip(this, ViewModel.stringTable[13], ViewModel.stringTable[98], ComponentFactory.loadIcon(ViewModel.stringTable[100]), 217);
        final ToolButton toolButton3 = new ToolButton(ViewModel.stringTable[16], ViewModel.stringTable[97], ComponentFactory.loadIcon(ViewModel.stringTable[99]), 32);
        final ToolButton toolButton4 = new ToolButton(ViewModel.stringTable[15], ViewModel.stringTable[96], ComponentFactory.loadIcon(ViewModel.stringTable[95]), 1);
        final OpenSourceButtonListener openSourceListener = new OpenSourceButtonListener(this, controller);
        final ConfirmListener confirmButton = new ConfirmListener(this, controller);
        toolButton.addActionListener(openSourceListener);
        toolButton2.addActionListener(confirmButton);
        toolButton3.addActionListener(this.commandHandler);
        toolButton4.addActionListener(this.commandHandler);
        // As in buildToolbarItems, the action command is set after the model change because it is
        // stored in the model.
        toolButton3.setModel(new TimedPressButtonModel(this));
        toolButton3.setActionCommand(ViewModel.stringTable[16]);
        final Refreshable refreshable = new ButtonStateUpdater(this, toolButton2, toolButton3, toolButton4, toolButton);
        refreshable.refresh();
        this.refreshables.add(refreshable);
        final ArrayList list = new ArrayList();
        list.add(toolButton);
        list.add(toolButton2);
        list.add(toolButton3);
        list.add(toolButton4);
        this.groupUpdaters.put(list, refreshable);
        return list;
    }
    
    public JPanel createSidePanel() {
        return new SliderHost(this);
    }
    
    /**
     * Menu items with masks 10 and 12 are governed by updateEnabledState. Mask 10 (bits 2 and 8)
     * enables an item only for a PresentableItem selection while unlocked: with a session, such a
     * selection and viewFlags 32, stateMask is 32 and 32 & 10 = 0. With nothing selected,
     * stateMask is 6 | 32 | 0x40 = 102 and 102 & 10 = 2, so the item is disabled. Mask 12 also
     * allows other selections, since 2 & 12 = 0.
     */
    public MnemonicMenu createMainMenu(final ControllerModel controller) {
        final MaskedMenuItem menuItem = new MaskedMenuItem(65535, ViewModel.stringTable[90], '\0', null, KeyEvent.VK_DOWN, InputEvent.ALT_MASK, ViewModel.stringTable[78]);
        this.itemEnableMasks.put(menuItem, 10);
        final MaskedMenuItem menuItem2 = new MaskedMenuItem(65535, ViewModel.stringTable[66], '\0', null, KeyEvent.VK_RIGHT, InputEvent.ALT_MASK, null);
        this.itemEnableMasks.put(menuItem2, 10);
        final MaskedMenuItem menuItem3 = new MaskedMenuItem(65535, ViewModel.stringTable[64], '\0', null, KeyEvent.VK_LEFT, InputEvent.ALT_MASK, null);
        this.itemEnableMasks.put(menuItem3, 10);
        final MaskedMenuItem menuItem4 = new MaskedMenuItem(65535, ViewModel.stringTable[82], '\0', null, KeyEvent.VK_LEFT, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK, null);
        this.itemEnableMasks.put(menuItem4, 10);
        final MaskedMenuItem menuItem5 = new MaskedMenuItem(65535, ViewModel.stringTable[70], '\0', null, KeyEvent.VK_UP, InputEvent.ALT_MASK, null);
        this.itemEnableMasks.put(menuItem5, 12);
        final MaskedMenuItem menuItem6 = new MaskedMenuItem(65535, ViewModel.stringTable[75], '\0', null, KeyEvent.VK_DOWN, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK, null);
        this.itemEnableMasks.put(menuItem6, 12);
        // The four check items have no mask; ViewRefresher keeps their checked state in step with
        // the fields.
        final FilterCheckBoxItem localsItem = new FilterCheckBoxItem(ViewModel.stringTable[65], this.showLocals);
        final FilterCheckBoxItem watchesItem = new FilterCheckBoxItem(ViewModel.stringTable[57], this.showWatches);
        final FilterCheckBoxItem autoStepItem = new FilterCheckBoxItem(ViewModel.stringTable[51], this.autoStep);
        final FilterCheckBoxItem breakOnErrorItem = new FilterCheckBoxItem(ViewModel.stringTable[91], this.breakOnError);
        // The label is entry 91, but the action command is entry 55, which handleAction treats as
        // the break-on-error toggle.
        breakOnErrorItem.setActionCommand(ViewModel.stringTable[55]);
        final MaskedMenuItem menuItem7 = new MaskedMenuItem(ViewModel.stringTable[79]);
        // Mask 1 disables this item whenever no session is attached.
        this.itemEnableMasks.put(menuItem7, 1);
        final MnemonicMenu menu = new MnemonicMenu(65535, ViewModel.stringTable[92], 'D', null, false, new Object[] { menuItem, menuItem2, menuItem3, menuItem4, null, menuItem5, menuItem6, null, localsItem, watchesItem, null, autoStepItem, breakOnErrorItem, null, ViewModel.stringTable[93], menuItem7 }, this.commandHandler);
        // Removing commandHandler from the entry 66 item after the menu is built and adding
        // ExecuteListener routes it to a controller-bound listener, like the toolbar's entry 66
        // button.
        menuItem2.removeActionListener(this.commandHandler);
        menuItem2.addActionListener(new ExecuteListener(this, controller));
        // Hidden until a session exists; setDebugSession shows and hides every menu in
        // debugOnlyMenus.
        if (this.debugSession == null) {
            menu.setVisible(false);
        }
        final Refreshable refreshable = new ViewRefresher(this, localsItem, watchesItem, autoStepItem, breakOnErrorItem);
        refreshable.refresh();
        this.refreshables.add(refreshable);
        this.menuUpdaters.put(menu, refreshable);
        this.debugOnlyMenus.add(menu);
        return menu;
    }
    
    /**
     * Mask 217 (bits 1, 8, 16, 64 and 128) disables item 13 while there is no session, while
     * locked, while viewFlags is 16, while nothing is selected in a session, or after a
     * not-enabled selection. Mask 40 disables item 16 while viewFlags is 32 or while locked, and
     * mask 1 disables item 15 without a session. The first item has no mask; RunMenuEnabler
     * handles it.
     */
    public MnemonicMenu createSecondaryMenu(final ActionParams controller) {
        final MaskedMenuItem menuItem = new MaskedMenuItem(65535, ViewModel.stringTable[14], '\0', null, KeyEvent.VK_R, SwingUtil.menuShortcutKeyMask | InputEvent.SHIFT_MASK, null);
        final MaskedMenuItem menuItem2 = new MaskedMenuItem(65535, ViewModel.stringTable[13], '\0', null, KeyEvent.VK_G, SwingUtil.menuShortcutKeyMask, null);
        final Integer value = 217;
        this.itemEnableMasks.put(menuItem2, value);
        final MaskedMenuItem menuItem3 = new MaskedMenuItem(ViewModel.stringTable[16]);
        final Integer value2 = 40;
        this.itemEnableMasks.put(menuItem3, value2);
        final MaskedMenuItem menuItem4 = new MaskedMenuItem(65535, ViewModel.stringTable[15], '\0', null, KeyEvent.VK_E, SwingUtil.menuShortcutKeyMask, null);
        final Integer value3 = 1;
        this.itemEnableMasks.put(menuItem4, value3);
        // The menu gets a null listener, so each item gets its listener individually below.
        final MnemonicMenu menu = new MnemonicMenu(65535, ViewModel.stringTable[14], 'R', null, false, new Object[] { menuItem, menuItem2, menuItem3, menuItem4 }, null);
        final OpenSourceMenuListener openSourceListener = new OpenSourceMenuListener(this, controller);
        final SubmitActionListener submitListener = new SubmitActionListener(this, controller);
        menuItem.addActionListener(openSourceListener);
        menuItem2.addActionListener(submitListener);
        menuItem3.addActionListener(this.commandHandler);
        menuItem4.addActionListener(this.commandHandler);
        final Refreshable refreshable = new RunMenuEnabler(this, menuItem);
        refreshable.refresh();
        this.refreshables.add(refreshable);
        this.menuUpdaters.put(menu, refreshable);
        // Applies the masks once now, because updateEnabledState runs only on later state changes.
        // With no session, stateMask is 39: 39 & 217 = 1, 39 & 40 = 32 and 39 & 1 = 1, so all
        // three items start disabled.
        menuItem2.setEnabled((this.stateMask & value.intValue()) == 0x0);
        menuItem3.setEnabled((this.stateMask & value2.intValue()) == 0x0);
        menuItem4.setEnabled((this.stateMask & value3.intValue()) == 0x0);
        this.secondaryMenus.add(menu);
        return menu;
    }
    
    /**
     * Removes the menu's refresher mapping and each top-level item's mask, so updateEnabledState
     * stops touching them. JMenu.getItem returns null for separators, and removing a null key from
     * a HashMap is harmless.
     */
    public void removeMenu(final MnemonicMenu menu) {
        this.menuUpdaters.remove(menu);
        for (int itemCount = menu.getItemCount(), i = 0; i < itemCount; ++i) {
            this.itemEnableMasks.remove(menu.getItem(i));
        }
        this.debugOnlyMenus.remove(menu);
    }
    
    /**
     * Same cleanup as removeMenu, for menus built by createSecondaryMenu.
     */
    public void removeStepMenu(final MnemonicMenu menu) {
        this.menuUpdaters.remove(menu);
        for (int itemCount = menu.getItemCount(), i = 0; i < itemCount; ++i) {
            this.itemEnableMasks.remove(menu.getItem(i));
        }
        this.secondaryMenus.remove(menu);
    }
    
    public TreeSource getDebugSession() {
        return this.debugSession;
    }
    
    @Override
    public void updateUI() {
        super.updateUI();
    }
    
    void updateDelayLabel(final JLabel label) {
        // n is the delay in hundredths of a second. 500 ms gives n = 50, seconds "0" and tenths 5;
        // since n < 1000 the hundredths digit 0 is appended, so the text is "050" followed by
        // entry 34. 12000 ms gives n = 1200 and "120", with no hundredths digit.
        final int n = this.delayMillis / 10;
        final int tenths = n % 100 / 10;
        final String seconds = String.valueOf(n / 100);
        String text = seconds + "" + String.valueOf(tenths);
        if (n < 1000) {
            final int hundredths = n % 10;
            text = text + String.valueOf(hundredths);
        }
        label.setText(text + ViewModel.stringTable[34]);
    }
    
    /**
     * Does nothing when the value is unchanged. Otherwise every refresher runs, including the
     * slider sync task, and an attached session gets the new delay through setRow.
     */
    void setDelay(final int delayMillis) {
        if (this.delayMillis == delayMillis) {
            return;
        }
        this.delayMillis = delayMillis;
        for (int i = 0; i < this.refreshables.size(); ++i) {
            ((Refreshable)this.refreshables.get(i)).refresh();
        }
        if (this.debugSession != null) {
            this.debugSession.setRow(delayMillis);
        }
    }
    
    public Component getRightPanel() {
        return this.rightPanel;
    }
    
    /**
     * Returns true without asking unless the frame is in WORKBENCH mode and project is the
     * selected project. Option 0 stops all tasks and shuts down the secondary session's process
     * before allowing the close. Option 1 allows it as is, and any other answer blocks the close.
     */
    public boolean confirmClose(final Component component, final ProjectDocument project) {
        if (MainFrame.getInstance().getMode() != InteractionType.WORKBENCH) {
            return true;
        }
        final ProjectDocument currentProject = MainFrame.getInstance().selectedProject();
        if (currentProject != null && currentProject == project) {
            final int n = PromptDialog.showQuestion(component, ViewModel.stringTable[17], ViewModel.stringTable[19], ViewModel.stringTable[20], ViewModel.stringTable[18]).getOption();
            if (n == 0) {
                this.releaseTasks();
                this.notifyWorkbench();
                return true;
            }
            if (n == 1) {
                return true;
            }
            return false;
        }
        else {
            return true;
        }
    }
    
    public void showSettings() {
        // Built and packed once. Every call re-centres the same dialog on the main frame.
        if (this.settingsDialog == null) {
            (this.settingsDialog = new ScopeDialog(this, MainFrame.getInstance())).pack();
        }
        this.settingsDialog.setLocationRelativeTo(MainFrame.getInstance());
        this.settingsDialog.setVisible(true);
    }
    
    public int getState() {
        return this.state;
    }
    
    public String getStateLabel() {
        if (this.state == 2) {
            return ViewModel.stringTable[45];
        }
        if (this.state == 1) {
            return ViewModel.stringTable[46];
        }
        return null;
    }
    
    public void setState(final int state) {
        // Out-of-range values become 0, so state always stays within 0 to 3.
        if (state < 0 || state > 3) {
            this.state = 0;
        }
        else {
            this.state = state;
        }
        // Keeps the dialog's combo box selection in line with the stored state.
        if (this.settingsDialog != null && ScopeDialog.getIndexCombo(this.settingsDialog) != null) {
            ScopeDialog.getIndexCombo(this.settingsDialog).setSelectedIndex(this.state);
        }
    }
    
    String parseArguments(final String s, final boolean b) {
        // StringTokenizer treats each character of entry 48 as a delimiter and skips empty tokens,
        // so runs of delimiters produce no empty entries. The boolean chooses which field receives
        // the list.
        final StringTokenizer stringTokenizer = new StringTokenizer(s, ViewModel.stringTable[48]);
        final ArrayList elements = new ArrayList();
        while (stringTokenizer.hasMoreTokens()) {
            elements.add(stringTokenizer.nextToken());
        }
        if (b) {
            this.parsedTokensAlt = elements;
        }
        else {
            this.parsedTokens = elements;
        }
        return joinWithSpaces(elements);
    }
    
    public List getParsedTokens() {
        return this.parsedTokens;
    }
    
    public List getParsedTokensAlt() {
        return this.parsedTokensAlt;
    }
    
    @Override
    public void setVisible(final boolean visible) {
        super.setVisible(visible);
        // Runs once, on the first show. The outer divider goes to its minimum, and the inner one
        // to a quarter of its range; for example, minimum 10 and maximum 410 give 10 + 400 / 4 =
        // 110.
        if (visible && this.dividersPending) {
            this.dividersPending = false;
            this.outerSplit.setDividerLocation(this.outerSplit.getMinimumDividerLocation());
            final int minimumDividerLocation = this.innerSplit.getMinimumDividerLocation();
            final int maximumDividerLocation = this.innerSplit.getMaximumDividerLocation();
            this.innerSplit.setDividerLocation(minimumDividerLocation + (maximumDividerLocation - minimumDividerLocation) / 4);
        }
    }
    
    /**
     * Events other than SELECTION are ignored. The new flags replace the old ones, bit 0x80
     * included, before the masks are reapplied.
     */
    public void onSelectionChanged(final TreeStateEvent treeStateEvent) {
        if (treeStateEvent.getKind() != TreeEventKind.SELECTION) {
            return;
        }
        final ThreadTreeItem selection = treeStateEvent.getIndex();
        if (selection == null) {
            this.selectionFlags = 6;
        }
        else if (selection instanceof PresentableItem) {
            this.selectionFlags = 0;
        }
        else {
            this.selectionFlags = 2;
        }
        if (!treeStateEvent.isEnabled()) {
            this.selectionFlags |= 0x80;
        }
        this.updateEnabledState();
    }
    
    /**
     * Turns locals off, and stops the secondary session's process if the last selection event
     * carried bit 0x80.
     */
    public void onResume() {
        this.setShowLocals(false);
        if ((this.selectionFlags & 0x80) != 0x0) {
            ConnectionManager.getSecondarySession().stopProcessDefault();
        }
    }
    
    public void onViewChanged(final FlaggedItem flaggedItem) {
        if (flaggedItem.isFlag()) {
            this.viewFlags = 16;
        }
        else {
            this.viewFlags = 32;
        }
        this.updateEnabledState();
    }
    
    /**
     * Listeners are detached from the old session first, so passing the same session again does
     * not register them twice. A non-null session gets its toggles, delay and flag state pushed
     * in, debug menus shown and the evaluate button enabled. Null resets the flags to the startup
     * values, hides the debug menus, stops all tasks, unlocks and resets the frame's session.
     */
    public void setDebugSession(final TreeSource debugSession) {
        if (this.debugSession != null) {
            this.debugSession.removeMark(this.variableListener);
            this.debugSession.removeTab(this.breakpointListener);
            this.debugSession.removeSort(this.stepListener);
        }
        this.debugSession = debugSession;
        this.sourceView.setSource(debugSession);
        this.threadView.setController(debugSession);
        this.variableView.setSource(debugSession);
        this.callStackView.setModel(debugSession);
        this.breakpointView.setTreeSelection(debugSession);
        // Builds the root from the session's config root. The editor is bound to this session, so
        // it is replaced on every switch.
        if (debugSession != null) {
            final ConfigSource root = debugSession.getRoot();
            this.variableView.setRoot(new ItemNode(root, null, true, true));
            this.variableView.setCellEditor(new TreeNodeEditor(this.variableView, debugSession));
            this.variableView.setEditable(true);
        }
        else {
            this.variableView.setRoot(new ItemNode(null, null, true, true));
            this.viewFlags = 32;
            this.sessionState = 1;
            this.selectionFlags = 6;
            this.updateEnabledState();
            final Iterator iterator = this.debugOnlyMenus.iterator();
            while (iterator.hasNext()) {
                ((MnemonicMenu)iterator.next()).setVisible(false);
            }
            this.releaseTasks();
            this.evaluateButton.setEnabled(false);
            MainFrame.resetSession();
        }
        // This is the same object as the parameter, set just above.
        if (this.debugSession != null) {
            this.debugSession.addMark(this.variableListener);
            this.debugSession.addTab(this.breakpointListener);
            this.debugSession.addSort(this.stepListener);
            if (this.settingsDialog != null) {
                this.settingsDialog.setInputEnabled(true);
            }
            // Autostep true is passed as 1 and false as 0.
            this.debugSession.removeAt(this.autoStep ? 1 : 0);
            this.debugSession.setBusy(this.breakOnError);
            this.debugSession.setLayout(this.showLocals, this.showWatches, this.delayMillis);
            this.sessionState = 0;
            this.viewFlags = 32;
            this.selectionFlags = 6;
            // Flags are recomputed before the menus become visible, so they appear with the
            // correct enabled state.
            this.updateEnabledState();
            final Iterator iterator = this.debugOnlyMenus.iterator();
            while (iterator.hasNext()) {
                ((MnemonicMenu)iterator.next()).setVisible(true);
            }
            this.evaluateButton.setEnabled(true);
            ContextOwner.applyToEditors(this.debugSession);
            this.debugSession.refresh();
        }
        else {
            this.setLocked(false);
            if (this.settingsDialog != null) {
                this.settingsDialog.setInputEnabled(false);
            }
        }
        // A final pass so every toolbar and menu reflects the new session or its absence.
        for (int i = 0; i < this.refreshables.size(); ++i) {
            ((Refreshable)this.refreshables.get(i)).refresh();
        }
    }
    
    /**
     * Stops every registered task and drops the list. The next addTask starts a fresh one.
     */
    public void releaseTasks() {
        if (this.tasks != null) {
            for (int i = 0; i < this.tasks.size(); ++i) {
                ((DialogCallbacks)this.tasks.get(i)).stop();
            }
        }
        this.tasks = null;
    }
    
    public boolean isAttached() {
        return false;
    }
    
    public void onDetach() {
    }
    
    private void notifyWorkbench() {
        ConnectionManager.getSecondarySession().shutdownProcess(false, false);
    }
    
    public void requestStep(final Component component) {
        // Requires an attached session, since debugSession is used without a null check; the
        // component argument is not used.
        this.debugSession.reset();
    }
    
    /**
     * Branches that return handle the command locally. Entries 13, 82, 42 and 72, and any
     * unmatched command, fall through to the null check and are then forwarded to the session
     * through showValue. Entry 13 first turns locals on and is rewritten to entry 66, so it is
     * forwarded with label as its data. b carries the toggle state for toggle commands.
     */
    public void handleAction(String s, final boolean b, final String label) {
        int n = 0;
        String data = null;
        if (s.equals(ViewModel.stringTable[13])) {
            this.setShowLocals(true);
            s = ViewModel.stringTable[66];
        }
        else if (s.equals(ViewModel.stringTable[16])) {
            this.setShowLocals(false);
            return;
        }
        else if (s.equals(ViewModel.stringTable[15])) {
            this.setShowLocals(false);
            ConnectionManager.getSecondarySession().stopProcessDefault();
            return;
        }
        else if (s.equals(ViewModel.stringTable[51])) {
            this.setAutoStep(b);
            return;
        }
        else if (s.equals(ViewModel.stringTable[55])) {
            this.setBreakOnError(b);
            return;
        }
        else if (s.equals(ViewModel.stringTable[82])) {
            // Without a current location the command is dropped; otherwise the session gets both
            // parts of the location before the command is forwarded.
            final LocationChoice currentLocation = ContextOwner.getCurrentLocation(true);
            if (currentLocation == null) {
                return;
            }
            this.debugSession.setLabel(currentLocation.getFirst(), currentLocation.getSecond());
        }
        else if (s.equals(ViewModel.stringTable[5])) {
            // Reads the text before committing it to the combo box history, then hands it to the
            // session with the right panel.
            final String text = this.expressionInput.getText();
            this.expressionInput.commitText();
            this.debugSession.attachTo(text, this.rightPanel);
            return;
        }
        else if (s.equals(ViewModel.stringTable[65])) {
            this.setShowLocals(b);
            return;
        }
        else if (s.equals(ViewModel.stringTable[57])) {
            this.setShowWatches(b);
            return;
        }
        else if (s.equals(ViewModel.stringTable[87]) || s.equals(ViewModel.stringTable[40])) {
            this.showNotice(ViewModel.stringTable[40], ViewModel.stringTable[85], this);
            return;
        }
        else if (s.equals(ViewModel.stringTable[83]) || s.equals(ViewModel.stringTable[37])) {
            this.showNotice(ViewModel.stringTable[84], ViewModel.stringTable[37], this);
            return;
        }
        else if (s.equals(ViewModel.stringTable[86])) {
            this.showNotice(ViewModel.stringTable[88], ViewModel.stringTable[89], this);
            return;
        }
        else if (s.equals(ViewModel.stringTable[79])) {
            this.inspectComponent(this);
            return;
        }
        else if (s.equals(ViewModel.stringTable[42])) {
            // Opens the dialog and then also forwards the command, if a session is attached.
            new EvaluationDialog(this.debugSession, null, null, null, null, null, null).setShown(true);
        }
        else if (s.equals(ViewModel.stringTable[72])) {
            MainFrame.getInstance().showDebugTab(this);
        }
        if (this.debugSession == null) {
            return;
        }
        // Only entry 66, including entry 13 after its rewrite, sends the label; every other
        // forwarded command sends null data. n is always 0.
        if (s.equals(ViewModel.stringTable[66])) {
            data = label;
        }
        this.debugSession.showValue(s, null, this, n, this.delayMillis, 0, data);
    }
    
    /**
     * Does nothing when the value is unchanged. Otherwise all refreshers run, and an attached
     * session gets 1 or 0 through removeAt.
     */
    private void setAutoStep(final boolean autoStep) {
        if (this.autoStep == autoStep) {
            return;
        }
        this.autoStep = autoStep;
        for (int i = 0; i < this.refreshables.size(); ++i) {
            ((Refreshable)this.refreshables.get(i)).refresh();
        }
        if (this.debugSession != null) {
            this.debugSession.removeAt(this.autoStep ? 1 : 0);
        }
    }
    
    /**
     * Same guard and refresh pattern as setAutoStep, with the value passed to setBusy.
     */
    private void setBreakOnError(final boolean breakOnError) {
        if (this.breakOnError == breakOnError) {
            return;
        }
        this.breakOnError = breakOnError;
        for (int i = 0; i < this.refreshables.size(); ++i) {
            ((Refreshable)this.refreshables.get(i)).refresh();
        }
        if (this.debugSession != null) {
            this.debugSession.setBusy(this.breakOnError);
        }
    }
    
    /**
     * The slider panel is shown while either locals or watches are on. The session receives both
     * flags together with the current delay.
     */
    public void setShowLocals(final boolean showLocals) {
        if (this.showLocals == showLocals) {
            return;
        }
        this.showLocals = showLocals;
        for (int i = 0; i < this.refreshables.size(); ++i) {
            ((Refreshable)this.refreshables.get(i)).refresh();
        }
        this.sliderPanel.setVisible(this.showLocals || this.showWatches);
        if (this.debugSession != null) {
            this.debugSession.setLayout(this.showLocals, this.showWatches, this.delayMillis);
        }
    }
    
    /**
     * Mirror of setShowLocals for the watches flag.
     */
    private void setShowWatches(final boolean showWatches) {
        if (this.showWatches == showWatches) {
            return;
        }
        this.showWatches = showWatches;
        for (int i = 0; i < this.refreshables.size(); ++i) {
            ((Refreshable)this.refreshables.get(i)).refresh();
        }
        this.sliderPanel.setVisible(this.showLocals || this.showWatches);
        if (this.debugSession != null) {
            this.debugSession.setLayout(this.showLocals, this.showWatches, this.delayMillis);
        }
    }
    
    /** Brings the tab's toolbar and menu states up to date with the session. */
    public void refresh() {
        for (int i = 0; i < this.refreshables.size(); ++i) {
            ((Refreshable)this.refreshables.get(i)).refresh();
        }
    }
    
    /**
     * Updates the session only in WORKBENCH mode, outside the frame's debug mode, when a session
     * exists and no tasks are registered. removeTask calls it once the task list empties.
     */
    public void autoRefresh() {
        if (MainFrame.getInstance().getMode() != InteractionType.WORKBENCH) {
            return;
        }
        if (MainFrame.getInstance().debugMode) {
            return;
        }
        if (this.tasks == null || this.tasks.size() <= 0) {
            if (this.debugSession != null) {
                this.debugSession.update();
            }
        }
    }
    
    public int getLevel() {
        return 0;
    }
    
    public void onContextChanged(final int n, final DebugContext debugContext) {
    }
    
    public Object lookupValue(final String s) {
        return null;
    }
    
    public void onReset() {
    }
    
    /**
     * Creates the list on first use, so the null check in releaseTasks and notifyTasks covers the
     * state with no tasks.
     */
    public void addTask(final DialogCallbacks task) {
        if (this.tasks == null) {
            this.tasks = new ArrayList();
        }
        this.tasks.add(task);
    }
    
    /**
     * Once the last task is removed, the list stays empty rather than null, and autoRefresh gets a
     * chance to update the session.
     */
    public void removeTask(final DialogCallbacks task) {
        if (this.tasks == null) {
            return;
        }
        this.tasks.remove(task);
        if (this.tasks.size() == 0) {
            this.autoRefresh();
        }
    }
    
    /**
     * Calls start on every registered task in insertion order; it does nothing when the list is
     * null.
     */
    public void notifyTasks() {
        if (this.tasks == null) {
            return;
        }
        for (int i = 0; i < this.tasks.size(); ++i) {
            ((DialogCallbacks)this.tasks.get(i)).start();
        }
    }
    
    public void onMessage(final String s) {
    }
    
    /**
     * False without a session; otherwise the session's pending state decides.
     */
    final boolean isActive() {
        if (this.debugSession != null) {
            return this.debugSession.hasPending();
        }
        return false;
    }
    
    public void showNotice(final String mapKey, final String defaultValue, final Component component) {
        // Builds a RecentEntryDialog with this as its reporter and keeps no reference to it.
        new RecentEntryDialog(component, mapKey, defaultValue, this, null, null, 0);
    }
    
    public void report(final String message, final String title, final Component component, final int options) {
        // The options argument is not passed on.
        ContextOwner.report(message, title, component);
    }
    
    /**
     * The lock takes effect at once, because the masks are recomputed on every call.
     */
    public void setLocked(final boolean locked) {
        this.locked = locked;
        this.updateEnabledState();
    }
    
    // Combines the state flags into one disable mask and applies it to every registered menu item.
    private void updateEnabledState() {
        // Bit 0x40 is added only while a session is attached and nothing is selected. For example,
        // sessionState 0, selectionFlags 6 and viewFlags 32 give 0 | 6 | 32 | 0x40 = 102.
        // Refreshers run before the masked items are enabled or disabled.
        this.stateMask = (this.sessionState | this.selectionFlags | this.viewFlags);
        if (this.locked) {
            this.stateMask |= 0x8;
        }
        if ((this.sessionState & 0x1) == 0x0 && (this.selectionFlags & 0x4) != 0x0) {
            this.stateMask |= 0x40;
        }
        for (int i = 0; i < this.refreshables.size(); ++i) {
            ((Refreshable)this.refreshables.get(i)).refresh();
        }
        for (final Map.Entry entry : (Set<Map.Entry>) this.itemEnableMasks.entrySet()) {
            ((JComponent)entry.getKey()).setEnabled((this.stateMask & ((Integer)entry.getValue()).intValue()) == 0x0);
        }
    }
    
    public void inspectComponent(final JComponent component) {
        // Does nothing without a session; otherwise it queues a ComponentTask through the
        // session's runLater.
        if (this.debugSession == null) {
            return;
        }
        this.debugSession.runLater(new ComponentTask(this, component));
    }
    
    void showTextDialog(final String text, final JComponent relativeTo) {
        // The dialog is built once and reused. Each call replaces the text and packs again, so the
        // size follows the new content.
        if (this.helpDialog == null) {
            this.helpDialog = new SolsaVoDialog(MainFrame.getInstance());
            this.helpDialog.setTitle(ViewModel.stringTable[0]);
            final GBLPanel gblPanel = new GBLPanel();
            this.helpDialog.getContentPane().add(gblPanel);
            this.helpText = new JTextArea();
            this.helpText.setEditable(false);
            gblPanel.add(new JScrollPane(this.helpText), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP);
            gblPanel.addButtonPanel(ViewModel.stringTable[1], ViewModel.stringTable[1], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, new HideDialogListener(this));
            gblPanel.finish();
        }
        this.helpText.setText(text);
        this.helpDialog.pack();
        this.helpDialog.setLocationRelativeTo(relativeTo);
        this.helpDialog.setVisible(true);
    }
    
    public void openFile(final File file, final Component component) {
        // A non-null platform name blocks the open and shows an error with that name appended.
        final String detectPlatformName = TextFileUtil.detectPlatformName();
        if (detectPlatformName != null) {
            PromptDialog.showError(component, ViewModel.stringTable[47] + detectPlatformName);
            return;
        }
        EvaluationDialog.openDocument(this.debugSession, file, false, component, null, null, null);
    }
    
    /**
     * Same platform check as openFile, then opens with the given position arguments.
     */
    public void openFileAt(final File file, final Component component, final int n, final String s, final int n2) {
        final String detectPlatformName = TextFileUtil.detectPlatformName();
        if (detectPlatformName != null) {
            PromptDialog.showError(component, ViewModel.stringTable[47] + detectPlatformName);
            return;
        }
        EvaluationDialog.openWithFlags(this.debugSession, file, component, n, s, n2);
    }
    
    /**
     * Checks that the file is non-null, exists and has a parent, reporting each failure
     * separately. A given project is launched at once with mainFile. Otherwise it follows the same
     * lookup order as findSourceFile, but opens or launches the match instead of returning it, and
     * shows an error naming the file and folder if nothing matches.
     */
    void openSourceFile(final File file, final JComponent component, final ProjectDocument project, final File mainFile) {
        if (file == null) {
            PromptDialog.showError(component, ViewModel.stringTable[30]);
            return;
        }
        if (!file.exists()) {
            PromptDialog.showError(component, ViewModel.stringTable[29]);
            return;
        }
        final File parentFile = file.getParentFile();
        if (parentFile == null) {
            PromptDialog.showError(component, ViewModel.stringTable[26] + file.getAbsolutePath() + ViewModel.stringTable[25]);
            return;
        }
        if (project != null) {
            DialogLauncher.launch(project, null, mainFile, component, null, EnumSet.of(BuildFlag.DEBUG, BuildFlag.CANVAS, BuildFlag.CANVAS_OPEN), null, 32);
            return;
        }
        final String name = file.getName();
        if (!name.endsWith(FileNameUtil.getSuffix())) {
            PromptDialog.showError(component, ViewModel.stringTable[28] + file.getAbsolutePath() + ViewModel.stringTable[24] + FileNameUtil.getSuffix() + ViewModel.stringTable[23]);
            return;
        }
        String substring = name.substring(0, name.length() - FileNameUtil.getSuffix().length());
        final int lastIndex = substring.lastIndexOf(46);
        if (lastIndex >= 0) {
            substring = substring.substring(0, lastIndex);
        }
        for (final ProjectDocument openProject : (List<ProjectDocument>) ProjectDocument.getOpenProjectsCopy()) {
            // Unlike findSourceFile, a project bound to this folder is launched even when none of
            // its shown files matches the base name; element is then null.
            if (parentFile.equals(openProject.getOptionalFile(100))) {
                File element = null;
                final Iterator iterator = openProject.getFilesByFlags(ProjectDocument.FLAG_SHOW).iterator();
                while (iterator.hasNext()) {
                    final File shown = (File)iterator.next();
                    if (FileNameUtil.buildName(shown).equals(substring)) {
                        element = shown;
                        break;
                    }
                }
                DialogLauncher.launch(openProject, null, element, component, null, EnumSet.of(BuildFlag.DEBUG, BuildFlag.CANVAS, BuildFlag.CANVAS_OPEN), null, 32);
                return;
            }
        }
        final File[] listFiles = parentFile.listFiles();
        if (listFiles == null) {
            PromptDialog.showError(component, ViewModel.stringTable[33] + parentFile.getAbsolutePath() + ViewModel.stringTable[25]);
            return;
        }
        final String projectFileName = substring + ProjectDocument.getFileExtension();
        for (final File sibling : listFiles) {
            if (sibling.getName().equals(projectFileName)) {
                // The sibling project is opened through the main frame first; if that fails, or
                // the project is still not found open, the method stops silently.
                if (!MainFrame.getInstance().openFile(sibling, component, true, true, true, true, false)) {
                    return;
                }
                final ProjectDocument openProject = ProjectDocument.findOpen(sibling);
                if (openProject == null) {
                    return;
                }
                DialogLauncher.launch(openProject, null, null, component, null, EnumSet.of(BuildFlag.DEBUG, BuildFlag.CANVAS, BuildFlag.CANVAS_OPEN), null, 32);
                return;
            }
        }
        final String string2 = substring + ViewModel.stringTable[22];
        for (final File sibling : listFiles) {
            if (sibling.getName().equals(string2)) {
                // The companion file is opened through ContextOwner. A null owner ends the method
                // without an error, and otherwise it is launched with its settings.
                final ContextOwner owner = ContextOwner.openFile(sibling.getAbsolutePath(), 3, 516, component, 0L);
                if (owner == null) {
                    return;
                }
                owner.launchWithSettings(true);
                return;
            }
        }
        for (final File sibling : listFiles) {
            if (ProjectDocument.isSourceFile(sibling)) {
                final ProjectDocument openProject = ProjectDocument.findOpen(sibling);
                if (openProject != null) {
                    File element = null;
                    for (final File shown : (Set<File>) openProject.getFilesByFlags(ProjectDocument.FLAG_SHOW)) {
                        if (FileNameUtil.buildName(shown).equals(substring)) {
                            element = shown;
                            break;
                        }
                    }
                    if (element != null) {
                        DialogLauncher.launch(openProject, null, element, component, null, EnumSet.of(BuildFlag.DEBUG, BuildFlag.CANVAS, BuildFlag.CANVAS_OPEN), null, 32);
                        return;
                    }
                }
            }
        }
        // Reached only after all four lookups fail.
        PromptDialog.showError(component, ViewModel.stringTable[27] + file.getAbsolutePath() + ViewModel.stringTable[21] + ViewModel.stringTable[31] + ViewModel.stringTable[32] + parentFile.getAbsolutePath() + ViewModel.stringTable[25]);
    }
    
    private static char[] decodeChars(final String s) {
        final char[] charArray = s.toCharArray();
        // A one-character string has its character XORed with 0x10 before decodeString applies the
        // positional key.
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= '\u0010';
        }
        return charArray;
    }
    
    // Reverses the XOR encoding of the string table, using a five-character key cycle.
    private static String decodeString(final char[] value) {
        final int length = value.length;
        for (int i = 0; length > i; ++i) {
            final char c = value[i];
            int n2;
            // The key depends on the position modulo 5, so the same character decodes differently
            // at different positions. The array is changed in place, and the result is interned.
            switch (i % 5) {
                case 0: {
                    n2 = 75;
                    break;
                }
                case 1: {
                    n2 = 49;
                    break;
                }
                case 2: {
                    n2 = 97;
                    break;
                }
                case 3: {
                    n2 = 6;
                    break;
                }
                default: {
                    n2 = 16;
                    break;
                }
            }
            value[i] = (char)(c ^ n2);
        }
        return new String(value).intern();
    }
    
    static {
        // Runs at class load, before any constructor, which reads stringTable from its first
        // lines. stringTable is filled before reservedNames.
        ViewModel.stringTable = new String[] {
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
        };
        // Decoded the same way as stringTable.
        ViewModel.reservedNames = new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };
    }
}
