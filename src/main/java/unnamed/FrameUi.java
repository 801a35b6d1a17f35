/*
 * Swing UI delegate for AbstractInternalFrame: installUI adds defaults, a border-drag mouse
 * handler, a property listener, a north title panel and a frame listener, and uninstallUI removes
 * them in reverse order. One FrameUiHandler, created lazily, acts as layout manager and as
 * property, component, frame and window-focus listener. Draggable frames get no title panel and no
 * frame-level mouse handler. Window actions go to the desktop pane's manager, or to one shared
 * DefaultDesktopManager when there is none.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultDesktopManager;
import javax.swing.DesktopManager;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.InternalFrameUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

/**
 * Gives a minimalist internal frame its appearance and behavior.
 */
public class FrameUi extends InternalFrameUI
{
	/**
	 * Attached to the frame and to each pane that replaceComponent adds; it is created in
	 * installMouseAndPropertyListeners, which therefore has to run before installComponents.
	 */
	protected MouseInputAdapter mouseHandler;
	protected PropertyChangeListener propertyListener;
	protected ComponentListener componentListener;
	protected MouseInputListener glassMouseListener;
	private InternalFrameListener frameListener;
	protected JComponent northPane;
	protected JComponent southPane;
	protected JComponent westPane;
	protected JComponent eastPane;
	protected BasicInternalFrameTitlePane titlePane;
	/**
	 * Prevents adding componentListener to the parent twice; cleared again when uninstall removes
	 * it.
	 */
	boolean componentListenerAdded;
	/**
	 * Parent bounds captured at install time; stays null if the frame had no parent then.
	 */
	Rectangle parentBounds;
	boolean moving;
	/**
	 * While moving or active is true, resetCursor leaves the cursor alone; active also lets
	 * refreshMouseHandler end a drag.
	 */
	boolean active;
	@Deprecated
	protected KeyStroke closeKeyStroke;
	private JButton closeButton;
	private boolean navigationEnabled;
	private JLabel iconLabel;
	private JLabel titleLabel;
	/**
	 * Never empty: setTitle replaces an empty string with a single space.
	 */
	private String title = " ";
	FrameUiHandler handler;
	/**
	 * Static, so every frame outside a desktop pane shares one manager.
	 */
	private static DesktopManager desktopManager;
	private boolean keyBindingsActive;

	/**
	 * Texts built once at class load; each index has one fixed use below, such as index 0 for the
	 * client property set on install.
	 */
	private static String[] labels = {
		decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")),
		decodeText(toCharBuffer(""))
	};

	// The frame this UI is installed on.
	AbstractInternalFrame frame;

	/**
	 * The argument is ignored; frame is assigned only in installUI, so no other method can run
	 * before installation.
	 */
	public FrameUi(JInternalFrame frame) {
		super();
  	}

	public static ComponentUI createUI(JComponent b) {
		// The cast throws ClassCastException if b is not a JInternalFrame.
		return new FrameUi((JInternalFrame)b);
	}

	/*
	 *  Returns <code>c</code> itself if it is an <code>AbstractInternalFrame</code>, else its closest ancestor that is one. Will return <code>null</code> if there is none.
	 *  @return the <code>AbstractInternalFrame</code> that is, or is an ancestor of, the component <code>c</code>
	 */
	public static AbstractInternalFrame findFrameHost(Component c) {
		if(c instanceof AbstractInternalFrame) return (AbstractInternalFrame)c;
		
		// Walks up through getParent until there is no parent; c itself must not be null.
		Container next = c.getParent();
		while (next != null) {
			if(next instanceof AbstractInternalFrame) return (AbstractInternalFrame)next;
			next = next.getParent();
		}
		return null;
	}

	@Override
	public void installUI(JComponent c) {
		// A plain JInternalFrame that is not an AbstractInternalFrame fails this cast.
		this.frame = (AbstractInternalFrame) c;
		// Order matters: the mouse handler must exist before installComponents adds the north
		// pane, because replaceComponent attaches it to each new pane.
		installDefaults();
		installMouseAndPropertyListeners();
		installComponents();
		installListeners();
		LookAndFeel.installProperty(frame, labels[0], Boolean.TRUE);
  	}

	@Override
	public void uninstallUI(JComponent c) {
		// Only the component this delegate was installed on can be uninstalled, because every step
		// below works on frame.
		if (c != frame)  {
			throw new IllegalComponentStateException(
				this + labels[8] + 
				c + labels[7] + frame + "");
		}		
		uninstallListeners();
		uninstallComponents();
		uninstallMouseAndPropertyListeners();
		uninstallDefaults();
		// resetCursor runs before frame is cleared because it reads frame.
		resetCursor();
		handler = null;
		frame = null;
  	}

