package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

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
	
	/** The main window's menus; each part adds the entries that start its jobs. */
	final JMenu fileMenu = new JMenu("File");
	final JMenu projectMenu = new JMenu("Project");
	final JMenu buildMenu = new JMenu("Build");
	final JMenu toolsMenu = new JMenu("Tools");
	final JMenu settingsMenu = new JMenu("Settings");
	final JMenu windowMenu = new JMenu("Window");
	final JMenu helpMenu = new JMenu("Help");
	
	MainFrame(AppStarter starter, boolean verbose, boolean ignoreErrors, JFrame dummyFrame)
	{
		instance = this;
		this.verbose = verbose;
		this.ignoreErrors = ignoreErrors;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new MainWindowListener(this));
		JMenuBar menuBar = new JMenuBar();
		JMenu[] menus = {fileMenu, projectMenu, buildMenu, toolsMenu, settingsMenu, windowMenu, helpMenu};
		for (int i = 0; i < menus.length; i++)
		{
			menuBar.add(menus[i]);
		}
		setJMenuBar(menuBar);
		addItem(fileMenu, "Open...", e -> ContextOwner.openChosenFile(this));
		addItem(toolsMenu, "Regex Tester", e -> new SearchDialog(this).setVisible(true));
		addItem(toolsMenu, "Byte Code Listing...", e -> JavaBytecodeDisassembler.showListing(this));
		addItem(helpMenu, "Report a Problem...", e -> CrashReporter.showReportDialog(this));
		desktop = new JDesktopPane();
		desktop.setDesktopManager(new DragAwareDesktopManager(this));
		getContentPane().add(desktop, BorderLayout.CENTER);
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
	 * Lists a window in the Window menu; choosing the entry brings the window back.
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
	}
	
	/** Takes a window's entry out of the Window menu. */
	public void removeWindowEntry(Object window, PanelModel model)
	{
		JMenuItem item = (JMenuItem) windowEntries.remove(model);
		if (item != null)
			windowMenu.remove(item);
	}
	
	private final Map windowEntries = new HashMap();
	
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
}
