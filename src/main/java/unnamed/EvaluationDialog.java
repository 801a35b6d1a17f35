/*
 * Implements a document window that edits a layout held by a ControlPanel, loads it from XML files
 * and saves it back, as a top-level window, an internal frame or an embedded view. Two static
 * registries track instances: openWindows holds every live window, and openDocuments maps each
 * canonical file to the window showing it so that a file is not opened twice. setFile keeps that
 * map current and setActiveState removes entries on close. Toolbar and menu items carry
 * mainActionListener, and handleAction dispatches action commands to open, save, rename, layout
 * and window-mode operations. loadFile restores editor content and window sizes from XML, and
 * serializeLayout writes the same elements back for saveToFile.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EvaluationDialog extends ManagedWindow {

  /**
   * Every constructed window is added here by both constructors and removed in setActiveState;
   * static helpers copy it with toArray before iterating.
   */
  private static Set openWindows = new HashSet();
  /**
   * Used only by getWindowName to shorten the stored file path.
   */
  private static PathAliasRegistry settingsStore = PathAliasRegistry
      .getInstance();
  /**
   * The status panel and its three labels are static, so all windows share them; refreshStatus
   * copies the current window's toolbar labels into them.
   */
  private static GBLPanel statusPanel;
  private static JLabel statusLabel;
  private static JLabel statusSeparator;
  private static JLabel statusInfoLabel;
  /**
   * One filter instance, built from the FileNameUtil suffix, is installed on every file chooser
   * this class creates, including the shared one.
   */
  private static FileFilter subtitleFileFilter = new ExtensionFileFilter(
      FileNameUtil.getSuffix(), decodeLabel(toMaskedChars("")) + FileNameUtil.getSuffix()
          + "");
  /**
   * Attached to the toolbar buttons, the main menus and most recent-menu commands.
   */
  private ActionListener mainActionListener = new EvaluationDialogForwarder(
      this);
  private ActionListener recentActionListener = new EvaluationMenuCommandListener(this);
  /**
   * Registered with the MainFrame menu model at the end of createMenus.
   */
  private BatchCallback settingsListener = new ResultForwarder(this);
  /**
   * Added to UiUpdater in both constructors and removed again in setActiveState.
   */
  private UiUpdatable windowListener = new LookAndFeelRefresher(this);
  /**
   * Taken from a static counter at construction, so later windows always get larger values;
   * getMostRecentKey relies on this ordering.
   */
  private long creationOrder = nextCreationId();
  private CommandHandler renameDialog;
  /**
   * Keys are canonical files and values are windows. setFile only adds an entry when a file is
   * set, so a null key is never stored and lookups with null find nothing.
   */
  static Map openDocuments = new HashMap();
  /**
   * Shared by all windows; each untitled name uses the current value and then increments it, so
   * untitled documents are numbered 1, 2, 3 in creation order.
   */
  private static int untitledCounter = 1;
  private JPanel contentPanel;
  ControlPanel editorPanel;
  private String windowTitle;
  private JLabel subviewerLabel;
  private JLabel subviewerIconLabel;
  private JLabel messageLabel;
  private AppToolBar editToolBar;
  private ToggleItem normalModeToggle;
  private ToggleItem alwaysOnTopToggle;
  ToggleItem subviewerToggle;
  private JToolBar mainToolBar;
  private FilterCheckBoxItem alwaysOnTopItem;
  FilterCheckBoxItem shiftOptionItem;
  private FilterCheckBoxItem boldItem;
  private FilterCheckBoxItem italicItem;
  private MnemonicMenu recentMenu;
  private List leftToolItems;
  private List optionalToolItems;
  private MnemonicMenu firstListenerHandle;
  private MnemonicMenu secondListenerHandle;
  private JToolBar.Separator toolSeparator;
  private JPanel spacerPanel;
  /**
   * Menu index where the dynamic recent entries begin; it is captured in createMenus after the
   * first two fixed items are added.
   */
  private int recentInsertIndex;
  private static final int LOAD_PROGRESS = 100;
  /**
   * Owned by MainFrame rather than by a window, and created only once for the whole application.
   */
  static ExtendedFileChooser sharedOpenChooser;
  private static long creationCounter;
  ExtendedFileChooser openChooser;
  ExtendedFileChooser saveChooser;
  /**
   * Set by openDocument when it receives a non-empty list; showSaveDialog prefers it over any
   * computed candidate list.
   */
  private List initialRecents;
  /**
   * Refreshed by refreshEditors only when a non-null source is pushed; it is the last-resort
   * candidate list in showSaveDialog.
   */
  private List defaultRecents;
  /**
   * Whichever candidate list showSaveDialog chose last; confirmOverwrite checks the chosen target
   * against it.
   */
  private List recentList;
  ExtendedFileChooser saveAsChooser;
  private ToolButton revealButton;
  /**
   * Either the absolute path of the file or a generated untitled name; it appears in titles, in
   * the duplicate-file message and in the rename and save-as dialogs.
   */
  String documentKey;
  File file;
  /**
   * The key under which this window is stored in openDocuments; setFile removes the old key before
   * storing a new one.
   */
  private File canonicalFile;
  private boolean modified;
  /**
   * True when the full constructor receives any of its three configuration arguments. It
   * suppresses menus and the edit toolbar and makes confirmDiscard and isSafeToClose pass without
   * a prompt.
   */
  private boolean embedded;
  /**
   * Read by readDocumentText ahead of any source derived from file; openDocument sets it from a
   * project document.
   */
  File sourceFile;
  File fallbackFile;
  /**
   * Read from an optional root child in loadFile, written back by serializeLayout, and reported by
   * getMostRecentKey for the newest window.
   */
  String extraAttribute;
  /**
   * Holds every label, action command, icon name, layout constraint and XML element name used
   * below, addressed by index. Each entry is built once during class initialisation by
   * decodeLabel(toMaskedChars(...)), so each index must keep its meaning everywhere it is used.
   */
  private static String[] stringTable = { decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")),
      decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")) };

  /**
   * Builds a window from optional embedded configuration. When uiSettings, viewSplitSize and
   * viewSplitSizeValue are all null it becomes a standalone document using icon entry 4 and title
   * entry 5; otherwise it uses entries 3 and 6 and is treated as embedded.
   */
  public EvaluationDialog( TreeSource source,
      ConfigSource uiSettings, Value viewSplitSize,
      String viewSplitSizeValue, String iconLocation, Scope defaultPath,
      Document document ) {
    super(
        1,
        ComponentFactory
            .loadIcon((uiSettings == null) && (viewSplitSize == null)
                && (viewSplitSizeValue == null) ? stringTable[4]
                : stringTable[3]),
        (uiSettings == null) && (viewSplitSize == null)
            && (viewSplitSizeValue == null) ? stringTable[5]
            : stringTable[6],
        1);
    // windowFrame is only non-null in top-level window mode. The always-on-top toggle built in
    // createMainToolBar starts selected to match this state.
    if (windowFrame != null) {
      windowFrame.setAlwaysOnTop(true);
    }
    embedded = (uiSettings != null)
        || (viewSplitSize != null) || (viewSplitSizeValue != null);
    // The editor panel must exist before createMenus, because the menu check items read their
    // initial state from it.
    editorPanel = new ControlPanel(source, false, embedded,
        createEditorListener());
    getContentPane().setLayout(new BorderLayout());
    contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());
    // The editor sits inside contentPanel rather than directly in the content pane, so
    // onToolbarModeChanged can add and remove the edit toolbar in contentPanel alone.
    contentPanel.add(editorPanel, stringTable[2]);
    getContentPane().add(contentPanel, stringTable[2]);
    // The main toolbar is built before menus and the edit toolbar. onToolbarModeChanged returns
    // early when editToolBar is still null, so it must come after createEditToolBar.
    createMainToolBar();
    getContentPane().add(mainToolBar, stringTable[7]);
    if (!embedded) {
      setMenus(createMenus());
      createEditToolBar();
      onToolbarModeChanged();
    }
    // refreshStatus creates the shared status panel the first time any window needs it.
    refreshStatus();
    resizeToDefault();
    // Only embedded windows restore a stored view into the editor; the Point(10, 30) location and
    // the null argument are passed through unchanged.
    if ((uiSettings != null)
        || (viewSplitSize != null) || (viewSplitSizeValue != null)) {
      editorPanel.restoreOrAdd(source, uiSettings,
          viewSplitSize, viewSplitSizeValue, iconLocation,
          defaultPath, null, new Point(10, 30), document);
    }
    // Registration happens only after all components exist, because the static helpers read fields
    // such as editorPanel and embedded from every registered window.
    openWindows.add(this);
    getWindowContainer().validate();
    UiUpdater.addUpdatable(windowListener);
    // For an embedded window this only updates the titles. Otherwise it assigns a fresh untitled
    // name and consumes one untitledCounter value.
    setFile((File) null);
    if (isGlobalEnabled()) {
      setMaximized(true);
    }
  }

  /**
   * Builds a standalone window, either with a saved bounds string or at default size. windowType
   * is passed to the base class and taskSubmitter becomes the frame listener index; embedded is
   * always false here.
   */
  public EvaluationDialog( TreeSource resourceSource,
      int windowType, String defaultTitle, int taskSubmitter ) {
    super(windowType,
        ComponentFactory.loadIcon(stringTable[4]),
        stringTable[5], 1);
    getFrameListener().setIndex(taskSubmitter);
    if (windowFrame != null) {
      windowFrame.setAlwaysOnTop(true);
    }
    embedded = false;
    editorPanel = new ControlPanel(resourceSource, false,
        embedded, createEditorListener());
    getContentPane().setLayout(new BorderLayout());
    contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(editorPanel, stringTable[2]);
    getContentPane().add(contentPanel, stringTable[2]);
    createMainToolBar();
    getContentPane().add(mainToolBar, stringTable[7]);
    if (!embedded) {
      setMenus(createMenus());
      createEditToolBar();
      onToolbarModeChanged();
    }
    refreshStatus();
    // A non-null string is parsed as stored bounds and then pulled back on screen. Without one,
    // the window gets the default size and a cascaded position.
    if (defaultTitle != null) {
      setBoundsFromString(defaultTitle);
      keepOnScreen();
    } else {
      resizeToDefault();
      cascadePosition();
    }
    openWindows.add(this);
    getWindowContainer().validate();
    UiUpdater.addUpdatable(windowListener);
    setFile((File) null);
  }

  /**
   * Post-increment, so the first window gets id 0 and each later window gets the next value.
   */
  private static long nextCreationId() {
    return creationCounter++;
  }

  /**
   * Builds the shared status panel with a left label, a separator and a right truncating label,
   * all hidden until refreshStatus shows them. getPanel calls this again and replaces all four
   * static fields, so refreshStatus then writes only to the newest panel.
   */
  private static void createStatusPanel() {
    statusPanel = new GBLPanel();
    UiUpdater.addComponent(statusPanel);
    statusLabel = new ContrastLabel(" ", Color.blue, Color.green);
    statusLabel.setBorder(null);
    statusLabel.setVisible(false);
    statusSeparator = new ContrastLabel(stringTable[98],
        Color.blue, Color.green);
    statusSeparator.setBorder(null);
    statusSeparator.setVisible(false);
    statusInfoLabel = new TruncatingLabel(" ");
    statusInfoLabel.setBorder(null);
    statusInfoLabel.setVisible(false);
    statusPanel.add(statusLabel, GBLPanel.HOG_BOTH | GBLPanel.FLUSH_LEFT | GBLPanel.FLUSH_BOTTOM);
    statusPanel.add(statusSeparator, GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM);
    statusPanel.add(statusInfoLabel, GBLPanel.HOG_BOTH | GBLPanel.FLUSH_RIGHT | GBLPanel.FLUSH_BOTTOM);
    statusPanel.finish();
  }

  /**
   * Returns the window already showing linkedFile, after restoring it, raising it and updating its
   * source and fallback files; otherwise creates a standalone window. A missing file in
   * incremental mode becomes the new window's target without loading. A failed load returns null.
   */
  public static EvaluationDialog openDocument(
      TreeSource baseSource, File linkedFile, boolean incrementalMode,
      Component startupPermission, List recentFiles,
      ProjectDocument projectDocument, File fallbackFile ) {
    // canonicalize(null) is null, and openDocuments never holds a null key, so a null file always
    // leads to a new window.
    EvaluationDialog existingScopeManager = (EvaluationDialog) openDocuments
        .get(canonicalize(linkedFile));
    if (existingScopeManager != null) {
      existingScopeManager.setMinimized(false);
      existingScopeManager.bringToFront();
      if (projectDocument != null) {
        existingScopeManager.sourceFile = projectDocument
            .getFile();
      }
      existingScopeManager.fallbackFile = fallbackFile;
      return existingScopeManager;
    }
    EvaluationDialog evaluationDialog = new EvaluationDialog(
        baseSource, (ConfigSource) null, (Value) null, (String) null,
        (String) null, (Scope) null, (Document) null);
    if (linkedFile != null) {
      if (incrementalMode && !linkedFile.exists()) {
        evaluationDialog.setFile(linkedFile);
      } else if (!evaluationDialog.loadFile(linkedFile,
          startupPermission)) {
        evaluationDialog.onLoadFailed();
        return null;
      }
    }
    // Positioned after loading, because loadFile may already have resized the window from stored
    // sizes.
    evaluationDialog.cascadePosition();
    if ((recentFiles != null) && (recentFiles.size() > 0)) {
      evaluationDialog.initialRecents = recentFiles;
    }
    if (projectDocument != null) {
      evaluationDialog.sourceFile = projectDocument.getFile();
    }
    evaluationDialog.fallbackFile = fallbackFile;
    // Shown last, so the MainFrame window entry added by setShown uses the title that setFile
    // produced.
    evaluationDialog.setShown(true);
    return evaluationDialog;
  }

  /**
   * Decodes windowFlags bit by bit: 4 selects window type 1, 8 maximises, 1 minimises and 2
   * deiconifies. For example, 12 gives type 1 and a maximised window. Unlike openDocument, it
   * never reuses an existing window and shows the window before loading. A missing file always
   * becomes the target without a load.
   */
  public static EvaluationDialog openWithFlags(
      TreeSource baseSource, File linkedFile,
      Component startupPermission, int windowFlags, String defaultTitle,
      int taskSubmitter ) {
    int openMode = (windowFlags & 4) != 0 ? 1 : 0;
    EvaluationDialog evaluationDialog = new EvaluationDialog(
        baseSource, openMode, defaultTitle, taskSubmitter);
    if ((windowFlags & 8) != 0) {
      evaluationDialog.setMaximized(true);
    }
    if ((windowFlags & 1) != 0) {
      evaluationDialog.setMinimized(true);
    }
    if ((windowFlags & 2) != 0) {
      evaluationDialog.deiconify();
    }
    evaluationDialog.setShown(true);
    if (linkedFile != null) {
      if (!linkedFile.exists()) {
        evaluationDialog.setFile(linkedFile);
      } else if (!evaluationDialog.loadFile(linkedFile,
          startupPermission)) {
        evaluationDialog.onLoadFailed();
        return null;
      }
    }
    return evaluationDialog;
  }

  /**
   * Pushes the new source into every window. Candidate save locations are recomputed from the
   * selected project only when the source is non-null; otherwise each window keeps its previous
   * defaultRecents.
   */
  public static void refreshEditors( TreeSource source ) {
    EvaluationDialog[] evaluationDialogs = (EvaluationDialog[]) openWindows
        .toArray(new EvaluationDialog[0]);
    for (int i = 0; i < evaluationDialogs.length; i++) {
      evaluationDialogs[i].editorPanel.setSource(source);
      if (source != null) {
        evaluationDialogs[i].defaultRecents = FileNameUtil
            .buildCandidates(
                MainFrame.getInstance().selectedProject(),
                MainFrame.getInstance().getSearchPrefix());
      }
    }
  }

  /**
   * Saves windows in place, skipping embedded ones and, when modifiedOnly is set, unmodified ones.
   * An untitled window cannot be saved without a chooser, so it counts as unsaved and triggers one
   * error message after the loop, however many there are. Example: one untitled modified window
   * and one that saves correctly shows the error and returns false.
   */
  public static boolean canCloseAll( boolean modifiedOnly,
      Component startupPermission ) {
    EvaluationDialog[] evaluationDialogs = (EvaluationDialog[]) openWindows
        .toArray(new EvaluationDialog[0]);
    boolean unsavedDocumentFound = false;
    boolean missingFileFound = false;
    for (int i = 0; i < evaluationDialogs.length; ++i) {
      if (evaluationDialogs[i].embedded) {
        continue;
      }
      if (!modifiedOnly || evaluationDialogs[i].modified) {
        if (evaluationDialogs[i].file == null) {
          missingFileFound = true;
          unsavedDocumentFound = true;
        } else {
          unsavedDocumentFound |= !evaluationDialogs[i].saveToFile();
        }
      }
    }
    if (missingFileFound) {
      PromptDialog.showError(startupPermission,
          stringTable[97]);
    }
    return !unsavedDocumentFound;
  }

  /**
   * Compares canonical forms, so two different paths that resolve to the same file count as the
   * same open document.
   */
  public static boolean isOpen( File targetFile ) {
    return openDocuments.containsKey(canonicalize(targetFile));
  }

  /**
   * When resolution fails with an IOException, the path is returned as given, so a map lookup may
   * then miss an entry stored under its canonical form.
   */
  public static File canonicalize( File targetFile ) {
    try {
      return targetFile == null ? null : targetFile.getCanonicalFile();
    } catch (IOException e) {
      return targetFile;
    }
  }

  /**
   * Only checks flags without prompting, and returns false at the first window that is modified
   * and not embedded.
   */
  public static boolean allSaved() {
    EvaluationDialog[] evaluationDialogs = (EvaluationDialog[]) openWindows
        .toArray(new EvaluationDialog[0]);
    for (int i = 0; i < evaluationDialogs.length; i++) {
      if (!evaluationDialogs[i].isSafeToClose()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Only non-embedded top-level windows are considered; at most one frame can have focus, so the
   * set's iteration order does not affect the result.
   */
  public static JFrame getFocusedFrame() {
    Iterator iterator = openWindows.iterator();
    while (iterator.hasNext()) {
      EvaluationDialog evaluationDialog = (EvaluationDialog) iterator
          .next();
      if (!evaluationDialog.embedded
          && (evaluationDialog.windowFrame != null)
          && evaluationDialog.windowFrame.isFocused()) {
        return evaluationDialog.windowFrame;
      }
    }
    return null;
  }

  /**
   * Returns extraAttribute of the non-embedded window with the highest creationOrder. It may be
   * null even when windows are open. Example: creation orders 3 and 5 give window 5's value.
   */
  public static String getMostRecentKey() {
    EvaluationDialog[] evaluationDialogs = (EvaluationDialog[]) openWindows
        .toArray(new EvaluationDialog[0]);
    String latestWindowGroup = null;
    long mostRecentCreationOrder = -1L;
    for (int i = 0; i < evaluationDialogs.length; i++) {
      if (evaluationDialogs[i].embedded) {
        continue;
      }
      if (evaluationDialogs[i].creationOrder > mostRecentCreationOrder) {
        mostRecentCreationOrder = evaluationDialogs[i].creationOrder;
        latestWindowGroup = evaluationDialogs[i].extraAttribute;
      }
    }
    return latestWindowGroup;
  }

  private EntryActions createEditorListener() {
    return new SubtitleCallbacks(this);
  }

  /**
   * Builds the main toolbar: mode toggles, a subviewer toggle and three status labels that
   * createRadioItem fills in. The constructors ignore the return value and read the mainToolBar
   * field instead.
   */
  private JComponent createMainToolBar() {
    subviewerLabel = new ContrastLabel(" ", Color.blue, Color.green);
    subviewerLabel.setBackground(Color.red);
    subviewerLabel.setBorder(null);
    subviewerLabel.setVisible(false);
    subviewerIconLabel = new ContrastLabel(stringTable[98],
        Color.blue, Color.green);
    subviewerIconLabel.setBorder(null);
    subviewerIconLabel.setVisible(false);
    mainToolBar = new JToolBar();
    mainToolBar.setMargin(new Insets(0, 0, 0, 0));
    // mainToolBar must already be assigned here, because onWindowModeChanged sets its visibility.
    onWindowModeChanged();
    normalModeToggle = ComponentFactory
        .createEscapeButton(subviewerLabel);
    // Outside desktop mode the toggle that switches between window kinds is hidden and disabled;
    // setItemsEnabled can show it again later.
    if (!isDesktopMode()) {
      SwingUtil.setVisibleAndEnabled(normalModeToggle, false);
    }
    normalModeToggle.addActionListener(mainActionListener);
    alwaysOnTopToggle = ComponentFactory
        .createAlwaysOnTopButton(subviewerLabel);
    // Starts selected because both constructors put a top-level frame on top.
    alwaysOnTopToggle.setSelected(true);
    alwaysOnTopToggle.addActionListener(mainActionListener);
    messageLabel = new TruncatingLabel(" ");
    messageLabel.setBorder(null);
    messageLabel.setVisible(false);
    mainToolBar.add(normalModeToggle);
    mainToolBar.add(alwaysOnTopToggle);
    subviewerToggle = new SelectedToolTipButton(this,
        IconFactory.ofKind(IconKind.HIDE_SUBVIEWER, 10, 0),
        IconFactory.ofKind(IconKind.SHOW_SUBVIEWER, 10, 0),
        subviewerLabel);
    subviewerToggle.setToolTipText("");
    // handleAction maps this command to setShowSubviewer with the inverse of the button's selected
    // state.
    subviewerToggle.setActionCommand(stringTable[24]);
    subviewerToggle.addActionListener(mainActionListener);
    mainToolBar.add(subviewerToggle);
    mainToolBar.add(new JLabel(" "));
    mainToolBar.add(subviewerLabel);
    mainToolBar.add(new JLabel(" "));
    mainToolBar.add(subviewerIconLabel);
    mainToolBar.add(new JLabel(" "));
    mainToolBar.add(messageLabel);
    return mainToolBar;
  }

  /**
   * Order matters: parse first, then check for a duplicate window, then ask about unsaved changes,
   * and only then replace the editor content. Any earlier failure returns false and leaves the
   * current document untouched.
   */
  public boolean loadFile( File targetPath,
      Component startupPermission ) {
    File canonicalPath = targetPath;
    String[] parseError = new String[1];
    Node documentNode = XmlUtil.parseFile(canonicalPath,
        parseError);
    // XmlUtil reports the parse failure through the one-element array, and the message is appended
    // to the error text.
    if (documentNode == null) {
      PromptDialog
          .showError(
              startupPermission,
              stringTable[38]
                  + parseError[0]);
      return false;
    }
    String absolutePath = canonicalPath.getAbsolutePath();
    EvaluationDialog duplicateScopeManager = (EvaluationDialog) openDocuments
        .get(canonicalize(canonicalPath));
    // The message depends on whether the other window was opened under this exact path or under a
    // different path with the same canonical file. If the user confirms, the other window is
    // raised and nothing loads. If the user declines, the content loads here as an untitled
    // document, because the path is cleared to null.
    if (duplicateScopeManager != null) {
      String detailText;
      if (duplicateScopeManager.documentKey.equals(absolutePath)) {
        detailText = stringTable[39]
            + canonicalPath
            + stringTable[44]
            + stringTable[35];
      } else {
        detailText = stringTable[39]
            + absolutePath
            + stringTable[37]
            + stringTable[43]
            + duplicateScopeManager.documentKey
            + stringTable[40] + stringTable[35];
      }
      if (PromptDialog.confirmWithDetail(startupPermission,
          detailText, stringTable[42])) {
        duplicateScopeManager.bringToFront();
        return false;
      }
      canonicalPath = null;
    }
    if (!confirmDiscard(false)) {
      return false;
    }
    try {
      editorPanel.load(documentNode, LOAD_PROGRESS);
      Element root = ((Document) documentNode)
          .getDocumentElement();
      Dimension min = getWindowContainer().getMinimumSize();
      Dimension internalSize = null;
      // Three optional size elements are read. Each is clamped to its bound and then raised to the
      // minimum size. Example: desktop width 1920 and minimum width 300 turn 5000 into 1920 and
      // 100 into 300; if the minimum exceeds the bound, the minimum wins.
      Element windowElem = XmlUtil.getRequiredChild(root,
          stringTable[34], false);
      if (windowElem != null) {
        int w = XmlUtil.getChildInt(windowElem,
            "", true);
        int h = XmlUtil.getChildInt(windowElem,
            "", true);
        Dimension desktop = getDesktopBounds(true);
        w = Math.max(Math.min(w, desktop.width), min.width);
        h = Math.max(Math.min(h, desktop.height), min.height);
        internalSize = new Dimension(w, h);
        setRestoredSize(w, h);
      }
      Dimension restoredSize = null;
      Element windowWindowElem = XmlUtil.getRequiredChild(
          root, stringTable[41], false);
      if (windowWindowElem != null) {
        int w = XmlUtil.getChildInt(windowWindowElem,
            "", true);
        int h = XmlUtil.getChildInt(windowWindowElem,
            "", true);
        Dimension desktop = getScreenSize();
        w = Math.max(Math.min(w, desktop.width), min.width);
        h = Math.max(Math.min(h, desktop.height), min.height);
        restoredSize = new Dimension(w, h);
        setWindowSize(w, h);
      }
      Dimension iconifiedSize = null;
      Element iconifiedElem = XmlUtil.getRequiredChild(
          root, stringTable[33], false);
      if (iconifiedElem != null) {
        int w = XmlUtil.getChildInt(iconifiedElem,
            "", true);
        int h = XmlUtil.getChildInt(iconifiedElem,
            "", true);
        Dimension desktop = getDesktopSize(true);
        w = Math.max(Math.min(w, desktop.width), min.width);
        h = Math.max(Math.min(h, desktop.height), min.height);
        iconifiedSize = new Dimension(w, h);
      }
      // Only one stored size is applied: the window size for a top-level frame, the internal size
      // for an internal frame, or otherwise the size read from entry 33.
      if ((windowFrame != null) && (restoredSize != null)) {
        windowFrame.setSize(restoredSize.width,
            restoredSize.height);
      } else if ((internalFrame != null) && (internalSize != null)) {
        internalFrame.setSize(internalSize.width,
            internalSize.height);
      } else if (iconifiedSize != null) {
        getWindowContainer().setSize(iconifiedSize.width,
            iconifiedSize.height);
      }
      // Passing false means a missing element is allowed, and the attribute is then replaced by
      // whatever the call returns for an absent child.
      extraAttribute = XmlUtil.getChildText(root,
          stringTable[36], false);
    } catch (ValidationException e) {
      PromptDialog
          .showError(
              startupPermission,
              stringTable[38]
                  + e.getMessage());
      return false;
    }
    // setFile runs first so the window is registered under the new path; setModified(false) then
    // clears the flag and only updates the title if the flag was set.
    setFile(canonicalPath);
    setModified(false);
    return true;
  }

  private void onLoadFailed() {
  }

  /**
   * Adding and removing the MainFrame window entry follows visibility, so hidden windows do not
   * appear in the MainFrame window list.
   */
  @Override
  public void setShown( boolean visible ) {
    super.setShown(visible);
    if (visible) {
      MainFrame.getInstance().addWindowEntry(windowTitle,
          this, getFrameListener());
    } else {
      MainFrame.getInstance().removeWindowEntry(this,
          getFrameListener());
    }
  }

  /**
   * Returns true without prompting when the window is embedded or unmodified. A window with a file
   * and allowSave gets a save/discard/cancel prompt; otherwise a yes/no prompt where yes means
   * discard. Choosing save returns the save result, so a failed write keeps the window open; any
   * other non-discard answer returns false.
   */
  public boolean confirmDiscard( boolean allowSave ) {
    if (embedded || !modified) {
      return true;
    }
    SaveChoice saveChoice;
    if ((file != null) && allowSave) {
      saveChoice = PromptDialog.promptSaveChanges(frame,
          stringTable[52], stringTable[53]);
    } else {
      saveChoice = PromptDialog.confirm(frame,
          stringTable[52])
          ? SaveChoice.DISCARD
          : SaveChoice.CANCEL;
    }
    if (saveChoice == SaveChoice.SAVE) {
      return saveToFile();
    }
    if (saveChoice != SaveChoice.DISCARD) {
      return false;
    }
    return true;
  }

  /**
   * Same test as the early exit of confirmDiscard, but never prompts.
   */
  public boolean isSafeToClose() {
    return embedded || !modified;
  }

  @Override
  public String getKind() {
    return windowTitle;
  }

  /**
   * Closes and tears down this window. With forceClose the user may cancel through confirmDiscard;
   * without it the window closes unconditionally. Every registration made at construction is
   * undone: updater, MainFrame entry, tool-provider groups and menus, both static registries.
   * autoRefresh runs last, once the window is gone from them.
   */
  @Override
  public void setActiveState( boolean forceClose ) {
    if (forceClose && !confirmDiscard(true)) {
      return;
    }
    // Focus is passed on before the frame closes.
    getWindowContainer().transferFocus();
    super.closeWindow();
    disposeDialogs();
    UiUpdater.removeUpdatable(windowListener);
    MainFrame.getInstance().removeWindowEntry(this,
        getFrameListener());
    if (leftToolItems != null) {
      MainFrame.getInstance().getToolProvider()
          .removeGroupUpdater(leftToolItems);
    }
    if (optionalToolItems != null) {
      MainFrame.getInstance().getToolProvider()
          .removeGroupUpdater(optionalToolItems);
    }
    if (spacerPanel != null) {
      MainFrame.getInstance().getToolProvider()
          .removeComponentUpdater(spacerPanel);
    }
    if (firstListenerHandle != null) {
      MainFrame.getInstance().getToolProvider()
          .removeMenu(firstListenerHandle);
    }
    if (secondListenerHandle != null) {
      MainFrame.getInstance().getToolProvider()
          .removeStepMenu(secondListenerHandle);
    }
    editorPanel.dispose();
    openWindows.remove(this);
    if (canonicalFile != null) {
      openDocuments.remove(canonicalFile);
    }
    super.releaseListeners();
    MainFrame.getInstance().getToolProvider().autoRefresh();
  }

  /**
   * Embedded windows default to a third of the desktop width and half its height; standalone
   * windows to half of each. Both are raised to the container minimum. Example: a 1200x800 desktop
   * gives 400x400 embedded and 600x400 standalone; a 500-pixel minimum width makes the embedded
   * size 500x400.
   */
  @Override
  protected void resizeToDefault() {
    Dimension desktop = getDesktopSize(true);
    int w, h;
    if (embedded) {
      w = desktop.width * 1 / 3;
      h = desktop.height * 1 / 2;
    } else {
      w = desktop.width * 1 / 2;
      h = desktop.height * 1 / 2;
    }
    Dimension min = getWindowContainer().getMinimumSize();
    w = Math.max(w, min.width);
    h = Math.max(h, min.height);
    getWindowContainer().setSize(w, h);
  }

  /**
   * Closing from the window system goes through the prompting path, the same as the close menu
   * command.
   */
  @Override
  protected void onClose() {
    setActiveState(true);
  }

  @Override
  public void onWindowModeChanged() {
    mainToolBar.setVisible(allowsWindowMode());
  }

  /**
   * Builds a fresh shared status panel on every call and returns it to the base class.
   */
  @Override
  protected JComponent getPanel() {
    createStatusPanel();
    return statusPanel;
  }

  /**
   * Updates the toolbar labels: a null tabName hides the message label and a null documentTitle
   * hides the subviewer label and its icon. The icon label only shows when a title is given and
   * duplicateWarning is true. The shared status bar is refreshed only when this is the current
   * window, so other windows do not overwrite it.
   */
  final void createRadioItem( String tabName,
      String documentTitle, boolean duplicateWarning ) {
    if (tabName == null) {
      messageLabel.setVisible(false);
    } else {
      messageLabel.setText(tabName);
      messageLabel.setVisible(true);
    }
    if (documentTitle == null) {
      subviewerLabel.setVisible(false);
      subviewerIconLabel.setVisible(false);
    } else {
      subviewerLabel.setText(documentTitle);
      subviewerLabel.setVisible(true);
      subviewerIconLabel.setVisible(duplicateWarning);
    }
    subviewerLabel.getParent().validate();
    if (getCurrentWindow() == this) {
      refreshStatus();
    }
  }

  /**
   * Mirrors this window's toolbar labels into the shared status bar: the message label into the
   * right label, the subviewer label into the left one, and the icon label's visibility into the
   * separator.
   */
  public void refreshStatus() {
    if (statusPanel == null) {
      createStatusPanel();
    }
    statusInfoLabel.setVisible(messageLabel.isVisible());
    statusInfoLabel.setText(messageLabel.getText());
    statusLabel.setVisible(subviewerLabel.isVisible());
    statusLabel.setText(subviewerLabel.getText());
    statusSeparator.setVisible(subviewerIconLabel.isVisible());
    statusLabel.getParent().validate();
  }

  /**
   * After the base class registers the window, the shared status bar is refreshed to show this
   * window's labels.
   */
  @Override
  protected void registerWithManager() {
    super.registerWithManager();
    refreshStatus();
  }

  @Override
  public void setItemsEnabled( boolean enabled ) {
    super.setItemsEnabled(enabled);
    SwingUtil.setVisibleAndEnabled(normalModeToggle, enabled);
  }

  /**
   * Does nothing when already an internal frame. Choosers are disposed first because they are
   * owned by the old frame. The always-on-top controls are hidden because they only act on a
   * top-level frame, and the editor layout is refreshed once the frame changes.
   */
  @Override
  public void convertToInternal() {
    if (internalFrame != null) {
      return;
    }
    disposeDialogs();
    if (alwaysOnTopToggle != null) {
      alwaysOnTopToggle.setVisible(false);
    }
    if (alwaysOnTopItem != null) {
      SwingUtil.setVisibleAndEnabled(alwaysOnTopItem, false);
    }
    if (normalModeToggle != null) {
      normalModeToggle.setSelected(true);
    }
    super.convertToInternal();
    editorPanel.refreshLayout();
  }

  /**
   * Does nothing when already a top-level window. The new frame is put on top, and the toggle and
   * menu item are then synced to the frame's actual state rather than assumed.
   */
  @Override
  public void convertToWindow() {
    if (windowFrame != null) {
      return;
    }
    disposeDialogs();
    if (alwaysOnTopToggle != null) {
      alwaysOnTopToggle.setVisible(true);
    }
    if (alwaysOnTopItem != null) {
      SwingUtil.setVisibleAndEnabled(alwaysOnTopItem, true);
    }
    super.convertToWindow();
    windowFrame.setAlwaysOnTop(true);
    if (alwaysOnTopToggle != null) {
      alwaysOnTopToggle.setSelected(windowFrame.isAlwaysOnTop());
    }
    if (alwaysOnTopItem != null) {
      alwaysOnTopItem.setSelected(windowFrame.isAlwaysOnTop());
    }
    if (normalModeToggle != null) {
      normalModeToggle.setSelected(false);
    }
    ((JComponent) getContentPane()).revalidate();
    editorPanel.refreshLayout();
  }

  /**
   * Builds the menu bar list: File, Edit and View menus, two menus supplied by the tool provider,
   * four separators and a help menu that also holds the recent entries. The two tool-provider
   * menus are kept in fields so setActiveState can remove them.
   */
  private List createMenus() {
    List menuGroup = new ArrayList();
    // The close item's shortcut uses W on macOS and Q elsewhere, combined with the platform
    // shortcut mask.
    int windowKeyCode = PlatformInfo.isMacPlatform() ? KeyEvent.VK_W
        : KeyEvent.VK_Q;
    MnemonicMenu fileMenu = new MnemonicMenu(
        65535,
        stringTable[74],
        'F',
        null,
        false,
        new Object[] {
            new MenuSeparator(stringTable[76], 'w'),
            new MaskedMenuItem(65535,
                stringTable[92]),
            new MaskedMenuItem(65535,
                stringTable[22]),
            new MaskedMenuItem(3,
                stringTable[21], 'p', null, 0, 0,
                null),
            new MaskedMenuItem(1, stringTable[66], 'y', null,
                0, 0, null),
            new MaskedMenuItem(65535, stringTable[15], 'l', null,
                windowKeyCode, SwingUtil.menuShortcutKeyMask,
                null),
            new MaskedMenuItem(1, stringTable[63], 'o', null,
                0, 0, null),
            null,
            new MaskedMenuItem(65535, stringTable[31], '\0',
                null, KeyEvent.VK_S,
                SwingUtil.menuShortcutKeyMask, null),
            new MaskedMenuItem(stringTable[18]),
            new MaskedMenuItem(65535, stringTable[9], '\0',
                null, KeyEvent.VK_S,
                SwingUtil.menuShortcutKeyMask
                    | ActionEvent.SHIFT_MASK,
                null),
            new MaskedMenuItem(1, stringTable[93]),
            new MenuSpacer(1),
            new MenuSeparator(stringTable[90]),
            new MenuSeparator(stringTable[65]),
            null,
            menuItems[0],
            stringTable[64],
            new MaskedMenuItem(1, stringTable[60], 'x', null,
                0, 0, null) },
        mainActionListener);
    // The inherited item is placed in the File menu, but this window's listener is detached from
    // it, so its events do not reach mainActionListener.
    this.menuItems[0]
        .removeActionListener(mainActionListener);
    menuGroup.add(fileMenu);
    MnemonicMenu editMenu = new MnemonicMenu(
        65535,
        stringTable[85],
        'E',
        null,
        false,
        new Object[] {
            new MaskedMenuItem(65535, stringTable[8]),
            new MaskedMenuItem(65535, stringTable[10]),
            new MaskedMenuItem(65535,
                stringTable[32]),
            new MaskedMenuItem(65535, stringTable[12]),
            new MaskedMenuItem(1,
                stringTable[69]) }, mainActionListener);
    menuGroup.add(editMenu);
    // Without a top-level frame the item starts unchecked and is hidden and disabled;
    // convertToWindow shows it again.
    boolean onTopStatus = windowFrame == null ? false
        : windowFrame.isAlwaysOnTop();
    alwaysOnTopItem = new FilterCheckBoxItem(stringTable[72],
        'w', onTopStatus);
    SwingUtil.setVisibleAndEnabled(alwaysOnTopItem,
        windowFrame != null);
    // Both check items start from the editor's current state; handleAction compares against that
    // state before marking the document modified.
    boldItem = new FilterCheckBoxItem(stringTable[27],
        editorPanel.getShowPositions());
    italicItem = new FilterCheckBoxItem(stringTable[19],
        editorPanel.getAutoArrange());
    MnemonicMenu layoutMenu = new MnemonicMenu(
        65535,
        stringTable[83],
        '\0',
        null,
        false,
        new Object[] {
            boldItem,
            italicItem,
            stringTable[16] },
        mainActionListener);
    MnemonicMenu focusMenu = new MnemonicMenu(
        65535,
        stringTable[59],
        '\0',
        null,
        false,
        new Object[] {
            new MaskedMenuItem(stringTable[25]),
            new MaskedMenuItem(stringTable[23]) },
        mainActionListener);
    // Kept in a field so its state can be read and set from outside this method.
    shiftOptionItem = new FilterCheckBoxItem(stringTable[29],
        editorPanel.isTracing());
    // Only macOS gets a label from the string table here; other platforms get the empty literal.
    String nextFrameLabel = PlatformInfo.isMacPlatform()
        ? stringTable[89]
        : "";
    MnemonicMenu viewMenu = new MnemonicMenu(
        65535,
        stringTable[80],
        'V',
        null,
        false,
        new Object[] {
            new FilterCheckBoxItem(stringTable[13], true),
            shiftOptionItem,
            layoutMenu,
            focusMenu,
            new MenuSpacer(1),
            new MenuSeparator(stringTable[62]),
            new MenuSeparator(stringTable[82]),
            new MenuSeparator(stringTable[91]),
            new MenuSeparator(stringTable[67]),
            alwaysOnTopItem }, mainActionListener);
    menuGroup.add(viewMenu);
    firstListenerHandle = MainFrame.getInstance()
        .getToolProvider().createMainMenu(new TitleProvider(this));
    menuGroup.add(firstListenerHandle);
    secondListenerHandle = MainFrame.getInstance()
        .getToolProvider().createSecondaryMenu(new FileContextImpl(this));
    menuGroup.add(secondListenerHandle);
    menuGroup.add(new MenuSeparator(stringTable[70]));
    menuGroup.add(new MenuSeparator(stringTable[84]));
    menuGroup.add(new MenuSeparator(stringTable[78]));
    menuGroup.add(new MenuSeparator(stringTable[71]));
    recentMenu = new MnemonicMenu(
        65535,
        stringTable[68],
        'H',
        null,
        false,
        new Object[] {
            new MaskedMenuItem(65535,
                stringTable[58], '\0', null,
                KeyEvent.VK_F1, 0, stringTable[88]),
            new MaskedMenuItem(stringTable[61],
                stringTable[73]),
            new MaskedMenuItem(stringTable[94],
                stringTable[87]),
            new MaskedMenuItem(stringTable[75],
                stringTable[77]) },
        recentActionListener);
    menuGroup.add(recentMenu);
    // Two fixed items come before the dynamic block and one after it; recentInsertIndex is
    // captured between them, so setRecentItems always keeps the trailing item last.
    recentMenu.addItem(stringTable[86], mainActionListener);
    recentMenu.addItem(stringTable[79], mainActionListener);
    recentInsertIndex = recentMenu.getMenuComponentCount();
    recentMenu.addItem(stringTable[81], mainActionListener);
    // Fills the dynamic block from MainFrame's menu model, then registers settingsListener on the
    // same model.
    setRecentItems(MainFrame.getInstance().getMenuModel()
        .getItemArray());
    MainFrame.getInstance().getMenuModel()
        .addListener(settingsListener);
    return menuGroup;
  }

  /**
   * Removes the old dynamic entries between recentInsertIndex and the final fixed item, always at
   * the same index because the list shifts left. It then inserts the new ones in order. Example:
   * index 2 and 6 components remove 3 entries, leaving 3; two new items then go to positions 2 and
   * 3.
   */
  public void setRecentItems( BatchItem[] menuList ) {
    int count = recentMenu.getMenuComponentCount();
    for (int i = recentInsertIndex; i < count - 1; i++) {
      recentMenu.remove(recentInsertIndex);
    }
    for (int i = 0; i < menuList.length; i++) {
      JMenuItem menuItem = new MaskedMenuItem(
          menuList[i].getKey(), menuList[i].getLabel());
      menuItem.addActionListener(recentActionListener);
      recentMenu.insert(menuItem, recentInsertIndex + i);
    }
  }

  /**
   * The chooser is reused only while its dialog is owned by the current frame. After a conversion
   * between window kinds, it is disposed and rebuilt for the new owner.
   */
  private void showOpenDialog() {
    if ((openChooser != null)
        && (openChooser.getDialog().getOwner() != frame)) {
      openChooser.getDialog().dispose();
      openChooser = null;
    }
    if (openChooser == null) {
      openChooser = new ExtendedFileChooser(
          ChooserMode.OPEN, frame, stringTable[1],
          EnumSet.noneOf(ChooserFlag.class));
      openChooser.addChoosableFileFilter(subtitleFileFilter);
      openChooser.addNameField();
      openChooser.setFileFilter(subtitleFileFilter);
      openChooser.setCurrentDirectory(getDefaultDirectory());
      openChooser.addActionListener(new EvaluationOpenApproveListener(
          this));
    }
    openChooser.setDialogVisible(true);
  }

  /**
   * Created once with MainFrame as owner and never rebuilt, so its starting directory comes from
   * the window that first opened it.
   */
  private void showSharedOpenDialog() {
    if (sharedOpenChooser == null) {
      sharedOpenChooser = new ExtendedFileChooser(
          ChooserMode.OPEN, MainFrame.getInstance(), stringTable[1],
          EnumSet.noneOf(ChooserFlag.class));
      sharedOpenChooser.addChoosableFileFilter(subtitleFileFilter);
      sharedOpenChooser.addNameField();
      sharedOpenChooser.setFileFilter(subtitleFileFilter);
      sharedOpenChooser.setCurrentDirectory(getDefaultDirectory());
      sharedOpenChooser.addActionListener(new OpenFileListener(
          this));
    }
    sharedOpenChooser.setDialogVisible(true);
  }

  /**
   * Rebuilds the chooser when its owner no longer matches the frame. The suggested location comes
   * from the first available candidate list: the list passed at open, then candidates from the
   * selected project when the editor has a source, then defaultRecents. The list's first entry
   * gives the directory and next free file name. Without a list it falls back to the file's parent
   * directory, or to the default directory with a new name.
   */
  private void showSaveDialog() {
    if ((saveChooser != null)
        && (saveChooser.getDialog().getOwner() != frame)) {
      saveChooser.getDialog().dispose();
      saveChooser = null;
    }
    if (saveChooser == null) {
      saveChooser = new ExtendedFileChooser(
          ChooserMode.SAVE, frame, stringTable[1],
          EnumSet.noneOf(ChooserFlag.class));
      saveChooser.addChoosableFileFilter(subtitleFileFilter);
      saveChooser.addNameField();
      saveChooser.setFileFilter(subtitleFileFilter);
      saveChooser.addActionListener(new FileApproveListener(
          this));
    }
    if (initialRecents != null) {
      recentList = initialRecents;
    } else if (editorPanel.getSource() != null) {
      recentList = FileNameUtil.buildCandidates(
          MainFrame.getInstance().selectedProject(),
          MainFrame.getInstance().getSearchPrefix());
    } else {
      recentList = defaultRecents;
    }
    if ((recentList != null) && (recentList.size() > 0)) {
      PrefixFileFilter firstFilter = (PrefixFileFilter) recentList
          .get(0);
      saveChooser.setCurrentDirectory(firstFilter.getDirectory());
      saveChooser.setSelectedFile(FileNameUtil
          .nextFreeFile(firstFilter));
    } else if (file != null) {
      File fileDirectory = file.getParentFile();
      if (fileDirectory != null) {
        saveChooser.setCurrentDirectory(fileDirectory);
      }
    } else {
      File defaultDirectory = DefaultDirectories.getFile();
      saveChooser.setCurrentDirectory(defaultDirectory);
      String baseName = FileNameUtil.getFolderName();
      File outputFile = new File(defaultDirectory,
          baseName + FileNameUtil.getSuffix());
      // Counts up from 2 until no file exists: if the base name plus suffix is taken, the base
      // name with 2 is tried, then 3, and so on.
      for (int i = 2; outputFile.exists(); i++) {
        outputFile = new File(defaultDirectory,
            baseName
                + ""
                + i
                + FileNameUtil.getSuffix());
      }
      saveChooser.setSelectedFile(outputFile);
    }
    saveChooser.setDialogVisible(true);
  }

  /**
   * Returns true without asking when there is no candidate list or the target belongs to it.
   * Otherwise it shows a prompt naming the candidates and returns the inverse of
   * confirmWithDetail, so it returns true only when that prompt is declined.
   */
  boolean confirmOverwrite( File targetFile,
      Component startupPermission ) {
    if ((recentList == null)
        || (recentList.size() == 0)
        || FileNameUtil.containsFile(recentList, targetFile)) {
      return true;
    }
    String entryType = (editorPanel.getSource() == null)
        ? stringTable[49]
        : stringTable[48];
    return !PromptDialog
        .confirmWithDetail(
            startupPermission,
            stringTable[46]
                + entryType
                + stringTable[50]
                + stringTable[45]
                + FileNameUtil.joinNames(recentList)
                + "",
            stringTable[47]);
  }

  /**
   * The starting directory is set only when the chooser is created, but the title is rebuilt on
   * every call from the current documentKey.
   */
  private void showSaveAsDialog() {
    if ((saveAsChooser != null)
        && (saveAsChooser.getDialog().getOwner() != frame)) {
      saveAsChooser.getDialog().dispose();
      saveAsChooser = null;
    }
    if (saveAsChooser == null) {
      saveAsChooser = new ExtendedFileChooser(
          ChooserMode.SAVE, frame, stringTable[1],
          EnumSet.noneOf(ChooserFlag.class));
      saveAsChooser.addChoosableFileFilter(subtitleFileFilter);
      saveAsChooser.addNameField();
      saveAsChooser.setFileFilter(subtitleFileFilter);
      if (file != null) {
        File fileDirectory = file.getParentFile();
        if (fileDirectory != null) {
          saveAsChooser.setCurrentDirectory(fileDirectory);
        }
      } else {
        File defaultDirectory = getDefaultDirectory();
        saveAsChooser.setCurrentDirectory(defaultDirectory);
      }
      saveAsChooser.addActionListener(new EvaluationSaveApproveListener(
          this));
    }
    saveAsChooser.setDialogTitle(stringTable[106]
        + documentKey + stringTable[107]);
    saveAsChooser.setDialogVisible(true);
  }

  /**
   * Requires a non-null file; each caller checks this first. A null serialization returns false
   * without writing, because serializeLayout has already reported any message. writeText returns
   * null on success and an error text otherwise. The modified flag is only cleared after a
   * successful write.
   */
  private boolean saveToFile() {
    String serializedContent = serializeLayout(contentPanel);
    if (serializedContent == null) {
      return false;
    }
    boolean configFileExistedBefore = file.exists();
    String fileConflictsSummary = FileUtils.writeText(file,
        CharsetUtil.getPrimaryCharset(), false, serializedContent);
    if (fileConflictsSummary != null) {
      PromptDialog.showError(saveChooser, stringTable[99]
          + fileConflictsSummary);
      return false;
    }
    setModified(false);
    // FileDeleter is notified only when the write created a file that did not exist before.
    if (!configFileExistedBefore) {
      FileDeleter.fileChanged(file);
    }
    return true;
  }

  /**
   * Falls back in order: the current file's parent, the first candidate directory of the selected
   * project, then MainFrame's default directory.
   */
  private File getDefaultDirectory() {
    if (file != null) {
      File fileDirectory = file.getParentFile();
      if (fileDirectory != null) {
        return fileDirectory;
      }
    }
    ProjectDocument projectDocument = MainFrame.getInstance()
        .selectedProject();
    if (projectDocument != null) {
      List captureSummaries = FileNameUtil
          .buildCandidates(projectDocument, (String) null);
      if (captureSummaries.size() > 0) {
        return ((PrefixFileFilter) captureSummaries.get(0))
            .getDirectory();
      }
    }
    return new File(MainFrame.getDefaultDir());
  }

  /**
   * For an embedded window, a null file only refreshes the titles. Otherwise the old map entry is
   * always removed first, so a window is never listed under a stale path. A non-null file is
   * stored under its canonical form, replacing any other window already stored under that key.
   */
  void setFile( File targetFile ) {
    if ((targetFile == null) && embedded) {
      updateTitle();
      return;
    }
    if (canonicalFile != null) {
      openDocuments.remove(canonicalFile);
    }
    String groupKey;
    if (targetFile == null) {
      file = null;
      canonicalFile = null;
      // Each untitled name takes the next shared counter value, so numbers are not reused even
      // after windows close.
      groupKey = stringTable[95] + untitledCounter
          + "";
      untitledCounter++;
    } else {
      groupKey = targetFile.getAbsolutePath();
      file = targetFile;
      try {
        canonicalFile = file.getCanonicalFile();
      } catch (IOException e) {
        canonicalFile = file;
      }
    }
    documentKey = groupKey;
    if (file != null) {
      openDocuments.put(canonicalFile, this);
    }
    enableRevealButton();
    updateTitle();
  }

  /**
   * Ignores calls that do not change the flag, so repeated edits do not rebuild the titles each
   * time.
   */
  final void setModified( boolean modified ) {
    if (modified == this.modified) {
      return;
    }
    this.modified = modified;
    updateTitle();
  }

  /**
   * Two titles are kept: the frame title, built from the sibling-aware prefix, and the windowTitle
   * field, used for the MainFrame window list and getKind. Both carry string-table entry 0 when
   * the document is modified.
   */
  private void updateTitle() {
    String windowTitle;
    if (embedded) {
      windowTitle = stringTable[55];
      this.windowTitle = stringTable[56];
    } else {
      String titlePrefix = buildTitlePrefix();
      windowTitle = titlePrefix + stringTable[57];
      String modifiedMarker = "";
      String modifiedSuffix = modified
          ? stringTable[0]
          : "";
      String displayName;
      if (file != null) {
        displayName = file.getName() + modifiedSuffix;
      } else {
        displayName = documentKey + modifiedSuffix;
      }
      this.windowTitle = stringTable[54] + displayName
          + "";
    }
    setWindowTitle(windowTitle);
    MainFrame.getInstance().updateWindowEntry(this.windowTitle, this,
        getFrameListener());
  }

  /**
   * Delegates to FileUtils.siblingFileName with the document key, the file and the modified
   * marker.
   */
  private String buildTitlePrefix() {
    String modifiedSuffix = "";
    String modifiedMarker = modified
        ? stringTable[0]
        : "";
    return FileUtils.siblingFileName(documentKey, file,
        modifiedMarker, null);
  }

  /**
   * Disposes and clears the three per-window choosers so the next call builds them with the
   * current owner frame; the shared chooser is left alone. Also closes the editor's own dialog.
   */
  private void disposeDialogs() {
    if (openChooser != null) {
      openChooser.getDialog().dispose();
      openChooser = null;
    }
    if (saveChooser != null) {
      saveChooser.getDialog().dispose();
      saveChooser = null;
    }
    if (saveAsChooser != null) {
      saveAsChooser.getDialog().dispose();
      saveAsChooser = null;
    }
    editorPanel.closeDialog();
  }

  /**
   * Dispatches on the action command string. The selected flag is read when the source is a button
   * and is false otherwise. Commands that match no entry and are not empty go to MainFrame; empty
   * commands are dropped.
   */
  void handleAction( ActionEvent event ) {
    String command = event.getActionCommand();
    boolean selected = false;
    if (event.getSource() instanceof AbstractButton) {
      selected = ((AbstractButton) event.getSource())
          .isSelected();
    }
    // The open dialog is only offered in top-level window mode.
    if (command.equals(stringTable[21])
        && (internalFrame == null)) {
      showOpenDialog();
    } else if (command.equals(stringTable[31])) {
      // Saving an untitled document goes through the save dialog, because saveToFile needs a file.
      if (file == null) {
        showSaveDialog();
      } else {
        saveToFile();
      }
    } else if (command.equals(stringTable[18])) {
      showSaveDialog();
    } else if (command.equals(stringTable[9])) {
      showSaveAsDialog();
    } else if (command.equals(stringTable[14])) {
      if (file != null) {
        MainFrame.getInstance().openPath(file);
      }
    } else if (command.equals(stringTable[22])) {
      if (confirmDiscard(false)) {
        editorPanel.removeAllFrames();
      }
    } else if (command.equals(stringTable[15])) {
      setActiveState(true);
    } else if (command.equalsIgnoreCase(stringTable[26])) {
      if ((windowFrame == null)
          || (windowFrame.isAlwaysOnTop() == selected)) {
        return;
      }
      windowFrame.setAlwaysOnTop(selected);
      if (alwaysOnTopToggle.isSelected() != selected) {
        alwaysOnTopToggle.setSelected(selected);
      }
      if ((alwaysOnTopItem != null)
          && (alwaysOnTopItem.isSelected() != selected)) {
        alwaysOnTopItem.setSelected(selected);
      }
    } else if (command.equals(stringTable[28])) {
      resizeToDefault();
    } else if (command.equals(stringTable[8])) {
      editorPanel.copySelection();
    } else if (command.equals(stringTable[10])) {
      editorPanel.pasteSelection();
    } else if (command.equals(stringTable[32])) {
      editorPanel.showDescriptions();
    } else if (command.equals(stringTable[12])) {
      showRenameDialog();
    } else if (command.equals(stringTable[27])) {
      // The document is marked modified only when the setting actually changes; setAutoArrange
      // below follows the same rule.
      if (editorPanel.getShowPositions() == selected) {
        return;
      }
      setModified(true);
      editorPanel.setShowPositions(selected);
    } else if (command.equals(stringTable[19])) {
      if (editorPanel.getAutoArrange() == selected) {
        return;
      }
      setModified(true);
      editorPanel.setAutoArrange(selected);
      editorPanel.repaint();
    } else if (command.equals(stringTable[16])) {
      MarginDialog.showMarginDialog(frame,
          editorPanel.getLayoutPadding(),
          stringTable[30], LOAD_PROGRESS,
          new SelectionChangeListener(this));
    } else if (command.equals(stringTable[25])) {
      editorPanel.setAllEnabled(true);
    } else if (command.equals(stringTable[23])) {
      editorPanel.setAllEnabled(false);
    } else if (command.equals(stringTable[13])) {
      setOptionalItemsVisible(selected);
    } else if (command.equals(stringTable[29])) {
      editorPanel.setTracing(selected);
    } else if (command.startsWith(stringTable[17])) {
      new EvaluationDialog(editorPanel.getSource(),
          (ConfigSource) null, (Value) null, (String) null,
          (String) null, (Scope) null, (Document) null)
          .setShown(true);
    } else if (command.equals(stringTable[11])) {
      if (internalFrame != null) {
        convertToWindow();
      }
    } else if (command.equals(stringTable[20])) {
      if (internalFrame == null) {
        convertToInternal();
      }
    } else if (command.equals(stringTable[24])) {
      editorPanel.setShowSubviewer(!selected);
    } else if (!command.equals("")) {
      MainFrame.getInstance().handleAction(event);
    }
  }

  @Override
  protected JToolBar getToolBar() {
    return editToolBar;
  }

  /**
   * Builds the edit toolbar: open, save and reveal buttons, then tool-provider run buttons, a side
   * panel and optional items behind a separator. The provider lists and panel are kept in fields
   * so setActiveState can unregister them.
   */
  private void createEditToolBar() {
    editToolBar = ComponentFactory.createPanel();
    editToolBar.setMinimumSize(new Dimension(0, 0));
    AbstractButton[] buttons = new AbstractButton[3];
    // Fires the reveal command, which handleAction maps to opening the current file through
    // MainFrame when one is set.
    revealButton = new ConditionalButton(this, stringTable[14],
        stringTable[103],
        ComponentFactory.loadIcon(stringTable[102]),
        0);
    buttons[0] = new ToolButton(stringTable[21],
        stringTable[104],
        ComponentFactory.loadIcon(stringTable[101]),
        0);
    buttons[1] = new ToolButton(stringTable[31],
        stringTable[100],
        ComponentFactory.loadIcon(stringTable[105]),
        0);
    buttons[2] = revealButton;
    editToolBar.addButtons(buttons, mainActionListener);
    leftToolItems = MainFrame.getInstance().getToolProvider()
        .createRunButtons(new FileContextImpl(this));
    editToolBar.addSpacer();
    Iterator iterator = leftToolItems.iterator();
    while (iterator.hasNext()) {
      JComponent leftToolItem = (JComponent) iterator.next();
      editToolBar.add(leftToolItem);
    }
    editToolBar.addSpacer();
    spacerPanel = MainFrame.getInstance().getToolProvider()
        .createSidePanel();
    editToolBar.add(spacerPanel);
    toolSeparator = AppToolBar.createSeparator();
    editToolBar.add(toolSeparator);
    optionalToolItems = MainFrame.getInstance()
        .getToolProvider()
        .buildToolbarItems(true, new TitleProvider(this));
    iterator = optionalToolItems.iterator();
    while (iterator.hasNext()) {
      JComponent optionalToolItem = (JComponent) iterator
          .next();
      editToolBar.add(optionalToolItem);
    }
    editToolBar.setDisplayMode(getIconStyle());
    setOptionalItemsVisible(true);
  }

  /**
   * Null entries in the optional list are skipped; the separator is toggled with the items so it
   * never stands alone.
   */
  public void setOptionalItemsVisible( boolean visible ) {
    Iterator iterator = optionalToolItems.iterator();
    while (iterator.hasNext()) {
      JComponent optionalToolItem = (JComponent) iterator
          .next();
      if (optionalToolItem != null) {
        optionalToolItem.setVisible(visible);
      }
    }
    toolSeparator.setVisible(visible);
    editToolBar.validate();
  }

  /**
   * Always enables the reveal button; setFile calls it whenever a target is set on a non-embedded
   * window.
   */
  private void enableRevealButton() {
    revealButton.setEnabled(true);
  }

  /**
   * Does nothing until the edit toolbar exists. With placement 1 and an internal frame, the
   * toolbar is taken out of contentPanel; otherwise it is put back as a horizontal bar under
   * constraint entry 96 if missing. Its visibility then follows allowsToolbarMode.
   */
  @Override
  public void onToolbarModeChanged() {
    if (editToolBar == null) {
      return;
    }
    int mode = getToolbarPlacement();
    if ((internalFrame != null) && (mode == 1)) {
      contentPanel.remove(editToolBar);
    } else if ((contentPanel != null)
        && !contentPanel.isAncestorOf(editToolBar)) {
      editToolBar.updateUI();
      editToolBar.setOrientation(SwingConstants.HORIZONTAL);
      contentPanel.add(editToolBar, stringTable[96]);
    }
    updateToolbarPlacement();
    editToolBar.setVisible(allowsToolbarMode());
  }

  public File getFile() {
    return file;
  }

  /**
   * Builds a fresh DOM from the editor and appends the size elements that loadFile reads back. The
   * current container size is always written under entry 33; the restored size under entry 34 and
   * the window size under entry 41 only when known; extraAttribute only when set. A parser setup
   * failure returns null silently, while a serialization failure returns null and shows any
   * reported message.
   */
  String serializeLayout( Component statusDialog ) {
    Document document;
    try {
      DocumentBuilder documentBuilder = DocumentBuilderFactory
          .newInstance().newDocumentBuilder();
      document = documentBuilder.newDocument();
    } catch (ParserConfigurationException e) {
      return null;
    }
    Element colorList = editorPanel.toXML(document);
    Element preferredSize = document
        .createElement(stringTable[33]);
    Dimension currentSize = getWindowContainer().getSize();
    XmlUtil.appendTextElement(document, preferredSize, "",
        String.valueOf(currentSize.width));
    XmlUtil.appendTextElement(document, preferredSize, "",
        String.valueOf(currentSize.height));
    colorList.appendChild(preferredSize);
    Dimension restoredSize = getRestoredSize();
    if (restoredSize != null) {
      Element restored = document
          .createElement(stringTable[34]);
      XmlUtil.appendTextElement(document, restored,
          "",
          String.valueOf(restoredSize.width));
      XmlUtil.appendTextElement(document, restored,
          "",
          String.valueOf(restoredSize.height));
      colorList.appendChild(restored);
    }
    Dimension windowSize = getWindowSize();
    if (windowSize != null) {
      Element windowElem = document
          .createElement(stringTable[41]);
      XmlUtil.appendTextElement(document, windowElem,
          "",
          String.valueOf(windowSize.width));
      XmlUtil.appendTextElement(document, windowElem,
          "",
          String.valueOf(windowSize.height));
      colorList.appendChild(windowElem);
    }
    if (extraAttribute != null) {
      XmlUtil.appendTextElement(document, colorList,
          stringTable[36], extraAttribute);
    }
    document.appendChild(colorList);
    XmlUtil.removeNamespaceAttributes(document);
    String[] errorMessage = new String[1];
    String serializedXml = XmlUtil.serialize(document, 2, true,
        errorMessage);
    if ((serializedXml == null) && (errorMessage[0] != null)) {
      PromptDialog.showError(statusDialog, stringTable[51]
          + errorMessage[0]);
    }
    return serializedXml;
  }

  @Override
  public boolean isFixedSize() {
    return true;
  }

  /**
   * Returns null for untitled windows, so only windows with a file produce a name. Otherwise it
   * builds one line of state flags, the bounds string and the encoded frame-listener count, then a
   * newline and the compacted file path.
   */
  @Override
  protected StringBuilder getWindowName() {
    if (file == null) {
      return null;
    }
    StringBuilder builder = new StringBuilder();
    builder.append("");
    if (isIconifiedInternal()) {
      builder.append("");
    } else {
      builder.append(isIconified() ? "" : "");
    }
    // '1' marks a top-level frame and '0' an internal one.
    builder.append(windowFrame == null ? '0' : '1');
    // Maximised state comes from the internal frame when there is one and from the maximized field
    // otherwise.
    builder
        .append((internalFrame != null && internalFrame.isMaximum())
            || (internalFrame == null && maximized) ? '1' : '0');
    builder.append(isWindowVisible() ? "" : "");
    builder.append(getBoundsString());
    builder
        .append(BoundsFormat.encodeInt(getFrameListener().getCount()));
    builder.append('\n');
    builder.append(settingsStore.compactPath(file.getAbsolutePath()));
    return builder;
  }

  /**
   * The dialog is built once and reused. The suggested name is the file name without the document
   * suffix, or documentKey for untitled windows. Example: a file named "plan" plus the suffix
   * suggests "plan".
   */
  private void showRenameDialog() {
    if (renameDialog == null) {
      renameDialog = new CommandHandler(frame,
          new TextBinding(this));
    }
    String initialName = documentKey;
    if (file != null) {
      initialName = file.getName();
      if (initialName.endsWith(FileNameUtil.getSuffix())) {
        initialName = initialName.substring(0,
            initialName.length()
                - FileNameUtil.getSuffix().length());
      }
    }
    renameDialog.showFor(contentPanel, initialName);
  }

  /**
   * Picks a source file: sourceFile if set, otherwise the file ViewModel finds for the current
   * file when it is a source file. If a project is open for that source, it returns the
   * referenced-class listings of the project's files that carry FLAG_RESET, joined by newlines
   * with empty listings skipped. For example, listings "A", "" and "B" give "A\nB".
   */
  final String readDocumentText() {
    File javaFile = sourceFile;
    File currentFile = null;
    if ((javaFile == null) && (file != null)) {
      currentFile = ViewModel.findSourceFile(file);
      if ((currentFile != null)
          && ProjectDocument.isSourceFile(currentFile)) {
        javaFile = currentFile;
      }
    }
    if (javaFile != null) {
      StringBuilder projectTextBuilder = new StringBuilder();
      ProjectDocument projectDocument = ProjectDocument
          .findOpen(javaFile);
      if (projectDocument != null) {
        Iterator iterator = projectDocument
            .getFilesByFlags(ProjectDocument.FLAG_RESET).iterator();
        while (iterator.hasNext()) {
          File sourceFile = (File) iterator.next();
          String descriptorText = ClassFileScanner
              .listReferencedClasses(sourceFile);
          if (descriptorText.length() == 0) {
            continue;
          }
          if (projectTextBuilder.length() != 0) {
            projectTextBuilder.append('\n');
          }
          projectTextBuilder.append(descriptorText);
        }
        return projectTextBuilder.toString();
      }
    }
    // A set fallbackFile overrides whatever ViewModel found. With neither, the result is the empty
    // string; otherwise the cached source for that file is returned.
    if (fallbackFile != null) {
      currentFile = fallbackFile;
    }
    if (currentFile == null) {
      return "";
    }
    ProjectDocument projectDocument = ProjectDocument
        .findOpen(currentFile);
    return ContextOwner.cachedSource(currentFile,
        projectDocument);
  }

  /**
   * Only a one-character input has its character XORed with 105; longer inputs pass through
   * unchanged to decodeLabel.
   */
  private static char[] toMaskedChars( String plainText ) {
    char[] chars = plainText.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 105;
    }
    return chars;
  }

  // Decodes the XOR-masked string constants.
  private static String decodeLabel( char[] maskedChars ) {
    // Each character is XORed with one of five values chosen by its position modulo 5, so
    // positions 0, 5, 10 share a value, positions 1, 6, 11 the next, and so on. The array is
    // changed in place, and the result is interned so equal labels share one String instance.
    for (int i = 0, len = maskedChars.length; i < len; i++) {
      maskedChars[i] ^= i % 5 == 0 ? 50 : i % 5 == 1 ? 21
          : i % 5 == 2 ? 11 : i % 5 == 3 ? 8 : 105;
    }
    return new String(maskedChars).intern();
  }

}
