/*
 * Static Swing and AWT helpers for owner-window lookup, listener removal across toolbars and
 * menus, button group selection, text antialiasing and wrapping, UI scale detection, and a few
 * repaint and UI-default adjustments. A static initializer fills the shared state once: an
 * optional rendering hint read by reflection, a Windows-only flag from DisplayInfo version checks,
 * a menu-clearing flag from a system property, and the menu shortcut mask. Caret blink rate and UI
 * scale are computed on first request and cached in static fields. defaultFrame, set through
 * setDefaultFrame, is the fallback whenever no visible owner window is found.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

public final class SwingUtil
{
	/**
	 * Hint value read by reflection from a RenderingHints field; it stays null if the lookup
	 * fails. setTextAntialiasing treats a desktop hint equal to it like an off hint.
	 */
	private static Object ignoredTextAntialiasHint;
	/**
	 * Set only on Windows when DisplayInfo reports major 1, minor 6, patch 0 and update 10 or
	 * higher; refreshAlwaysOnTop returns at once unless it is true.
	 */
	private static boolean alwaysOnTopRefreshNeeded;
	/**
	 * Cache for getCaretBlinkRate; the static initializer sets -1 to mean not yet measured.
	 */
	private static int caretBlinkRate;
	/**
	 * When true, removeMenuListeners also empties every menu container it visits.
	 */
	private static boolean clearMenuContainers;
	private static Frame defaultFrame;
	/**
	 * Cache for getUiScale; 0 means not yet computed, and afterwards it holds a value from 1 to 4.
	 */
	private static int uiScale;
	public static final int menuShortcutKeyMask;
	/**
	 * Lookup strings used by index below: 0 to 2 by getUiScale, 3 and 4 by isAntialiasDisabled, 5
	 * by setTextAntialiasing, 6 by resetUiDefaults and 7 by isDividerDraggingFlag.
	 */
	private static String[] strings = {
		decode(prepareChars("")),
		decode(prepareChars("")),
		decode(prepareChars("")),
		decode(prepareChars("")),
		decode(prepareChars("")),
		decode(prepareChars("")),
		decode(prepareChars("")),
		decode(prepareChars(""))
	};
	
	static
	{
		try
		{
			// Any failure, including a missing field, is swallowed, so class loading still
			// succeeds and the hint stays null.
			ignoredTextAntialiasHint = (RenderingHints.class.getField(decode(prepareChars("")))).get(null);
		}
		catch (Throwable t) { /** ignore */ }
		
		if (PlatformInfo.isWindowsPlatform())
		{
			DisplayInfo info = DisplayInfo.getInstance();
			
			int minor = info.getMinor();
			
			if (info.getMajor() == 1 && minor == 6 && info.getPatch() == 0 && info.getUpdate() >= 10)
				alwaysOnTopRefreshNeeded = true;
		}
		
		caretBlinkRate = -1;
		clearMenuContainers = SystemUtils.getProperty(decode(prepareChars(""))).startsWith(decode(prepareChars("")));
		menuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
	}
	
	private SwingUtil() { }
	
	public static void setDefaultFrame(Frame frame)
	{
		defaultFrame = frame;
	}
	
	public static JComponent createEmptyPanel()
	{
		// Not double buffered, and the zero minimum size lets layouts and split panes shrink the
		// panel fully.
		JPanel panel = new JPanel(false);
		panel.setMinimumSize(new Dimension(0, 0));
		return panel;
	}
	
	/**
		Returns true when /toCheck/ component has a dirty region that
		is larger or equal to /dirtyRegion/ and this dirty region
		contains /dirtyRegion/.
		Note that /dirtyRegion/ is given relative to /origin/.
	*/
	public static boolean isRegionDirty(JComponent toCheck, JComponent origin, Rectangle dirtyRegion)
	{
		if (!(toCheck.isShowing() && origin.isShowing()))
		{
			// at least one of them is not shown on screen
			return false;
		}
		
		Rectangle rect = RepaintManager.currentManager(toCheck).getDirtyRegion(toCheck);
		
		// Compares sizes first; only when the dirty area could hold the target are both rectangles
		// moved to screen coordinates. For example, toCheck at screen (100,50) with dirty
		// (0,0,200,100) becomes (100,50,200,100), and origin at (120,60) with region (10,10,50,20)
		// becomes (130,70,50,20), which it contains.
		if (rect.width >= dirtyRegion.width && rect.height >= dirtyRegion.height)
		{
			// translate to absolute coordinates
			Point locOnScreen = toCheck.getLocationOnScreen();
			rect.translate(locOnScreen.x, locOnScreen.y);
			// Translates a copy so that the caller's rectangle is left unchanged.
			dirtyRegion = new Rectangle(dirtyRegion);
			Point originOnScreen = origin.getLocationOnScreen();
			dirtyRegion.translate(originOnScreen.x, originOnScreen.y);
			return rect.contains(dirtyRegion);
		}
		
		return false;
	}
	
	public static Point getAbsoluteLocation(Component comp)
	{
		Point absLocation = new Point(0, 0);
		// look for the topmost window
		Component _comp = comp;
		
		// Adds each ancestor's location up to and including the first Window, so the window's own
		// position is part of the sum; without a Window ancestor, the whole parent chain is
		// summed.
		for (; _comp != null; _comp = _comp.getParent())
		{
			Point loc = _comp.getLocation();
			absLocation.x += loc.x;
			absLocation.y += loc.y;
			
			if (_comp instanceof Window)
				// reached the top-most window and this is what we need
				break;
		}
		
		return absLocation;
	}
	
	public static Frame getParentFrame(Component comp)
	{
		Window window;
		
		window = ((comp instanceof Window)? (Window)comp: SwingUtilities.windowForComponent(comp));
		
		if (window == null)
			return null;
		
		// Follows owner links until a Frame is found; returns null when the chain ends without
		// one, for example at an unowned dialog.
		while (!(window instanceof Frame))
		{
			Window nextWindow = window.getOwner();
			
			if (nextWindow == null)
				return null;
			
			window = nextWindow;
		}
		
		return (Frame)window;
	}
	
	public static Window getVisibleOwnerWindow(Component component)
	{
		Window window = ((component instanceof Window)? (Window)component: SwingUtilities.windowForComponent(component));
		
		if (window == null)
			return defaultFrame;
		
		// The two instanceof tests bind before the ||, so the climb continues while the window is
		// neither Frame nor Dialog, or while it is hidden; a null owner falls back to
		// defaultFrame.
		while (!(window instanceof Frame) && !(window instanceof Dialog) || !window.isVisible())
		{
			Window nextWindow = window.getOwner();
			
			if (nextWindow == null)
				return defaultFrame;
			
			window = nextWindow;
		}
		
		return ((window instanceof Frame || window instanceof Dialog)? window: defaultFrame);
	}
	
	public static void setVisibleAndEnabled(Component o, boolean b)
	{
		o.setVisible(b);
		o.setEnabled(b);
	}
	
	public static void removeListenersFromList(List components, ActionListener listener)
	{
		for (int i = 0; i < components.size(); i++)
		{
			removeListenersRecursive((JComponent)components.get(i), listener);
		}
	}
	
	/**
	 * Removes the listener when the component is a button, then descends only into toolbar
	 * children, menu bar menus or menu items. A JMenu is also a button, so it passes both steps.
	 */
	public static void removeListenersRecursive(JComponent _comp, ActionListener _listener)
	{
		if (_comp instanceof AbstractButton)
			((AbstractButton)_comp).removeActionListener(_listener);
		
		if (_comp instanceof JToolBar)
		{
			int compCount = _comp.getComponentCount();
			
			for (int i = 0; i < compCount; i++)
			{
				Component child = _comp.getComponent(i);
				
				if (child instanceof JComponent)
					removeListenersRecursive((JComponent)child, _listener);
			}
		}
		else if (_comp instanceof JMenuBar)
		{
			int menuCount = ((JMenuBar)_comp).getMenuCount();
			
			for (int i = 0; i < menuCount; i++)
				removeListenersRecursive(((JMenuBar)_comp).getMenu(i), _listener);
		}
		else if (_comp instanceof JMenu)
		{
			int subCount = ((JMenu)_comp).getMenuComponentCount();
			
			for (int j = 0; j < subCount; j++)
			{
				Component sub = ((JMenu)_comp).getMenuComponent(j);
				
				if (sub instanceof JComponent)
					removeListenersRecursive((JComponent)sub, _listener);
			}
		}
	}
	
	public static void removeMenuListenersFromList(List elements, ActionListener listener)
	{
		for (int i = 0; i < elements.size(); i++)
		{
			removeMenuListeners((MenuElement)elements.get(i), listener);
		}
	}
	
	public static void removeMenuListeners(MenuElement menuElement, ActionListener listener)
	{
		if (menuElement == null)
			return;
		
		// Children are handled before the element's own component, so removeAll on a container
		// runs only after its items have been detached.
		MenuElement[] subs = menuElement.getSubElements();
		
		for (int i = 0; i < subs.length; i++)
			removeMenuListeners(subs[i], listener);
		
		Component comp = menuElement.getComponent();
		
		if (comp instanceof AbstractButton)
			((AbstractButton)comp).removeActionListener(listener);
		
		if (clearMenuContainers && comp instanceof Container)
			((Container)comp).removeAll();
	}
	
	/**
	 * Selects only the first button whose text matches; nothing changes when none match.
	 */
	public static void selectButtonByText(ButtonGroup o, String text)
	{
		Enumeration elements = o.getElements();
		
		while (elements.hasMoreElements())
		{
			AbstractButton b = (AbstractButton)elements.nextElement();
			
			if (b.getText().equals(text))
			{
				b.setSelected(true);
				return;
			}
		}
	}
	
	/**
	 * Same as selectButtonByText, but compares component names instead of texts.
	 */
	public static void selectButtonByName(ButtonGroup o, String text)
	{
		Enumeration elements = o.getElements();
		
		while (elements.hasMoreElements())
		{
			AbstractButton b = (AbstractButton)elements.nextElement();
			
			if (b.getName().equals(text))
			{
				b.setSelected(true);
				return;
			}
		}
	}
	
	public static void setGroupEnabled(ButtonGroup o, boolean b)
	{
		Enumeration elements = o.getElements();
		
		while (elements.hasMoreElements())
		{
			AbstractButton button = (AbstractButton)elements.nextElement();
			button.setEnabled(b);
		}
	}
	
	public static int getCaretBlinkRate()
	{
		if (caretBlinkRate >= 0)
			return caretBlinkRate;
		
		// Measured once from the caret of a freshly created EditorTextField; later calls return
		// the cached value.
		JTextComponent textField = new EditorTextField();
		Caret caret = textField.getCaret();
		caretBlinkRate = caret.getBlinkRate();
		return caretBlinkRate;
	}
	
	public static void setTextAntialiasing(Graphics2D o, boolean b)
	{
		if (!b)
		{
			o.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			return;
		}
		
		// prefer system hints
		Object hints = Toolkit.getDefaultToolkit().getDesktopProperty(strings[5]);
		
		if (hints != null && hints instanceof RenderingHints)
		{
			RenderingHints value = (RenderingHints)hints;
			Object hint = value.get(RenderingHints.KEY_TEXT_ANTIALIASING);
			
			if (hint != null && hint != RenderingHints.VALUE_TEXT_ANTIALIAS_OFF && hint != RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT && hint != ignoredTextAntialiasHint)
			{
				o.addRenderingHints(value);
				return;
			}
		}
		
		// no system antialiasing found: do it our way
		o.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}
	
	public static boolean isAntialiasDisabled()
	{
		String property = SystemUtils.getProperty(strings[3]);
		// A missing property counts as disabled, and so does the value strings[4].
		return (property == null || property.equals(strings[4]));
	}
	
	public static void repaintAllWindows()
	{
		Frame[] frames = Frame.getFrames();
		
		for (int i = 0; i < frames.length; i++)
		{
			Frame f = frames[i];
			f.repaint();
			Window[] owned = f.getOwnedWindows();
			
			for (int j = 0; j < owned.length; j++)
				owned[j].repaint();
		}
	}
	
	/**
		Toggles the always-on-top state of every frame that is not
		always on top and brings the given window to front if any
		frame was toggled.
	*/
	public static void refreshAlwaysOnTop(Window window)
	{
		if (!alwaysOnTopRefreshNeeded)
		{
			// not required
			return;
		}
		
		// Records whether any frame was toggled; frames that are already always on top are left
		// alone and do not trigger toFront.
		boolean toFront = false;
		Frame[] frames = Frame.getFrames();
		
		for (int i = 0; i < frames.length; i++)
		{
			Frame f = frames[i];
			
			if (!f.isAlwaysOnTop())
			{
				toFront = true;
				f.setAlwaysOnTop(true);
				f.setAlwaysOnTop(false);
			}
		}
		
		if (toFront && window != null)
			window.toFront();
	}
	
	public static void resetUiDefaults()
	{
		UIDefaults defaults = UIManager.getDefaults();
		
		// One replacement list of two zero floats and three 0xeeeeee colors, shared by every
		// matching key.
		List list = Arrays.asList(new Object[] {
			new Float(0.0f),
			new Float(0.0f),
			new ColorUIResource(0xeeeeee),
			new ColorUIResource(0xeeeeee),
			new ColorUIResource(0xeeeeee)
		});
		
		Enumeration keys = defaults.keys();
		
		while (keys.hasMoreElements())
		{
			Object key = keys.nextElement();
			Object value = null;
			
			try
			{
				// Reading a lazily built default can throw; such keys are skipped, and the loop
				// goes on.
				value = defaults.get(key);
			}
			catch (NullPointerException e)
			{
				continue;
			}
			catch (IllegalArgumentException e)
			{
				continue;
			}
			
			if (value != null && key instanceof String)
			{
				if (((String)key).indexOf(strings[6]) >= 0)
				{
					// Each key containing strings[6] gets an empty list first and then the shared
					// list.
					UIManager.put(key, new ArrayList()/*clear array*/);
					UIManager.put(key, list);
				}
			}
		}
	}
	
	public static boolean isDividerDraggingFlag(JSplitPane splitPane)
	{
		SplitPaneUI o = splitPane.getUI();
		
		if (o instanceof BasicSplitPaneUI)
		{
			try
			{
				// Calls a declared method by reflection and expects a Boolean; a missing method,
				// an access failure or an exception thrown by the call gives false.
				Method method = BasicSplitPaneUI.class.getDeclaredMethod(strings[7]);
				method.setAccessible(true);
				Boolean dragging = (Boolean)(method.invoke(o));
				return dragging.booleanValue();
			}
			catch (NoSuchMethodException e) { }
			catch (IllegalAccessException e)
			{
				
				return false;
			}
			catch (InvocationTargetException e)
			{
				
				return false;
			}
		}
		
		return false;
	}
	
	public static int getUiScale()
	{
		if (uiScale > 0)
			return uiScale;
		
		// The default of 1 stays when no source yields a value.
		uiScale = 1;
		// The desktop property may be a Float, Double or String; fractions are truncated, so 1.5
		// becomes 1.
		Object value = Toolkit.getDefaultToolkit().getDesktopProperty(strings[0]);
		
		if (value != null)
		{
			if (value instanceof Float)
				uiScale = ((Float)value).intValue();
			else if (value instanceof Double)
				uiScale = ((Double)value).intValue();
			else if (value instanceof String)
			{
				try
				{
					uiScale = (int)(Double.parseDouble((String)value));
				}
				catch (NumberFormatException e) { /** ignore */ }
			}
		}
		else
		{
			// Used only when the property is absent and the running DisplayInfo compares as newer
			// than strings[1]; then an Integer field of the default screen device is read by
			// reflection.
			DisplayInfo info = new DisplayInfo(strings[1]);
			
			if (DisplayInfo.getInstance().compareTo(info) > 0)
			{
				GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
				GraphicsDevice g2d = env.getDefaultScreenDevice();
				
				try
				{
					Field scaleField = g2d.getClass().getDeclaredField(strings[2]);
					
					if (scaleField != null)
					{
						scaleField.setAccessible(true);
						Object fieldValue = scaleField.get(g2d);
						
						if (fieldValue instanceof Integer)
							uiScale = ((Integer)fieldValue).intValue();
					}
				}
				catch (NoSuchFieldException e) { /** ignore */ }
				catch (IllegalAccessException e) { /** ignore */ }
			}
		}
		
		// Values below 1 and above 4 both become 1, so a reported 5 yields 1, not 4.
		if (uiScale < 1)
			uiScale = 1;
		
		if (uiScale > 4)
			uiScale = 1;
		
		return uiScale;
	}
	
	public static List /*<String>*/ wrapText(String text, Graphics g, int width)
	{
		List list = new ArrayList();
		FontMetrics fm = g.getFontMetrics();
		
		Rectangle2D rect = fm.getStringBounds(text, g);
		
		if (rect.getWidth() <= width)
		{
			// single line
			list.add(text);
			return list;
		}
		
		int length = text.length();
		int lineIndex = 0;
		
		// Greedy wrapping: each line grows one char at a time while the substring from lineIndex
		// fits width, remembering the last space. For example, with "aa bbb" and room for four
		// chars, the scan stops at "aa bb", breaks at the space to give "aa", skips the space, and
		// then takes "bbb".
		for (; lineIndex < length; )
		{
			int separatorIndex = lineIndex;
			int lastCharIndex = lineIndex;
			int charStringEndIndex;
			charStringEndIndex = lineIndex + 1;
			
			for (; charStringEndIndex < length && (fm.getStringBounds(text, lineIndex, charStringEndIndex, g)).getWidth() <= width; charStringEndIndex++)
			{
				lastCharIndex = charStringEndIndex;
				
				if (text.charAt(charStringEndIndex) == 32)
					separatorIndex = charStringEndIndex;
			}
			
			// Once the scan reaches the end of the text, the whole remainder becomes the line.
			if (charStringEndIndex == length)
				separatorIndex = length; // reached end of text
			
			int lineToIndex;
			
			// A space found after the line start ends the line before it. Without one, the line
			// breaks at the last index that fitted.
			if (separatorIndex > lineIndex)
			{
				lineToIndex = separatorIndex;
			}
			else
			{
				// uninterruptable string
				if (lastCharIndex == lineIndex)
				{
					// Guarantees progress, so that a single char wider than width still forms its
					// own line instead of looping forever.
					lastCharIndex++; // must step over at least one character
				}
				
				lineToIndex = lastCharIndex;
			}
			
			list.add(text.substring(lineIndex, lineToIndex));
			lineIndex = lineToIndex;
			
			// Spaces at the start of the next line are dropped.
			for (; lineIndex < length && text.charAt(lineIndex) == 32; lineIndex++)
			{
			}
		}
		
		return list;
	}
	
	/**
	 * Builds each lookup string at class load: a one-char input is first XORed with 0x30, then
	 * decode XORs every char with a key chosen by its index mod 5 and interns the result.
	 */
	private static char[] prepareChars(String text)
	{
		char[] data = text.toCharArray();
		
		if (data.length == 1)
			data[0] ^= 0x30;
		
		return data;
	}
	
	private static String decode(char[] data)
	{
		int length = data.length;
		
		for (int i = 0; (length = length) > i; i++)
		{
			int key;
			
			switch (i % 5)
			{
				case 0:
					key = 104;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 112;
					break;
				default:
					key = 48;
					break;
			}
			
			data[i] ^= (char)key;
		}
		
		return new String(data).intern();
	}
}
