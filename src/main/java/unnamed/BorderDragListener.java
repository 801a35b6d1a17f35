/*
 * Turns mouse events on an internal frame and its border into moves, edge or corner resizes, and
 * title-bar double-click actions. mousePressed classifies the press as a move or one of eight
 * resize edges, records the start state, shows the glass pane with a matching cursor and tells the
 * desktop manager a drag began. mouseDragged turns the pointer's offset from the press into
 * clamped, grid-snapped bounds; mouseReleased calls finishDrag to undo that setup and clear the
 * shared fields. mouseMoved only sets hover cursors.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class BorderDragListener
	extends MouseInputAdapter
	implements SwingConstants
{
	/**
	 * Same value as Cursor.DEFAULT_CURSOR, the plain arrow.
	 */
	protected static final int DEFAULT_CURSOR = 0;
	/**
	 * How far in pixels past the inset a grab along an edge still counts as the adjacent corner.
	 */
	int cornerSize = 16;
	/**
	 * Press point in the root component's coordinate system; mouseDragged converts its points the
	 * same way, so which component fires later events does not change the delta.
	 */
	int pressX;
	int pressY;
	/**
	 * Press point relative to the frame itself once mousePressed has converted it; the move branch
	 * of mouseDragged uses it to keep the grabbed spot inside the parent.
	 */
	int localX;
	int localY;
	/**
	 * Frame bounds at press time; null means no gesture is active and mouseDragged ignores events.
	 */
	Rectangle initialBounds;
	// 0 = move, 1..8 = edges clockwise from north
	int resizeEdge;
	/**
	 * Set at the end of finishDrag and cleared by mousePressed, so a second finishDrag without a
	 * new press returns at once instead of ending the desktop manager's drag or resize twice.
	 */
	private boolean skipRelease;
	final FrameUi frameUi;


	protected BorderDragListener(FrameUi frameUi)
	{
		this.frameUi = frameUi;
	}


	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Only double-clicks on the title pane act: an iconified frame is restored, otherwise a
		// maximizable frame toggles between maximized and normal. A vetoed change is swallowed and
		// the frame keeps its state.
		if (e.getClickCount() > 1)
		{
			if (e.getSource() == frameUi.getNorthPane())
			{
				if (frameUi.frame.isIconifiable()
					&& frameUi.frame.isIcon())
				{
					try
					{
						frameUi.frame.setIcon(false);
					}
					catch (PropertyVetoException ex)
					{
					}
				}
				else if (frameUi.frame.isMaximizable())
				{
					if (!frameUi.frame.isMaximum())
					{
						try
						{
							frameUi.frame.setMaximum(true);
						}
						catch (PropertyVetoException ex)
						{
						}
					}
					else
					{
						try
						{
							frameUi.frame.setMaximum(false);
						}
						catch (PropertyVetoException ex)
						{
						}
					}
				}
			}
		}
	}

	/**
	 * Undoes what mousePressed set up: removes the focus listener, hides the glass pane and resets
	 * its cursor, then ends the drag or resize with the desktop manager. resizeEdge picks which
	 * end call is made, so it must be read before the reset below.
	 */
	void finishDrag()
	{
		if (skipRelease)
		{
			skipRelease = false;
			return;
		}
		Window window = SwingUtilities.getWindowAncestor(frameUi.frame);
		if (window != null)
		{
			window.removeWindowFocusListener(frameUi.getWindowFocusListener());
		}
		Container container = frameUi.frame.getTopLevelAncestor();
		if (container instanceof RootPaneContainer)
		{
			Component glasspane
				= ((RootPaneContainer) container).getGlassPane();
			glasspane.setCursor(Cursor.getPredefinedCursor(DEFAULT_CURSOR));
			glasspane.setVisible(false);
		}
		if (resizeEdge == 0)
		{
			frameUi.frame.restoreBounds();
			frameUi.getDesktopManager().endDraggingFrame(frameUi.frame);
			frameUi.moving = false;
		}
		else
		{
			frameUi.frame.restoreBounds();
			frameUi.getDesktopManager().endResizingFrame(frameUi.frame);
			frameUi.frame.refreshOwner();
			frameUi.active = false;
			frameUi.resetCursor();
		}
		// Clearing initialBounds makes mouseDragged ignore motion until the next press; resizeEdge
		// returns to 0, the move value.
		pressX = 0;
		pressY = 0;
		localX = 0;
		localY = 0;
		initialBounds = null;
		resizeEdge = 0;
		skipRelease = true;
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		finishDrag();
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		// A press on an unselected frame only selects it and is consumed; no drag state is
		// recorded.
		if (!frameUi.frame.isSelected())
		{
			try
			{
				frameUi.frame.setSelected(true);
			}
			catch (PropertyVetoException ex)
			{
			}
			e.consume();
			return;
		}
		// A null destination gives root-component coordinates, matching the conversion in
		// mouseDragged.
		Point p = SwingUtilities.convertPoint((Component) e.getSource(),
											  e.getX(), e.getY(), null);
		localX = e.getX();
		localY = e.getY();
		pressX = p.x;
		pressY = p.y;
		initialBounds = frameUi.frame.getBounds();
		resizeEdge = 0;
		skipRelease = false;
		Insets i = frameUi.frame.getInsets();
		Point limit = new Point(localX, localY);
		// When the event comes from a child such as the title pane, the local point is
		// re-expressed in frame coordinates so the band tests below compare it with the frame's
		// own insets and size.
		if (e.getSource() != frameUi.frame)
		{
			limit = SwingUtilities.convertPoint((Component) e.getSource(),
												e.getX(), e.getY(),
												frameUi.frame);
			localX = limit.x;
			localY = limit.y;
		}
		// Presses on the title pane or content panel start a move; anywhere else on the frame is
		// treated as a border press and may start a resize.
		if (e.getSource() != frameUi.getNorthPane()
			&& e.getSource() != frameUi.frame.getContentPanel())
		{
			if (!frameUi.frame.isResizable())
			{
				return;
			}
			if (!frameUi.frame.isSelected())
			{
				return;
			}
			// Left and right bands are tested before top and bottom, and each splits into corner
			// and middle zones. Example with insets of 4, cornerSize 16 and height 300: on the
			// left band y below 20 gives 8 (NW), y above 280 gives 6 (SW), anything between gives
			// 7 (W).
			if (limit.x <= i.left)
			{
				if (limit.y < cornerSize + i.top)
				{
					resizeEdge = 8;
				}
				else if (limit.y > frameUi.frame.getHeight() - cornerSize - i.bottom)
				{
					resizeEdge = 6;
				}
				else
				{
					resizeEdge = 7;
				}
			}
			else if (limit.x >= frameUi.frame.getWidth() - i.right)
			{
				if (limit.y < cornerSize + i.top)
				{
					resizeEdge = 2;
				}
				else if (limit.y > frameUi.frame.getHeight() - cornerSize - i.bottom)
				{
					resizeEdge = 4;
				}
				else
				{
					resizeEdge = 3;
				}
			}
			else if (limit.y <= i.top)
			{
				if (limit.x < cornerSize + i.left)
				{
					resizeEdge = 8;
				}
				else if (limit.x > frameUi.frame.getWidth() - cornerSize - i.right)
				{
					resizeEdge = 2;
				}
				else
				{
					resizeEdge = 1;
				}
			}
			else if (limit.y < frameUi.frame.getHeight() - i.bottom)
			{
				return;
			}
			else if (limit.x < cornerSize + i.left)
			{
				resizeEdge = 6;
			}
			else if (limit.x > frameUi.frame.getWidth() - cornerSize - i.right)
			{
				resizeEdge = 4;
			}
			else
			{
				resizeEdge = 5;
			}
			// resizeEdge is always 1 to 8 here, so each case maps one edge to its resize cursor.
			Cursor s = Cursor.getPredefinedCursor(DEFAULT_CURSOR);
			switch (resizeEdge)
			{
			case 1:
				s = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
				break;
			case 2:
				s = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
				break;
			case 3:
				s = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
				break;
			case 4:
				s = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
				break;
			case 5:
				s = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
				break;
			case 6:
				s = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
				break;
			case 7:
				s = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
				break;
			case 8:
				s = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
				break;
			}
			// The glass pane carries the chosen cursor across the window for the whole resize;
			// finishDrag hides it again.
			Container container = frameUi.frame.getTopLevelAncestor();
			if (container instanceof RootPaneContainer)
			{
				Component glasspane
					= ((RootPaneContainer) container).getGlassPane();
				glasspane.setVisible(true);
				glasspane.setCursor(s);
			}
			// saveBounds follows beginResizingFrame; finishDrag pairs it with restoreBounds before
			// endResizingFrame.
			frameUi.getDesktopManager().beginResizingFrame(frameUi.frame, resizeEdge);
			frameUi.active = true;
			frameUi.frame.saveBounds();
			// The focus listener is added only for resizes and removed in finishDrag.
			Window window = SwingUtilities.getWindowAncestor(frameUi.frame);
			if (window != null)
			{
				window.addWindowFocusListener(frameUi.getWindowFocusListener());
			}
		}
		else
		{
			Container container = frameUi.frame.getTopLevelAncestor();
			if (container instanceof RootPaneContainer)
			{
				Component glasspane
					= ((RootPaneContainer) container).getGlassPane();
				glasspane.setVisible(true);
				glasspane.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			}
			// The moving flag sends mouseDragged into its move branch.
			frameUi.getDesktopManager().beginDraggingFrame(frameUi.frame);
			frameUi.moving = true;
			frameUi.frame.saveBounds();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		// No press has recorded state, for example when the press only selected the frame.
		if (initialBounds == null)
		{
			return;
		}
		Point p = SwingUtilities.convertPoint((Component) e.getSource(),
											  e.getX(), e.getY(), null);
		GridSpec devc = frameUi.frame.getActiveTarget();
		// Deltas are press minus current, so they are positive when the pointer has moved left or
		// up.
		int deltaX = pressX - p.x;
		int deltaY = pressY - p.y;
		Dimension min = frameUi.frame.getMinimumSize();
		Dimension max = frameUi.frame.getMaximumSize();
		Point location = new Point();
		Point size = new Point();
		Insets i = frameUi.frame.getInsets();
		Insets gapSize = frameUi.frame.getFrameInsets();
		// Moves are ignored for a maximized frame and unless button 1 is held.
		if (frameUi.moving)
		{
			if (frameUi.frame.isMaximum())
			{
				return;
			}
			if ((e.getModifiers() & InputEvent.BUTTON1_MASK)
				!= InputEvent.BUTTON1_MASK)
			{
				return;
			}
			Dimension parentSize = frameUi.frame.getParent().getSize();
			int pWidth = parentSize.width;
			int pHeight = parentSize.height;
			// Example: initial x 100, press at root x 300, pointer now at 340: deltaX is -40 and
			// location.x becomes 140 before snapping.
			location.x = initialBounds.x - deltaX;
			location.y = initialBounds.y - deltaY;
			// Snapping happens before the clamps below, so the clamps win when they disagree.
			constrainPoint(location, devc, -gapSize.left, -gapSize.top);
			if (location.x < 0)
			{
				location.x = 0;
			}
			if (location.y < 0)
			{
				location.y = 0;
			}
			// Keeps the grabbed point, plus the right inset, inside the parent. With pWidth 800,
			// localX 50 and i.right 5, location.x is at most 744.
			if (location.x + localX + i.right >= pWidth)
			{
				location.x = pWidth - localX - i.right - 1;
			}
			if (location.y + localY + i.bottom >= pHeight)
			{
				location.y = pHeight - localY - i.bottom - 1;
			}
			frameUi.getDesktopManager().dragFrame(frameUi.frame, location.x, location.y);
			frameUi.frame.onLayout();
			return;
		}
		if (!frameUi.frame.isResizable())
		{
			return;
		}
		// Starts from the frame's current bounds; cases that move only the right or bottom edge
		// keep the current location, while cases that move the top or left edge recompute it from
		// initialBounds.
		location.x = frameUi.frame.getX();
		location.y = frameUi.frame.getY();
		size.x = frameUi.frame.getWidth();
		size.y = frameUi.frame.getHeight();
		// Parent width and height cap how far right and down an edge may go.
		frameUi.parentBounds = frameUi.frame.getParent().getBounds();
		switch (resizeEdge)
		{
		// A non-border press leaves resizeEdge 0, so there is nothing to resize.
		case 0:
			return;
		case 1:
		{
			// North edge: dragging up makes deltaY positive and height grows by it; height is
			// clamped to min..max, then the top may not go above 0. Example: height 200, min 100,
			// pointer 150 down gives deltaY -150 and height 50, so deltaY becomes -100 and height
			// 100.
			if (initialBounds.height + deltaY < min.height)
			{
				deltaY = -(initialBounds.height - min.height);
			}
			else if (initialBounds.height + deltaY > max.height)
			{
				deltaY = max.height - initialBounds.height;
			}
			if (initialBounds.y - deltaY < 0)
			{
				deltaY = initialBounds.y;
			}
			location.x = initialBounds.x;
			location.y = initialBounds.y - deltaY;
			size.x = initialBounds.width;
			size.y = initialBounds.height + deltaY;
			Point newPos = new Point(location);
			// The top-left corner is snapped, and height shrinks by however far the top moved, so
			// the bottom edge stays put.
			constrainPoint(newPos, devc, 0, -gapSize.top);
			size.y -= newPos.y - location.y;
			location.y = newPos.y;
		}
		break;
		case 2:
		{
			if (initialBounds.height + deltaY < min.height)
			{
				deltaY = -(initialBounds.height - min.height);
			}
			else if (initialBounds.height + deltaY > max.height)
			{
				deltaY = max.height - initialBounds.height;
			}
			if (initialBounds.y - deltaY < 0)
			{
				deltaY = initialBounds.y;
			}
			// Right side: dragging right makes deltaX negative and width is initial width minus
			// deltaX; it is clamped to min..max, then the right edge may not pass the parent's
			// width.
			if (initialBounds.width - deltaX < min.width)
			{
				deltaX = initialBounds.width - min.width;
			}
			else if (initialBounds.width - deltaX > max.width)
			{
				deltaX = -(max.width - initialBounds.width);
			}
			if ((initialBounds.x + initialBounds.width) - deltaX > frameUi.parentBounds.width)
			{
				deltaX = (initialBounds.x + initialBounds.width) - frameUi.parentBounds.width;
			}
			location.x = initialBounds.x;
			location.y = initialBounds.y - deltaY;
			size.x = initialBounds.width - deltaX;
			size.y = initialBounds.height + deltaY;
			// The top-right corner is snapped and width and height are rebuilt from it, keeping
			// the left and bottom edges fixed.
			Point newPos = new Point(location.x + size.x, location.y);
			constrainPoint(newPos, devc, -gapSize.right, -gapSize.top);
			size.y -= newPos.y - location.y;
			location.y = newPos.y;
			size.x = newPos.x - location.x;
		}
		break;
		case 3:
		{
			if (initialBounds.width - deltaX < min.width)
			{
				deltaX = initialBounds.width - min.width;
			}
			else if (initialBounds.width - deltaX > max.width)
			{
				deltaX = -(max.width - initialBounds.width);
			}
			if ((initialBounds.x + initialBounds.width) - deltaX > frameUi.parentBounds.width)
			{
				deltaX = (initialBounds.x + initialBounds.width) - frameUi.parentBounds.width;
			}
			size.x = initialBounds.width - deltaX;
			size.y = initialBounds.height;
			// Only the snapped x is used; y is ignored.
			Point newPos = new Point(location.x + size.x, 0);
			constrainPoint(newPos, devc, -gapSize.right, 0);
			size.x = newPos.x - location.x;
		}
		break;
		case 4:
		{
			if (initialBounds.width - deltaX < min.width)
			{
				deltaX = initialBounds.width - min.width;
			}
			else if (initialBounds.width - deltaX > max.width)
			{
				deltaX = -(max.width - initialBounds.width);
			}
			if ((initialBounds.x + initialBounds.width) - deltaX > frameUi.parentBounds.width)
			{
				deltaX = (initialBounds.x + initialBounds.width) - frameUi.parentBounds.width;
			}
			// Bottom side mirrors the right side: height is initial height minus deltaY and the
			// bottom edge stays within the parent's height.
			if (initialBounds.height - deltaY < min.height)
			{
				deltaY = initialBounds.height - min.height;
			}
			else if (initialBounds.height - deltaY > max.height)
			{
				deltaY = -(max.height - initialBounds.height);
			}
			if ((initialBounds.y + initialBounds.height) - deltaY > frameUi.parentBounds.height)
			{
				deltaY = (initialBounds.y + initialBounds.height) - frameUi.parentBounds.height;
			}
			size.x = initialBounds.width - deltaX;
			size.y = initialBounds.height - deltaY;
			// Snaps the bottom-right corner; size is measured from the unchanged top-left
			// location.
			Point newPos = new Point(location.x + size.x, location.y + size.y);
			constrainPoint(newPos, devc, -gapSize.right, gapSize.bottom);
			size.x = newPos.x - location.x;
			size.y = newPos.y - location.y;
		}
		break;
		case 5:
		{
			if (initialBounds.height - deltaY < min.height)
			{
				deltaY = initialBounds.height - min.height;
			}
			else if (initialBounds.height - deltaY > max.height)
			{
				deltaY = -(max.height - initialBounds.height);
			}
			if ((initialBounds.y + initialBounds.height) - deltaY > frameUi.parentBounds.height)
			{
				deltaY = (initialBounds.y + initialBounds.height) - frameUi.parentBounds.height;
			}
			size.x = initialBounds.width;
			size.y = initialBounds.height - deltaY;
			// Only the snapped y is used.
			Point newPos = new Point(0, location.y + size.y);
			constrainPoint(newPos, devc, 0, gapSize.bottom);
			size.y = newPos.y - location.y;
		}
		break;
		case 6:
		{
			if (initialBounds.height - deltaY < min.height)
			{
				deltaY = initialBounds.height - min.height;
			}
			else if (initialBounds.height - deltaY > max.height)
			{
				deltaY = -(max.height - initialBounds.height);
			}
			if ((initialBounds.y + initialBounds.height) - deltaY > frameUi.parentBounds.height)
			{
				deltaY = (initialBounds.y + initialBounds.height) - frameUi.parentBounds.height;
			}
			// Left side: dragging left makes deltaX positive and width grows by it; clamped to
			// min..max, then the left edge may not go below 0.
			if (initialBounds.width + deltaX < min.width)
			{
				deltaX = -(initialBounds.width - min.width);
			}
			else if (initialBounds.width + deltaX > max.width)
			{
				deltaX = max.width - initialBounds.width;
			}
			if (initialBounds.x - deltaX < 0)
			{
				deltaX = initialBounds.x;
			}
			location.x = initialBounds.x - deltaX;
			location.y = initialBounds.y;
			size.x = initialBounds.width + deltaX;
			size.y = initialBounds.height - deltaY;
			// Snaps the bottom-left corner; width shrinks by however far the left edge moved,
			// keeping the right edge fixed.
			Point newPos = new Point(location.x, location.y + size.y);
			constrainPoint(newPos, devc, -gapSize.left, gapSize.bottom);
			size.x -= newPos.x - location.x;
			location.x = newPos.x;
			size.y = newPos.y - location.y;
		}
		break;
		case 7:
		{
			if (initialBounds.width + deltaX < min.width)
			{
				deltaX = -(initialBounds.width - min.width);
			}
			else if (initialBounds.width + deltaX > max.width)
			{
				deltaX = max.width - initialBounds.width;
			}
			if (initialBounds.x - deltaX < 0)
			{
				deltaX = initialBounds.x;
			}
			location.x = initialBounds.x - deltaX;
			location.y = initialBounds.y;
			size.x = initialBounds.width + deltaX;
			size.y = initialBounds.height;
			Point newPos = new Point(location);
			constrainPoint(newPos, devc, -gapSize.left, 0);
			size.x -= newPos.x - location.x;
			location.x = newPos.x;
		}
		break;
		case 8:
		{
			if (initialBounds.width + deltaX < min.width)
			{
				deltaX = -(initialBounds.width - min.width);
			}
			else if (initialBounds.width + deltaX > max.width)
			{
				deltaX = max.width - initialBounds.width;
			}
			if (initialBounds.x - deltaX < 0)
			{
				deltaX = initialBounds.x;
			}
			if (initialBounds.height + deltaY < min.height)
			{
				deltaY = -(initialBounds.height - min.height);
			}
			else if (initialBounds.height + deltaY > max.height)
			{
				deltaY = max.height - initialBounds.height;
			}
			if (initialBounds.y - deltaY < 0)
			{
				deltaY = initialBounds.y;
			}
			location.x = initialBounds.x - deltaX;
			location.y = initialBounds.y - deltaY;
			size.x = initialBounds.width + deltaX;
			size.y = initialBounds.height + deltaY;
			// Both left and top follow the snapped top-left corner while the right and bottom
			// edges stay fixed.
			Point newPos = new Point(location);
			constrainPoint(newPos, devc, -gapSize.left, -gapSize.top);
			size.x -= newPos.x - location.x;
			location.x = newPos.x;
			size.y -= newPos.y - location.y;
			location.y = newPos.y;
		}
		break;
		default:
			return;
		}
		// New bounds go through the desktop manager after onRelease, then onLayout runs, as in the
		// move branch.
		frameUi.frame.onRelease();
		frameUi.getDesktopManager().resizeFrame(frameUi.frame, location.x, location.y, size.x, size.y);
		frameUi.frame.onLayout();
	}

	/**
	 * With no active grid the point is left as is; otherwise snapToGrid receives the point and gap
	 * offsets, and every caller reads the point back afterwards.
	 */
	private void constrainPoint(Point point, GridSpec devc, int gapX,
								int gapY)
	{
		if (devc == null)
		{
			return;
		}
		devc.snapToGrid(point, gapX, gapY);
	}

	/**
	 * Hover feedback only: unselected frames get the reset cursor, the title pane and content
	 * panel show the move cursor, and border bands use corner rules like those in mousePressed;
	 * interior points leave the cursor unchanged.
	 */
	@Override
	public void mouseMoved(MouseEvent e)
	{
		if (!frameUi.frame.isSelected())
		{
			frameUi.resetCursor();
			return;
		}
		Insets i = frameUi.frame.getInsets();
		Point limit = new Point(e.getX(), e.getY());
		if (e.getSource() != frameUi.frame)
		{
			limit = SwingUtilities.convertPoint((Component) e.getSource(),
												e.getX(), e.getY(),
												frameUi.frame);
		}
		if (e.getSource() == frameUi.getNorthPane())
		{
			frameUi.frame.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			return;
		}
		if (e.getSource() == frameUi.frame.getContentPanel())
		{
			frameUi.frame.getContentPanel().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			return;
		}
		if (!frameUi.frame.isResizable())
		{
			return;
		}
		if (limit.x <= i.left)
		{
			if (limit.y < cornerSize + i.top)
			{
				frameUi.frame.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
			}
			else if (limit.y > frameUi.frame.getHeight() - cornerSize - i.bottom)
			{
				frameUi.frame.setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
			}
			else
			{
				frameUi.frame.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
			}
		}
		else if (limit.x >= frameUi.frame.getWidth() - i.right)
		{
			if (e.getY() < cornerSize + i.top)
			{
				frameUi.frame.setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
			}
			else if (limit.y > frameUi.frame.getHeight() - cornerSize - i.bottom)
			{
				frameUi.frame.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
			}
			else
			{
				frameUi.frame.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			}
		}
		else if (limit.y <= i.top)
		{
			if (limit.x < cornerSize + i.left)
			{
				frameUi.frame.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
			}
			else if (limit.x > frameUi.frame.getWidth() - cornerSize - i.right)
			{
				frameUi.frame.setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
			}
			else
			{
				frameUi.frame.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
			}
		}
		else if (limit.y >= frameUi.frame.getHeight() - i.bottom)
		{
			if (limit.x < cornerSize + i.left)
			{
				frameUi.frame.setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
			}
			else if (limit.x > frameUi.frame.getWidth() - cornerSize - i.right)
			{
				frameUi.frame.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
			}
			else
			{
				frameUi.frame.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		// Entering or leaving clears any hover cursor set by mouseMoved.
		frameUi.resetCursor();
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		frameUi.resetCursor();
	}


}
