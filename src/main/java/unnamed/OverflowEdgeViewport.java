/*
 * Transparent viewport that paints its view as usual, then marks each side where the view extends
 * past the visible area with a dashed black-and-white edge. The four overflow flags are recomputed
 * from the view's bounds during painting and kept in fields; static accessors let other package
 * code read and set them. Edge painting is skipped while the owning frame shows scrollbars or is
 * selected, or while its binding is enabled. The preferred size comes from the view when the view
 * reports its own viewer size.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JViewport;

import solsavo.viewer.Sizes;
import solsavo.viewer.ViewerDefaultSize;

public class OverflowEdgeViewport extends JViewport {
    private OuterFrame owner;
    private boolean leftOverflow;
    private boolean topOverflow;
    private boolean rightOverflow;
    private boolean bottomOverflow;

    public OverflowEdgeViewport(OuterFrame owner) {
        this.owner = owner;
        addChangeListener(new ViewportEdgeListener(this));
    }

    @Override
    public boolean isOpaque() {
        return false;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        paintOverflowEdges(g);
    }

    // Draws dashed black/white edges on the sides where the view extends past the viewport.
    public void paintOverflowEdges(Graphics g) {
        // Each early return leaves the four flags as they were after the last full run.
        if (owner.isShowingScrollbars()) {
            return;
        }

        if (owner.isSelected()) {
            return;
        }

        if (ComponentBinding.isEnabled(OuterFrame.getOwner(owner))) {
            return;
        }

        Component view = getView();
        int viewportWidth = getWidth();
        int viewportHeight = getHeight();
        // A view scrolled right or down has a negative x or y. For example, an 800-wide view at x
        // -100 in a 600-wide viewport sets both left (x < 0) and right (700 > 600).
        Rectangle bounds = view.getBounds();
        leftOverflow = bounds.x < 0;
        topOverflow = bounds.y < 0;
        rightOverflow = bounds.x + bounds.width > viewportWidth;
        bottomOverflow = bounds.y + bounds.height > viewportHeight;
        Color oldColor = g.getColor();
        g.setColor(Color.black);
        if (owner.isSelected()) {
            leftOverflow = false;
            rightOverflow = false;
            topOverflow = false;
            bottomOverflow = false;
        }

        if (leftOverflow || topOverflow || rightOverflow || bottomOverflow) {
            // Edge thickness scales with font height through Sizes.getVeryThinEdge, and each dash
            // is twice the thickness long.
            int metrics = g.getFontMetrics().getHeight();
            int thickness = Sizes.getVeryThinEdge(metrics);
            int size = thickness * 2;
            // First pass: black dashes at 0, 2*size, 4*size and so on. Second pass: white dashes
            // shifted by size to fill the gaps. For example, thickness 2 gives size 4, with black
            // at 0, 8, 16 and white at 4, 12, 20.
            for (int oddPass = 0; oddPass < 2; ++oddPass) {
                if (oddPass == 0) {
                    g.setColor(Color.black);
                } else {
                    g.setColor(Color.white);
                }
                if (topOverflow || bottomOverflow) {
                    int start = 0;
                    if (oddPass == 1) {
                        start += size;
                    }
                    // Dashes run across the view's width rather than the viewport's, so with a
                    // wider view some fall outside the visible area.
                    for (int x = start; x < bounds.width; x += size * 2) {
                        if (topOverflow) {
                            g.fillRect(x, 0, size, thickness);
                        }
                        if (bottomOverflow) {
                            // Bottom and right edges are drawn inside the viewport, starting
                            // thickness pixels from the far side.
                            g.fillRect(x, viewportHeight - thickness, size, thickness);
                        }
                    }
                }
                if (leftOverflow || rightOverflow) {
                    int start = 0;
                    if (oddPass == 1) {
                        start += size;
                    }
                    for (int y = start; y < bounds.height; y += size * 2) {
                        if (leftOverflow) {
                            g.fillRect(0, y, thickness, size);
                        }
                        if (rightOverflow) {
                            g.fillRect(viewportWidth - thickness, y, thickness, size);
                        }
                    }
                }
            }
        }
        // Restores the caller's colour so later painting with the same Graphics is unaffected.
        g.setColor(oldColor);
    }

    @Override
    public Dimension getPreferredSize() {
        Component view = getView();
        // Uses the view's own size when it implements ViewerDefaultSize and returns a non-null
        // size; otherwise uses the usual JViewport calculation.
        if (view instanceof ViewerDefaultSize) {
            Dimension size = ((ViewerDefaultSize) view).getViewerSize();
            if (size != null) {
                return size;
            }
        }
        return super.getPreferredSize();
    }

    static OuterFrame getOwner(OverflowEdgeViewport viewport) {
        return viewport.owner;
    }

    static boolean isLeftOverflow(OverflowEdgeViewport viewport) {
        return viewport.leftOverflow;
    }

    /**
     * Each setter stores the flag and returns the value it stored.
     */
    static boolean setLeftOverflow(OverflowEdgeViewport viewport, boolean leftOverflow) {
        viewport.leftOverflow = leftOverflow;
        return leftOverflow;
    }

    static boolean isTopOverflow(OverflowEdgeViewport viewport) {
        return viewport.topOverflow;
    }

    static boolean setTopOverflow(OverflowEdgeViewport viewport, boolean topOverflow) {
        viewport.topOverflow = topOverflow;
        return topOverflow;
    }

    static boolean isRightOverflow(OverflowEdgeViewport viewport) {
        return viewport.rightOverflow;
    }

    static boolean setRightOverflow(OverflowEdgeViewport viewport, boolean rightOverflow) {
        viewport.rightOverflow = rightOverflow;
        return rightOverflow;
    }

    static boolean isBottomOverflow(OverflowEdgeViewport viewport) {
        return viewport.bottomOverflow;
    }

    static boolean setBottomOverflow(OverflowEdgeViewport viewport, boolean bottomOverflow) {
        viewport.bottomOverflow = bottomOverflow;
        return bottomOverflow;
    }
}
