/*
 * A panel that draws an overview of a scrollable world. A track rectangle stands for the whole
 * world and a thumb rectangle for the visible part at the current position. setSize and
 * setPosition store values in world units and recompute both rectangles; paintComponent recomputes
 * them again whenever the panel size changes. With keepAspectRatio the track is shrunk to the
 * world's proportions, centred and outlined; otherwise it fills the area inside the border. Mouse
 * handling goes to the listener objects created in the constructor, which receive this panel.
 */
package layoutui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.border.Border;

public class ViewportScroller extends JPanel implements ScrollControl {

    /**
     * Panel size as last seen by paintComponent; -1 until the first paint, so the first paint
     * always lays out.
     */
    private int panelWidth = -1;

    private int panelHeight = -1;

    private int insetLeft;

    private int insetTop;

    private int contentWidth;

    private int contentHeight;

    /**
     * World and visible extents in world units; these defaults give a thumb half the track size.
     */
    double worldWidth = 2;

    double worldHeight = 2;

    private double visibleWidth = 1;

    private double visibleHeight = 1;

    /**
     * Top-left corner of the visible area, in world units.
     */
    double positionX;

    double positionY;

    /**
     * Thumb and track in panel pixels, recomputed by updateLayout.
     */
    Rectangle thumbBounds = new Rectangle();

    Rectangle trackBounds = new Rectangle();

    Color trackColor;

    /**
     * Set by setTrackColor so later setBackground calls stop changing the track colour.
     */
    private boolean trackColorLocked;

    boolean hasPendingUpdate;

    int unusedX;

    int unusedY;

    ScrollElement scrollElement;

    MouseMotionListener dragListener;

    boolean keepAspectRatio;

    public ViewportScroller(int width, int height) {
        this(width, height, true);
    }

    public ViewportScroller(int width, int height, boolean keepAspectRatio) {
        this.keepAspectRatio = keepAspectRatio;
        addMouseListener(new MouseSelectionListener(this));
        dragListener = new ViewportDragListener(this);
        addMouseMotionListener(dragListener);
        setPreferredSize(new Dimension(width, height));
        // Until setTrackColor is called, setBackground keeps the track colour equal to the
        // background.
        trackColor = getBackground();
    }

    public void setPosition(double newX, double newY) {
        positionX = newX;
        positionY = newY;
        updateLayout();
        repaint();
    }

    public void setSize(double worldWidth, double worldHeight, double visibleWidth, double visibleHeight) {
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
        this.visibleWidth = visibleWidth;
        this.visibleHeight = visibleHeight;
        updateLayout();
        repaint();
    }

    public void connect(ScrollElement element) {
        scrollElement = element;
    }

    void setTrackColor(Color newColor) {
        trackColor = newColor;
        trackColorLocked = true;
    }

    @Override
    public void setBorder(Border border) {
        updateLayout();
        super.setBorder(border);
    }

    @Override
    public void paintComponent(Graphics graphics) {
        // Painting waits until the component has been validated.
        if (!isValid()) {
            return;
        }
        Dimension dimension = getSize();
        if (dimension.width != panelWidth || dimension.height != panelHeight) {
            panelWidth = dimension.width;
            panelHeight = dimension.height;
            updateLayout();
        }
        graphics.setColor(getBackground());
        graphics.fillRect(0, 0, panelWidth, panelHeight);
        graphics.setColor(trackColor);
        graphics.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
        // Outline in black unless the track colour is nearly black
        if ((trackColor.getRGB() & 0xf0f0f0) != 0) {
            graphics.setColor(Color.black);
        } else {
            graphics.setColor(Color.white);
        }
        // The track is outlined only in aspect mode; the thumb is always outlined.
        if (keepAspectRatio) {
            graphics.drawRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
        }
        graphics.drawRect(thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height);
    }

    private void updateLayout() {
        // May be called from the superclass constructor before the fields are set
        if (trackBounds == null) {
            return;
        }
        Insets insets = getInsets();
        insetLeft = insets.left;
        insetTop = insets.top;
        contentWidth = panelWidth - insets.left - insets.right;
        contentHeight = panelHeight - insets.top - insets.bottom;
        if (contentWidth < 0) {
            contentWidth = 0;
        }
        if (contentHeight < 0) {
            contentHeight = 0;
        }
        // One pixel is held back because drawRect covers width+1 pixels, so the outline stays
        // inside the content area.
        double innerWidth = contentWidth - 1.0;
        double innerHeight = contentHeight - 1.0;
        if (!keepAspectRatio) {
            trackBounds.setBounds(insetLeft, insetTop, contentWidth, contentHeight);
        } else if (innerWidth * worldHeight > innerHeight * worldWidth) {
            int fittedWidth = (int) (innerHeight * worldWidth / worldHeight);
            trackBounds.setBounds(insetLeft + (int) ((innerWidth - fittedWidth) / 2D), insetTop, fittedWidth, (int) innerHeight);
        } else {
            // The area is relatively taller than the world, so width limits and the track is
            // centred vertically.
            int fittedHeight = (int) (innerWidth * worldHeight / worldWidth);
            trackBounds.setBounds(insetLeft, insetTop + (int) ((innerHeight - fittedHeight) / 2D), (int) innerWidth, fittedHeight);
        }
        // Pixels per world unit on each axis.
        double scaleX = (double) trackBounds.width / worldWidth;
        double scaleY = (double) trackBounds.height / worldHeight;
        thumbBounds.x = trackBounds.x + (int) (positionX * scaleX);
        thumbBounds.y = trackBounds.y + (int) (positionY * scaleY);
        // The +1 keeps the thumb at least one pixel in each dimension.
        thumbBounds.width = (int) (visibleWidth * scaleX) + 1;
        thumbBounds.height = (int) (visibleHeight * scaleY) + 1;
        // Clamps the thumb into the track, checking the far edge last. For example, a track at x
        // 10 with width 100 and a thumb at x 200 with width 30 puts the thumb at x 80.
        if (thumbBounds.x < trackBounds.x) {
            thumbBounds.x = trackBounds.x;
        }
        if (thumbBounds.y < trackBounds.y) {
            thumbBounds.y = trackBounds.y;
        }
        if (thumbBounds.x + thumbBounds.width > trackBounds.x + trackBounds.width) {
            thumbBounds.x = (trackBounds.x + trackBounds.width) - thumbBounds.width;
        }
        if (thumbBounds.y + thumbBounds.height > trackBounds.y + trackBounds.height) {
            thumbBounds.y = (trackBounds.y + trackBounds.height) - thumbBounds.height;
        }
    }

    @Override
    public void setBackground(Color color) {
        if (!trackColorLocked) {
            trackColor = color;
        }
        super.setBackground(color);
    }
}