	protected void installDefaults() {	
    	Icon frameIcon = frame.getFrameIcon();
    	// Only a missing icon or one supplied by the look and feel is replaced, so an icon set by
    	// the application is kept.
    	if ((frameIcon == null) || (frameIcon instanceof UIResource)) {
      		frame.setFrameIcon(UIManager.getIcon(labels[11]));
    	}		
		Container c = frame.getContentPane();
		if (c != null) {
			// Setting null makes the content pane inherit its parent's background instead of
			// keeping the look-and-feel color.
			if (c.getBackground() instanceof UIResource) {
				c.setBackground(null);
			}
		}
		// The layout is the shared handler, so getPreferredSize and getMinimumSize below delegate
		// their sizing to it.
		frame.setLayout(createLayout());
		frame.setBackground(UIManager.getLookAndFeelDefaults().getColor(labels[10]));
		LookAndFeel.installBorder(frame, labels[9]);
	}

	protected void installListeners() {
		installFrameListener();
		if (frameListener != null) {
			frame.addInternalFrameListener(frameListener);
		}
	}

	protected void installComponents() {
		setNorthPane(createNorthPane(frame));
		setSouthPane(createSouthPane(frame));
		setEastPane(createEastPane(frame));
		setWestPane(createWestPane(frame));
	}

	/** The frame's label panel: a frame that is not dragged by its content is dragged by its label (see uninstallMouseAndPropertyListeners). */
	void installOverlay(JPanel overlay) {
		if (!frame.isDraggable()) {
			addMouseListeners(overlay);
		}
	}

	public void registerMouseListeners(JComponent comp) {
		addMouseListeners(comp);
	}

    protected void installMouseAndPropertyListeners() {
        // Both listeners are created here, so any later addMouseListeners call attaches a real
        // handler.
        mouseHandler    = createMouseInputAdapter(frame);		propertyListener = createPropertyChangeListener();
		frame.addPropertyChangeListener(propertyListener);

        // A draggable frame gets no frame-level mouse handler.
        if (!frame.isDraggable()) {
		  addMouseListeners((JComponent)frame);		  
        }
		
		glassMouseListener = createMouseInputListener();
		componentListener = createComponentListener();
		// If the frame has no parent at install time, both the bounds and the parent component
		// listener stay unset.
		if (frame.getParent() != null) {
		    parentBounds = frame.getParent().getBounds();
        		}
		if (frame.getParent() != null && !componentListenerAdded) {
 			frame.getParent().addComponentListener(componentListener);
 			componentListenerAdded = true;		
 		}
	}

	
	final WindowFocusListener getWindowFocusListener() {
		return getHandler();
	}
	
	final void refreshMouseHandler() {
		// Ends a drag only when the frame is active and the handler is a BorderDragListener; an
		// overriding createMouseInputAdapter could return another type.
		if (active && mouseHandler instanceof BorderDragListener) {
			BorderDragListener mdh =
		      (BorderDragListener)mouseHandler;
			mdh.finishDrag();
		}
	}
	
	final FrameUiHandler getHandler() {
		// Built once and reused, so each role that asks for it gets the same object; uninstallUI
		// sets it to null, so a later install builds a new one.
		if (handler == null) handler = new FrameUiHandler(this);
		return handler;
	}

	
	InputMap getInputMapFor(int condition) {
		// Only the focused-window condition gets a map; createInputMap returns null unless
		// overridden, so installKeyboardActions then installs a null map.
		if (condition == JComponent.WHEN_IN_FOCUSED_WINDOW) {
			return createInputMap(condition);
		}
		return null;
	}

	InputMap createInputMap(int condition) {
		return null;
	}

	protected void uninstallDefaults() {
		// Only an icon supplied by the look and feel is removed.
		if (frame.getFrameIcon() instanceof UIResource) {
			frame.setFrameIcon(null);
		}
			
        	frame.setLayout(null);
		LookAndFeel.uninstallBorder(frame);
	}

	protected void uninstallComponents() {
		setNorthPane(null);
		setSouthPane(null);
		setEastPane(null);
		setWestPane(null);
		if (titlePane != null)
		titlePane = null;
	}

	protected void uninstallMouseAndPropertyListeners() {		
		// The listener is removed only if it was added and a parent still exists; otherwise
		// componentListenerAdded stays true.
		if (frame.getParent() != null && componentListenerAdded) {
			frame.getParent().removeComponentListener(componentListener);
			componentListenerAdded = false;
		}

		componentListener = null;
		if (glassMouseListener != null) {
			frame.getGlassPane().removeMouseListener(glassMouseListener);
			frame.getGlassPane().removeMouseMotionListener(glassMouseListener);
			glassMouseListener = null;
		}
	
		// For non-draggable frames, this undoes the install step and also detaches the handler
		// from the content panel, if there is one.
		if (!frame.isDraggable()) {
		    removeMouseListeners((JComponent)frame);
            if (frame.getContentPanel() != null) {
                removeMouseListeners(frame.getContentPanel());
            }
		}
	
		frame.removePropertyChangeListener(propertyListener);
		propertyListener = null;

		mouseHandler     = null;
	}

