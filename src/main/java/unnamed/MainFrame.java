package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import solsavo.FileData;
import solsavo.tool.ActionContext;
import solsavo.tool.DateTestType;
import solsavo.tool.ExecType;
import solsavo.tool.OutputListener;

/**
 * The main window: a desktop that holds the program's windows, with the menus above it.
 */
public class MainFrame extends JFrame
{
	static MainFrame instance;
	
	/** Set when a clean-up should run the next time the window is activated. */
	boolean cleanupPending;
	
	final boolean verbose;
	final boolean ignoreErrors;
	final JDesktopPane desktop;
	
	/** The output panes below the desktop: compiler messages and the running program's input and output, built when first used. */
	final JTabbedPane outputTabs = new JTabbedPane();
	private LogPanel messagePane;
	private MainToolPanel runPane;

	LogPanel messagePane()
	{
		if (messagePane == null)
			outputTabs.insertTab("Messages", null, messagePane = new LogPanel("Messages"), null, 0);
		return messagePane;
	}

	MainToolPanel runPane()
	{
		if (runPane == null)
		{
			runPane = new MainToolPanel("Run", new RelayActionListener(this));
			runPane.setFormat(new PatternMatchHandler(this));
			focusTarget = runPane;
			outputTabs.insertTab("Run", null, runPane, null, Math.min(1, outputTabs.getTabCount()));
		}
		return runPane;
	}
	
	/** The open projects and their files, beside the desktop. */
	final DefaultMutableTreeNode projectRoot = new DefaultMutableTreeNode("Projects");
	final JTree projectTree = new JTree(new DefaultTreeModel(projectRoot));
	final JScrollPane treeScroll = new JScrollPane(projectTree);
	
	/** The split between the project tree and the rest, and the one between the desktop and the output tabs. */
	JSplitPane leftSplit;
	JSplitPane bottomSplit;
	
	/** The output tab whose component takes the focus when the tab is chosen (the run pane, for the program's input). */
	Component focusTarget;
	boolean focusRequested;
	
	/** What the running program works in, and the document whose program runs there. */
	InteractionType mode = InteractionType.NONE;
	ContextOwner activeFile;
	boolean debugMode;
	boolean autoSave;
	boolean timestampEnabled;
	/** The debug-message pattern of PatternMatchHandler, compiled once. */
	Pattern cachedPattern;
	
	/** The main window's menus; each part adds the entries that start its jobs. */
	final JMenu fileMenu = new JMenu("File");
	final JMenu projectMenu = new JMenu("Project");
	final JMenu buildMenu = new JMenu("Build");
	final JMenu toolsMenu = new JMenu("Tools");
	final JMenu settingsMenu = new JMenu("Settings");
	final JMenu windowMenu = new JMenu("Window");
	final JMenu helpMenu = new JMenu("Help");
	
	/**
	 * The window bar, a button for each listed window at the foot of the desktop, and the Window menu's check box that
	 * hides it till the pointer rests on it (CheckBoxBinding keeps the box in step).
	 */
	final ToolbarPanel windowBar = new ToolbarPanel();
	final JCheckBoxMenuItem checkBox = new JCheckBoxMenuItem("Hide Window Bar Till Pointed At");
	
	/** Whether the program checks for new versions by itself. */
	final JCheckBoxMenuItem toggleButton = new JCheckBoxMenuItem("Check for New Versions Automatically");
	
	/** The plug-in tools, found in the program's folder. */
	PluginRegistry toolManager;
	
	/** The search paths setting that the plug-in tools were last looked for in (SettingsChangeListener hands a change on). */
	String searchPaths;
	
	/** What the tools' actions work on: the context of the window in front, or null. */
	ActionContext actionContext;
	
