/*
 * Desktop pane for the control panel. It delegates layout to the panel, keeps each frame's overlay
 * just after the frame in the stacking order, paints a centred message or status text and an
 * optional grid, and sizes itself to fit the frames it holds.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

class MessageDesktopPane extends JDesktopPane {
	final ControlPanel owner;

	MessageDesktopPane(ControlPanel owner) {
		this.owner = owner;
	}

	@Override
	public void doLayout() {
		owner.arrangeFrames();
	}

	/**
	 * Also moves the frame's overlay, if any, to the position directly
	 * after the frame.
	 */
	@Override
	public void setPosition(Component c, int position) {
		super.setPosition(c, position);

		if (c instanceof OuterFrame) {
			OuterFrame frame = (OuterFrame) c;

			if (OuterFrame.overlayOf(frame) != null) {
				// Position -1 stays -1. Otherwise the overlay goes one slot after the frame, so a
				// frame at 3 places its overlay at 4.
				int newPos = position == -1 ? -1 : position + 1;
				setPosition(OuterFrame.overlayOf(frame), newPos);
			}
		}
	}

	@Override
	public void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());

		// A non-null message takes priority over the status text.
		String text = owner.message != null ? owner.message : owner.statusText;
		if (text != null) {
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(Color.lightGray);
			Font font = g.getFont();
			// The text is drawn at twice the current font size.
			g.setFont(font.deriveFont(font.getSize() * 2f));
			FontMetrics fm = g.getFontMetrics();
			int lineSpacing = fm.getHeight();
			// Lines wrap to the width minus one line height of margin on each side.
			List lines = SwingUtil.wrapText(text, g, getWidth()
					- lineSpacing - lineSpacing);
			int lineWidth = 0;

			for (int i = 0; i < lines.size(); ++i) {
				lineWidth = Math.max(lineWidth,
						(int) Math.ceil(fm.getStringBounds(
								(String) lines.get(i), g).getWidth()));
			}

			int lineHeight = lineSpacing * lines.size();
			// The block of lines is centred vertically. With height 300, spacing 20 and 3 lines,
			// the first baseline is 120 plus the font ascent.
			int run = (getHeight() - lineHeight) / 2 + fm.getAscent();

			for (int i = 0; i < lines.size(); ++i) {
				g.drawString((String) lines.get(i),
						(getWidth() - lineWidth) / 2, run);
				run += lineSpacing;
			}
		}

		if (owner.autoArrange) {
			g.setColor(ControlPanel.backgroundColor);
			owner.grid.drawGrid(g, getWidth(), getHeight());
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// When this owner flag is set, the desktop pane's default size is used instead of the
		// frame bounds.
		if (owner.SplitPaneListener) {
			return super.getPreferredSize();
		}

		int maxRight = 0;
		int maxBottom = 0;
		JInternalFrame[] frames = getAllFrames();

		for (JInternalFrame frame : frames) {
			if (!(frame instanceof AbstractInternalFrame)) {
				continue;
			}

			AbstractInternalFrame f = (AbstractInternalFrame) frame;

			Point p = f.getMaxCorner();
			maxRight = Math.max(maxRight, p.x);
			maxBottom = Math.max(maxBottom, p.y);
		}

		// The size is the farthest frame corner plus a 10-pixel margin, or 10x10 when there are no
		// qualifying frames.
		return new Dimension(maxRight + 10, maxBottom + 10);
	}
}