	protected void uninstallListeners() {
		if (frameListener != null) {
			frame.removeInternalFrameListener(frameListener);
		}
		frameListener = null;
		// Clearing the UI input and action maps undoes installKeyboardActions.
		SwingUtilities.replaceUIInputMap(frame, JComponent.WHEN_IN_FOCUSED_WINDOW,
                                         null);
		SwingUtilities.replaceUIActionMap(frame, null);
	}

	void resetCursor() {
		// The cursor is left unchanged while the frame is active or moving.
		if (!(active || moving)) {
			Cursor c = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
			frame.setCursor(c);
			if (frame.getContentPanel() != null) {
				frame.getContentPanel().setCursor(c);
			}
		}
	}

	protected LayoutManager createLayout() {
		return getHandler();
	}

	protected PropertyChangeListener createPropertyChangeListener() {
        return getHandler();
	}

	@Override
	public Dimension getPreferredSize(JComponent x) {
		// Only the installed frame is measured through its layout; any other component gets a
		// fixed 100 by 100.
		return (frame == x) ? frame.getLayout().preferredLayoutSize(x) :
            new Dimension(100, 100);
  	}

	@Override
	public Dimension getMinimumSize(JComponent x) {
		// Any component other than the installed frame gets a minimum of 0 by 0.
		return (frame == x) ? frame.getLayout().minimumLayoutSize(x) :
            new Dimension(0, 0);	
  	}

	@Override
	public Dimension getMaximumSize(JComponent x) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	protected void replaceComponent(JComponent oldComp, JComponent newComp) {
		// The old pane loses the mouse handler before it is removed, and the new pane gains it
		// after it is added, so the handler is attached only to panes in the frame.
		if (oldComp != null) {
			removeMouseListeners(oldComp);
			frame.remove(oldComp);			
		}
		
		if (newComp != null) {
			frame.add(newComp);
			addMouseListeners(newComp);
		}
	}

	protected void removeMouseListeners(JComponent target) {
		target.removeMouseListener(mouseHandler);
		target.removeMouseMotionListener(mouseHandler);
	}

	protected void addMouseListeners(JComponent target) {		
		target.addMouseListener(mouseHandler);
		target.addMouseMotionListener(mouseHandler);
	}

	/*
	 * North title component with a close button, an optional icon and the title.
	 */
	protected JComponent createNorthPane(JInternalFrame w) { 
		// Draggable frames have no north pane, so closeButton, iconLabel and titleLabel stay null,
		// and setTitle and setTitleIcon then only store state.
		if(frame.isDraggable()) return null;
		
		JPanel p = new WidePanel(this);
		
		// The panel is visible only while the frame is selected at creation.
		p.setVisible(frame.isSelected());
		p.setOpaque(false);
		p.setLayout(new BorderLayout());
		
		closeButton = new JButton(ComponentFactory.loadIcon(labels[1]));
		closeButton.setMargin(new Insets(0, 0, 0, 0));
		p.add(closeButton, labels[5]);
		closeButton.addActionListener(new ForwardingActionListener(this));
		
		// Docked frames also get an icon label with a tooltip, wired to a DragCursorHandler built
		// with a PopupProvider; that handler is not kept in a field.
		if(frame.isDocked()) {
			iconLabel = new JLabel(ComponentFactory.loadIcon(labels[4]));
			iconLabel.setToolTipText(labels[2]);
			p.add(iconLabel, labels[3]);
			
			new DragCursorHandler(iconLabel, new PopupProvider(this));
		}
		
		// Uses the stored title, so a title set before the pane exists is shown.
		titleLabel= new CenteredLabel(title);
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		p.add(titleLabel, labels[6]);
		
		return p;
	}
	
	/**
	 * Only the north pane is ever built; south, west and east stay null.
	 */
	protected JComponent createSouthPane(JInternalFrame w) {
		return null;
	}

	protected JComponent createWestPane(JInternalFrame w) {
		return null;
	}

	protected JComponent createEastPane(JInternalFrame w) {
		return null;
	}

	protected MouseInputAdapter createMouseInputAdapter(JInternalFrame f) {
		// refreshMouseHandler depends on this default being a BorderDragListener.
		return new BorderDragListener(this);
	}
	
	protected void installFrameListener() {
		frameListener = getHandler();
	}

	protected final boolean isKeyBindingsActive() {
		return keyBindingsActive;
	}
	
