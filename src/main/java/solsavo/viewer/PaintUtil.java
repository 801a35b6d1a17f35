/*
 * Static Java2D helpers that draw pixel-thick rectangles and rings, rounded rectangles, lines,
 * arrows, small triangles and centered text, mostly as filled areas so thickness is in pixels.
 * paintHorizontalIndexes combines these to draw IndexItem pointers under a row of cells and stack
 * their labels in text rows, using the span reservation methods and Span to keep labels apart.
 * Several methods change the Graphics color and leave it changed.
 */
package solsavo.viewer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PaintUtil {

	public static void drawRect(Graphics g, Rectangle box, int thickness) {
		drawRect(g, box.x, box.y, box.width, box.height, thickness);
	}

	/**
	 * Fills four bands inside the box: left and right take the full height, top and bottom only
	 * the width between them. Example: x 0, width 10, thickness 2 gives sides at 0–1 and 8–9, top
	 * and bottom spanning 2–7.
	 */
	public static void drawRect(Graphics g, int x, int y, int width, int height, int thickness) {

		g.fillRect(x, y, thickness, height);
		g.fillRect(x + thickness, y, width - thickness - thickness, thickness);
		g.fillRect(
			x + thickness,
			y + height - thickness,
			width - thickness - thickness,
			thickness);
		g.fillRect(x + width - thickness, y, thickness, height);
	}

	/**
	 * Paints the whole shape in the outline color, then an inset shape in the fill color on top,
	 * leaving a ring gap wide; the inner radius shrinks by gap and a further 0.4.
	 */
	public static void drawOutlinedRoundRect(Graphics g, double x, double y, double width, double height, double gap, double radius, Color fillCol, Color outLineCol) {
		g.setColor(outLineCol);
		fillRoundRect(g, x, y, width, height, radius);
		// The inner fill is skipped when the inset leaves no positive width or height, for example
		// width 6 with gap 3.
		if (!((width <= gap + gap) || (height <= gap + gap))) {
			g.setColor(fillCol);
			fillRoundRect(g, x + gap, y + gap, width - gap - gap, height - gap - gap, radius - gap - 0.4d);
		}
	}
	
	public static void fillRoundRect(Graphics g, double x, double y, double width, double height, double cornerRadius) {
		GeneralPath shape = new GeneralPath();
		appendRoundRect(shape, x, y, width, height, cornerRadius);
		((Graphics2D)g).fill(shape);
	}
	
	/**
	 * Joins four quarter arcs of radius r clockwise from the top-left; each later arc is linked to
	 * the previous by a straight edge, and closePath adds the left edge.
	 */
	private static void appendRoundRect(GeneralPath path, double x, double y, double width, double height, double r) {
		path.append(new Arc2D.Double(x             , y             , 2d * r, 2d * r, 180d, -90d, Arc2D.OPEN), false);
		path.append(new Arc2D.Double(x + width - 2d * r, y             , 2d * r, 2d * r,  90d, -90d, Arc2D.OPEN), true);
		path.append(new Arc2D.Double(x + width - 2d * r, y + height - 2d * r, 2d * r, 2d * r,   0d, -90d, Arc2D.OPEN), true);
		path.append(new Arc2D.Double(x             , y + height - 2d * r, 2d * r, 2d * r, -90d, -90d, Arc2D.OPEN), true);
		path.closePath();
	}

	public static void outlineRect(Graphics g, Rectangle box, int weight, int thickness) {
		outlineRect(g, box.x, box.y, box.width, box.height, weight, thickness);
	}

	public static void outlineRect(Graphics g, int x, int y, int width, int height, int weight, int thickness) {
		// The outer ring ends at the box edge; the inner one starts weight pixels inside. Example:
		// x 10, width 20, weight 3, thickness 2 gives an outer ring over 8–31 and an inner one
		// from 13, 14 pixels wide.
		drawRect(g, x - thickness, y - thickness, width + thickness + thickness, height + thickness + thickness, thickness);
		drawRect(g, x + weight, y + weight, width - weight - weight, height - weight - weight, thickness);
	}

	public static void outlineEllipse(Graphics2D g, RectangularShape zone, int weight, int thickness) {
		outlineEllipse(g, zone.getX(), zone.getY(), zone.getWidth(), zone.getHeight(), weight, thickness);
	}
	
	public static void outlineEllipse(Graphics2D g, double x, double y, double width, double height, int weight, int thickness) {
		// Both ellipses are stroked thickness wide around their paths, sized by weight +
		// 0.75·thickness; weight 2, thickness 4 puts the outer path 2.5 beyond the zone. The
		// previous stroke is restored.
		double thicknessOut = weight + thickness * 0.75;
		Stroke savedStroke = g.getStroke();
		g.setStroke(new BasicStroke(thickness));
		g.draw(new Ellipse2D.Double(x - thicknessOut / 2.0f, y - thicknessOut / 2.0f, width + thicknessOut, height + thicknessOut));
		g.draw(new Ellipse2D.Double(x + thicknessOut / 2.0f, y + thicknessOut / 2.0f, width - thicknessOut, height - thicknessOut));
		g.setStroke(savedStroke);
	}
	
	public static void drawVertLine(Graphics2D g, double x, double y1, double y2, int thickness) {
		g.fill(new Rectangle2D.Double(x - thickness / 2.0, Math.min(y1, y2), thickness, Math.abs(y2 - y1)));
	}
	
	public static void drawVertArrow(Graphics2D g, double x, double y1, double y2, int thickness, int arrowWidth) {
		// The head is 1.5·arrowWidth long in integer math (width 5 gives 7) and 2·arrowWidth
		// across; the shaft stops where the head begins.
		int arrowLength = arrowWidth * 3 / 2;
		Rectangle2D.Double line = null;
		GeneralPath arrowHead = new GeneralPath();
		// Equal y values take the upward branch; downward ends are floored, upward ends rounded up
		// with ceil.
		if (y1 < y2) {
			// arrow pointing down
			double lineStartY = Math.floor(y1);
			double arrowEndY = Math.floor(y2);
			double lineEndY = arrowEndY - arrowLength;
			line = new Rectangle2D.Double(x - thickness / 2.0f, lineStartY, thickness, lineEndY - lineStartY);
			arrowHead.moveTo((float)x, (float)arrowEndY);
			arrowHead.lineTo((float)(x - arrowWidth), (float)lineEndY);
			arrowHead.lineTo((float)(x + arrowWidth), (float)lineEndY);
		} else {
			// arrow pointing up
			double lineStartY = Math.ceil(y1);
			double arrowEndY = Math.ceil(y2);
			double lineEndY = arrowEndY + arrowLength;
			line = new Rectangle2D.Double(x - thickness / 2.0f, lineEndY, thickness, lineStartY - lineEndY);
			arrowHead.moveTo((float)x, (float)arrowEndY);
			arrowHead.lineTo((float)(x - arrowWidth), (float)lineEndY);
			arrowHead.lineTo((float)(x + arrowWidth), (float)lineEndY);
		}
		g.fill(line);
		arrowHead.closePath();
		g.fill(arrowHead);
	}

	public static void drawHorzLine(Graphics2D g, double y, double x1, double x2, int thickness) {
		g.fill(new Rectangle2D.Double(Math.min(x1, x2), y - thickness / 2.0, Math.abs(x2 - x1), thickness));
	}

	public static void drawHorzArrow(Graphics2D g, double y, double x1, double x2, int thickness, int arrowWidth) {
		int arrowLength = arrowWidth * 3 / 2;
		Rectangle2D.Double line = null;
		GeneralPath arrowHead = new GeneralPath();
		if (x1 < x2) {
			// arrow pointing right
			double lineStartX = Math.floor(x1);
			double arrowEndX = Math.floor(x2);
			double lineEndX = arrowEndX - arrowLength;
			line = new Rectangle2D.Double(lineStartX, y - thickness / 2.0f, lineEndX - lineStartX, thickness);
			arrowHead.moveTo((float)arrowEndX, (float)y);
			arrowHead.lineTo((float)lineEndX, (float)(y - arrowWidth));
			arrowHead.lineTo((float)lineEndX, (float)(y + arrowWidth));
		} else {
			// arrow pointing left
			double lineStartX = Math.ceil(x1);
			double arrowEndX = Math.ceil(x2);
			double lineEndX = arrowEndX + arrowLength;
			line = new Rectangle2D.Double(lineEndX, y - thickness / 2.0f, lineStartX - lineEndX, thickness);
			arrowHead.moveTo((float)arrowEndX, (float)y);
			arrowHead.lineTo((float)lineEndX, (float)(y - arrowWidth));
			arrowHead.lineTo((float)lineEndX, (float)(y + arrowWidth));
		}
		g.fill(line);
		arrowHead.closePath();
		g.fill(arrowHead);
	}

	public static void drawArrow(Graphics2D g, double x1, double y1, double x2, double y2, int thickness, int arrowWidth) {
		double startX = x1, startY = y1;
		
		// Exactly horizontal or vertical arrows use the axis-aligned versions; others become one
		// polygon for shaft and head.
		if (startY == y2) {
			drawHorzArrow(g, startY, startX, x2, thickness, arrowWidth);
			return;
		} else if (startX == x2) {
			drawVertArrow(g, startX, startY, y2, thickness, arrowWidth);
			return;
		}
		int arrowLength = arrowWidth * 3 / 2;
		// Head half-width over shaft half-width, pushing head corners past the shaft sides;
		// thickness 2, arrowWidth 4 gives 4.
		double widthFactor = arrowWidth / (thickness / 2.0);
		double dy = y2 - startY;
		double dx = x2 - startX;
		double length = Math.sqrt(dx * dx + dy * dy);
		double normalMotionX, normalMotionY;
		if (length <= arrowLength) {
			if (length == 0) {
				normalMotionX = 0;
				normalMotionY = 0;
				startX = x2 - arrowLength;
			} else {
				// A line shorter than the head is stretched back from the tip to arrowLength.
				// Example: arrowWidth 4 gives 6; dx 3, dy 4 has length 5, scale 1.2, so the start
				// sits 3.6 left and 4.8 above the tip.
				double scale = arrowLength / length;
				normalMotionX = dx * scale;
				normalMotionY = dy * scale;
				startX = x2 - normalMotionX;
				startY = y2 - normalMotionY;
			}
			dy = y2 - startY;
			dx = x2 - startX;
			length = arrowLength;
		}
		
		GeneralPath arrowHead = new GeneralPath();
		
		// Half the thickness along the perpendicular, applied with opposite signs on each shaft
		// side.
		normalMotionX = (float)(dy * thickness / 2.0f / length);
		normalMotionY = (float)(dx * thickness / 2.0f / length);
		
		arrowHead.moveTo((float)(startX - normalMotionX), (float)(startY + normalMotionY));
		arrowHead.lineTo((float)(startX + normalMotionX), (float)(startY - normalMotionY));

		double fromX = startX + dx * (length - arrowLength) / length;
		double fromY = startY + dy * (length - arrowLength) / length;
		// Outline runs shaft side, head corner, tip, other head corner, other shaft side;
		// closePath returns to the start.
		arrowHead.lineTo((float)(fromX + normalMotionX), (float)(fromY - normalMotionY));
		arrowHead.lineTo((float)(fromX + normalMotionX * widthFactor), (float)(fromY - normalMotionY * widthFactor));
		arrowHead.lineTo((float)x2, (float)y2);
		
		arrowHead.lineTo((float)(fromX - normalMotionX * widthFactor), (float)(fromY + normalMotionY * widthFactor));
		arrowHead.lineTo((float)(fromX - normalMotionX), (float)(fromY + normalMotionY));
		arrowHead.closePath();
		g.fill(arrowHead);
	}

	public static void drawVertTriangle(Graphics2D g, double x, double y, int thickness, boolean downward) {
		GeneralPath arrowHead = new GeneralPath();

		// Tip at (x + 0.5, y); the base lies 2·thickness away, below the tip when downward is
		// true. Example: thickness 3 gives height 6 and half-width 4.
		float arrowX = (float)(x + 0.5);
		float arrowY = (float)y;
		int arrowWidth = thickness + thickness / 2;
		int direction = downward ? 1 : -1;
		arrowHead.moveTo(arrowX, arrowY);
		arrowHead.lineTo(arrowX - arrowWidth, (float)y + thickness * 2 * direction);
		arrowHead.lineTo(arrowX + arrowWidth, (float)y + thickness * 2 * direction);
		arrowHead.closePath();
		g.fill(arrowHead);
	}

	public static void drawHorzTriangle(Graphics2D g, double y, double x, int thickness, boolean leftward) {
		GeneralPath arrowHead = new GeneralPath();

		// Sideways version: tip at (x, y + 0.5), base 2·thickness to the left when leftward is
		// true, otherwise to the right.
		float arrowX = (float)x;
		float arrowY = (float)(y + 0.5);
		int arrowWidth = thickness + thickness / 2;
		int direction = leftward ? -1 : 1;
		arrowHead.moveTo(arrowX, arrowY);
		arrowHead.lineTo(arrowX + thickness * 2 * direction, arrowY - arrowWidth);
		arrowHead.lineTo(arrowX + thickness * 2 * direction, arrowY + arrowWidth);
		arrowHead.closePath();
		g.fill(arrowHead);
	}

	public static void drawCenteredText(String text, Graphics2D g, Rectangle bounds) {
		Rectangle2D fontBounds = g.getFontMetrics().getStringBounds(text, g);
		// getStringBounds gives the top as a negative y from the baseline, so height/2 + y is the
		// middle's offset. Example: y -12, height 16 gives -4, putting the baseline 4 pixels below
		// the box center.
		int baselineOffset = (int)(fontBounds.getHeight() / 2.0d + fontBounds.getY());
		g.drawString(text, bounds.x + (bounds.width - (int)fontBounds. getWidth()) / 2, bounds.y + bounds.height / 2 - baselineOffset);
	}

	public static void drawHCenteredText(String text, Graphics2D g, Rectangle bounds, int y) {
		Rectangle2D fontBounds = g.getFontMetrics().getStringBounds(text, g);
		g.drawString(text, bounds.x + (bounds.width - (int)fontBounds.getWidth()) / 2, y);
	}

	public static void drawVCenteredText(String text, Graphics2D g, Rectangle bounds, int x) {
		Rectangle2D fontBounds = g.getFontMetrics().getStringBounds(text, g);
		int baselineOffset = (int)(fontBounds.getHeight() / 2.0d + fontBounds.getY());
		g.drawString(text, x, bounds.y + bounds.height / 2 - baselineOffset);
	}

	public static void prepareGraphics(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
	 	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	}
	
	public static void prepareNonAAGraphics(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
	 	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}
	
	// indexes is a List of IndexItem
	public static void paintHorizontalIndexes(Graphics2D g, int[] centers, int pointerStartY, int tabX1, int tabX2, int triThickness, List indexes, long baseIndex) {
		// Draws a triangle at centers[index - baseIndex] for each in-view item and stacks labels
		// in rows one font height apart below it. The first pass centers each label in the topmost
		// row with room, the second puts the rest beside a neighbour, and finally lines cross
		// empty rows between a pointer's labels.
		FontMetrics fontMetrics = g.getFontMetrics();
		int ascent = fontMetrics.getAscent();
		int spacing = fontMetrics.getHeight();
		// gap is a quarter of the font height, rounded up: height 15 gives 4.
		int gap = (spacing + 3) / 4;
		
		List slots = new ArrayList();
		for (int i = 0; i < indexes.size(); i++) {
			List slot = new ArrayList();
			// Each row starts with two blocked spans, left of tabX1 - gap and right of tabX2 +
			// gap; there are as many rows as items.
			slot.add(new PaintUtil.Span(Integer.MIN_VALUE, tabX1 - gap));
			slot.add(new PaintUtil.Span(tabX2 + gap, Integer.MAX_VALUE));
			slots.add(slot);
		}
		
		// items that could not be centered over their pointer
		List nonSlotExpressions = new ArrayList();
		
		boolean[][] slotLevels = new boolean[centers.length][];
		
		for (Iterator i = indexes.iterator(); i.hasNext(); ) {
			IndexItem item = (IndexItem)i.next();
			long index = item.getIndex();
			if (index >= baseIndex && index < baseIndex + centers.length) {
				String expression = Util.encodeString(item.getExpression(), true);
				// Half the label width in integer math; reservations add gap/2 on each side.
				int exprWidth = (int)Math.ceil(fontMetrics.getStringBounds(expression, g).getWidth()) / 2;
				int slotNum = -1;
				int slotIndex = (int)(index - baseIndex);
				int arrowCenter = centers[slotIndex];
				for (int j = 0; j < indexes.size(); j++) {
					if (reserveSpan(arrowCenter, exprWidth + gap / 2, (List)slots.get(j))) {
						slotNum = j;
						break;
					}
				}
				if (slotNum == -1) {
					nonSlotExpressions.add(item);
					continue;
				}
				boolean[] slotLevelList = slotLevels[slotIndex];
				if (slotLevelList == null) {
					slotLevelList = new boolean[indexes.size()];
					slotLevels[slotIndex] = slotLevelList;
				}
				slotLevelList[slotNum] = true;
				g.setColor(Colors.getPointerCol());
				PaintUtil.drawVertTriangle(g, arrowCenter, (double)pointerStartY, triThickness, true);
				// Labels whose index came from a previous evaluation are drawn gray.
				g.setColor(item.isPrevious() ? Color.gray : Color.black);
				g.drawString(expression, arrowCenter - exprWidth, pointerStartY + triThickness * 2 + ascent + slotNum * spacing);
				g.setColor(Color.black);
			}
		}
		
		for (Iterator i = nonSlotExpressions.iterator(); i.hasNext(); ) {
			IndexItem item = (IndexItem)i.next();
			long index = item.getIndex();
			String expression = item.getExpression();
			// These items already passed the range check, so slotIndex is in bounds; the text goes
			// through Util.chopTextLeft with the tab width.
			expression = Util.chopTextLeft(Util.encodeString(expression, true), g, tabX2 - tabX1);
			int exprWidth = (int)Math.ceil(fontMetrics.getStringBounds(expression, g).getWidth()) / 2;
			int slotNum = -1;
			int slotIndex = (int)(index - baseIndex);
			int arrowCenter = centers[slotIndex];
			PaintUtil.Span textSlot = null;
			for (int j = 0; j < indexes.size(); j++) {
				// Topmost row where reserveSpanNear finds room; with none, the item is not drawn.
				textSlot = reserveSpanNear(arrowCenter, exprWidth + gap / 2, gap, (List)slots.get(j));
				if (textSlot != null) {
					slotNum = j;
					break;
				}
			}
			if (textSlot == null) {
				continue;
			}

			boolean[] slotLevelList = slotLevels[slotIndex];
			if (slotLevelList == null) {
				slotLevelList = new boolean[indexes.size()];
				slotLevels[slotIndex] = slotLevelList;
			}
			slotLevelList[slotNum] = true;
			g.setColor(Colors.getPointerCol());
			PaintUtil.drawVertTriangle(g, arrowCenter, (double)pointerStartY, triThickness, true);
			g.setColor(item.isPrevious() ? Color.gray : Color.black);
			g.drawString(expression, textSlot.start + gap / 2, pointerStartY + triThickness * 2 + ascent + slotNum * spacing);
			g.setColor(Color.black);
		}
		
		//draw vert lines from pointers up to the level of highest index expression they are used in
		int pointerLineThickness = Sizes.getThinEdge(spacing);
		g.setColor(Color.darkGray);
		// Walks each pointer's rows from the bottom up, row -1 being the triangle base; where used
		// rows have empty rows between them, a line runs from the first empty row's top to the
		// lower used row's top. Example: labels in rows 0 and 3 give a line over rows 1–2.
		for (int i = 0; i < slotLevels.length; i++) {
			if (slotLevels[i] == null) {
				continue;
			}
			boolean[] slotLevelList = slotLevels[i];
			int lastValue = -1;
			for (int j = slotLevelList.length - 1; j >= -1; j--) {
				if (j == -1 || slotLevelList[j]) {
					if (lastValue > j + 1) {
						int x = centers[i];
						int y1 = pointerStartY + triThickness * 2 + spacing * (j + 1);
						int y2 = pointerStartY + triThickness * 2 + spacing * lastValue;
						// The line is one pixel wide; x shifts half a pixel when the thin edge for
						// this font height is odd.
						if (pointerLineThickness % 2 == 1) {
							drawVertLine(g, x + 0.5, y1, y2, 1);
						} else {
							drawVertLine(g, x, y1, y2, 1);
						}
					}
					lastValue = j;
				}
			}
		}
	}
	
	// if expression rectangle can be added to list of spans in that slot without
	//  colliding with spans in the slot, add it and return true
	private static boolean reserveSpan(int center, int halfWidth, List slot) {
		// Spans in a row are sorted and disjoint. It fails once a span reaches the new left edge
		// and inserts after span i when span i+1 starts past the right edge. Example: row
		// [(MIN,46),(154,MAX)], center 100, half-width 20 inserts (80,120).
		for (int i = 0; i < slot.size() - 1; i++) {
			if (((PaintUtil.Span)slot.get(i)).end >= center - halfWidth) { //end of a span is inclusive
				return false;
			}
			if (((PaintUtil.Span)slot.get(i + 1)).start > center + halfWidth) { //start of a span is inclusive
				slot.add(i + 1, new PaintUtil.Span(center - halfWidth, center + halfWidth));
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Finds the free gap holding center; needs it 2·halfWidth wide and center more than gap from
	 * both neighbours, then sets the span against the closer one. Example:
	 * [(MIN,46),(80,120),(154,MAX)], center 130, half-width 10, gap 4 inserts (120,140).
	 */
	private static PaintUtil.Span reserveSpanNear(int center, int halfWidth, int gap, List slot) {
		for (int i = 0; i < slot.size() - 1; i++) {
			if (((PaintUtil.Span)slot.get(i)).end >= center) { //end of a span is inclusive
				return null;
			}
			if (((PaintUtil.Span)slot.get(i + 1)).start > center) { //start of a span is inclusive
				if (((PaintUtil.Span)slot.get(i + 1)).start - ((PaintUtil.Span)slot.get(i)).end < halfWidth * 2) {
					return null;
				}
				if (((PaintUtil.Span)slot.get(i)).end + gap < center && ((PaintUtil.Span)slot.get(i + 1)).start - gap > center) {
					PaintUtil.Span newSpan;
					if (center - ((PaintUtil.Span)slot.get(i)).end < ((PaintUtil.Span)slot.get(i + 1)).start - center) {
						newSpan = new PaintUtil.Span(((PaintUtil.Span)slot.get(i)).end, ((PaintUtil.Span)slot.get(i)).end + halfWidth * 2);
					} else {
						newSpan = new PaintUtil.Span(((PaintUtil.Span)slot.get(i + 1)).start - halfWidth * 2, ((PaintUtil.Span)slot.get(i + 1)).start);
					}
					slot.add(i + 1, newSpan);
					return newSpan;
				} else {
					return null;
				}
			}
		}
		return null;
	}
	
	// horizontal range occupied in one text row
	static class Span {
		private int start;
		private int end;
		Span(int start, int end) {
			this.start = start;
			this.end = end;
		}
	}
}