	MainFrame(AppStarter starter, boolean verbose, boolean ignoreErrors, JFrame dummyFrame)
	{
		instance = this;
		this.verbose = verbose;
		this.ignoreErrors = ignoreErrors;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new MainWindowListener(this));
		setJMenuBar(new JMenuBar());
		updateMenuPlacement();
		addItem(settingsMenu, "Options...", e -> showOptionsDialog(DialogTarget.LANG));
		addItem(settingsMenu, "Fonts and Paper...", e -> OptionsStore.getUserSettings().showFontDialog(this, DialogTarget.CSD));
		addItem(settingsMenu, "Documentation Location...", e -> new SettingsDialog(this, new String[0], docLocation, docHistory).setVisible(true));
		addItem(settingsMenu, "Library Paths...", e -> LibraryPaths.showDialog());
		windowMenu.add(ManagedWindow.getWindowMenu());
		windowMenu.add(ManagedWindow.getLayoutMenu());
		windowMenu.add(ManagedWindow.getFrameMenu());
		windowMenu.add(ManagedWindow.getIconMenu());
		windowMenu.add(checkBox);
		checkBox.addActionListener(e -> windowBar.setOpen(checkBox.isSelected()));
		windowBar.addListener(new CheckBoxBinding(this));
		windowMenu.addSeparator();
		addItem(helpMenu, "Check for New Version", e -> LicenseManager.promptLicense(this));
		toggleButton.setSelected(LicenseManager.isEnabled());
		toggleButton.addActionListener(e -> LicenseManager.setEnabled(toggleButton.isSelected()));
		settingsMenu.add(toggleButton);
		LicenseManager.addListener(new CheckBoxSync(this));
		LicenseManager.setParentComponent(this);
		LicenseManager.refresh();
		addItem(settingsMenu, "Usage Statistics", e -> UsageTracker.promptOptIn(this));
		addItem(settingsMenu, "Normal Text Size", new ZeroAction(this));
		List pluginDirs = new ArrayList();
		pluginDirs.add(AppPaths.getInstallDir().getPath());
		toolManager = new PluginRegistry(new StringArrayListener(this), pluginDirs);
		addToolMenus();
		searchPaths = OptionsStore.getProjectSettings().getString(OptionsStore.SEARCH_PATHS);
		OptionsStore.getProjectSettings().addListener(new SettingsChangeListener(this));
		addItem(helpMenu, "Help Contents", e -> showPage("index.html", this));
		addItem(fileMenu, "Open...", e -> ContextOwner.openChosenFile(this));
		addItem(fileMenu, "File Browser", e -> showFileBrowser());
		addItem(toolsMenu, "Regex Tester", e -> new SearchDialog(this).setVisible(true));
		addItem(toolsMenu, "Find in Files...", e -> showFindInFiles());
		addItem(toolsMenu, "Byte Code Listing...", e -> JavaBytecodeDisassembler.showListing(this));
		addItem(toolsMenu, "Find Duplicate Code...", e -> findDuplicates());
		addItem(toolsMenu, "JAR/ZIP Viewer...", e -> new ZipViewerDialog(this).setVisible(true));
		addItem(helpMenu, "Report a Problem...", e -> CrashReporter.showReportDialog(this));
		getMenuModel().addListener(new BatchListenerAdapter(this));
		desktop = new JDesktopPane();
		desktop.setDesktopManager(new DragAwareDesktopManager(this));
		new java.awt.dnd.DropTarget(desktop, new PlacerDropListener(new ResultDispatcher(this)));
		ManagedWindow.setDesktop(desktop, this);
		projectTree.addMouseListener(new TreeMouseListener(this, projectTree));
		projectTree.addKeyListener(new TreeKeyListener(this));
		projectTree.addKeyListener(new DeleteKeyListener(this));
		new java.awt.dnd.DropTarget(projectTree, new PlacerDropListener(new SourceTreeMouseHandler(this)));
		outputTabs.addChangeListener(new TabChangeListener(this));
		addItem(projectMenu, "New Project...", e -> new NewProjectDialog(this, new File(getDefaultDir()), true).setVisible(true));
		addItem(projectMenu, "Open Project...", e -> {
			JFileChooser chooser = new JFileChooser(getDefaultDir());
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				openFile(chooser.getSelectedFile(), this, true, true, true, false, true);
		});
		addItem(projectMenu, "Add Files...", e -> {
			if (selectedProject() != null)
				selectedProject().showFileChooser(this);
		});
		addItem(projectMenu, "Class Diagram", e -> {
			if (selectedProject() != null)
				selectedProject().showEditor();
		});
		addItem(projectMenu, "Close Project", e -> {
			if (selectedProject() != null)
				closeProject(selectedProject(), false, false);
		});
		addItem(projectMenu, "Create JAR or ZIP File...", e -> {
			if (selectedProject() != null)
				selectedProject().showSourceEditor();
		});
		addItem(projectMenu, "Documentation...", e -> {
			if (selectedProject() != null)
				selectedProject().buildIfOutdated(this, launchTarget);
		});
		addItem(buildMenu, "Compile File", e -> runDocument(ExecType.COMPILE));
		addItem(buildMenu, "Compile Files...", e -> new FileListOwner(this).setDialogVisible(true));
		addItem(buildMenu, "Run File", e -> runDocument(ExecType.RUN));
		addItem(buildMenu, "Compile Project", e -> {
			if (selectedProject() != null)
				selectedProject().runMostCommonAction(this, null, null);
		});
		addItem(buildMenu, "Run Project", new RunProjectListener(this));
		addItem(buildMenu, "Debug Project", new LaunchListener(this));
		addItem(buildMenu, "Debug Project on Canvas", new RunOptionsListener(this));
		buildMenu.addSeparator();
		addItem(buildMenu, "Debug File", e -> {
			if (desktop.getSelectedFrame() instanceof ContextOwner)
				((ContextOwner) desktop.getSelectedFrame()).launchWithSettings(true);
		});
		String[] debugCommands = {"Continue", "Step Over", "Step Into", "Step Out", "Suspend"};
		for (int i = 0; i < debugCommands.length; i++)
		{
			int command = i;
			addItem(buildMenu, debugCommands[i], e -> {
				if (debugSession != null)
					debugSession.command(command);
			});
		}
		addItem(buildMenu, "Run to Cursor", e -> {
			LocationChoice at = ContextOwner.getCurrentLocation(true);
			if (debugSession != null && at != null)
				debugSession.setLabel(at.getFirst(), at.getSecond());
		});
		buildMenu.add(autoStep);
		autoStep.addActionListener(e -> {
			if (debugSession != null)
				debugSession.setLayout(autoStep.isSelected(), false, AUTO_STEP_DELAY);
		});
		buildMenu.add(breakOnExceptions);
		breakOnExceptions.addActionListener(e -> {
			if (debugSession != null)
				debugSession.setBusy(breakOnExceptions.isSelected());
		});
		addItem(buildMenu, "Watch Field Changes", e -> toggleWatch());
		addItem(buildMenu, "Stop Debugging", e -> {
			if (debugSession != null)
			{
				ConnectionManager.getSecondarySession().stopProcessDefault();
				debugSession.close();
			}
		});
		bottomSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new PaletteLayeredPane(desktop, windowBar), outputTabs);
		bottomSplit.setResizeWeight(0.75);
		leftSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScroll, bottomSplit);
		leftSplit.setResizeWeight(0.2);
		getContentPane().add(leftSplit, BorderLayout.CENTER);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(screen.width * 3 / 4, screen.height * 3 / 4);
		setLocationRelativeTo(null);
		if (dummyFrame != null)
		{
			dummyFrame.dispose();
		}
		if (starter == null)
		{
			setVisible(true);
		}
		else
		{
			starter.setFrame(this);
		}
	}
	
	/** The control shown lit while a project launched from this window runs (none here). */
	ResultCallback launchTarget;
	
	/** Adds an entry that runs the listener to the menu. */
	static JMenuItem addItem(JMenu menu, String label, ActionListener listener)
	{
		JMenuItem item = new JMenuItem(label);
		item.addActionListener(listener);
		menu.add(item);
		return item;
	}
	
	public static MainFrame getInstance()
	{
		return instance;
	}
	
	/**
	 * Lists a window in the Window menu and the window bar; choosing the entry brings the window back.
	 * 
	 * @param title  the entry's text
	 * @param window the window
	 * @param model  the window's state
	 */
	public void addWindowEntry(String title, Object window, PanelModel model)
	{
		if (windowEntries.containsKey(model))
			return;
		JMenuItem item = addItem(windowMenu, title, e -> {
			if (model.getCurrent() == ItemData.ICONIFIED)
				model.setCurrent(ItemData.NORMAL);
			if (window instanceof Window)
				((Window) window).toFront();
		});
		windowEntries.put(model, item);
		windowBar.addItem(model);
	}
	
	/** Takes a window's entry out of the Window menu and the window bar. */
	public void removeWindowEntry(Object window, PanelModel model)
	{
		JMenuItem item = (JMenuItem) windowEntries.remove(model);
		if (item != null)
			windowMenu.remove(item);
		windowBar.removeItem(model);
	}
	
	private final Map windowEntries = new HashMap();
	
	/** Gives a window's entry in the Window menu a new title, and shows its button in the window bar anew. */
	void updateWindowEntry(String title, Object window, PanelModel model)
	{
		JMenuItem item = (JMenuItem) windowEntries.get(model);
		if (item != null)
			item.setText(title);
		windowBar.refreshItem(model);
	}
	
	/**
	 * Runs a command of another window's Help menu: a web link of the menu model opens in the browser, any other
	 * command is the main window's menu entry with that command.
	 */
	static void dispatchCommand(String command, Component parent)
	{
		BatchItem[] links = instance.getMenuModel().getItemArray();
		for (int i = 0; i < links.length; i++)
			if (links[i].getLabel().equals(command))
			{
				try
				{
					BrowserLauncher.browse(command);
				}
				catch (java.io.IOException e)
				{
					PromptDialog.showError(parent, e.getMessage());
				}
				return;
			}
		instance.handleAction(new ActionEvent(parent, ActionEvent.ACTION_PERFORMED, command));
	}
	
	/** The web links of the Help menus (name, URL), as the user edits them. */
	ListEditorModel menuModel;
	
	ListEditorModel getMenuModel()
	{
		if (menuModel == null)
			menuModel = new ListEditorModel(null, "Web Links", "Links", "", ItemFormatter.URL);
		return menuModel;
	}
	
	/** The Help menu's entries of the web links. */
	private final List linkItems = new ArrayList();
	
	/** Shows the web links (name, URL) at the end of the Help menu after the user edited them; an entry opens its URL. */
	void handleBatch(BatchItem[] links)
	{
		for (int i = 0; i < linkItems.size(); i++)
			helpMenu.remove((JMenuItem) linkItems.get(i));
		linkItems.clear();
		for (int i = 0; i < links.length; i++)
		{
			JMenuItem item = addItem(helpMenu, links[i].getKey(), e -> dispatchCommand(e.getActionCommand(), this));
			item.setActionCommand(links[i].getLabel());
			linkItems.add(item);
		}
	}
	
	/** The Debug tab: the debugger's controls, which the workbench windows also put in their menus and toolbars. */
	ViewModel debugPanel;
	
	/** Brings the Debug tab forward among the output tabs (adding it the first time). */
	void showDebugTab(ViewModel panel)
	{
		if (outputTabs.indexOfComponent(panel) < 0)
			outputTabs.addTab("Debug", panel);
		outputTabs.setSelectedComponent(panel);
	}
	
	ViewModel getToolProvider()
	{
		if (debugPanel == null)
			debugPanel = new ViewModel();
		return debugPanel;
	}
	
	/** Whether the program runs in verbose mode. */
	static boolean isPrimaryMode()
	{
		return instance != null && instance.verbose;
	}
	
	/**
	 * Tells whether the program may close.
	 * 
	 * @return null if it may, "" if the user chose not to, else why it may not
	 */
	String checkCanClose()
	{
		return null;
	}
	
	/** Closes the window and ends the program. */
	void closeAndRelease()
	{
		dispose();
		ExitHandler.exit(0);
	}
	
	/** Redraws every window after a change of the look and feel or of a plug-in's controls. */
	void refreshAll()
	{
		UiUpdater.updateAll();
	}
	
	/** The docked windows changed how they are placed: lays the desktop out again. */
	void updateWindowPlacement()
	{
		desktop.revalidate();
		desktop.repaint();
	}
	
	/** The windows' tool bars moved: lays the main window out again. */
	void updateToolbarPlacement()
	{
		getContentPane().validate();
		repaint();
	}
	
	/** Whether a side panel shows beside the desktop (OpenFileAtTask): the main window builds none in this source. */
	boolean sidePanelVisible;
	
	/** Keeps the side panel's layout before a file opens (OpenFileAtTask); with no side panel there is none to keep. */
	void saveLayoutIfEnabled()
	{
	}
	
	/** Shows the tool bars of the main window itself with icons, text or both. */
	void setIconStyle(ActionKind style)
	{
		Component[] parts = getContentPane().getComponents();
		for (int i = 0; i < parts.length; i++)
		{
			if (parts[i] instanceof AppToolBar)
			{
				((AppToolBar) parts[i]).setDisplayMode(style);
				parts[i].revalidate();
			}
		}
	}
	
	/** Called when the user closes the window. */
	void handleClose()
	{
		if (checkCanClose() == null)
		{
			closeAndRelease();
		}
	}
	
	/** Runs a command that a pane hands on: the menu entry with that command. */
	void handleAction(ActionEvent e)
	{
		JMenuBar bar = getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (int j = 0; j < bar.getMenu(i).getItemCount(); j++)
				if (bar.getMenu(i).getItem(j) != null && e.getActionCommand().equals(bar.getMenu(i).getItem(j).getActionCommand()))
				{
					bar.getMenu(i).getItem(j).doClick();
					return;
				}
	}
	
	/** The pane that shows a run's output: 1 is the run pane, 0 (compiling) and 2 (a file scan) the message pane. */
	Component getPane(int pane)
	{
		return pane == 1 ? (Component) runPane() : messagePane();
	}
	
	/** Adds text to the run pane. */
	static void appendText(String text, int flags)
	{
		instance.runPane().insertText(text, flags);
	}
	
	static void appendChars(char[] chars, int length, int flags)
	{
		instance.runPane().insertChars(chars, length, flags);
	}
	
	/** Adds text to the message pane. */
	static void appendEncodedText(String text, Charset charset, int flags)
	{
		instance.messagePane().append(text, charset, flags);
	}
	
	static void appendEncodedChars(char[] chars, int start, int length, Charset charset, int flags)
	{
		instance.messagePane().appendChars(chars, start, start + length, charset, flags);
	}
	
	/** Shows a line in the message pane. */
	static void showStatus(String text)
	{
		appendEncodedText(text, null, 128);
	}
	
	/** Hands the run pane's input to the running program (null: no program takes input). */
	static void setOutputStream(OutputStream out, Charset charset)
	{
		instance.runPane().writeTo(out, charset);
	}
	
	/** Tells a pane what runs: the source and project its message lines link to. */
	void attachSource(File script, String command, OutputListener listener, ProjectDocument project, String sourceName, File sourceDir, File workDir, boolean messages)
	{
		if (messages)
		{
			messagePane().loadDocument(script, command, project, workDir, listener == null ? null : listener::processLine);
			messagePane().getView().setSource(sourceDir, sourceName, project, workDir);
			return;
		}
		runPane().getEditor().initStreams(script, command, project, workDir, listener);
		runPane().getEditor().setSource(sourceDir, sourceName, project, workDir);
	}
	
	/** Marks a pane as running or not, and brings it forward while it runs. */
	void setRunState(int pane, boolean running, boolean interactive)
	{
		if (pane == 1)
		{
			runPane().setConnected(running);
			runPane().setInteractive(interactive);
		}
		else
		{
			messagePane().setActive(running);
		}
		if (running)
		{
			outputTabs.setSelectedComponent(getPane(pane));
		}
	}
	
	/** Shows what a pane runs in its tab's title. */
	void setRunLabel(String label, int pane)
	{
		String title = pane == 1 ? runPane().getTitle() : messagePane().getTitle();
		outputTabs.setTitleAt(outputTabs.indexOfComponent(getPane(pane)), label.length() == 0 ? title : label);
	}
	
	static void setOutputTitle(String title)
	{
		instance.outputTabs.setTitleAt(instance.outputTabs.indexOfComponent(instance.messagePane()), title);
	}
	
	static void setOutputTitleLine(String title)
	{
		instance.outputTabs.setTitleAt(instance.outputTabs.indexOfComponent(instance.runPane()), title);
	}
	
	/** Brings the message pane forward. */
	static void showOutputPane()
	{
		instance.outputTabs.setSelectedComponent(instance.messagePane());
	}
	
	/** The run has ended: the keyboard goes back to the desktop's windows. */
	static void hideOutputPane()
	{
		instance.desktop.requestFocusInWindow();
	}
	
	static void refreshDisplay()
	{
		instance.messagePane().refresh();
	}
	
	/** Whether the message pane holds lines. */
	static boolean hasRunningOutput()
	{
		return instance.messagePane().getView().getContentLineCount() > 0;
	}
	
	/** The run pane's source folder, for the links of its lines (null: none). */
	static void setLogFile(String path)
	{
		instance.runPane().getEditor().baseDirectory = path == null ? null : new File(path);
	}
	
	static String getDefaultDir()
	{
		return AppPaths.getHomeDir().getPath();
	}
	
	String getSourceRoot()
	{
		return AppPaths.getInstallDir().getPath();
	}
	
	InteractionType getMode()
	{
		return mode;
	}
	
	ContextOwner getActiveFile()
	{
		return activeFile;
	}
	
	void setActiveFile(ContextOwner file)
	{
		activeFile = file;
	}
	
	/** The path of the document in front, where the workbench windows look for their layout files; null if none. */
	String getSearchPrefix()
	{
		return activeFile == null ? null : activeFile.getFileName();
	}
	
	/** Opens a file in its editor window. */
	void openPath(File file)
	{
		ContextOwner.openFile(file.getPath(), -1, 0, this, 0L);
	}
	
	/** Whether the run pane echoes the program's input: nothing in this source shows the echo. */
	void setEchoMode(Session echo)
	{
	}
	
	void setDebugMode(boolean debug)
	{
		debugMode = debug;
	}
	
	/** The debug session of the program a debug command started (null before one). */
	DebugSession debugSession;
	
	/** The Build menu's debugger options: step on by itself after each stop, stop where an exception isn't caught. */
	final JCheckBoxMenuItem autoStep = new JCheckBoxMenuItem("Auto Step");
	final JCheckBoxMenuItem breakOnExceptions = new JCheckBoxMenuItem("Break on Exceptions");
	
	/** The delay of an auto step, in milliseconds (the Debug tab's default). */
	static final int AUTO_STEP_DELAY = 500;
	
	/** The debug session ended. */
	static void resetSession()
	{
		instance.debugSession = null;
	}
	
	/** Forgets the debug session once its program ended (a later session may have taken its place). */
	void unregister(DebugSession session)
	{
		if (debugSession == session)
			debugSession = null;
	}
	
	/** The member picker's request to call a method in the next run: the next debug session performs it. */
	ActionRequest pendingRequest;
	
	void dispatchRequest(ActionRequest request)
	{
		pendingRequest = request;
	}
	
	/** The documentation page of a member of a project's class; the projects keep no documentation folder here: none. */
	static String resolveMember(ProjectDocument project, boolean local, String className, String member)
	{
		return null;
	}
	
	/** After a debug command started its program (on): attaches a DebugSession at the address it gave. */
	void setBreakpoints(boolean on)
	{
		if (!on)
			return;
		ConnectionManager run = ConnectionManager.getSecondarySession();
		DebugSession session = new DebugSession();
		String error = session.attach(run.getLastTransport(), run.getLastInputName());
		if (error != null)
		{
			PromptDialog.showError(this, error);
			return;
		}
		debugSession = session;
		session.viewModel = debugPanel;
		ContextOwner.applyToEditors(session);
		session.setBusy(breakOnExceptions.isSelected());
		session.setLayout(autoStep.isSelected(), false, AUTO_STEP_DELAY);
		showDebugViews(session);
		if (pendingRequest != null)
			pendingRequest.perform(session);
		pendingRequest = null;
	}
	
	/** The debugger's views among the output panes: the program's threads, the variables of the frame it stopped in. */
	final ThreadTree threadView = new ThreadTree();
	final DataSource variableView = new DataSource(false, true, true);
	
	/**
	 * Starts or stops stopping the program where it changes the field chosen in the Variables tab (in any object: the variables
	 * tree's own watch entries all run its first command, their hidden names being blank).
	 */
	void toggleWatch()
	{
		TreePath path = variableView.getSelectionPath();
		if (debugSession == null || debugSession.target == null || path == null)
			return;
		Object config = ((SimpleTreeNode) path.getLastPathComponent()).getUserObject();
		if (!(config instanceof NodeInfo) || !(((NodeInfo) config).getOwner() instanceof FieldValueNode))
			return;
		FieldValueNode field = (FieldValueNode) ((NodeInfo) config).getOwner();
		debugSession.setValueFlags((ConfigSource) config, !DebugSession.isModificationWatched(debugSession, field, true), true, true);
	}
	
	/** Shows the session's threads and, after each of its changes, the variables of the frame it stopped in. */
	void showDebugViews(DebugSession session)
	{
		threadView.setSource(session);
		variableView.setSource(session);
		session.addTab(e -> {
			if (e.getKind() == TreeEventKind.THREADS)
				SwingUtilities.invokeLater(() -> {
					variableView.setRoot(new ItemNode(session.getRoot(), null, true, true));
					variableView.expand();
				});
		});
		if (outputTabs.indexOfTab("Threads") < 0)
		{
			outputTabs.addTab("Threads", new JScrollPane(threadView));
			outputTabs.addTab("Variables", new JScrollPane(variableView));
		}
		outputTabs.setSelectedIndex(outputTabs.indexOfTab("Variables"));
	}
	
	boolean isAutoSave()
	{
		return autoSave;
	}
	
	boolean isTimestampEnabled()
	{
		return timestampEnabled;
	}
	
	/** Opens a project file and lists the project in the project tree. */
	boolean openFile(File file, Component parent, boolean show, boolean showIfNotOpen, boolean focus, boolean select, boolean tryOpen)
	{
		Object result = ProjectDocument.openProject(file, parent, tryOpen);
		if (result instanceof String)
		{
			PromptDialog.showError(parent, (String) result);
			return false;
		}
		((ProjectDocument) result).openEditorIfNeeded(show, showIfNotOpen, focus, select);
		projectChanged((ProjectDocument) result);
		return true;
	}
	
	/** The project of the window in front. */
	ProjectDocument getCurrentProject()
	{
		return activeProject;
	}
	
	/** The project chosen in the project tree (or holding the file chosen there), else the only open one. */
	ProjectDocument selectedProject()
	{
		TreePath path = projectTree.getSelectionPath();
		if (path != null && path.getPathCount() > 1)
			return (ProjectDocument) ((DefaultMutableTreeNode) path.getPathComponent(1)).getUserObject();
		return ProjectDocument.getOpenCount() == 1 ? ProjectDocument.getOpenAt(0) : null;
	}
	
	/** The file browser (FileBrowserPanel over the program's file view) in a window on the desktop. */
	void showFileBrowser()
	{
		JInternalFrame frame = new JInternalFrame("Files", true, true, true, true);
		FileBrowserPanel browser = new FileBrowserPanel(new FileEntryProvider());
		browser.addListener(new FileDropHandler(this));
		frame.getContentPane().add(browser);
		frame.setSize(420, 520);
		desktop.add(frame);
		frame.setVisible(true);
	}
	
	/** Opens the files chosen in the file browser in editor windows (the browser passes both flags false). */
	void openFiles(boolean ask, boolean focus, File[] files)
	{
		for (int i = 0; i < files.length; i++)
			if (!files[i].isDirectory())
				openPath(files[i]);
	}
	
	/** The file browser's context menu at x, y of the component: open the files. */
	void showFilePopup(File[] files, Component component, int x, int y)
	{
		JPopupMenu popup = new JPopupMenu();
		popup.add(new JMenuItem("Open")).addActionListener(e -> openFiles(false, false, files));
		popup.show(component, x, y);
	}
	
	/** Compiles or runs the document in front, from its folder. */
	void runDocument(ExecType type)
	{
		if (!(desktop.getSelectedFrame() instanceof ContextOwner))
			return;
		ContextOwner doc = (ContextOwner) desktop.getSelectedFrame();
		File file = new File(doc.getFileName());
		if (type == ExecType.RUN)
		{
			// The class to run is the source's first class (DialogLauncher finds none: the class-file
			// scan's main method name is a hidden string).
			doc.launchWithSettings(false);
			return;
		}
		// The compile command group of the document's language: command, folder, message format.
		ProjectDocument project = ProjectDocument.findContaining(file);
		OptionsStore options = project != null ? project.getSettings() : OptionsStore.getProjectSettings();
		int language = doc.editor.options.getSelectedIndex();
		ConnectionManager.runTargetSession(options.getLanguageString(10, language), type, options.getLanguageString(12, language), "", file.getName(), file.getPath(), options.getLanguageString(11, language), null, null, project, null, null, file.getName(), DateTestType.SOURCES, null, null);
	}
	
	/** The plug-in tools' context for a project: its files, with the given file active. */
	ProjectActionContext createToolContext(FileData activeFile, ProjectDocument project, Frame parent)
	{
		return new ProjectActionContext(activeFile, new ArrayList(project.getSourceFiles()), new ArrayList(project.getTestFiles()), project, parent, 8, OptionsStore.getReadCharset());
	}
	
	/**
	 * Asks for files and folders and lists in the message pane the pairs of files whose code is
	 * alike by at least the percentage given.
	 */
	void findDuplicates()
	{
		CompareOptionsDialog chooser = new CompareOptionsDialog(this);
		chooser.completeSetup();
		chooser.setCurrentDirectory(new File(getDefaultDir()));
		chooser.addActionListener(e -> {
			if (!JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
				return;
			int threshold = chooser.getDepth();
			File[] files = chooser.getSelectedFiles();
			if (threshold < 0 || files.length == 0)
				return;
			String[] names = new String[files.length];
			for (int i = 0; i < files.length; i++)
				names[i] = files[i].getPath();
			EnumSet<CompareOption> options = EnumSet.noneOf(CompareOption.class);
			if (chooser.isDefaultChecked())
				options.add(CompareOption.RECURSE);
			if (chooser.isSecondChecked())
				options.add(CompareOption.SAME_ONLY);
			if (chooser.isThirdChecked())
				options.add(CompareOption.VERBOSE);
			if (chooser.isFourthChecked())
				options.add(CompareOption.FULL_REPORT);
			chooser.clearInputs();
			chooser.setDialogVisible(false);
			DuplicateFinder.findDuplicates(names, chooser.resolveCharset(null), chooser.getEffectiveFilter(), options, null, null, null, threshold, chooser.getPattern(), this);
		});
		chooser.setDialogVisible(true);
	}
	
	/** Opens the file of a project tree entry in the editor. */
	void openTreeNode(TreePath path)
	{
		if (path == null)
			return;
		Object node = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		if (node instanceof File)
			openPath((File) node);
	}

	/** Rebuilds the project tree from the open projects and their files. */
	void refreshProjectTree()
	{
		projectRoot.removeAllChildren();
		for (Iterator it = ProjectDocument.getOpenProjects().iterator(); it.hasNext();)
		{
			ProjectDocument project = (ProjectDocument) it.next();
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(project);
			for (Iterator files = project.getSourceFiles().iterator(); files.hasNext();)
				node.add(new DefaultMutableTreeNode(files.next(), false));
			for (Iterator files = project.getTestFiles().iterator(); files.hasNext();)
				node.add(new DefaultMutableTreeNode(files.next(), false));
			projectRoot.add(node);
		}
		((DefaultTreeModel) projectTree.getModel()).reload();
		for (int i = 0; i < projectTree.getRowCount(); i++)
			projectTree.expandRow(i);
	}
	
	/** Takes the files chosen in the project tree out of their projects, after asking when confirm is set. */
	void deleteTreePaths(TreePath[] paths, boolean confirm)
	{
		if (confirm && !PromptDialog.confirm(this, "Remove the chosen files from their projects?"))
			return;
		for (int i = 0; i < paths.length; i++)
		{
			Object node = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
			if (node instanceof File && paths[i].getPathCount() > 2)
				((ProjectDocument) ((DefaultMutableTreeNode) paths[i].getPathComponent(1)).getUserObject()).removeFiles(List.of(node));
		}
		refreshProjectTree();
	}
	
	/** The project tree's context menu; it keeps the paths chosen when it shows for ProjectTreeMenuListener. */
	PopupMenuWithData fileContextMenu;
	
	/** The project tree's context menu at x, y over what is chosen. */
	void showTreePopup(int x, int y)
	{
		TreePath at = projectTree.getPathForLocation(x, y);
		if (at != null && !projectTree.isPathSelected(at))
			projectTree.setSelectionPath(at);
		TreePath[] paths = projectTree.getSelectionPaths();
		if (paths == null)
			return;
		if (fileContextMenu == null)
		{
			// ProjectTreeMenuListener tells its entries apart by hidden command names, all blank: every entry would take
			// its first branch, open. So Open, with that blank command, is the only entry.
			JMenuItem open = new JMenuItem("Open");
			open.setActionCommand("");
			fileContextMenu = new PopupMenuWithData(open, new ProjectTreeMenuListener(this));
		}
		fileContextMenu.setUserData(paths);
		fileContextMenu.show(projectTree, x, y);
	}
	
	/** Opens the files of the chosen project tree entries in the editor. */
	void openTreeSelection(TreePath[] paths)
	{
		for (int i = 0; i < paths.length; i++)
			openTreeNode(paths[i]);
	}
	
	/** Shows the chosen projects' files in the project tree again (the tree is built anew from the open projects). */
	void refreshTreeSelection(TreePath[] paths, boolean top)
	{
		refreshProjectTree();
	}
	
	/** Expands the chosen project tree entries, with all the entries below them when all is set. */
	void expandTreeSelection(TreePath[] paths, boolean all)
	{
		for (int i = 0; i < paths.length; i++)
		{
			projectTree.expandPath(paths[i]);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
			for (int j = 0; all && j < node.getChildCount(); j++)
				projectTree.expandPath(paths[i].pathByAddingChild(node.getChildAt(j)));
		}
	}
	
	/** Collapses the chosen project tree entries, with all the entries below them when all is set. */
	void collapseTreeSelection(TreePath[] paths, boolean all)
	{
		for (int i = 0; i < paths.length; i++)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
			for (int j = 0; all && j < node.getChildCount(); j++)
				projectTree.collapsePath(paths[i].pathByAddingChild(node.getChildAt(j)));
			projectTree.collapsePath(paths[i]);
		}
	}
	
	/** Chooses a project's entry in the project tree and scrolls to it (to the top of the view when top is set). */
	void revealInTree(ProjectDocument project, boolean top, boolean expand)
	{
		for (int i = 0; i < projectRoot.getChildCount(); i++)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) projectRoot.getChildAt(i);
			if (node.getUserObject() != project)
				continue;
			TreePath path = new TreePath(node.getPath());
			projectTree.setSelectionPath(path);
			if (expand)
				projectTree.expandPath(path);
			if (top)
			{
				java.awt.Rectangle bounds = projectTree.getPathBounds(path);
				if (bounds != null)
				{
					bounds.height = projectTree.getVisibleRect().height;
					projectTree.scrollRectToVisible(bounds);
				}
			}
			else
				projectTree.scrollPathToVisible(path);
			return;
		}
	}
	
	/** Shows the project of the window in front in the project tree. */
	void refreshCurrentProject(boolean top, boolean expand)
	{
		if (getCurrentProject() != null)
			revealInTree(getCurrentProject(), top, expand);
	}
	
	/** Closes a project and takes it out of the project tree. */
	void closeProject(ProjectDocument project, boolean top, boolean expand)
	{
		ProjectDocument.closeProject(project);
		refreshProjectTree();
	}
	
	/** Shows a project's files in the project tree again after they changed. */
	void refreshProject(ProjectDocument project, boolean top, boolean expand)
	{
		refreshProjectTree();
		revealInTree(project, top, expand);
	}
	
	void projectChanged(ProjectDocument project)
	{
		refreshProjectTree();
	}
	
	void projectDetached(ProjectDocument project)
	{
		refreshProjectTree();
	}
	
	void projectSaved()
	{
		refreshProjectTree();
	}
	
	void filesAdded()
	{
		refreshProjectTree();
	}
	
	void filesRemoved(ProjectDocument project)
	{
		refreshProjectTree();
	}
	
	void refreshTreeNode(ProjectDocument project)
	{
		refreshProjectTree();
	}
	
	/** Saves the text of the output pane in front (messages or run) to a file the user chooses. */
	void showSaveDialog()
	{
		TextEditorPanel text = outputTabs.getSelectedComponent() == runPane() ? runPane().getEditor() : messagePane().view;
		JFileChooser chooser = new JFileChooser(getDefaultDir());
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		TextSegment all = text.formatText(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE, EnumSet.noneOf(DisplayFlag.class), TextEditorPanel.defaultMode);
		String error = FileUtils.writeText(chooser.getSelectedFile(), OptionsStore.getWriteCharset(), false, new String(all.chars, 0, all.length));
		if (error != null)
			PromptDialog.showError(this, error);
	}
	
	/** Prints the panel's text, or writes it to a PostScript or RTF file the user picks (BasePanel's print commands). */
	void printDocument(BasePanel panel, PrintTarget target)
	{
		OptionsStore options = OptionsStore.getProjectSettings();
		TextEditorPanel text = panel.getEditor();
		if (target == PrintTarget.PRINT_PS_FILE || target == PrintTarget.PRINT_RTF)
			PrintExporter.createSaveDialog(this, null, options, text, panel.getTitle(), target).setDialogVisible(true);
		else if (target == PrintTarget.PRINT_POSTSCRIPT)
			PrintExporter.printPostScript(this, options, text, panel.getTitle());
		else
			PrintExporter.saveToFile(target, null, this, false, options, text, panel.getTitle());
	}
	
	/** The help browser, once it is opened. */
	static BrowserFrame helpBrowser;
	
	/** Whether pages go to the system's browser rather than the program's own. */
	boolean filterEnabled;
	
	/** Builds the help browser over the help files in the program's folder, if it isn't built yet. */
	static void initHelp()
	{
		if (helpBrowser != null)
		{
			return;
		}
		URI base = AppPaths.getBaseUri().resolve("help/");
		try
		{
			helpBrowser = new BrowserFrame(base, null, "Help", "");
		}
		catch (MalformedURLException e)
		{
			PromptDialog.showError(instance, e.getMessage());
		}
	}
	
	/** Shows a page of the help. */
	static void showPage(String page, Component parent)
	{
		initHelp();
		if (helpBrowser == null)
		{
			return;
		}
		try
		{
			helpBrowser.loadPageWithHistory(ResourceLocator.resolve(helpBrowser.baseUri, page).toURL());
		}
		catch (MalformedURLException e)
		{
			PromptDialog.showError(parent, e.getMessage());
			return;
		}
		helpBrowser.setState(NORMAL);
		helpBrowser.setVisible(true);
	}
	
	/** Shows the help on a topic: its page. */
	public static void showTopic(String topic, Component parent)
	{
		showPage(topic, parent);
	}
	
	/** The zoom factor of the text in the program's windows: only the normal size can be chosen here. */
	float getZoom()
	{
		return 1.0f;
	}
	
	/** Sets the text back to its normal size (ZERO), the only size it has here: nothing to lay out again. */
	void changeFontSize(Direction direction)
	{
	}
	
	/** The find-in-files dialog, made on first use. */
	FindInFilesChooser fileChooser;
	
	/** Shows the find-in-files dialog. */
	void showFindInFiles()
	{
		if (fileChooser == null)
		{
			fileChooser = new FindInFilesChooser(this);
			fileChooser.addActionListener(new ChooserActionListener(this));
		}
		fileChooser.setDialogVisible(true);
	}
	
	/**
	 * Searches the files, and the files in the folders (all below them when recursive), for the text: mode 0 as a
	 * regular expression, else as plain text; lists the hits in the message pane.
	 */
	void findInFiles(List files, String text, int mode, int maxMatches, boolean matchCase, boolean recursive)
	{
		Pattern pattern;
		try
		{
			pattern = Pattern.compile(mode == 0 ? text : Pattern.quote(text), matchCase ? 0 : Pattern.CASE_INSENSITIVE);
		}
		catch (PatternSyntaxException e)
		{
			PromptDialog.showError(fileChooser == null ? this : fileChooser.getDialog(), e.getMessage());
			return;
		}
		List found = new ArrayList();
		for (int i = 0; i < files.size(); i++)
			collectFiles((File) files.get(i), recursive, true, found);
		OutputQueue queue = ConnectionManager.getPrimarySession().beginSession(text, "");
		if (queue == null)
			return;
		if (fileChooser != null)
			fileChooser.setDialogVisible(false);
		new PatternSearchThread(found, pattern, maxMatches, queue, text, found.size()).start();
	}
	
	private static void collectFiles(File file, boolean recursive, boolean top, List found)
	{
		if (!file.isDirectory())
		{
			found.add(file);
			return;
		}
		if (!top && !recursive)
			return;
		File[] children = file.listFiles();
		if (children != null)
			for (int i = 0; i < children.length; i++)
				collectFiles(children[i], recursive, false, found);
	}
	
	/**
	 * Whether the windows were laid out again for a changed zoom factor: never, the zoom keeps its normal size
	 * (SettingsListener then rebuilds the CSD views itself).
	 */
	boolean applyZoom(boolean force, boolean second)
	{
		return false;
	}
	
	boolean isFilterEnabled()
	{
		return filterEnabled;
	}
	
	PluginRegistry getToolManager()
	{
		return toolManager;
	}
	
	/** Puts a menu for each plug-in tool in the Tools menu. */
	void addToolMenus()
	{
		for (Object menu : ToolMenuBuilder.menusFor(new ContextProvider(this)))
			toolsMenu.add((JMenu) menu);
	}
	
	ActionContext getActionContext()
	{
		return actionContext;
	}
	
	ActionContext getSecondaryActionContext()
	{
		return actionContext;
	}
	
	/** Shows the lines of a message, such as the errors met while loading the tools. */
	void printLines(String[] lines)
	{
		for (String line : lines)
		{
			System.err.println(line);
		}
	}
	
	/** The managed window that has the focus (null if none), its state and its project. */
	ManagedWindow activeWindow;
	PanelModel activeModel;
	ProjectDocument activeProject;
	
	/** The main window's own title, before the active window's title is added to it. */
	String baseTitle;
	
	/** Where the documentation is looked up (SettingsDialog; whether online is not kept: nothing reads it), and the locations used before. */
	String docLocation = "";
	String[] docHistory = new String[0];
	
	/** Opens the settings dialog at the given page. */
	void showOptionsDialog(DialogTarget target)
	{
		OptionsStore.getUserSettings().showOptionsDialog(this, target);
	}
	
	/** Keeps the documentation location chosen in the documentation settings dialog. */
	void applySettings(boolean online, String location)
	{
		docLocation = location;
		for (int i = 0; i < docHistory.length; i++)
		{
			if (docHistory[i].equals(location))
				return;
		}
		String[] history = new String[docHistory.length + 1];
		history[0] = location;
		System.arraycopy(docHistory, 0, history, 1, docHistory.length);
		docHistory = history;
	}
	
	/** Lets F1 in a dialog show the dialog's help topic. */
	static void registerDialog(String topic, RootPaneContainer dialog)
	{
		JComponent root = dialog.getRootPane();
		root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "help");
		root.getActionMap().put("help", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				showTopic(topic, (Component) dialog);
			}
		});
	}
	
	/** Follows the managed window that got (or, with null, lost) the focus: its project, menus and title. */
	void setActiveWindow(ManagedWindow window)
	{
		activeWindow = window;
		activeProject = window == null ? null : window.getHelper();
		updateMenuPlacement();
		updateTitle(window, window != null && window.dockable);
	}
	
	/** The state of the window that got or lost the focus. */
	void setPanelModel(PanelModel model)
	{
		activeModel = model.isActive() ? model : null;
	}
	
	/** The active window's project changed. */
	void setProjectDocument(ProjectDocument project)
	{
		activeProject = project;
	}
	
	/** The name of the active window's project, "" if none. */
	String getProjectName()
	{
		return activeProject == null ? "" : activeProject.getName();
	}
	
	/** Shows the title of the active window in the main window's title while that window is docked. */
	void updateTitle(ManagedWindow window, boolean docked)
	{
		if (baseTitle == null)
			baseTitle = getTitle();
		if (window != null && docked && activeModel != null)
			setTitle(baseTitle + " - " + activeModel.getDescription());
		else
			setTitle(baseTitle);
	}
	
	/** Shows the active docked window's menus in the main window's menu bar while they are not placed in the window. */
	void updateMenuPlacement()
	{
		JMenuBar bar = getJMenuBar();
		JMenu[] menus = {fileMenu, projectMenu, buildMenu, toolsMenu, settingsMenu, windowMenu, helpMenu};
		bar.removeAll();
		for (int i = 0; i < menus.length; i++)
		{
			bar.add(menus[i]);
		}
		if (activeWindow != null && activeWindow.internalFrame != null && activeWindow.menuList != null
			&& ManagedWindow.getMenuPlacement() != ManagedWindow.MODE_TWO)
		{
			for (int i = 0; i < activeWindow.menuList.size(); i++)
			{
				if (activeWindow.menuList.get(i) instanceof JMenu)
					bar.add((JMenu) activeWindow.menuList.get(i), bar.getComponentCount() - 2);
			}
		}
		bar.revalidate();
		bar.repaint();
	}
}