	protected final void setKeyBindingsActive(boolean b) {
		keyBindingsActive = b;
	}
	
	public final boolean isNavigationEnabled() {
		return navigationEnabled;
	}
	
	protected final void setNavigationEnabled(boolean b) {
		navigationEnabled = b;
	}

	protected void installKeyboardActions() {
		InputMap inputMap = getInputMapFor(JComponent.WHEN_IN_FOCUSED_WINDOW);
		SwingUtilities.replaceUIInputMap(frame, JComponent.WHEN_IN_FOCUSED_WINDOW,
                                         inputMap);
	}

	protected void uninstallKeyboardActions() {}

	public JComponent getNorthPane() {
		return northPane;
	}

	public void setNorthPane(JComponent c) {
		if (northPane != null && northPane instanceof BasicInternalFrameTitlePane) {
        }
      	// The old pane is swapped out and the mouse handler moved before the new pane is recorded.
      	replaceComponent(northPane, c);
        northPane = c;
        if (c instanceof BasicInternalFrameTitlePane) {
        	titlePane = (BasicInternalFrameTitlePane) c;
        }
	}

	public JComponent getSouthPane() {
		return southPane;
	}

	/**
	 * Unlike setNorthPane, this setter and the west and east ones only store the reference and do
	 * not add the component to the frame.
	 */
	public void setSouthPane(JComponent c) {
		southPane = c;
	}

	public JComponent getWestPane() {
		return westPane;
	}

	public void setWestPane(JComponent c) {
		westPane = c;
	}

	public JComponent getEastPane() {
		return eastPane;
	}

	public void setEastPane(JComponent c) {
		eastPane = c;
	}

	protected DesktopManager getDesktopManager() {
		// Prefers the desktop pane's own manager, and otherwise falls back to the lazily created
		// static one.
		if(frame.getDesktopPane() != null && 
				frame.getDesktopPane().getDesktopManager() != null)
			return frame.getDesktopPane().getDesktopManager();
		if(desktopManager == null) desktopManager = createDesktopManager();
		return desktopManager;
	}

	protected DesktopManager createDesktopManager() {
		return new DefaultDesktopManager();
	}

	/*
	 * Frame actions, delegated to the desktop manager
	 */
	protected void performClose(JInternalFrame f)	 {
		getDesktopManager().closeFrame(f);
	}
	
	protected void performMaximize(JInternalFrame f) {
		getDesktopManager().maximizeFrame(f);		
	}
	
	protected void performMinimize(JInternalFrame f) {
		if (!f.isIcon()) {
		}
		getDesktopManager().minimizeFrame(f);
	}
	
	protected void performIconify(JInternalFrame f) {
		getDesktopManager().iconifyFrame(f);	
	}
	
	protected void performDeiconify(JInternalFrame f) {
		if (!f.isMaximum()) {
		}
		getDesktopManager().deiconifyFrame(f);
	}
	
	protected void performActivate(JInternalFrame f) {
		getDesktopManager().activateFrame(f);
	}
	
	protected void performDeactivate(JInternalFrame f) {
		getDesktopManager().deactivateFrame(f);		
	}
	
	protected ComponentListener createComponentListener() {
        // Returns the same handler object that serves as layout and property listener.
        return getHandler();
	}
	
	protected MouseInputListener createMouseInputListener() {
		// Each call builds a new delegate bound to this UI.
		return new MouseDelegate(this);
	}

	public void setTitleIcon(Icon icon) {
		if(iconLabel!=null) iconLabel.setIcon(icon);
	}
	public void setTitle(String text) {
		this.title = text;
		// An empty title becomes a single space; a null text throws NullPointerException on the
		// length call.
		if(title.length()==0) title=" ";
		if(titleLabel!=null) {
			titleLabel.setText(title);
			// The north pane is revalidated and repainted so it lays out the new text width.
			getNorthPane().revalidate();
			getNorthPane().repaint();
		}
	}
	

	private static char[] toCharBuffer(String obfuscated) {
		char[] chars = obfuscated.toCharArray();
		if (chars.length == 1) {
			// Only a one-character input has its character XORed first; longer or empty input
			// passes through unchanged.
			chars[0] = (char) (chars[0] ^ 65);
		}
		return chars;
	}

	/**
	 * XORs each character with one of five keys chosen by its position modulo 5 and interns the
	 * result; position 6 uses the second key, since 6 % 5 = 1.
	 */
	private static String decodeText(char[] data) {
		for (int i = 0; i < data.length; i++) {
			int key;
			switch ((i % 5) + 0) {
			case 0:
				key = 104;
				break;
			case 1:
				key = 45;
				break;
			case 2:
				key = 90;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 65;
				break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		return new String(data).intern();
	}
}
