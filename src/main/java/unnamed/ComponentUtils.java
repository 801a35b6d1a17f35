/*
 * Makes a component visible to the user by walking up its parents. On the way it widens split-pane
 * shares, selects tabs and fronts internal frames, then restores, shows and raises the first
 * enclosing window. The split-pane step only applies to children that implement ScalableView,
 * whose content size and two scale factors set the bounds.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public final class ComponentUtils {
    private ComponentUtils() {
    }

    /**
     * Same as the two-argument form with the window shown and raised.
     */
    public static void bringToFront(Component component) {
        ComponentUtils.bringToFront(component, true);
    }

    /**
     * With showWindow false, the tabs and split panes along the path are still adjusted, but the
     * window is left alone.
     */
    public static void bringToFront(Component component, boolean showWindow) {
        Component child;
        Window window = null;
        if (component instanceof Window) {
            window = (Window) component;
        } else {
            child = component;
            Component parent = component.getParent();
            // Each pass handles one parent with the previous level as its child. If the top is
            // reached without meeting a Window, window stays null and no window is raised.
            while (parent != null) {
                if (parent instanceof JSplitPane && child instanceof ScalableView) {
                    // Moves the divider so the child gets at least its minimum share of the pane
                    Dimension dimension = ((ScalableView) child).getContentSize();
                    JSplitPane jSplitPane = (JSplitPane) parent;
                    boolean horizontal = jSplitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT;
                    int current = horizontal ? child.getWidth() : child.getHeight();
                    int preferred = horizontal ? dimension.width : dimension.height;
                    double minFraction = ((ScalableView) child).getScaleX();
                    // Example: child width 100, content width 400 and scaleX 0.5 give 100 < 200,
                    // so required becomes 200; a child already 200 wide or more causes no change.
                    if ((double) current < (double) preferred * minFraction) {
                        int required = (int) ((double) preferred * minFraction);
                        double maxFraction = ((ScalableView) child).getScaleY();
                        boolean isLeft = jSplitPane.getLeftComponent() == child;
                        Insets insets = jSplitPane.getInsets();
                        // The space to share is the pane's height less the divider size and the
                        // top inset; scaleY caps the share the child may take.
                        int available = jSplitPane.getHeight() - jSplitPane.getDividerSize() - insets.top;
                        if (isLeft) {
                            // Left child: with available 300 and scaleY 0.6 the cap is 180, so
                            // required 200 becomes 180, and the divider only moves right, to 180,
                            // if it sits below that.
                            if ((double) required > (double) available * maxFraction) {
                                required = (int) ((double) available * maxFraction);
                            }
                            if (jSplitPane.getDividerLocation() < required) {
                                jSplitPane.setDividerLocation(required);
                            }
                        } else {
                            // Right child: with available 300 and required 200 the limit is 100,
                            // raised to the floor of 300 × 0.4 = 120; the divider only moves left,
                            // to 120, if it sits beyond that.
                            int limit = available - required;
                            if ((double) limit < (double) available * (1.0 - maxFraction)) {
                                limit = (int) ((double) available * (1.0 - maxFraction));
                            }
                            if (jSplitPane.getDividerLocation() > limit) {
                                jSplitPane.setDividerLocation(limit);
                            }
                        }
                    }
                } else if (parent instanceof TabComponent) {
                    ((TabComponent) parent).selectComponent(child);
                } else if (parent instanceof JTabbedPane) {
                    ((JTabbedPane) parent).setSelectedComponent(child);
                } else if (parent instanceof JInternalFrame) {
                    ((JInternalFrame) parent).toFront();
                } else if (parent instanceof Window) {
                    // The walk stops at the first window, so parents above it are not visited.
                    window = (Window) parent;
                    break;
                }
                child = parent;
                parent = child.getParent();
            }
        }
        if (window != null && showWindow) {
            // An iconified frame is restored first, since toFront alone does not de-iconify it.
            if (window instanceof Frame && ((Frame) window).getState() == Frame.ICONIFIED) {
                ((Frame) window).setState(Frame.NORMAL);
            }
            if (!window.isVisible()) {
                window.setVisible(true);
            }
            window.toFront();
        }
    }
}
