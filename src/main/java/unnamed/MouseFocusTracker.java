/*
 * Restores keyboard focus within registered containers as the mouse moves over them. install maps
 * each container to a ComponentHolder, and handleEvent records in it the last component that
 * gained focus. When the mouse enters or a drag ends, handleEvent schedules a focus request back
 * to that component or to the container. All state is static and shared, and uninstall drops both
 * the mapping and any drag target inside the container.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public final class MouseFocusTracker
{
  private MouseFocusTracker()
  {
  }

  public static void install(Container container)
  {
    // The map is created lazily on first install; until then findContainer finds nothing and no
    // focus is restored.
    if(containers == null)
      containers = new HashMap();
    ComponentHolder componentholder = new ComponentHolder(null);
    containers.put(container, componentholder);
    container.addMouseListener(mouseListener);
    container.addMouseMotionListener(mouseMotionListener);
  }

  public static void uninstall(Container container)
  {
    if(containers != null)
      containers.remove(container);
    if(focusedComponent != null && SwingUtilities.isDescendingFrom(focusedComponent, container))
      focusedComponent = null;
    container.removeMouseListener(mouseListener);
    container.removeMouseMotionListener(mouseMotionListener);
  }

  private static Container findContainer(Component component)
  {
    if(containers == null)
      return null;
    Component current;
    // Walks up the parent chain to the nearest installed ancestor, starting with the component
    // itself; a component with no such ancestor yields null.
    for(current = component; current != null && !containers.containsKey(current); current = current.getParent());
    return (Container)current;
  }

  static void handleEvent(AWTEvent awtevent)
  {
    int i = awtevent.getID();
    // An enter with modifiers set, such as a mouse button held during a drag, only records the
    // component so that the matching release can act on it.
    if(i == MouseEvent.MOUSE_ENTERED && ((MouseEvent)awtevent).getModifiers() != 0)
    {
      focusedComponent = ((ComponentEvent)awtevent).getComponent();
      return;
    }
    if(i == MouseEvent.MOUSE_ENTERED)
      focusedComponent = null;
    if(i == MouseEvent.MOUSE_RELEASED && focusedComponent == null)
      return;
    if(suppressed && i == MouseEvent.MOUSE_PRESSED)
      suppressed = false;
    if(i == MouseEvent.MOUSE_MOVED || i == MouseEvent.MOUSE_ENTERED || i == MouseEvent.MOUSE_PRESSED)
    {
      Component component = ((MouseEvent)awtevent).getComponent();
      // If this component claims focus while its window reports another focus owner, a synthetic
      // FOCUS_LOST is dispatched to it.
      if(component.hasFocus())
      {
        Component focusOwner = getFocusOwner(component);
        if(focusOwner != null && focusOwner != component)
          component.dispatchEvent(new FocusEvent(component, FocusEvent.FOCUS_LOST));
      }
    }
    if(i == FocusEvent.FOCUS_GAINED || i == MouseEvent.MOUSE_ENTERED || i == MouseEvent.MOUSE_RELEASED)
    {
      // Releases act on the component recorded at the drag's enter, not on the event's source.
      Component target = i != MouseEvent.MOUSE_RELEASED ? ((ComponentEvent)awtevent).getComponent() : focusedComponent;
      Container container = findContainer(target);
      if(container == null)
        return;
      ComponentHolder componentholder = (ComponentHolder)containers.get(container);
      if(i == FocusEvent.FOCUS_GAINED)
      {
        ComponentHolder.setComponent(componentholder, target);
      } else
      if(i == MouseEvent.MOUSE_ENTERED || i == MouseEvent.MOUSE_RELEASED)
      {
        Component focusOwner = getFocusOwner(target);
        // No request is made when the window has no focus owner, while suppressed, or when focus
        // sits on the root pane.
        if(focusOwner == null)
          return;
        if(suppressed)
          return;
        if(focusOwner instanceof JRootPane)
          return;
        if(ComponentHolder.getComponent(componentholder) != null && ComponentHolder.getComponent(componentholder).isVisible())
        {
          if(focusOwner == ComponentHolder.getComponent(componentholder))
          {
            return;
          } else
          {
            // Focus requests run later on the event thread; a remembered, visible component that
            // does not already own focus gets it back.
            SwingUtilities.invokeLater(new DefaultFocusRequester(ComponentHolder.getComponent(componentholder), false));
            return;
          }
        } else
        {
          // With nothing remembered, or the remembered component hidden, the container itself is
          // asked for focus.
          SwingUtilities.invokeLater(new DefaultFocusRequester(container, true));
          return;
        }
      }
      return;
    } else
    {
      return;
    }
  }

  static Component getFocusOwner(Component component)
  {
    Object obj = null;
    Window window;
    if(component instanceof Window)
      window = (Window)component;
    else
      window = SwingUtilities.getWindowAncestor(component);
    if(window == null)
      return null;
    else
      return window.getFocusOwner();
  }

  public static void setSuppressed(boolean isSuppressed)
  {
    suppressed = isSuppressed;
  }

  public static void setEnabled(boolean isEnabled)
  {
    if(enabled == isEnabled)
      return;
    enabled = isEnabled;
    if(!enabled) {
      Toolkit.getDefaultToolkit().addAWTEventListener(eventListener, AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    } else {
      Toolkit.getDefaultToolkit().removeAWTEventListener(eventListener);
    }
  }

  public static boolean isEnabled()
  {
    return enabled;
  }

  private static AWTEventListener eventListener = new GlobalEventListener();
  private static boolean enabled;
  private static Map containers;

  private static Component focusedComponent;

  /**
   * While true, enter and release events make no focus request; the next mouse press clears it.
   */
  static boolean suppressed;
  private static MouseListener mouseListener;
  private static MouseMotionListener mouseMotionListener;

  static
  {
    // The global listener for focus, mouse and motion events is registered here only when this
    // initial flag is false.
    enabled = PlatformInfo.isWindowsPlatform();
    if(!enabled) {
      Toolkit.getDefaultToolkit().addAWTEventListener(eventListener, AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }
    mouseListener = new FocusMouseListener();
    mouseMotionListener = new FocusMouseMotionListener();
  }
}
