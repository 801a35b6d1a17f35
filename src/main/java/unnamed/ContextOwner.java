package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import solsavo.tool.ActionContext;
import solsavo.tool.DateTestType;
import solsavo.tool.ExecType;

/**
 * A source document open in its editor window; the statics keep the open documents.
 */
public class ContextOwner extends JInternalFrame
{
	private static final List<ContextOwner> documents = new ArrayList<ContextOwner>();
	
	/** The document whose window was active last (the debugger's "run to cursor" asks for its caret). */
	private static ContextOwner lastActive;
	
	private File file;
	private final Charset charset;
	final TextEditorPanel editor;
	/** The lines (counting from 1) that hold a breakpoint. */
	final Set<Integer> breakpoints = new TreeSet<Integer>();
	/** The text's complexity profile graph, while it is open. */
	private SpectrogramDialog profile;
	/** The Edit menu, whose entries the popup menu shows too. */
	private final JMenu editMenu;
	/** Set when a mouse press showed the popup menu, so that its release doesn't show it again. */
	boolean popupPressed;
	/** The find and replace panel, built when first used. */
	private Command findPanel;
	/** The document's task while one runs (ConsoleCallbacks.isRunning); nothing in this source starts one, so it stays null. */
	Object runningTask;
	
	private ContextOwner(File file, Charset charset, char[] text, int length)
	{
		super(file.getName(), true, true, true, true);
		this.file = file;
		this.charset = charset;
		editor = new TextEditorPanel(null, new ConsoleCallbacks(this), false);
		editor.options = new OptionsStore(OptionsStore.MODE_TEST);
		java.util.List kinds = TokenKinds.findKinds(file.getName());
		editor.options.setSelectedIndex(kinds != null ? ((Integer) kinds.get(0)).intValue() : TokenKinds.getKindIndex(file.getName()));
		editor.setText(text, length);
		JMenu menu = new JMenu("File");
		JMenuItem save = new JMenuItem("Save");
		save.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, SwingUtil.menuShortcutKeyMask));
		save.addActionListener((ActionEvent e) -> save());
		menu.add(save);
		JMenuItem saveAs = new JMenuItem("Save As...");
		saveAs.addActionListener((ActionEvent e) -> saveAs());
		menu.add(saveAs);
		MainFrame.addItem(menu, "Save Copy in Style...", (ActionEvent e) -> saveCopyInStyle());
		JMenuItem profileItem = new JMenuItem("Complexity Profile Graph");
		profileItem.addActionListener((ActionEvent e) -> showProfile());
		menu.add(profileItem);
		menu.addSeparator();
		MainFrame.addItem(menu, "Print...", (ActionEvent e) -> PrintExporter.saveToFile(PrintTarget.PRINT_JAVA, null, this, false, OptionsStore.getProjectSettings(), editor, getTitle()));
		MainFrame.addItem(menu, "Print PostScript...", (ActionEvent e) -> PrintExporter.printPostScript(this, OptionsStore.getProjectSettings(), editor, getTitle()));
		MainFrame.addItem(menu, "Export PostScript...", (ActionEvent e) -> export(PrintTarget.PRINT_PS_FILE));
		MainFrame.addItem(menu, "Export RTF...", (ActionEvent e) -> export(PrintTarget.PRINT_RTF));
		JMenu editMenu = new JMenu("Edit");
		MainFrame.addItem(editMenu, "Find...", (ActionEvent e) -> editor.find(false, true));
		MainFrame.addItem(editMenu, "Find Again", (ActionEvent e) -> editor.find(false, false));
		MainFrame.addItem(editMenu, "Find and Replace...", (ActionEvent e) -> showFindPanel());
		MainFrame.addItem(editMenu, "Toggle Breakpoint", (ActionEvent e) -> toggleBreakpoint());
		JMenu csdMenu = new JMenu("CSD");
		MainFrame.addItem(csdMenu, "Generate CSD", (ActionEvent e) -> generateCsd());
		MainFrame.addItem(csdMenu, "Remove CSD", (ActionEvent e) -> removeCsd());
		this.editMenu = editMenu;
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		bar.add(editMenu);
		bar.add(csdMenu);
		// the plug-in tools, working on this document
		JMenu toolsMenu = new JMenu("Tools");
		for (Object toolMenu : ToolMenuBuilder.menusFor(new ActionContextProvider(this)))
		{
			toolsMenu.add((JMenu) toolMenu);
		}
		if (toolsMenu.getItemCount() > 0)
		{
			bar.add(toolsMenu);
		}
		// the main window's Help menu; its entries run there
		JMenu helpMenu = new JMenu("Help");
		JMenu mainHelp = MainFrame.getInstance().helpMenu;
		for (int i = 0; i < mainHelp.getItemCount(); i++)
		{
			if (mainHelp.getItem(i) != null)
			{
				MainFrame.addItem(helpMenu, mainHelp.getItem(i).getText(), new HelpMenuItemListener(this)).setActionCommand(mainHelp.getItem(i).getActionCommand());
			}
		}
		bar.add(helpMenu);
		setJMenuBar(bar);
		editor.editors[0].canvas.addMouseListener(new EditorPopupMouseListener(this));
		getContentPane().add(editor);
		setSize(700, 500);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addInternalFrameListener(new InternalFrameAdapter()
		{
			@Override
			public void internalFrameActivated(InternalFrameEvent e)
			{
				lastActive = ContextOwner.this;
			}
		});
	}
	
	/**
	 * Opens the file in its window, or brings forward the window that has it open; goes to
	 * line (counting from 1) when it is 1 or more. Returns the document, or null when the file
	 * could not be read.
	 */
	static ContextOwner openFile(String path, int line, int flags, Component parent, long timestamp)
	{
		File file = new File(path).getAbsoluteFile();
		ContextOwner owner = findByFile(file);
		if (owner == null)
		{
			Charset charset = CharsetUtil.getSystemCharset();
			TextSource source = FileUtils.readTextFile(file, charset);
			// a file that can't be read in its charset: the user may choose another one
			while (source.getText() != null && file.isFile())
			{
				charset = CharsetChooser.chooseCharset(source.getText(), parent);
				if (charset == null)
				{
					return null;
				}
				source = FileUtils.readTextFile(file, charset);
			}
			if (source.getText() != null)
			{
				PromptDialog.showError(parent, source.getText());
				return null;
			}
			if (source.getCharset() != null)
			{
				charset = source.getCharset();
			}
			char[] chars = source.getChars();
			int length = TextUtils.normalizeNewlines(chars, source.getOffset());
			owner = new ContextOwner(file, charset, chars, length);
			documents.add(owner);
			MainFrame.getInstance().desktop.add(owner);
			owner.setLocation(20 * (documents.size() % 10), 20 * (documents.size() % 10));
			owner.setVisible(true);
		}
		try
		{
			owner.setSelected(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
		}
		if (line >= 1)
		{
			owner.editor.setCaret(line - 1, 0, true);
		}
		owner.editor.focusEditor();
		return owner;
	}
	
	/**
	 * Opens the file at a position (OpenFileAtTask, on the event thread); this source's callers give the start
	 * line only (the end line is the same, no columns, header, limit or charset): openFile.
	 */
	static ContextOwner openFileFull(String path, int start, int flags, MainFrame frame, int end, int startColumn,
			int endColumn, int lineNumber, String header, long timestamp, int limit, Charset charset)
	{
		return openFile(path, start, flags, frame, timestamp);
	}
	
	/** A debug session started: it gets the line breakpoints of every open document. */
	static void applyToEditors(TreeSource session)
	{
		for (ContextOwner owner : documents)
		{
			for (Integer line : owner.breakpoints)
			{
				session.selectItem(owner.file.getPath(), line.intValue(), true);
			}
		}
	}
	
	/** Sets or clears the breakpoint on the caret's line; a running debug session gets the change. */
	void toggleBreakpoint()
	{
		Integer line = Integer.valueOf(editor.caretLine + 1);
		boolean on = !breakpoints.remove(line);
		if (on)
		{
			breakpoints.add(line);
		}
		DebugSession session = MainFrame.getInstance().debugSession;
		if (session != null)
		{
			session.selectItem(file.getPath(), line.intValue(), on);
		}
	}
	
	static void report(String message, String title, Component relativeTo)
	{
		PromptDialog.showInformationDialog(relativeTo, title, message);
	}
	
	/** The text of a source file, read in its charset; empty when it can't be read (EvaluationDialog.readDocumentText). */
	static String cachedSource(File file, ProjectDocument project)
	{
		String text = TextFileUtil.readFile(file, getCharset(file));
		return text == null ? "" : text;
	}
	
	/** Asks for a source file and opens it in its window. */
	static void openChosenFile(Component parent)
	{
		JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
		{
			openFile(chooser.getSelectedFile().getPath(), -1, 0, parent, 0L);
		}
	}
	
	public static ContextOwner findByFile(File file)
	{
		for (ContextOwner owner : documents)
		{
			if (owner.file.equals(file.getAbsoluteFile()))
			{
				return owner;
			}
		}
		return null;
	}
	
	/** The compiler environment of a file: its document's setting for its language; null when it isn't open (ToolUtil). */
	public static String readSourceText(File file)
	{
		ContextOwner owner = findByFile(file);
		return owner == null ? null : owner.editor.options.getCurrentString(54);
	}
	
	/** Sets the compiler environment of a file's open document for its language (ToolUtil). */
	public static void writeSetting(File file, String environment, String data)
	{
		ContextOwner owner = findByFile(file);
		if (owner != null)
		{
			owner.editor.options.setLanguageString(owner.editor.options.getSelectedIndex(), 54, environment);
		}
	}
	
	/** The chooser of Save Copy in Style..., built when first used. */
	OptionsFileChooser fileChooser;
	
	/**
	 * The styles a copy of the text can be saved in: their names (the chooser's choices) and their codes for
	 * TextEditorPanel.getIndentedText. Only the first, the text as it stands, is known; the others' names were hidden strings.
	 */
	static final String[] names = {""};
	static final int[] codes = {0};
	
	/** Asks for a file and a style and writes the text there in that style (ApproveListener). */
	void saveCopyInStyle()
	{
		if (fileChooser == null)
		{
			fileChooser = new OptionsFileChooser(ChooserMode.SAVE, this, names, names[0], "", EnumSet.of(ChooserOption.CHARSET_CHOICE), EnumSet.noneOf(ChooserFlag.class));
			fileChooser.completeSetup();
			fileChooser.addActionListener(new ApproveListener(this));
		}
		fileChooser.setDialogVisible(true);
	}
	
	/**
	 * Shows the complexity profile graph of the text: the metrics CodeWriter computes for each of
	 * its segments.
	 */
	void showProfile()
	{
		TextSegment text = editor.formatText(0, 0, editor.getLineCount() - 1, Integer.MAX_VALUE, EnumSet.of(DisplayFlag.GET_HIDDEN), TextEditorPanel.defaultMode);
		Object result = TokenKinds.tokenizeWithArray(editor.options, text.chars, text.length, file.getPath(), null);
		if (result instanceof String)
		{
			PromptDialog.showError(this, (String) result);
			return;
		}
		if (profile == null)
		{
			profile = new SpectrogramDialog((ResultHolder) result, true, "Segment", "Complexity", CodeWriter.getDefaultSettings(), this, file.getPath(), null);
		}
		else
		{
			profile.setData((ResultHolder) result, null);
		}
		profile.setShown(true);
	}
	
	/** Shows the find and replace panel (in its dialog) for this document's text. */
	void showFindPanel()
	{
		if (findPanel == null)
		{
			findPanel = new Command(MainFrame.getInstance(), file.getPath(), new ContextEventHandler(this));
		}
		findPanel.showAt(this);
	}
	
	/** The texts a search looks for: the search text itself; what the search mode and type added to it is lost. */
	char[][] searchTexts(String text, SearchMode mode, FileChooserPanel type)
	{
		return new char[][] { text.toCharArray() };
	}
	
	/** Shows the Edit menu's entries in a popup menu at a point of the text. */
	void showPopupMenu(int x, int y)
	{
		JPopupMenu popup = new JPopupMenu();
		for (int i = 0; i < editMenu.getItemCount(); i++)
		{
			JMenuItem item = popup.add(editMenu.getItem(i).getText());
			for (java.awt.event.ActionListener listener : editMenu.getItem(i).getActionListeners())
			{
				item.addActionListener(listener);
			}
		}
		popup.show(editor.editors[0].canvas, x, y);
	}
	
	/** The plug-in tools' context for this document: its file, with its project's files when a project holds it. */
	ActionContext currentContext()
	{
		ProjectDocument project = ProjectDocument.findContaining(file);
		if (project != null)
		{
			return MainFrame.getInstance().createToolContext(new LanguageFileData(file), project, MainFrame.getInstance());
		}
		return new ProjectActionContext(new LanguageFileData(file), null, null, null, MainFrame.getInstance(), 8, charset);
	}
	
	/** The profile graph closes. */
	void notifyClosing()
	{
		profile = null;
	}
	
	/** The first line the editor shows. */
	int getStartRow()
	{
		EditorPanel view = editor.editors[0];
		return view.lineAt(view.canvas.getVisibleRect().y, true);
	}
	
	/** The last line the editor shows. */
	int getEndRow()
	{
		EditorPanel view = editor.editors[0];
		java.awt.Rectangle shown = view.canvas.getVisibleRect();
		return view.lineAt(shown.y + shown.height - 1, true);
	}
	
	/** Scrolls the editor so that it shows the line first; with moveCaret the caret goes there too. */
	void setPosition(int line, boolean moveCaret)
	{
		EditorPanel view = editor.editors[0];
		view.canvas.scrollRectToVisible(new java.awt.Rectangle(0, view.lineY(line), 1, view.canvas.getVisibleRect().height));
		if (moveCaret)
		{
			editor.setCaret(line, 0, false);
		}
	}
	
	/** Selects the text of profile segments (their last character included) and shows its start. */
	void selectRange(int line1, int column1, int line2, int column2, boolean focus)
	{
		editor.setCaret(line1, column1, true);
		editor.setSelection(line1, column1, line2, column2 + 1, true, false);
	}
	
	public String getFileName()
	{
		return file.getPath();
	}
	
	/** The charset a file is read and written in: its window's, else the system's. */
	public static Charset getCharset(File file)
	{
		ContextOwner owner = findByFile(file);
		return owner != null ? owner.charset : CharsetUtil.getSystemCharset();
	}
	
	/** Brings the window to the front; the keyboard goes to its text unless keepFocus is set. */
	void setActive(boolean keepFocus)
	{
		toFront();
		try
		{
			setSelected(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
		}
		if (!keepFocus)
		{
			editor.focusEditor();
		}
	}
	
	public boolean isModified()
	{
		return editor.modified;
	}
	
	/** The document now stands for the file it was moved to. */
	void setFile(File newFile)
	{
		file = newFile.getAbsoluteFile();
		setTitle(file.getName());
	}
	
	/** Closes the window, saving a modified text first when save is set. */
	void closeDocument(boolean save)
	{
		if (save && isModified() && !save())
		{
			return;
		}
		dispose();
	}
	
	/** The title a file's document shows. */
	static String getTitle(File file)
	{
		return file.getName();
	}
	
	/** Asks for a PostScript or RTF file and writes the text (or the selection) to it. */
	private void export(PrintTarget target)
	{
		PrintExporter.createSaveDialog(MainFrame.getInstance(), file.getParentFile(), OptionsStore.getProjectSettings(), editor, getTitle(), target).setDialogVisible(true);
	}
	
	/**
	 * Replaces the text by its CSD form: the language's marks (TokenKinds) laid out by SourceFormatter, with the
	 * diagram's characters hidden (GlyphCache.buildExpandedRuns). A text the language can't read shows why.
	 */
	void generateCsd()
	{
		TextSegment text = editor.formatText(0, 0, editor.getLineCount() - 1, Integer.MAX_VALUE, EnumSet.noneOf(DisplayFlag.class), TextEditorPanel.defaultMode);
		char[] chars = new char[text.length + 1];
		System.arraycopy(text.chars, 0, chars, 0, text.length);
		OptionsStore options = editor.options;
		Object marks = TokenKinds.isWhitespaceLike(options.getSelectedIndex())
				? TokenKinds.tokenizeWithPatterns(options, chars, chars.length, charset, file.getName())
				: TokenKinds.tokenizeWithCharset(options, chars, chars.length, charset, file.getName());
		if (marks instanceof String)
		{
			PromptDialog.showError(this, (String) marks);
			return;
		}
		Edit edit = SourceFormatter.format(options, chars, chars.length, (int[]) marks);
		ExpandedRuns runs = GlyphCache.buildExpandedRuns(edit.chars, edit.flags, edit.lastIndex);
		editor.clearAll();
		editor.insertRaw(runs.source, runs.target, runs.count, 0, 0, 2, 0);
		editor.setCaret(0, 0, true);
		editor.modified = true;
	}
	
	/** Takes the CSD characters out of the text. */
	void removeCsd()
	{
		TextSegment text = editor.formatText(0, 0, editor.getLineCount() - 1, Integer.MAX_VALUE, EnumSet.noneOf(DisplayFlag.class), TextEditorPanel.defaultMode);
		editor.setText(text.chars, text.length);
		editor.modified = true;
	}
	
	/** Writes the text to the document's file in its charset. */
	boolean save()
	{
		return writeTo(file, false);
	}
	
	/** Asks for a file and writes the text to it; the document then stands for that file. */
	boolean saveAs()
	{
		JFileChooser chooser = new JFileChooser(file.getParentFile());
		chooser.setSelectedFile(file);
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return false;
		}
		File target = chooser.getSelectedFile().getAbsoluteFile();
		if (!writeTo(target, !target.equals(file)))
		{
			return false;
		}
		file = target;
		setTitle(file.getName());
		return true;
	}
	
	private boolean writeTo(File target, boolean askOverwrite)
	{
		TextSegment text = editor.formatText(0, 0, editor.getLineCount() - 1, Integer.MAX_VALUE, EnumSet.of(DisplayFlag.GET_HIDDEN), TextEditorPanel.defaultMode);
		if (!FileUtils.saveCharsWithDialog(target, charset, false, text.chars, text.length, askOverwrite, true, this))
		{
			return false;
		}
		editor.modified = false;
		return true;
	}
	
	/**
	 * The file and caret line (counting from 1) of the document active last; null when none is open.
	 * The flag (true at the one caller, ViewModel's run to cursor) is not read.
	 */
	static LocationChoice getCurrentLocation(boolean caret)
	{
		if (lastActive == null)
		{
			return null;
		}
		return new LocationChoice(lastActive.file.getPath(), lastActive.editor.caretLine + 1);
	}
	
	/** Runs the document's class (its first one), or debugs it when debug is set; the file is saved first. */
	void launchWithSettings(boolean debug)
	{
		ProjectInfo info = ProjectInfoCache.parseInfo(file, EnumSet.noneOf(ParseOption.class));
		if (info == null || info.getClasses().isEmpty() || (isModified() && !save()))
		{
			return;
		}
		String name = ((ClassEntry) info.getClasses().get(0)).getName();
		String className = info.getPackage().length() == 0 ? name : info.getPackage() + '.' + name;
		runClass(debug ? ExecType.DEBUG : ExecType.RUN, file.getPath(), className, charset, ProjectDocument.findOpen(file), getTitle(), null);
	}
	
	/** The document whose class a run starts now (the one active last); null when none is open. */
	static ContextOwner getPendingRun()
	{
		return lastActive;
	}
	
	/** Runs (or debugs) the class of the document that getPendingRun gave. */
	static void runPending(Component parent, ContextOwner pending, boolean debug)
	{
		if (pending != null)
			pending.launchWithSettings(debug);
	}
	
	@Override
	public void dispose()
	{
		if (lastActive == this)
		{
			lastActive = null;
		}
		documents.remove(this);
		editor.release();
		if (findPanel != null)
		{
			findPanel.disposeDialog();
		}
		super.dispose();
	}
	
	/** Runs the clean-up that the main window has pending. */
	static void cleanup()
	{
		MainFrame.getInstance().cleanupPending = false;
	}
	
	/** Whether the documents are saved without asking before a compile or run. */
	static boolean isCompilerFree()
	{
		return MainFrame.getInstance().isAutoSave();
	}
	
	/** Saves every modified document; false when one could not be saved. */
	static boolean ensureWritable(boolean ask)
	{
		return checkFiles(null, null, ask, null, null, null, true, false, false, false);
	}
	
	/**
	 * Before a compile or run: saves the modified documents of the files (of every open document
	 * when all is set). Returns false when one could not be saved.
	 */
	static boolean checkFiles(Component parent, String title, boolean ask, Collection files, Collection testFiles, ProjectDocument project, boolean all, boolean sources, boolean targets, boolean strict)
	{
		for (ContextOwner owner : new ArrayList<ContextOwner>(documents))
		{
			if (!owner.isModified())
			{
				continue;
			}
			if (!all && !(files != null && files.contains(owner.file)) && !(testFiles != null && testFiles.contains(owner.file)))
			{
				continue;
			}
			if (!owner.save())
			{
				return false;
			}
		}
		return true;
	}
	
	/** Debugs the main class of a source file (DialogLauncher). */
	static void launch(String path, String className, int group, int line, Charset charset, ProjectDocument project, File filter, ContextOwner active, String title, Component parent, ResultCallback callback, EnumSet options)
	{
		runClass(ExecType.DEBUG, path, className, charset, project, title, callback);
	}
	
	/** Runs the main class of a source file (DialogLauncher). */
	static void exportDocument(String path, String className, int group, int line, Charset charset, ProjectDocument project, File filter, ContextOwner active, String title, Component parent, ResultCallback callback, EnumSet options)
	{
		runClass(ExecType.RUN, path, className, charset, project, title, callback);
	}
	
	/** Runs the class through the run (or debug) command, from the folder its package starts in. */
	private static void runClass(ExecType type, String path, String className, Charset charset, ProjectDocument project, String title, ResultCallback callback)
	{
		String root = TextFileUtil.stripClassSuffix(new File(path).getParent(), className);
		// The run (debug) command group of the source's language: command, folder, message format.
		ContextOwner open = findByFile(new File(path));
		int language = open != null ? open.editor.options.getSelectedIndex() : TokenKinds.getKindIndex(new File(path).getName());
		OptionsStore options = project != null ? project.getSettings() : OptionsStore.getProjectSettings();
		int group = type == ExecType.DEBUG ? 33 : 23;
		String dir = options.getLanguageString(group + 1, language);
		ConnectionManager.runTargetSession(options.getLanguageString(group, language), type, options.getLanguageString(group + 2, language), "", className, path, dir.length() > 0 ? dir : root, callback, charset, project, null, null, title, DateTestType.SOURCES, null, null);
	}
	
	/**
	 * Compiles a source file through the command group of its language (10: the compile command), saving its
	 * document first when save is set; the task hears when the compiler is done (FileListOwner's batch).
	 */
	static boolean execute(String path, String title, int group, Component parent, FileTask completion, ResultCallback callback, Charset charset, ProjectDocument project, boolean save)
	{
		File file = new File(path);
		if (save && !checkFiles(parent, title, false, List.of(file), null, project, false, false, false, false))
		{
			return false;
		}
		if (project == null)
		{
			project = ProjectDocument.findContaining(file);
		}
		int language = TokenKinds.getKindIndex(file.getName());
		OptionsStore options = project != null ? project.getSettings() : OptionsStore.getProjectSettings();
		return ConnectionManager.runTargetSession(options.getLanguageString(group, language), ExecType.COMPILE, options.getLanguageString(group + 2, language), "", file.getName(), path, options.getLanguageString(group + 1, language), callback, charset, project, completion, null, file.getName(), DateTestType.SOURCES, null, null);
	}
	
	/**
	 * Saves the modified documents of the project (all when there is none) before a run; with a rerun,
	 * compiles the project first and lets the rerun start the program: then returns false.
	 */
	static boolean saveWithCheck(int group, ProjectDocument project, ContextOwner active, String action, Component parent, RerunAction rerun)
	{
		if (!checkFiles(parent, action, false, project == null ? null : project.getSourceFiles(), project == null ? null : project.getTestFiles(), project, project == null, false, false, false))
		{
			return false;
		}
		if (rerun != null && project != null)
		{
			project.runMostCommonAction(parent, null, rerun);
			return false;
		}
		return true;
	}
	
	/** Saves the modified documents among the files before a tool runs on them. */
	static boolean prepareFiles(Set files, Component parent)
	{
		return checkFiles(parent, null, false, files, null, null, false, false, false, false);
	}

	/** Forgets the parse result kept for this document's file (ProjectDocument.flushCaches before a project compile). */
	void flushCache()
	{
		ProjectInfoCache.invalidate(file);
	}
	
	/** The open document that declares a class (its outer class for a nested one); null when none does. */
	public static ContextOwner findByClassName(String className, File outputFile)
	{
		int dollar = className.indexOf('$');
		String outer = dollar < 0 ? className : className.substring(0, dollar);
		for (ContextOwner owner : documents)
		{
			ProjectInfo info = ProjectInfoCache.parseInfo(owner.file, EnumSet.noneOf(ParseOption.class));
			if (info == null)
			{
				continue;
			}
			String pkg = info.getPackage();
			for (Object entry : info.getClasses())
			{
				String name = ((ClassEntry) entry).getName();
				if (outer.equals(pkg == null || pkg.length() == 0 ? name : pkg + '.' + name))
				{
					return owner;
				}
			}
		}
		return null;
	}
	
	/**
	 * The folder the class files of a source go to: the project's class folder (key 93) when it has one,
	 * else the folder the source's package starts in.
	 */
	static String getOutputPath(File file, ProjectDocument project, Charset charset)
	{
		File classes = project == null ? null : project.getOptionalFile(93);
		if (classes != null)
		{
			return classes.getPath();
		}
		return getTestOutputPath(file, project, charset);
	}
	
	/** The folder the class files of a test source go to: the folder its package starts in. */
	static String getTestOutputPath(File file, ProjectDocument project, Charset charset)
	{
		File dir = file.isDirectory() ? file : file.getAbsoluteFile().getParentFile();
		ProjectInfo info = file.isFile() ? ProjectInfoCache.parseInfo(file, EnumSet.noneOf(ParseOption.class)) : null;
		return info == null ? dir.getPath() : TextFileUtil.stripPackageSuffix(dir.getPath(), info.getPackage());
	}
	
	/** Whether a file outside the projects is a test: its source declares test entries. */
	static boolean isTestFile(File file)
	{
		ProjectInfo info = ProjectInfoCache.parseInfo(file, EnumSet.of(ParseOption.ENTRIES));
		return info != null && info.isTestClass();
	}

	/** Which pair of the %D/%N conditionals a command keeps: 1 keeps %D's text; the setting behind it is lost, 0 keeps %N's. */
	static int getConditionMode()
	{
		return 0;
	}
	
	/** Whether a command keeps the text of its %S conditionals rather than %T's; the setting behind it is lost. */
	static boolean isStrictMode()
	{
		return false;
	}
	
	/** Before an in-process (embedded) compile: a warning that stops it, or null; what it checked is lost. */
	static String validateOutput(boolean force)
	{
		return null;
	}
	
	/** After an embedded compile ends (or fails to start). */
	static void clearOutput()
	{
	}
	
	/** Whether a run compiles first (with the two settings set); the settings they read are lost. */
	static boolean getWarningsEnabled()
	{
		return false;
	}
	
	static boolean getDebugEnabled()
	{
		return false;
	}
	
	/** Before a compile-and-run: saves the modified documents. */
	static boolean canCloseAll(boolean ask)
	{
		return ensureWritable(ask);
	}
	
	/**
	 * Whether formatted text (chars, flags; length count) gives back the original once its CSD characters
	 * (flags 0x100/0x200) are taken out: every non-blank character of the original, in order.
	 */
	static boolean verifyRoundTrip(char[] original, int length, char[] chars, char[] flags, int count, boolean wholeWord)
	{
		int o = 0;
		for (int i = 0; i < count && chars[i] != 0; i++)
		{
			if ((flags[i] & 0x300) != 0 || Character.isWhitespace(chars[i]))
			{
				continue;
			}
			while (o < length && original[o] != 0 && Character.isWhitespace(original[o]))
			{
				o++;
			}
			if (o >= length || original[o] != chars[i])
			{
				return false;
			}
			o++;
		}
		while (o < length && original[o] != 0 && Character.isWhitespace(original[o]))
		{
			o++;
		}
		return o >= length || original[o] == 0;
	}
}
