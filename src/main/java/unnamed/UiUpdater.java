/*
 * Static registry that refreshes the look and feel across the application. updateAll walks every
 * Frame and, recursively, the windows each one owns, refreshing each component tree and
 * revalidating the window. It then calls updateUI on the registered updatables and refreshes the
 * registered components. Registrations stay in plain lists until they are removed.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JTree;

public final class UiUpdater {
	/**
	 * Duplicates are allowed, and removeUpdatable drops only the first match.
	 */
	private static List updatables = new ArrayList();

	private static List components = new ArrayList();

	private UiUpdater() {
	}

	public static void addUpdatable(UiUpdatable updatable) {
		updatables.add(updatable);
	}

	public static void removeUpdatable(UiUpdatable updatable) {
		updatables.remove(updatable);
	}

	public static void addComponent(Component component) {
		components.add(component);
	}

	public static void removeComponent(Component component) {
		components.remove(component);
	}

	/**
	 * Refreshes the UI of all frames, their owned windows, and every
	 * registered updatable and component.
	 */
	public static void updateAll() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			updateWindow(frames[i]);

		for (int i = 0; i < updatables.size(); i++)
			((UiUpdatable) updatables.get(i)).updateUI();

		for (int i = 0; i < components.size(); i++)
			updateComponent((Component) components.get(i));
	}

	private static void updateWindow(Window window) {
		updateComponent(window);
		// Validating after the refresh lets the layout use the sizes of the new UI.
		window.validate();

		Window[] windows = window.getOwnedWindows();
		for (int i = 0; i < windows.length; i++)
			updateWindow(windows[i]);
	}

	private static void updateComponent(Component component) {
		Component[] children = null;

		if (component instanceof UiUpdatable)
			((UiUpdatable) component).updateUI();

		if (component instanceof JComponent)
			((JComponent) component).updateUI();

		// The items of a JMenu sit in its popup rather than among its children, so they are
		// fetched with getMenuComponents.
		if (component instanceof JMenu)
			children = ((JMenu) component).getMenuComponents();
		else if (component instanceof Container)
			children = ((Container) component).getComponents();

		if (children != null)
			for (int i = 0; i < children.length; i++)
				updateComponent(children[i]);

		// This second refresh runs after the children are done; for a JTree, a row height of 0
		// makes the renderer size each row again.
		if (component instanceof JTree) {
			((JComponent) component).updateUI();
			((JTree) component).setRowHeight(0);
		} else if (component instanceof JComponent)
			((JComponent) component).updateUI();
	}
}
