/*
 * Keeps a static registry of application windows. Each window lives either as an internal frame on
 * one shared JDesktopPane or as its own top-level JFrame, depending on a global desktop flag and a
 * per-window constructor option. Static methods act on the whole registry: they cascade windows,
 * pick the frontmost internal frame to activate, switch every window between the two forms, and
 * pass placement and icon-style settings to each window and to MainFrame while keeping the
 * matching radio menus selected. Instance methods branch on whether windowFrame or internalFrame
 * is set; while a window is open, one of them holds the frame and the other is null. setDesktop
 * has to run before any internal-form window is built, cascaded or converted, because those paths
 * read the shared desktop and main frame.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameListener;

public abstract class ManagedWindow
{
	/**
	 * MODE_ONE is tested as a bit of the constructor's options, MODE_TWO is compared with
	 * menuPlacement in setMenus, and MODE_ONE, MODE_TWO and MODE_FOUR are also passed to
	 * AppToolBar.updateVisibility.
	 */
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_FOUR = 4;
	public static final int MODE_FIVE = 5;
	public static final int MODE_SIX = 6;
	/**
	 * Shared pane that every internal-form window is added to. It is read directly by cascading,
	 * activation and conversion, so it must be set before those run.
	 */
	static JDesktopPane desktop;
	/**
	 * Main application frame. Internal-form windows report it as their `frame`.
	 */
	private static JFrame mainFrame;
	/**
	 * Global desktop flag. When true, new windows become internal frames unless MODE_ONE is given.
	 * setDesktopMode flips it and converts every window.
	 */
	private static boolean active = true;
	/**
	 * Every constructed window stays here until closeWindow removes it. cascadeWindows sorts this
	 * list in place, so its order changes over time.
	 */
	private static List windows = new ArrayList();
	static WindowListener closeListener = new FrameRevalidator();
	public static final int STATE_NORMAL = 1;
	/**
	 * cascadeX and cascadeY hold the next offset for windows without a top-level frame.
	 * internalCascadeX and internalCascadeY are used by windows that do have one. Both pairs
	 * advance in cascadePosition.
	 */
	private static int cascadeX;
	private static int cascadeY;
	private static int internalCascadeX;
	private static int internalCascadeY;
	/**
	 * Set by registerWithManager, unregister and activateTopmost. Read by the title and helper
	 * setters to decide whether MainFrame must be told.
	 */
	static ManagedWindow activeWindow;
	private static boolean globalEnabled = true;
	/**
	 * Twenty entries, looked up only by index. They serve as menu texts and action commands, and
	 * the label-to-mode mapping methods compare against entries 0, 1, 2, 12, 13 and 14.
	 */
	private final static String[] labels = {
		decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
		decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
		decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
		decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
		decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
		decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
		decodeLabel(toMaskedChars("")), decodeLabel(toMaskedChars("")),
	};
	/**
	 * Shared ordering used both when cascading and when listing window names, so both follow the
	 * same sequence.
	 */
	protected static final Comparator windowOrder = new ComponentOrderComparator();
	public static final int LAYOUT_ONE = 1;
	public static final int LAYOUT_TWO = 2;
	public static final int LAYOUT_FOUR = 4;
	/**
	 * The three placement preferences all start at 1, which is LAYOUT_ONE. That matches the first
	 * radio item that each placement menu builds as checked.
	 */
	private static int windowPlacement = 1;
	private static int toolbarPlacement = 1;
	private static int menuPlacement = 1;
	private static ActionKind iconStyle = ActionKind.ICON;
	/**
	 * Built on first use by getMenuListener and shared by all four placement menus.
	 */
	private static ActionListener menuListener;
	/**
	 * Each menu is built lazily. Its ButtonGroup keeps exactly one radio item checked, and the
	 * static setters select the item by its text.
	 */
	private static MnemonicMenu placementMenu;
	private static ButtonGroup placementGroup;
	private static MnemonicMenu layoutMenu;
	private static ButtonGroup layoutGroup;
	private static MnemonicMenu frameMenu;
	private static ButtonGroup frameGroup;
	private static MnemonicMenu iconMenu;
	private static ButtonGroup iconGroup;

	static {
		// Runs once when the class loads, so the updater is registered before any window exists.
		UiUpdater.addUpdatable(new LookAndFeelUpdater());
	}
	
	protected TraversalFrame windowFrame;
	protected InternalFrame internalFrame;
	protected JFrame frame;
	ImageIcon icon;
	private String title;
	/**
	 * True only while a frame is being closed or disposed. Registry walks such as cascadeWindows
	 * and activateTopmost skip a window in this half-dismantled state.
	 */
	protected boolean closing;
	protected JMenuItem[] menuItems;
	/**
	 * Pending maximize request for an internal frame that is not yet on the desktop. setShown
	 * applies it.
	 */
	protected boolean maximized;
	/**
	 * restoredSize, windowSize and restoredLocation keep geometry across conversions, so switching
	 * forms twice can bring back the earlier size and place.
	 */
	private Dimension restoredSize;
	private Dimension windowSize;
	private Point restoredLocation;
	private ActionListener menuAction;
	/**
	 * Pending iconify request recorded by setIconState while the internal frame has no desktop
	 * pane. setShown applies it on the next show.
	 */
	private boolean iconified;
	boolean dockable;
	FocusTraversalPolicy focusPolicy = new FocusPolicy(this);
	protected List menuList;
	private WindowListener windowHandler = new WindowEventHandler(this);
	private InternalFrameListener internalHandler = new ActiveFrameTracker(this);
	private ProjectDocument helper;
	private PanelModel frameListener = new FrameHandler(this);
	
	/**
	 * Creates menuCount menu items, then builds the frame in one of the two forms, registers the
	 * window and attaches the event handler that suits the chosen form.
	 */
	public ManagedWindow(int options, ImageIcon frameIcon, String caption, int menuCount)
	{
		icon = frameIcon;
		title = caption;
		menuItems = new MaskedMenuItem[menuCount];
		for (int i = 0; i < menuCount; ++i) {
			menuItems[i] = new MaskedMenuItem(labels[7]);
		}
		// The MODE_ONE bit forces a top-level frame even in desktop mode. With desktop mode off,
		// every window is top-level.
		boolean asWindow = (options & MODE_ONE) != 0;
		if (!active || asWindow) {
			windowFrame = new TraversalFrame(this);
			WindowIcons.setIcons(windowFrame, null, title);
			// Swing's default close is disabled, so a close request reaches the window listener
			// rather than hiding the frame directly.
			windowFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			frame = windowFrame;
		}
		else {
			internalFrame = new InternalFrame(this, "", true, true, true, true);
			internalFrame.setFrameIcon(frameIcon);
			// Kept hidden and off the desktop; setShown adds it to the desktop when the window is
			// first shown.
			internalFrame.setVisible(false);
			internalFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			// Internal windows have no frame of their own and report the main frame instead.
			// deiconifyFrame relies on this.
			frame = mainFrame;
		}
		// Only top-level windows relabel their items here. When desktop mode is off they are also
		// disabled, the same state setDesktopMode leaves behind.
		if (windowFrame != null) {
			for (int i = 0; i < menuItems.length; ++i) {
				menuItems[i].setText(labels[19]);
				if (!active) {
					menuItems[i].setEnabled(false);
				}
			}
		}
		((JComponent)getContentPane()).setOpaque(true);
		// The window joins the registry before its listeners are attached, so static walks can
		// already see it.
		windows.add(this);
		if (internalFrame != null) {
			internalFrame.addInternalFrameListener(internalHandler);
		}
		else {
			windowFrame.addWindowListener(windowHandler);
		}
		menuAction = new MenuActionHandler(this);
		for (int i = 0; i < menuItems.length; ++i) {
			menuItems[i].addActionListener(menuAction);
		}
		if (internalFrame != null) {
			// Only internal frames get the mouse focus tracker. convertToWindow and closeWindow
			// uninstall it again.
			MouseFocusTracker.install(internalFrame);
		}
	}

	public static void setDesktop(JDesktopPane desktop1, JFrame frame)
	{
		desktop = desktop1;
		mainFrame = frame;
	}

	/**
	 * Resets both offsets to 0, so the first eligible window lands at the desktop origin.
	 * Top-level, closing and iconified windows are skipped. A maximized frame is skipped only if
	 * un-maximizing it is vetoed.
	 */
	public static void cascadeWindows(boolean resize)
	{
		cascadeX = cascadeY = 0;
		Collections.sort(windows, windowOrder);
		for (int i = 0; i < windows.size(); ++i) {
			ManagedWindow window = (ManagedWindow)windows.get(i);
			if (window.internalFrame == null || window.closing) continue;
			if (window.internalFrame.isIcon()) continue;
			// setMaximized(false) returns false only when the frame vetoes the change.
			if (window.internalFrame.isMaximum() && (! window.setMaximized(false))) continue;
			if (resize) {
				window.resizeToDefault();
			}
			window.cascadePosition();
		}
	}

	/**
	 * Clearing activeWindow first is needed, because activateTopmost returns at once while any
	 * window is recorded as active.
	 */
	public static void resetActive()
	{
		activeWindow = null;
		activateTopmost();
	}

	/**
	 * Among visible, non-iconified internal frames, picks the one with the lowest index in the
	 * desktop pane. In a JLayeredPane a lower index is drawn nearer the front. That frame is then
	 * selected.
	 */
	public static void activateTopmost()
	{
		if (activeWindow != null) return;
		ManagedWindow front = null;
		// Starting bound for the search: a frame is chosen only if its desktop index is below it.
		int index2 = 0x2710;
		for (int i = 0; i < windows.size(); ++i) {
			ManagedWindow window = (ManagedWindow)windows.get(i);
			if (window.internalFrame == null || window.closing) continue;
			if (window.internalFrame.isIcon()) continue;
			if (! window.internalFrame.isVisible()) continue;
			int index = desktop.getIndexOf(window.internalFrame);
			if (index < index2) {
				front = window;
				index2 = index;
			}
		}
		if (front != null) {
			// Only a frame that is already selected is recorded directly. Otherwise activeWindow
			// stays null here, and the setSelected call below is what selects the frame.
			if (front.internalFrame.isSelected()) {
				activeWindow = front;
			}
			try {
				front.internalFrame.setSelected(true);
			}
			catch (PropertyVetoException ignored) {}
		}
	}

	public static ManagedWindow getActiveWindow()
	{
		return activeWindow;
	}

	/**
	 * Does nothing if the flag is unchanged. Otherwise it stores the new flag first, so that each
	 * conversion and item update sees the new mode.
	 */
	public static void setDesktopMode(boolean desktop) {
		if (active == desktop) return;
		active = desktop;
		for (int i = 0; i < windows.size(); ++i) {
			ManagedWindow window = (ManagedWindow) windows.get(i);
			if (active) {
				window.convertToInternal();
			}
			else {
				window.convertToWindow();
			}
			window.setItemsEnabled(active);
		}
	}

	/**
	 * Collects windows whose getWindowName is non-null, sorts them with windowOrder and returns
	 * their names as strings. For example, three windows with one unnamed one give an array of
	 * two. With no named window it returns null, not an empty array.
	 */
	public static String[] getWindowNames()
	{
		List list = new ArrayList();
		for (int i = 0; i < windows.size(); ++i) {
			ManagedWindow window = (ManagedWindow)windows.get(i);
			if (window.getWindowName() == null) continue;
			list.add(window);
		}
		if (list.size() == 0) return null;
		Collections.sort(list, windowOrder);
		String[] names = new String[list.size()];
		int index = 0;
		for (int i = 0; i < list.size(); ++i) {
			ManagedWindow window = (ManagedWindow)list.get(i);
			names[index++] = window.getWindowName().toString();
		}
		return names;
	}

	public static ManagedWindow getCurrentWindow(){
		return activeWindow;
	}

	private static void refreshAll() {
		for (int i = 0; i < windows.size(); ++i) {
			ManagedWindow window = (ManagedWindow)windows.get(i);
			window.updateUi();
		}
	}

	/**
	 * Only stores the flag; nothing else in the class reacts to it.
	 */
	public static void setGlobalEnabled(boolean b) {
		if (globalEnabled == b) return;
		globalEnabled = b;
	}

	public static boolean isGlobalEnabled() {
		return globalEnabled;
	}

	/**
	 * Maps LAYOUT_ONE to labels[0] and LAYOUT_TWO to labels[2]. Any other value, including
	 * LAYOUT_FOUR, maps to labels[1].
	 */
	private static String labelForMode(int layout)
	{
		if (layout == LAYOUT_ONE) return labels[0];
		if (layout == LAYOUT_TWO) return labels[2];
		return labels[1];
	}

	/**
	 * Works as the prefix-based inverse of labelForMode. Text that starts with neither labels[0]
	 * nor labels[2] falls back to LAYOUT_FOUR.
	 */
	private static int modeForLabel(String text)
	{
		if (text.startsWith(labels[0])) return LAYOUT_ONE;
		if (text.startsWith(labels[2])) return LAYOUT_TWO;
		return LAYOUT_FOUR;
	}

	/**
	 * Maps TEXT to labels[14] and ICON_AND_TEXT to labels[13]. Every other style maps to
	 * labels[12], the ICON entry.
	 */
	private static String labelForIconStyle(ActionKind style)
	{
		if (style == ActionKind.TEXT) return labels[14];
		if (style == ActionKind.ICON_AND_TEXT) return labels[13];
		return labels[12];
	}

	/**
	 * Needs an exact match. Any unmatched text, including a null-free but unknown one, gives ICON.
	 */
	static ActionKind iconStyleForLabel(String text)
	{
		if (text.equals(labels[14])) return ActionKind.TEXT;
		if (text.equals(labels[13])) return ActionKind.ICON_AND_TEXT;
		return ActionKind.ICON;
	}

	public static int getWindowPlacement() {
		return windowPlacement;
	}

	/**
	 * Stores the value first so each window's hook and MainFrame read the new placement, then
	 * checks the matching item in the group built by getLayoutMenu.
	 */
	public static void setWindowPlacement(int layout) {
		windowPlacement = layout;
		for (int i = 0; i < windows.size(); ++i) {
			ManagedWindow window = (ManagedWindow) windows.get(i);
			window.onWindowModeChanged();
		}
		MainFrame.getInstance().updateWindowPlacement();
		String name = labelForMode(layout);
		SwingUtil.selectButtonByText(layoutGroup, name);
	}

	public static int getToolbarPlacement() {
		return toolbarPlacement;
	}

	/**
	 * Same order as setWindowPlacement, but it checks the matching item in the group built by
	 * getWindowMenu.
	 */
	public static void setToolbarPlacement(int layout) {
		toolbarPlacement = layout;
		for (int i = 0; i < windows.size(); ++i) {
			ManagedWindow window = (ManagedWindow) windows.get(i);
			window.onToolbarModeChanged();
		}
		MainFrame.getInstance().updateToolbarPlacement();
		String name = labelForMode(layout);
		SwingUtil.selectButtonByText(placementGroup, name);
	}

	public static ActionKind getIconStyle()
	{
		return iconStyle;  
	}

	/**
	 * Only toolbars that are AppToolBar instances get the new display mode. revalidate makes each
	 * one lay out its buttons again, then MainFrame and the icon menu follow.
	 */
	public static void setIconStyle(ActionKind borderStyle)
	{
		iconStyle = borderStyle;
		for (int i = 0; i < windows.size(); ++i) {
			JToolBar bar = ((ManagedWindow)windows.get(i)).getToolBar();
			if (bar != null) {
				if (bar instanceof AppToolBar) {
					AppToolBar appToolBar = (AppToolBar)bar;
					appToolBar.setDisplayMode(borderStyle);
					appToolBar.revalidate();
				}
			}
		}
		MainFrame.getInstance().setIconStyle(borderStyle);
		SwingUtil.selectButtonByText(iconGroup, labelForIconStyle(borderStyle));
	}

	public static int getMenuPlacement() {
		return menuPlacement;
	}

	/**
	 * setMenus reads menuPlacement, so each window rebuilds its menu bar through reapplyMenus
	 * after the value is stored.
	 */
	public static void setMenuPlacement(int layout) {
		menuPlacement = layout;
		for (int i = 0; i < windows.size(); ++i) {
			ManagedWindow window = (ManagedWindow) windows.get(i);
			window.reapplyMenus();
		}
		MainFrame.getInstance().updateMenuPlacement();
		String name = labelForMode(layout);
		SwingUtil.selectButtonByText(frameGroup, name);
	}

	private static ActionListener getMenuListener()
	{
		if (menuListener == null) {
			menuListener = new ActionCommandListener();
		}
		return menuListener;
	}

	/**
	 * Built once, with the first item checked. Each item carries a separate action command, so the
	 * shared listener can tell the three choices apart regardless of their text.
	 */
	public static JMenu getWindowMenu()
	{
		if (placementMenu == null) {
			JMenuItem[] items = new JMenuItem[] {
				createRadioItem(labels[0], labels[10], true),
				createRadioItem(labels[2], labels[8], false),
				createRadioItem(labels[1], labels[11], false),
			};
			placementMenu = new MnemonicMenu(65535, labels[9], (char)0, null, false, items, getMenuListener());
			placementGroup = new ButtonGroup();
			for (int i = 0; i < items.length; ++i) {
				placementGroup.add(items[i]);
			}
		}
		return placementMenu;
	}

	private static RadioMenuItem createRadioItem(String text, String command, boolean checked)
	{
		RadioMenuItem item = new RadioMenuItem(text, checked);
		item.setActionCommand(command);
		return item;
	}

	public static JMenu getLayoutMenu()
	{
		if (layoutMenu == null) {
			JMenuItem[] items = new JMenuItem[] {
				createRadioItem(labels[0], labels[3], true),
				createRadioItem(labels[2], labels[5], false),
				createRadioItem(labels[1], labels[4], false),
			};
			layoutMenu = new MnemonicMenu(65535, labels[6], (char)0, null, false, items, getMenuListener());
			layoutGroup = new ButtonGroup();
			for (int i = 0; i < items.length; ++i) {
				layoutGroup.add(items[i]);
			}
		}
		return layoutMenu;
	}

	public static JMenu getFrameMenu()
	{
		if (frameMenu == null) {
			JMenuItem[] items = new JMenuItem[] {
				createRadioItem(labels[0], labels[18], true),
				createRadioItem(labels[2], labels[17], false),
			};
			frameMenu = new MnemonicMenu(65535, labels[16], (char)0, null, false, items, getMenuListener());
			frameGroup = new ButtonGroup();
			for (int i = 0; i < items.length; ++i) {
				frameGroup.add(items[i]);
			}
		}
		return frameMenu;
	}

	/**
	 * These items get no explicit action command. A Swing button then reports its text as the
	 * command, which is what iconStyleForLabel matches against.
	 */
	public static JMenu getIconMenu()
	{
		if (iconMenu == null) {
			String[] titles = new String[] {
				labels[12], labels[14], labels[13]
			};
			JMenuItem[] items = new JMenuItem[titles.length];
			for (int i = 0; i < items.length; ++i) {
				items[i] = new RadioMenuItem(titles[i], i == 0);
			}
			iconMenu = new MnemonicMenu(65535, labels[15], (char)0, null, false, items, getMenuListener());
			iconGroup = new ButtonGroup();
			for (int i = 0; i < items.length; ++i) {
				iconGroup.add(items[i]);
			}
		}
		return iconMenu;
	}

	/**
	 * Refreshes only the menus built so far, for example after a look-and-feel change.
	 */
	public static void refreshMenus()
	{
		if (placementMenu != null) {
			SwingUtilities.updateComponentTreeUI(placementMenu);
		}
		if (layoutMenu != null) {
			SwingUtilities.updateComponentTreeUI(layoutMenu);
		}
		if (frameMenu != null) {
			SwingUtilities.updateComponentTreeUI(frameMenu);
		}
		if (iconMenu != null) {
			SwingUtilities.updateComponentTreeUI(iconMenu);
		}
	}

	protected static JFrame getMainFrame()
	{
		return mainFrame;
	}

	/**
	 * Read-only view over the live registry, so it reflects later additions and removals.
	 */
	protected static List getWindows()
	{
		return Collections.unmodifiableList(windows);
	}

	private static void setActiveWindow(ManagedWindow activeWindow1)
	{
		activeWindow = activeWindow1;
	}

	/**
	 * Drops every shared reference. The registry becomes null rather than empty, so nothing that
	 * walks it may run afterwards.
	 */
	public static void resetAll()
	{
		activeWindow = null;
		desktop = null;
		mainFrame = null;
		windows = null;
	}

	public static boolean hasSpecialActive() {
		return activeWindow instanceof EvaluationDialog;
	}

	/**
	 * Reports the global desktop flag, not the form this particular window currently has.
	 */
	public boolean isDesktopMode()
	{
		return active;
	}

	public void reapplyMenus()
	{
		setMenus(menuList);
	}

	protected Container getWindowContainer()
	{
		if (windowFrame != null) return windowFrame;
		return internalFrame;
	}

	protected Container getContentPane()
	{
		if (windowFrame != null) return windowFrame.getContentPane();
		return internalFrame.getContentPane();
	}

	public Container getContentArea()
	{
		return getContentPane();
	}

	/**
	 * Stores the list even when it is null; a null list leaves the current bars untouched. Only
	 * JMenu entries are added. A top-level frame always gets a bar, an internal frame gets one
	 * only when menuPlacement is MODE_TWO, and otherwise its bar is removed.
	 */
	protected void setMenus(List menus)
	{
		menuList = menus;
		if (menuList == null) return;
		if (internalFrame == null) {
			JMenuBar bar = windowFrame.getJMenuBar();
			if (bar == null) {
				bar = new JMenuBar();
				windowFrame.setJMenuBar(bar);
			}
			else {
				// An existing bar is reused and cleared, so calling setMenus again does not stack
				// duplicate menus.
				bar.removeAll();
			}
			for (int i = 0; i < menus.size(); ++i) {
				if (! (menus.get(i) instanceof JMenu)) continue;
				JMenu menu = (JMenu)menus.get(i);
				MnemonicMenu.applyHideMask(menu, 2);
				bar.add(menu);
			}
			MnemonicMenu.applyHideMask(bar, 2);
		}
		else if (menuPlacement == MODE_TWO) {
			JMenuBar bar = internalFrame.getJMenuBar();
			if (bar == null) {
				bar = new JMenuBar();
				internalFrame.setJMenuBar(bar);
			}
			else {
				bar.removeAll();
			}
			for (int i = 0; i < menus.size(); ++i) {
				if (! (menus.get(i) instanceof JMenu)) continue;
				JMenu menu = (JMenu)menus.get(i);
				MnemonicMenu.applyHideMask(menu, 4);
				bar.add(menu);
			}
			MnemonicMenu.applyHideMask(bar, 4);
		}
		else {
			internalFrame.setJMenuBar(null);
		}
	}

	/**
	 * Chooses MODE_TWO for a top-level frame and MODE_FOUR for an internal frame under LAYOUT_TWO
	 * placement. Every other internal case uses MODE_ONE.
	 */
	protected void updateToolbarPlacement()
	{
		JToolBar bar = getToolBar();
		if (bar != null && bar instanceof AppToolBar) {
			int visibility;
			if (windowFrame != null) visibility = MODE_TWO;
			else if (toolbarPlacement == LAYOUT_TWO) visibility = MODE_FOUR;
			else visibility = MODE_ONE;
			((AppToolBar)bar).updateVisibility(visibility);
		}
	}

	protected Dimension getDesktopSize(boolean maxScreen)
	{
		if (internalFrame != null) return getDesktopBounds(maxScreen);
		return getScreenSize();
	}

	/**
	 * Works on the fresh Dimension returned by getSize, so changing it does not touch the desktop.
	 * For example, a 2000x1200 desktop on a 1920x1080 screen gives 1920x1080 when maxScreen is
	 * true.
	 */
	protected Dimension getDesktopBounds(boolean maxScreen)
	{
		Dimension size = desktop.getSize();
		if (! maxScreen) return size;
		Dimension range = Toolkit.getDefaultToolkit().getScreenSize();
		size.width = Math.min(size.width, range.width);
		size.height = Math.min(size.height, range.height);
		return size;
	}

	protected Dimension getScreenSize()
	{
		return Toolkit.getDefaultToolkit().getScreenSize();
	}

	/**
	 * First shrinks the window to fit the desktop or screen. It re-cascades the window when too
	 * little of it stays reachable; otherwise it only pulls a window whose top lies above 0 down
	 * to y=0. It returns whether the location changed.
	 */
	public boolean keepOnScreen()
	{
		boolean changed = false;
		Point location = getWindowContainer().getLocation();
		Dimension desktopSize = getDesktopSize(false);
		Dimension size = getWindowContainer().getSize();
		if (size.width <= 0 || size.height <= 0) packFrame();
		if (size.width > desktopSize.width || size.height > desktopSize.height) {
			getWindowContainer().setSize(Math.min(size.width, desktopSize.width), Math.min(size.height, desktopSize.height));
			size = getWindowContainer().getSize();
		}
		// Margin in pixels. On an 800x600 desktop, a window at x=795 exceeds 800-10 and is
		// re-cascaded, while one at (100,-20) only moves to (100,0).
		int maxy = 10;
		if (location.y > desktopSize.height - maxy || location.x + size.width < maxy || location.x > desktopSize.width - maxy) {
			cascadePosition();
			changed = true;
		}
		else if (location.y < 0) {
			getWindowContainer().setLocation(location.x, 0);
			changed = true;
		}
		return changed;
	}

	/**
	 * Places the window at the current cascade offset, wrapped by the free space, then advances
	 * the offset by twice the content font size. Internal windows step right and down from the
	 * top-left. Top-level windows are anchored to the right edge and step only downward.
	 */
	protected void cascadePosition()
	{
		Dimension desktopSize = getDesktopSize(false);
		Dimension size = getWindowContainer().getSize();
		int rangex = desktopSize.width - size.width;
		// The free space is clamped to at least 1, so the modulo below never divides by zero or by
		// a negative number when the window is as large as the desktop.
		if (rangex <= 0) rangex = 1;
		int rangey = desktopSize.height - size.height;
		if (rangey <= 0) rangey = 1;
		int cx, cy;
		if (windowFrame == null) {
			cx = cascadeX;
			cy = cascadeY;
			// With an 800x600 desktop and a 600x400 window, both ranges are 200. An offset of 216
			// then wraps to x=16.
			getWindowContainer().setLocation(cx % rangex, cy % rangey);
		}
		else {
			cx = internalCascadeX;
			cy = internalCascadeY;
			getWindowContainer().setLocation(desktopSize.width - size.width - (cx % rangex), cy % rangey);
		}
		int offset2 = getContentPane().getFont().getSize() * 2;
		if (windowFrame == null) {
			cx += offset2;
			// Resets an offset that has wrapped negative after many steps, so cascading starts
			// again from 0.
			if (cx < 0) cx = 0;
		}
		cy += offset2;
		if (cy < 0) cy = 0;
		if (windowFrame == null) {
			cascadeX = cx;
			cascadeY = cy;
		}
		else {
			internalCascadeX = cx;
			internalCascadeY = cy;
		}
	}

	/**
	 * Top-level windows get half the screen, internal ones three quarters of the desktop clipped
	 * to the screen. For example, a 1600x900 desktop gives 1200x675. The window's minimum size is
	 * a floor in both cases.
	 */
	protected void resizeToDefault() {
		Dimension desktopSize = getDesktopSize(true);
		int w, h;
		if (internalFrame == null) {
			w = desktopSize.width / 2;
			h = desktopSize.height / 2;
		}
		else {
			w = desktopSize.width * 3 / 4;
			h = desktopSize.height * 3 / 4;
		}
		Dimension min = getWindowContainer().getMinimumSize();
		if (w < min.width) {
			w = min.width;
		}
		if (h < min.height) {
			h = min.height;
		}
		getWindowContainer().setSize(w, h);
	}

	/**
	 * Before the frame is on a desktop, the request is only remembered for setShown. Once it is
	 * there, the pending flag is cleared and the state applied at once; a veto is ignored.
	 */
	protected void setIconState(boolean icon)
	{
		if (internalFrame.getDesktopPane() == null) {
			iconified = icon;
			return;
		}
		iconified = false;
		try {
			internalFrame.setIcon(icon);
		}
		catch (PropertyVetoException ignored) {}
	}

	/**
	 * A top-level frame simply toggles visibility. An internal frame is added to the desktop if
	 * needed and gets its pending maximize and iconify applied. It is then brought to the front
	 * and selected, unless it starts iconified, in which case it goes to the back. Hiding goes
	 * through the desktop manager before the frame becomes invisible.
	 */
	public void setShown(boolean visible) {
		if (windowFrame != null) {
			windowFrame.setVisible(visible);
		}
		else {
			if (visible) {
				if (internalFrame.getDesktopPane() == null) {
					desktop.add(internalFrame);
				}
				if (maximized) setMaximized(true);
				boolean wasIconified = iconified;
				if (iconified) {
					// iconified1 is saved and restored around setIconState, so applying a pending
					// iconify does not change that flag.
					boolean on = internalFrame.iconified1;
					setIconState(true);
					internalFrame.iconified1 = on;
				}
				internalFrame.setVisible(true);
				internalFrame.validate();
				if (! wasIconified) {
					internalFrame.toFront();
					try {
						internalFrame.setSelected(true);
					}
					catch (PropertyVetoException ignored) {}
				}
				else {
					internalFrame.toBack();
				}
			}
			else {
				desktop.getDesktopManager().closeFrame(internalFrame);
				internalFrame.setVisible(false);
			}
		}
	}

	public void bringToFront()
	{
		if (windowFrame != null) windowFrame.toFront();
		else {
			internalFrame.toFront();
			try {
				internalFrame.setSelected(true);
			}
			catch (PropertyVetoException ignored) {}
		}
	}

	/**
	 * After an internal frame is deselected, activateTopmost looks for another frame to select.
	 */
	public void sendToBack() {
		if (windowFrame != null) windowFrame.toBack();
		else {
			internalFrame.toBack();
			try {
				internalFrame.setSelected(false);
			}
			catch (PropertyVetoException ignored) {}
			activateTopmost();
		}
	}

	/**
	 * Position 0 is the front of the frame's layer, so a front frame is sent back and any other is
	 * brought forward. Top-level windows are always sent back.
	 */
	public void toggleStacking()
	{
		if (internalFrame == null || internalFrame.getDesktopPane().getPosition(internalFrame) == 0) {
			sendToBack();
		}
		else {
			bringToFront();
		}
	}

	public void setItemsEnabled(boolean enabled) {
		for (int i = 0; i < menuItems.length; ++i) {
			JMenuItem item = menuItems[i];
			item.setEnabled(active);
		}
	}

	/**
	 * Moves the content pane into a new internal frame and works out its normal size and its
	 * location in desktop coordinates. It adds the frame to the desktop, then disposes the old
	 * top-level frame. Maximize, iconify and visibility are applied last, once the frame is on the
	 * desktop and setMaximized and setIconState act on it directly.
	 */
	public void convertToInternal()
	{
		if (internalFrame != null) return;
		boolean shown = windowFrame.isVisible();
		for (int i = 0; i < menuItems.length; ++i) {
			JMenuItem item = menuItems[i];
			item.setText(labels[7]);
		}
		internalFrame = new InternalFrame(this, "", true, true, true, true);
		internalFrame.setFrameIcon(icon);
		internalFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		internalFrame.setContentPane(windowFrame.getContentPane());
		internalFrame.addInternalFrameListener(internalHandler);
		windowFrame.setJMenuBar(null);
		frame = mainFrame;
		if (maximized) {
			if (restoredSize == null) {
				// With no remembered size, a maximized window restores to two thirds of the
				// desktop. For example, 1200x900 gives 800x600.
				Dimension desktopSize = desktop.getSize();
				desktopSize.width = desktopSize.width * 2 / 3;
				desktopSize.height = desktopSize.height * 2 / 3;
				internalFrame.setNormalSize(desktopSize);
			}
			else {
				internalFrame.setNormalSize(restoredSize);
			}
		}
		else {
			if (restoredSize == null) {
				internalFrame.setNormalSize(windowFrame.getSize());
			}
			else {
				internalFrame.setNormalSize(restoredSize);
			}
		}
		windowSize = windowFrame.getSize();
		if (maximized) {
			if (restoredLocation == null) {
				internalFrame.setLocation(0, 0);
			}
			else {
				internalFrame.setLocation(restoredLocation);
			}
		}
		else {
			// Screen coordinates become desktop coordinates and are clamped inside the desktop. A
			// window at (500,300) over a desktop at (100,80) maps to (400,220). With an 800x600
			// desktop and a 500x400 normal size, that clamps to (300,200).
			Point location = windowFrame.getLocation();
			Point desktopLocation = SwingUtil.getAbsoluteLocation(desktop);
			int x = location.x - desktopLocation.x;
			int y = location.y - desktopLocation.y;
			Dimension internalSize = internalFrame.getNormalSize();
			Dimension maxSize = getDesktopBounds(false);
			x = Math.max(Math.min(x, maxSize.width - internalSize.width), 0);
			y = Math.max(Math.min(y, maxSize.height - internalSize.height), 0);
			internalFrame.setLocation(x, y);
		}
		internalFrame.setTitle(windowFrame.getTitle());
		internalFrame.validate();
		desktop.add(internalFrame);
		int state = windowFrame.getState();
		// The frame's state is compared with STATE_NORMAL, whose value 1 equals Frame.ICONIFIED.
		boolean iconified = state == ManagedWindow.STATE_NORMAL;
		// The old frame gets a placeholder pane, because its former pane now belongs to the
		// internal frame.
		windowFrame.setContentPane(new JLabel());
		windowFrame.removeWindowListener(windowHandler);
		windowFrame.dispose();
		windowFrame = null;
		reapplyMenus();
		onToolbarModeChanged();
		onWindowModeChanged();
		keepOnScreen();
		if (maximized) {
			setMaximized(true);
		}
		if (iconified) {
			setIconState(true);
		}
		if (shown) {
			setShown(true);
		}
		MouseFocusTracker.install(internalFrame);
	}

	/**
	 * Reverses convertToInternal. The top-level size comes from windowSize when one was saved,
	 * otherwise from the internal frame. restoredSize keeps the internal normal size for
	 * converting back. A maximized frame is placed 10 pixels inside the desktop's screen origin,
	 * and its normal location goes into restoredLocation.
	 */
	public void convertToWindow()
	{
		if (windowFrame != null) return;
		MouseFocusTracker.uninstall(internalFrame);
		for (int i = 0; i < menuItems.length; ++i) {
			menuItems[i].setText(labels[19]);
		}
		maximized = internalFrame.isMaximum();
		boolean shown = internalFrame.isVisible();
		windowFrame = new TraversalFrame(this);
		windowFrame.addWindowListener(windowHandler);
		WindowIcons.setIcons(windowFrame, null, title);
		windowFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		windowFrame.setContentPane(internalFrame.getContentPane());
		Window main = SwingUtilities.getWindowAncestor(desktop);
		if (main != null) {
			// The new frame copies the main window's always-on-top setting, so it stays in the
			// same stacking class.
			windowFrame.setAlwaysOnTop(main.isAlwaysOnTop());
		}
		frame = windowFrame;
		if (maximized) {
			if (windowSize != null) {
				windowFrame.setSize(windowSize);
			}
			else {
				windowFrame.setSize(internalFrame.getSize());
			}
		}
		else {
			if (windowSize != null) {
				windowFrame.setSize(windowSize);
			}
			else {
				windowFrame.setSize(internalFrame.getNormalSize());
			}
		}
		restoredSize = internalFrame.getNormalSize();
		Point desktopLocation = SwingUtil.getAbsoluteLocation(desktop);
		if (maximized) {
			windowFrame.setLocation(desktopLocation.x + 10, desktopLocation.y + 10);
			restoredLocation = internalFrame.getNormalLocation();
		}
		else {
			Point location = internalFrame.getNormalLocation();
			windowFrame.setLocation(location.x + desktopLocation.x, location.y + desktopLocation.y);
		}
		windowFrame.setTitle(internalFrame.getTitle());
		windowFrame.validate();
		// An iconified internal frame becomes frame state 1, which is Frame.ICONIFIED.
		int state = internalFrame.isIcon() ? ManagedWindow.STATE_NORMAL : 0;
		windowFrame.setState(state);
		// Clears any pending iconify and de-iconifies the internal frame before it is closed.
		setIconState(false);
		internalFrame.setContentPane(new JLabel());
		// Set while the desktop manager closes the frame and it is disposed, so registry walks
		// skip this window meanwhile.
		closing = true;
		desktop.getDesktopManager().closeFrame(internalFrame);
		try {
			internalFrame.dispose();
		}
		catch (NullPointerException ignored) {
		}
		closing = false;
		internalFrame.removeInternalFrameListener(internalHandler);
		internalFrame = null;
		reapplyMenus();
		onToolbarModeChanged();
		onWindowModeChanged();
		if (shown) {
			setShown(true);
		}
	}

	public void setMinimized(boolean b)
	{
		if (windowFrame != null) windowFrame.setState(b ? STATE_NORMAL : 0);
		else setIconState(b); 
	}

	public void maximize()
	{
		if (windowFrame != null) windowFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
		else try {
			internalFrame.setMaximum(true);
		}
		catch (PropertyVetoException ignored) {}
	}

	/**
	 * For an internal frame, de-iconifies and then un-maximizes it. If the first change is vetoed,
	 * the second is not attempted.
	 */
	public void restore()
	{
		if (windowFrame != null) windowFrame.setExtendedState(Frame.NORMAL);
		else try {
			internalFrame.setIcon(false);
			internalFrame.setMaximum(false);
		}
		catch (PropertyVetoException ignored) {}
	}

	public boolean isIconified()
	{
		if (windowFrame != null) return windowFrame.getState() == STATE_NORMAL;
		return internalFrame.isIcon();
	}

	/**
	 * For an internal frame, maximized is checked before iconified, and both are reported as the
	 * matching Frame constants.
	 */
	public int getFrameState()
	{
		if (windowFrame != null) return windowFrame.getExtendedState();
		if (internalFrame.isMaximum()) return Frame.MAXIMIZED_BOTH;
		if (internalFrame.isIcon()) return Frame.ICONIFIED;
		return Frame.NORMAL;
	}

	/**
	 * Frame.ICONIFIED (1) and MAXIMIZED_BOTH (6) share no bits, so adding them acts as a bitwise
	 * OR. When both are supported the result is 7.
	 */
	public int getAllowedStates()
	{
		if (windowFrame != null) {
			Toolkit tk = Toolkit.getDefaultToolkit();
			return (tk.isFrameStateSupported(Frame.ICONIFIED) ? Frame.ICONIFIED : 0) + (tk.isFrameStateSupported(Frame.MAXIMIZED_BOTH) ? Frame.MAXIMIZED_BOTH : 0);
		}
		return (internalFrame.isIconifiable() ? Frame.ICONIFIED : 0) + (internalFrame.isMaximizable() ? Frame.MAXIMIZED_BOTH : 0);
	}

	public void setWindowTitle(String text)
	{
		if (windowFrame != null) windowFrame.setTitle(text);
		else internalFrame.setTitle(text);
		// MainFrame shows the title only for the active window, so other windows change just their
		// own frame.
		if (activeWindow == this) {
			MainFrame.getInstance().updateTitle(this, dockable);
		}
	}

	/**
	 * Removes the window from the registry and tears down whichever frame it has. The internal
	 * handler is detached before dispose, so the frame's closing events do not reach it.
	 */
	protected void closeWindow() {
		if (internalFrame != null) {
			MouseFocusTracker.uninstall(internalFrame);
		}
		windows.remove(this);
		if (windowFrame != null) {
			windowFrame.setContentPane(new JLabel());
			windowFrame.setJMenuBar(null);
			windowFrame.removeWindowListener(windowHandler);
			windowFrame.dispose();
			windowFrame = null;
		}
		else {
			internalFrame.setVisible(false);
			internalFrame.setContentPane(new JLabel());
			internalFrame.setJMenuBar(null);
			closing = true;
			desktop.getDesktopManager().closeFrame(internalFrame);
			desktop.remove(internalFrame);
			internalFrame.removeInternalFrameListener(internalHandler);
			try {
				internalFrame.dispose();
			}
			catch (NullPointerException ignored) {
			}
			closing = false;
			internalFrame = null;
		}
	}

	public void packFrame()
	{
		if (internalFrame != null) internalFrame.pack();
		else windowFrame.pack();
	}

	/**
	 * Reads the iconified state before restoring. The window is brought to the front if it was
	 * iconified, if it is top-level, or if its internal frame is not selected.
	 */
	public void restoreAndFocus(boolean align)
	{
		boolean iconified = isIconified();
		setMinimized(false);
		if (align && internalFrame != null) {
			keepOnScreen();
		}
		if ((iconified) || (internalFrame == null) || (! internalFrame.isSelected())) {
			bringToFront();
		}
	}

	public void sendInternalToBack()
	{
		if (internalFrame == null) return;
		sendToBack();
	}

	protected boolean isDockable() { return dockable; }

	protected Component getFocusComponent() {
		return null;
	}

	/**
	 * Calls setMinimized(true). For an internal frame it also sets iconified1, which
	 * isIconifiedInternal requires together with isIcon.
	 */
	public void deiconify()
	{
		setMinimized(true);
		if (internalFrame != null) {
			internalFrame.iconified1 = true;
		}
	}

	public boolean isIconifiedInternal()
	{
		return (internalFrame != null) && internalFrame.isIcon() && internalFrame.iconified1;
	}

	protected void onOpen() { }

	protected void onClose() { }

	/**
	 * Records the window locally before informing MainFrame. Both register and unregister hand
	 * MainFrame the same frameListener.
	 */
	protected void registerWithManager()
	{
		setActiveWindow(this);
		MainFrame.getInstance().setPanelModel(frameListener);
		MainFrame.getInstance().setActiveWindow(this);
	}

	protected void unregister()
	{
		setActiveWindow(null);
		MainFrame.getInstance().setPanelModel(frameListener);
		MainFrame.getInstance().setActiveWindow((ManagedWindow)null);
	}

	/**
	 * Without a desktop pane, the request is only stored and true is returned. Otherwise the
	 * stored flag is cleared and the frame changed directly. It returns false only when the change
	 * is vetoed.
	 */
	protected boolean setMaximized(boolean maximized1)
	{
		if (internalFrame == null || internalFrame.getDesktopPane() == null) {
			maximized = maximized1;
			return true;
		}
		maximized = false;
		try {
			internalFrame.setMaximum(maximized1);
			return true;
		}
		catch (PropertyVetoException ignored) {
			return false;
		}
	}

	public boolean isWindowVisible()
	{
		return getWindowContainer().isVisible();
	}

	public void reactivate()
	{
		restoreAndFocus(true);
	}

	/**
	 * An internal frame reports its normal (unmaximized) size, so a maximized frame gives the size
	 * it will restore to.
	 */
	public Dimension getCurrentSize() {
		if (windowFrame != null) return windowFrame.getSize();
		return internalFrame.getNormalSize();
	}

	public void setCurrentSize(Dimension dimension) {
		if (windowFrame != null) windowFrame.setSize(dimension);
		else internalFrame.setNormalSize(dimension);
	}

	public void setCurrentSize(int width, int height) {
		if (windowFrame != null) windowFrame.setSize(width, height);
		else internalFrame.setNormalSize(width, height);
	}

	public Icon getIcon()
	{
		return icon;
	}

	public String getTitle()
	{
		if (windowFrame != null) return windowFrame.getTitle();
		if (internalFrame != null) return internalFrame.getTitle();
		return "";
	}

	public boolean isSelectedInternal()
	{
		return (internalFrame != null) && internalFrame.isSelected();
	}

	public abstract void setActiveState(boolean active1);

	/**
	 * An internal frame writes its normal bounds, so a maximized frame saves its restored geometry
	 * rather than the full desktop.
	 */
	public String getBoundsString() {
		if (windowFrame != null) {
			return BoundsFormat.encodeFourInts(windowFrame.getX(), windowFrame.getY(), windowFrame.getWidth(), windowFrame.getHeight());
		}
		else {
			Rectangle bounds = internalFrame.getNormalBounds();
			return BoundsFormat.encodeFourInts(bounds.x, bounds.y, bounds.width, bounds.height);
		}
	}

	/**
	 * Reads x, y, width and height in the order getBoundsString writes them, passing offsets 0, 4,
	 * 8 and 12 to BoundsFormat.decodeInt.
	 */
	public void setBoundsFromString(String bounds) {
		Component window = windowFrame;
		if (window == null) window = internalFrame;
		window.setBounds(BoundsFormat.decodeInt(bounds, 0), BoundsFormat.decodeInt(bounds, 4), BoundsFormat.decodeInt(bounds, 8), BoundsFormat.decodeInt(bounds, 12));
	}

	protected StringBuilder getWindowName()
	{
		return null;
	}

	/**
	 * Detaches the shared menu action from each item and drops the handler references held in
	 * fields.
	 */
	public void releaseListeners()
	{
		internalHandler = null;
		windowHandler = null;
		for (int i = 0; i < menuItems.length; ++i) {
			menuItems[i].removeActionListener(menuAction);
		}
		menuAction = null;
	}

	protected JComponent getPanel()
	{
		return null;
	}

	protected JToolBar getToolBar()
	{
		return null;
	}

	/**
	 * Unlike setMenus, this casts every menuList entry to JMenu, so the list must hold only menus
	 * here.
	 */
	protected void updateUi()
	{
		if (menuList != null) {
			for (int i = 0; i < menuList.size(); ++i) {
				SwingUtilities.updateComponentTreeUI((JMenu)menuList.get(i));
			}
		}
		JToolBar bar = getToolBar();
		if (bar != null) {
			SwingUtilities.updateComponentTreeUI(bar);
		}
	}

	/**
	 * Requires menuList to be set and to contain only menu items. Each accelerator in the tree is
	 * bound on the content pane.
	 */
	protected void bindAccelerators(ActionListener l)
	{
		JComponent pane = (JComponent)getContentPane();
		for (int i = 0; i < menuList.size(); ++i) {
			bindAcceleratorTree(pane, l, (JMenuItem)menuList.get(i));
		}
	}

	protected void bindAccelerator(ActionListener l, JMenuItem menu)
	{
		JComponent pane = (JComponent)getContentPane();
		bindAcceleratorTree(pane, l, menu);
	}

	/**
	 * Binds on the content pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the key works while
	 * focus is anywhere inside the window. The action object is both the input-map value and the
	 * action-map key. Submenus are walked recursively, and non-item children are skipped.
	 */
	private void bindAcceleratorTree(JComponent pane, ActionListener l, JMenuItem menu)
	{
		KeyStroke accelerator = menu.getAccelerator();
		if (accelerator != null) {
			InputMap inMap = pane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			ActionMap actMap = pane.getActionMap();
			String command = menu.getActionCommand();
			MenuItemAction action = new MenuItemAction(this, menu, command, l);
			inMap.put(accelerator, action);
			actMap.put(action, action);
		}
		if (! (menu instanceof JMenu)) return;
		JMenu menu2 = (JMenu)menu;
		int nc = menu2.getMenuComponentCount();
		for (int i = 0; i < nc; ++i) {
			Component child = menu2.getMenuComponent(i);
			if (! (child instanceof JMenuItem)) continue;
			bindAcceleratorTree(pane, l, (JMenuItem)child);
		}
	}

	/**
	 * Removes only the key binding; the action-map entry stays.
	 */
	protected void unbindAccelerator(KeyStroke keyStroke)
	{
		JComponent pane = (JComponent)getContentPane();
		InputMap inMap = pane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inMap.remove(keyStroke);
	}

	protected ProjectDocument getHelper() {
		return helper;
	}

	/**
	 * Does nothing when the helper is unchanged. MainFrame is told only when this window is
	 * active.
	 */
	protected void setHelper(ProjectDocument helper1) {
		if (helper == helper1) return;
		helper = helper1;
		if (activeWindow == this) {
			MainFrame.getInstance().setProjectDocument(helper);
		}
	}

	/**
	 * LAYOUT_FOUR never allows it. A top-level window always does, and an internal one only under
	 * LAYOUT_TWO.
	 */
	public boolean allowsWindowMode()
	{
		if (windowPlacement == LAYOUT_FOUR) return false;
		return (internalFrame == null || windowPlacement == LAYOUT_TWO);
	}

	public boolean allowsToolbarMode()
	{
		if (toolbarPlacement == LAYOUT_FOUR) return false;
		return (internalFrame == null || toolbarPlacement == LAYOUT_TWO);
	}

	public void onToolbarModeChanged()
	{
	}

	public void onWindowModeChanged()
	{
	}

	public PanelModel getFrameListener()
	{
		return frameListener;
	}

	public abstract String getKind();

	public boolean isFixedSize()
	{
		return false;
	}

	public void setCurrentLocation(Point point)
	{
		if (windowFrame != null) {
			windowFrame.setLocation(point);
		}
	}

	public Dimension getWindowSize()
	{
		if (windowFrame != null) {
			return windowFrame.getSize();
		}
		// Returns a copy, so callers cannot change the stored size.
		if (windowSize == null) return null;
		return new Dimension(windowSize);
	}

	public void setWindowSize(int width, int height)
	{
		windowSize = new Dimension(width, height);
	}

	public Dimension getRestoredSize()
	{
		// An internal frame reports its current size here, not its normal size.
		if (internalFrame != null) {
			return internalFrame.getSize();
		}
		if (restoredSize == null) return null;
		return new Dimension(restoredSize);
	}

	public void setRestoredSize(int width, int height)
	{
		restoredSize = new Dimension(width, height);
	}

	/**
	 * For an internal window `frame` is the main frame, so this de-iconifies the main application
	 * frame.
	 */
	public void deiconifyFrame()
	{
		if (frame.getState() == Frame.ICONIFIED) {
			frame.setState(Frame.NORMAL);
		}
	}

    static void refreshAllWindows() {
        refreshAll();
    }

    static int layoutForLabel(String s) {
        return modeForLabel(s);
    }

    /**
     * XORs the single character with 0x39 when the string has length one. Any other length is
     * returned unchanged.
     */
    private static char[] toMaskedChars(String s) {
        char[] chars = s.toCharArray();
        int len = chars.length;
        if (len == 1) {
            chars[0] ^= 0x39;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key that cycles every five positions, then interns the
     * result so equal labels share one instance.
     */
    private static String decodeLabel(char[] data) {
        int len = data.length;
        for (int i = 0; i < len; i++) {
            char k;
            switch (i % 5) {
            case 0:
                k = 0x30;
                break;
            case 1:
                k = 0x02;
                break;
            case 2:
                k = 0x6b;
                break;
            case 3:
                k = 0x63;
                break;
            default:
                k = 0x39;
            }
            data[i] = (char) (data[i] ^ k);
        }
        return new String(data).intern();
    }
	
}
