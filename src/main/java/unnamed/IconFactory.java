/*
 * Builds small vector-drawn icons for files, drives, projects, debugger objects and window
 * controls, and caches equal instances so callers share them. The static factories map a file or a
 * kind to a fill color, optional letter and modifier set, then pass them to cached(), which
 * returns an existing equal icon when one is still held. Each icon renders lazily into an image at
 * the pixel size (cell size times UI scale) when painted, via renderBuffer and the paint helper
 * chosen by kind, and paintIcon scales that image back down to the cell size. The buffer is
 * discarded or re-rendered when the UI scale, the ColorUtil spread, the size or the color changes.
 * The painting helpers share two static scratch coordinate arrays.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.io.File;
import java.lang.ref.SoftReference;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Scalable, cached symbol icons. */
public final class IconFactory implements ToggleModel {

	/**
	 * Created lazily in cached(). Each value is a SoftReference to its own key, which keeps the
	 * key softly reachable, so an icon nobody uses stays cached until the collector clears soft
	 * references; after that the weak key lets the entry go.
	 */
	private static Map cache = null;

	/**
	 * Fixed fill colors that ofKindWithFlags chooses per kind or that painters use directly;
	 * shared by all instances.
	 */
	private static Color driveColor = new Color(230, 230, 230);
	private static Color floppyColor = new Color(130, 130, 130);
	private static Color umlColor = new Color(160, 255, 160);
	private static Color folderColor = Color.getHSBColor(0.148f, 0.3f, 0.95f);
	private static Color projectColor = new Color(235, 110, 235);
	/**
	 * Fills the header strip of METHOD icons that carry the OVERRIDDEN flag.
	 */
	private static Color overriddenColor = new Color(230, 230, 230);
	/**
	 * Fill of the arrows drawn by paintArrow and paintTriangle.
	 */
	private static Color arrowColor = new Color(200, 200, 255);
	/**
	 * Frame fill for the two *_ACTIVE subviewer kinds.
	 */
	private static Color activeSubviewerColor = new Color(100, 255, 100);
	/**
	 * Gradient base of the triangle drawn on CANVAS icons.
	 */
	private static Color canvasColor = new Color(200, 35, 35);

	/**
	 * Logical size in the caller's coordinates, reported by getIconWidth/getIconHeight and used as
	 * the destination size in paintIcon.
	 */
	private int cellWidth;
	private int cellHeight;
	/**
	 * Size of the buffer in device pixels, cell size times scale; every painter lays out in these
	 * units.
	 */
	private int pixelWidth;
	private int pixelHeight;
	/**
	 * Selects the painter in renderBuffer and decides which overlays apply.
	 */
	private IconKind kind;
	/**
	 * The single letter drawn in black over the shape; a space means no letter. It is kept as an
	 * array so renderBuffer can build a one-character String from it.
	 */
	private char[] symbol = new char[1];
	/** Fill color of the icon. */
	private Color color;
	/**
	 * Private copy of the caller's set; BLENDED affects paintIcon, and the other modifiers affect
	 * the painters and overlays.
	 */
	private EnumSet flags;
	/**
	 * UI scale the current pixel size was computed with; paintIcon compares it with the live
	 * value.
	 */
	private int scale;
	/**
	 * Rendering at pixel size; null means paintIcon must create and render it before drawing.
	 */
	private Image buffer;
	/**
	 * Last value seen from ColorUtil.getSpread; when it changes, paintIcon re-renders into the
	 * existing buffer.
	 */
	private double dpiScale;

	/**
	 * Takes a snapshot of the current UI scale and spread, so the pixel size is the cell size
	 * times the scale: 16 by 16 cells at scale 2 give a 32 by 32 buffer. The flag set is cloned,
	 * so later changes to the caller's set do not alter this icon or its cache key.
	 */
	private IconFactory(int x, int y, char sym, IconKind kar, Color col, EnumSet flg) {
		cellWidth = y;
		cellHeight = x;
		scale = SwingUtil.getUiScale();
		dpiScale = ColorUtil.getSpread();
		pixelWidth = cellWidth * scale;
		pixelHeight = cellHeight * scale;
		kind = kar;
		color = col;
		flags = flg.clone();
		symbol[0] = sym;
	}

	/**
	 * Shared empty set for the flagless factories. It is never changed here: the constructor
	 * clones whatever set it receives, and forFile clones this one before adding to it.
	 */
	private static EnumSet noFlags = EnumSet.noneOf(Modifier.class);

	/**
	 * Same as ofKindWithFlags with no modifiers.
	 */
	public static IconFactory ofKind(IconKind kar, int size, int tokenType) {
		return ofKindWithFlags(kar, size, tokenType, noFlags);
	}

	/**
	 * Chooses a fill color per kind. Only FILE also takes a letter, and both come from TokenKinds
	 * for tokenType, which every other kind ignores. Kinds not listed, such as METHOD or the
	 * window-button kinds, keep white and no letter. Width and height are both set to size.
	 */
	public static IconFactory ofKindWithFlags(IconKind kar, int size, int tokenType, EnumSet flg) {
		Color color = Color.white;
		char symbol = ' ';
		if (kar == IconKind.FOLDER) {
			color = folderColor;
		} else if (kar == IconKind.DRIVE) {
			color = driveColor;
		} else if (kar == IconKind.FLOPPY) {
			color = floppyColor;
		} else if (kar == IconKind.COMPUTER) {
			color = driveColor;
		} else if (kar == IconKind.FILE) {
			color = TokenKinds.getColor(tokenType);
			symbol = TokenKinds.getShortcut(tokenType);
		} else if (kar == IconKind.PROJECT) {
			color = projectColor;
		} else if (kar == IconKind.ACTIVE_PROJECT) {
			color = projectColor;
		} else if (kar == IconKind.UML) {
			color = umlColor;
		} else if (kar == IconKind.CANVAS) {
			color = Color.white;
		}
		return cached(size, size, symbol, kar, color, flg);
	}

	/**
	 * Caller-chosen color with no letter and no modifiers.
	 */
	public static IconFactory ofKindColored(IconKind kar, int size, Color color) {
		return cached(size, size, ' ', kar, color, noFlags);
	}

	/**
	 * Caller-chosen color and modifiers, with no letter.
	 */
	public static IconFactory ofKindColoredWithFlags(IconKind kar, int size, Color color, EnumSet flg) {
		return cached(size, size, ' ', kar, color, flg);
	}

	/** returns an equal cached instance if there is one, otherwise caches and returns the new instance */
	public static IconFactory cached(int x, int y, char sym, IconKind kar, Color col, EnumSet flg) {
		// A new instance is always built to serve as the lookup key, since equals and hashCode
		// compare kind, cell size, letter, color and flags. On a hit it is dropped and the older
		// shared instance is returned. Because of that sharing, calling resize or a recolor method
		// on a returned icon changes it for every holder.
		IconFactory icon = new IconFactory(x, y, sym, kar, col, flg);
		// Created on the first call instead of at class load.
		if (cache == null) {
			cache = new WeakHashMap();
		}
		IconFactory cached = null;
		Object o = cache.get(icon);
		SoftReference r = null;
		// The entry can exist while its reference has been cleared; cached then stays null and the
		// new icon replaces the entry.
		if (o != null) {
			r = (SoftReference)o;
			cached = (IconFactory)r.get();
		}
		if (cached != null) {
			return cached;
		}
		cache.put(icon, new SoftReference(icon));
		return icon;
	}

	/**
	 * Floppies, the computer node and drives are checked first, so they never get blending or the
	 * folder shape. Hidden files get BLENDED, which paintIcon draws at half opacity. Directories
	 * and files without a parent become folders. All other files get their token types from
	 * TextFileIndex, keyed by the parent's absolute path and the file name.
	 */
	public static IconFactory forFile(File file, int size) {
		if (FileNames.isFloppyDrive(file)) {
			return ofKind(IconKind.FLOPPY, size, 0);
		} else if (FileNames.isComputer(file)) {
			return ofKind(IconKind.COMPUTER, size, 0);
		} else if (FileNames.isDrive(file)) {
			return ofKind(IconKind.DRIVE, size, 0);
		}
		EnumSet flg = noFlags.clone();
		// index exceptions from isHidden are ignored; such files are shown as not hidden
		try {
			if (file.isHidden()) {
				flg.add(Modifier.BLENDED);
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
		} catch (StringIndexOutOfBoundsException ex) { }
		if (DirectoryUtil.isRealDirectory(file)) {
			return ofKindWithFlags(IconKind.FOLDER, size, 0, flg);
		}
		// A file without a parent, such as a file system root, is shown as a folder.
		File parent = file.getParentFile();
		if (parent == null) {
			return ofKindWithFlags(IconKind.FOLDER, size, 0, flg);
		}
		List selectedTypes = TextFileIndex.lookupList(parent.getAbsolutePath(), file.getName());
		return forFileWithSelectionAndFlags(file, selectedTypes, size, flg);
	}

	/**
	 * Same as forFileWithSelectionAndFlags with no modifiers.
	 */
	public static IconFactory forFileWithSelection(File file, List selectedTypes, int size) {
		return forFileWithSelectionAndFlags(file, selectedTypes, size, noFlags);
	}

	/**
	 * The checks run in order: real directory, project source, the FileNameUtil suffix (canvas),
	 * and otherwise a FILE icon whose token type comes from the list. A null or empty list gives
	 * 7, a single element gives its own value, and two or more give 8. For example, the list [3]
	 * yields token type 3, and TokenKinds supplies its color and letter.
	 */
	public static IconFactory forFileWithSelectionAndFlags(File file, List selectedTypes, int size, EnumSet flg) {
		if (DirectoryUtil.isRealDirectory(file)) {
			return ofKindWithFlags(IconKind.FOLDER, size, 0, flg);
		} else if (ProjectDocument.isSourceFile(file)) {
			return ofKindWithFlags(IconKind.PROJECT, size, 0, flg);
		} else {
			String fileName = file.getName();
			String suffix = FileNameUtil.getSuffix();
			if (fileName.endsWith(suffix)) {
				return ofKindWithFlags(IconKind.CANVAS, size, 0, flg);
			} else {
				int tokenType = 7;
				if (selectedTypes != null && selectedTypes.size() == 1) {
					// Elements must be Integer; any other type throws ClassCastException here.
					tokenType = ((Integer) selectedTypes.get(0)).intValue();
				} else if (selectedTypes != null && selectedTypes.size() > 1) {
					tokenType = 8;
				}
				return ofKindWithFlags(IconKind.FILE, size, tokenType, flg);
			}
		}
	}

	/**
	 * Logical size, not pixel size.
	 */
	public int getIconHeight() {
		return cellHeight;
	}

	public int getIconWidth() {
		return cellWidth;
	}

	/**
	 * Keeps the current scale and color. The buffer is dropped only if the pixel size really
	 * changes, so resizing a 16 by 16 icon to 16 by 16 keeps the existing rendering.
	 */
	public void resize(int x, int y) {
		cellWidth = x;
		cellHeight = y;
		int oldWidth = pixelWidth;
		int oldHeight = pixelHeight;
		pixelWidth = scale * cellWidth;
		pixelHeight = scale * cellHeight;
		if (pixelWidth != oldWidth || pixelHeight != oldHeight) {
			buffer = null;
		}
	}

	/**
	 * Unlike resize, this rereads the UI scale and always drops the buffer, so the next paint
	 * renders from scratch.
	 */
	public void resizeAndRecolor(int x, int y, Color col) {
		cellWidth = x;
		cellHeight = y;
		scale = SwingUtil.getUiScale();
		pixelWidth = cellWidth * scale;
		pixelHeight = cellHeight * scale;
		color = col;
		buffer = null;
	}

	/**
	 * Passing a space removes the letter. The buffer is dropped so the next paint shows the
	 * change.
	 */
	public void recolorAndSymbol(Color col, char sym) {
		color = col;
		symbol[0] = sym;
		buffer = null;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// A zero or negative size draws nothing and allocates no buffer.
		if (cellWidth <= 0 || cellHeight <= 0) {
			return;
		}
		// A changed UI scale gives a new pixel size, so the old buffer cannot be reused.
		int sca = SwingUtil.getUiScale();
		if (scale != sca) {
			scale = sca;
			pixelWidth = cellWidth * scale;
			pixelHeight = cellHeight * scale;
			buffer = null;
		}
		boolean recolor = false;
		// A changed spread keeps the buffer's size, so the existing image is repainted in place
		// instead of reallocated.
		double dpiScale2 = ColorUtil.getSpread();
		if (dpiScale != dpiScale2) {
			recolor = true;
			dpiScale = dpiScale2;
		}
		if (buffer == null) {
			buffer = ImageFactory.createImage(pixelWidth, pixelHeight);
			renderBuffer();
		} else if (recolor) {
			renderBuffer();
		}
		Composite savedComposite = null;
		boolean blend = flags.contains(Modifier.BLENDED);
		// The caller's Graphics must be a Graphics2D, or this cast throws.
		Graphics2D g2 = (Graphics2D)g;
		if (blend) {
			savedComposite = g2.getComposite();
			// BLENDED icons are composited at 50% alpha over the destination.
			g2.setComposite(blendComposite);
		}
		// Scales the buffer from pixel size down to cell size; at scale 2, a 32 by 32 buffer fills
		// a 16 by 16 area.
		g.drawImage(buffer, x, y, x + cellWidth, y + cellHeight, 0, 0, pixelWidth, pixelHeight, null);
		// Restores the caller's composite so later drawing on g is not half transparent.
		if (savedComposite != null) {
			g2.setComposite(savedComposite);
		}
	}

	/**
	 * Repaints the whole buffer: clears it, runs the painter chosen by kind, adds the flag
	 * overlays for debugger kinds, draws the letter, and then disposes the graphics.
	 */
	private void renderBuffer() {
		// buffer ~ (0, 0)
		int w = 0;
		int h = 0;
		Graphics2D bufferGraphics = (Graphics2D)buffer.getGraphics();
		bufferGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		bufferGraphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		// Antialiasing starts off. Painters that switch it on leave it on for later steps in the
		// same pass, and paintMaskOverlay switches it off again.
		bufferGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		// Clears to full transparency, because a re-render reuses the same image and its old
		// pixels would otherwise remain.
		bufferGraphics.setColor(new Color(0, 0, 0, 0));
		bufferGraphics.fillRect(0, 0, pixelWidth, pixelHeight);
		bufferGraphics.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		// Painters that fill without setting their own paint (computer, UML and window frame) use
		// this kind color.
		bufferGraphics.setColor(color);
		// Several kinds share a painter that then branches on kind itself. A kind matched by none
		// of these leaves the buffer transparent except for any letter.
		if (kind == IconKind.FOLDER) {
			paintFolder(bufferGraphics, w, h);
		} else if (kind == IconKind.DRIVE) {
			paintDrive(bufferGraphics, w, h);
		} else if (kind == IconKind.FLOPPY) {
			paintFloppy(bufferGraphics, w, h);
		} else if (kind == IconKind.COMPUTER) {
			paintComputer(bufferGraphics, w, h);
		} else if (kind == IconKind.THREAD_GROUP || kind == IconKind.OBJECT) {
			paintBox(bufferGraphics, w, h);
		} else if (kind == IconKind.METHOD) {
			paintMethod(bufferGraphics, w, h);
		} else if (kind == IconKind.PRIMITIVE) {
			paintPrimitive(bufferGraphics, w, h);
		} else if (kind == IconKind.THREAD) {
			paintThread(bufferGraphics, w, h);
		} else if (kind == IconKind.FILE || kind == IconKind.PROJECT
				|| kind == IconKind.ACTIVE_PROJECT || kind == IconKind.CANVAS) {
			paintProject(bufferGraphics, w, h);
		} else if (kind == IconKind.UML) {
			paintUml(bufferGraphics, w, h);
		} else if (kind == IconKind.TAB_PANE_NORMAL || kind == IconKind.TAB_PANE_FULL_HEIGHT) {
			paintWindowFrame(bufferGraphics, w, h);
		} else if (kind == IconKind.SHORT_MESSAGES || kind == IconKind.VERBOSE_MESSAGES) {
			paintWindowFrame(bufferGraphics, w, h);
		} else if (kind == IconKind.OPEN_MAX
				|| kind == IconKind.NOT_ALWAYS_ON_TOP
				|| kind == IconKind.ESCAPE
				|| kind == IconKind.ENTER
				|| kind == IconKind.ALWAYS_ON_TOP
				|| kind == IconKind.HIDE_SUBVIEWER
				|| kind == IconKind.SHOW_SUBVIEWER
				|| kind == IconKind.HIDE_SUBVIEWER_ACTIVE
				|| kind == IconKind.SHOW_SUBVIEWER_ACTIVE) {
			paintWindowFrame(bufferGraphics, w, h);
		} else if (kind == IconKind.DONT_OPEN_MAX) {
			paintStacked(bufferGraphics, w, h);
		} else if (kind == IconKind.MINIMIZE || kind == IconKind.RESTORE || kind == IconKind.CLOSE) {
			paintWindowButtons(bufferGraphics, w, h);
		} else if (kind == IconKind.DRAG_OBJ) {
			paintDragObject(bufferGraphics, w, h);
		}
		// Overlays apply only to these three kinds and are drawn after the shape so they sit on
		// top, with the mask bar before the watch triangles.
		if (kind == IconKind.PRIMITIVE || kind == IconKind.OBJECT || kind == IconKind.METHOD) {
			if (flags.contains(Modifier.MASKED) || flags.contains(Modifier.INACCESSIBLE)) {
				paintMaskOverlay(bufferGraphics, w, h);
			}
			if (flags.contains(Modifier.MODIFICATION_WATCHED) || flags.contains(Modifier.ACCESS_WATCHED)) {
				paintWatchMarks(bufferGraphics, w, h);
			}
		}
		if (symbol[0] != ' ') {
			bufferGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// The letter is bold at 65% of the pixel height; a 32-pixel buffer gives a 20-point
			// font.
			bufferGraphics.setFont(new Font(fontName, Font.BOLD, (int) (pixelHeight * 0.65)));
			GlyphVector glyphs = bufferGraphics.getFont().createGlyphVector(bufferGraphics.getFontRenderContext(), new String(symbol, 0, 1));
			Rectangle rect = glyphs.getPixelBounds(bufferGraphics.getFontRenderContext(), 0.0f, 0.0f);
			// For pixelHeight 32 and a glyph whose pixel bounds are 15 high with maxY 0:
			// requestedTop is (30 - 15) / 2 = 7, requestedBottom is 31, and maxBottom is min(35 /
			// 6 = 5, 7) = 5. The baseline therefore lands at y = 26, leaving at most about a sixth
			// of the height below the glyph.
			int requestedTop = (-3 + pixelHeight - (int) rect.getHeight() + 1) / 2;
			int requestedBottom = -1 + pixelHeight - (int) rect.getMaxY();
			int maxBottom = Math.min((pixelHeight+3)/6, requestedTop);
			int y = requestedBottom - maxBottom;
			// Centers the glyph's pixel bounds horizontally; subtracting minX offsets the glyph's
			// left bearing.
			int x = (int) ((pixelWidth - rect.getWidth()) / 2.0 - rect.getMinX() - 0.5);
			bufferGraphics.setColor(Color.black);
			bufferGraphics.drawGlyphVector(glyphs, w + x, h + y);
		}
		bufferGraphics.dispose();
	}

	/**
	 * Draws a folder body with a tab on its upper right. For pixelWidth and pixelHeight 16: depth
	 * 5, border048 is clamped from 13 to 12, box 2, width1 12, border072 8, height4 2, top 3 and
	 * height3 8. The body sits at (3, 5) with size 12 by 8, and the tab at (9, 3) with size 5 by
	 * 2.
	 */
	private void paintFolder(Graphics2D g, int x, int y) {
		int depth = pixelWidth / 3;
		int border048 = (6 * pixelWidth) / 7;
		if (border048 > pixelWidth - 4) {
			border048 = pixelWidth - 4;
		}
		if (border048 < 0) {
			border048 = 0;
		}
		int box = (pixelWidth - border048) / 2;
		// width1 between box and box
		int width1 = pixelWidth - box - box;
		int border072 = (2 * width1) / 3;
		if (border072 > pixelHeight - 4) {
			border072 = pixelHeight - 4;
		}
		int height4 = (2 + border072) / 4;
		int top = (pixelHeight - border072 - height4) / 2;
		int height3 = pixelHeight - top - top - height4;
		g.setPaint(ColorUtil.createGradientPaint(color, x + box, y + top, width1, height3));
		g.fillRect(x + box + 1, y + top + height4, width1, height3);
		g.fillRect(x + box + width1 - depth, y + top, depth, height4);
		g.setColor(Color.black);
		g.drawRect(x + box + 1, y + top + height4, width1, height3);
		g.drawRect(x + box + width1 - depth, y + top, depth, height4);
	}

	/**
	 * Draws three stacked ellipses as a disk pile. For 16 pixels: box 1, width1 14, border080 13,
	 * height4 7, top 1 and gap 3, giving a 14 by 8 ellipse whose first copy starts at (1, 7).
	 */
	private void paintDrive(Graphics2D g, int x, int y) {
		Ellipse2D.Double ellipse = null;
		// width1
		int border095 = pixelWidth - Math.max(2, pixelWidth / 5);
		int box = (pixelWidth - border095) / 2;
		int width1 = pixelWidth - box - box;
		int border080 = pixelHeight - Math.max(2, pixelHeight / 5);
		int height4 = (1 + border080) / 2;
		int top = (pixelHeight - border080) / 2;
		int gap = (border080 - height4) / 2;
		int c = (1 + width1) / 2;
		int l = (1 + height4) / 2;
		ellipse = new Ellipse2D.Double(0.0, 0.0, c * 2, l * 2);
		AffineTransform at = g.getTransform();
		g.translate(x + box, y + top + border080 - height4);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// three stacked disks, drawn from bottom to top
		for (int j = 0; j < 3; j++) {
			g.setPaint(ColorUtil.createGradientPaint(color, 0, 0, width1, border080));
			g.fill(ellipse);
			g.setColor(Color.black);
			g.draw(ellipse);
			g.translate(0, -gap);
		}
		// Restores the transform so later drawing in this pass is not shifted.
		g.setTransform(at);
	}

	/**
	 * Draws a floppy: an outer body, a label outline centered in its bottom third, and a shutter
	 * in driveColor at the top. For 16 pixels the body is 14 by 14 at (1, 1), the label is 6 by 5
	 * at (5, 10), and the shutter is 10 by 7 at (3, 1).
	 */
	private void paintFloppy(Graphics2D g, int x, int y) {
		int border095 = pixelWidth - Math.max(2, pixelWidth / 5);
		int box = (pixelWidth - border095) / 2;
		int width1 = pixelWidth - box - box;
		int border080 = pixelHeight - Math.max(2, pixelHeight / 5);
		int top = (pixelHeight - border080) / 2;
		int height2 = pixelHeight - top - top;
		g.setPaint(ColorUtil.createGradientPaint(color, x + box, y + top, width1, height2));
		g.fillRect(x + box, y + top, width1, height2);
		g.setColor(Color.black);
		g.drawRect(x + box, y + top, width1, height2);
		// The label is inset a quarter of the width on each side.
		int m1 = (2 + width1) / 4;
		int height3 = (1 + height2) / 3;
		g.drawRect(x + box + m1, y + top + height2 - height3, width1 - m1 - m1, height3);
		// The shutter is inset about a tenth on each side and ends a tenth above the label.
		m1 = (9 + width1) / 10;
		int m2 = (9 + height2) / 10;
		g.setPaint(ColorUtil.createGradientPaint(driveColor, x + box + m1, y + top, width1 - m1 - m1, height2 - height3 - m2));
		g.fillRect(x + box + m1, y + top, width1 - m1 - m1, height2 - height3 - m2);
		g.setColor(Color.black);
		g.drawRect(x + box + m1, y + top, width1 - m1 - m1, height2 - height3 - m2);
	}

	/**
	 * Draws a computer: a base in the bottom third, a monitor above it inset a sixth on each side,
	 * and a black screen inside the monitor. The parts are filled with the current kind color set
	 * by renderBuffer, not a gradient.
	 */
	private void paintComputer(Graphics2D g, int x, int y) {
		int border095 = pixelWidth - Math.max(2, pixelWidth / 5);
		int box = (pixelWidth - border095) / 2;
		int width1 = pixelWidth - box - box;
		int border080 = pixelHeight - Math.max(2, pixelHeight / 5);
		int top = (pixelHeight - border080) / 2;
		int height2 = pixelHeight - top - top;
		int height3 = (1 + height2) / 3;
		int m1 = (3 + width1) / 6;
		int height4 = height2 - height3;
		g.fillRect(x + box, y + top + height4, width1, height3);
		g.fillRect(x + box + m1, y + top, width1 - m1 - m1, height4);
		g.setColor(Color.black);
		g.drawRect(x + box, y + top + height4, width1, height3);
		int m2 = (9 + width1) / 10;
		int m3 = (9 + height2) / 10;
		// The drive slot in the base is drawn only when the base is over 6 pixels tall. That is
		// not the case at 16 pixels (height3 5) but is at 32 (height3 9).
		if (height3 > 6) {
			int w3 = ((2 + width1) * 3) / 7;
			g.drawRect(x + box + width1 - w3 - m2 - m2, y + top + height4 + m3, w3, ((2 + height3) * 2) / 5);
		}
		g.drawRect(x + box + m1, y + top, width1 - m1 - m1, height4);
		g.drawRect(x + box + m1 + m2, y + top + m3, width1 - m1 - m1 - m2 - m2, height4 - m3 - m3);
		g.fillRect(x + box + m1 + m2, y + top + m3, width1 - m1 - m1 - m2 - m2, height4 - m3 - m3);
	}

	/**
	 * Draws a gradient box for OBJECT and THREAD_GROUP kinds.
	 */
	private void paintBox(Graphics2D g, int x, int y) {
		boolean redBorder = flags.contains(Modifier.RED_BORDER);
		// width1
		int border095 = pixelWidth - Math.max(2, pixelWidth / 5);
		int box = (pixelWidth - border095) / 2;
		int width1 = pixelWidth - box - box;
		int border080 = pixelHeight - Math.max(2, pixelHeight / 5);
		int top = (pixelHeight - border080) / 2;
		int height2 = pixelHeight - top - top;
		// With RED_BORDER the whole box is filled red first, then the gradient is filled inside an
		// inset of width1 / 20 + 2 (2 pixels when width1 is 14). The red ring is what remains.
		if (redBorder) {
			g.setColor(Color.red);
		} else {
			g.setPaint(ColorUtil.createGradientPaint(color, x + box, y + top, width1, height2));
		}
		g.fillRect(x + box, y + top, width1, height2);
		if (redBorder) {
			g.setPaint(ColorUtil.createGradientPaint(color, x + box, y + top, width1, height2));
			int width3 = width1 / 20 + 2;
			g.fillRect(x + box + width3, y + top + width3, width1 - width3 * 2, height2 - width3 * 2);
			g.drawRect(x + box + width3, y + top + width3, width1 - width3 * 2, height2 - width3 * 2);
		}
		g.setColor(Color.black);
		g.drawRect(x + box, y + top, width1, height2);
	}

	/**
	 * Draws a box split into a header strip (top third) and a body. The header is filled only for
	 * OVERRIDDEN and otherwise stays transparent. Both rectangles are outlined.
	 */
	private void paintMethod(Graphics2D g, int x, int y) {
		boolean redBorder = flags.contains(Modifier.RED_BORDER);
		// width1
		int border095 = pixelWidth - Math.max(2, pixelWidth / 5);
		int box = (pixelWidth - border095) / 2;
		int width1 = pixelWidth - box - box;
		int border080 = pixelHeight - Math.max(2, pixelHeight / 5);
		int top = (pixelHeight - border080) / 2;
		int height2 = pixelHeight - top - top;
		int height3 = (1 + height2) / 3;
		if (flags.contains(Modifier.OVERRIDDEN)) {
			g.setColor(overriddenColor);
			g.fillRect(x + box, y + top, width1, height3);
		}
		if (redBorder) {
			g.setColor(Color.red);
		} else {
			g.setPaint(ColorUtil.createGradientPaint(color, x + box, y + top + height3, width1, height2 - height3));
		}
		g.fillRect(x + box, y + top + height3, width1, height2 - height3);
		if (redBorder) {
			g.setPaint(ColorUtil.createGradientPaint(color, x + box, y + top + height3, width1, height2 - height3));
			int width3 = width1 / 20 + 2;
			g.fillRect(x + box + width3, y + top + height3 + width3, width1 - width3 * 2, height2 - height3 - width3 * 2);
			g.drawRect(x + box + width3, y + top + height3 + width3, width1 - width3 * 2, height2 - height3 - width3 * 2);
		}
		g.setColor(Color.black);
		g.drawRect(x + box, y + top + height3, width1, height2 - height3);
		g.drawRect(x + box, y + top, width1, height2);
	}

	/**
	 * Draws a white box with a blue top-third strip; the outline is drawn in blue as well, since
	 * that is still the current color.
	 */
	private void paintDragObject(Graphics2D g, int x, int y) {
		// width
		int border095 = pixelWidth - Math.max(2, pixelWidth / 5);
		int box = (pixelWidth - border095) / 2;
		int width1 = pixelWidth - box - box;
		int border080 = pixelHeight - Math.max(2, pixelHeight / 5);
		int top = (pixelHeight - border080) / 2;
		int height2 = pixelHeight - top - top;
		int height3 = (1 + height2) / 3;
		g.setColor(Color.white);
		g.fillRect(x + box, y + top, width1, height2);
		g.setColor(Color.blue);
		g.fillRect(x + box, y + top, width1, height3);
		g.drawRect(x + box, y + top, width1, height2);
	}

	/**
	 * Draws a right triangle with corners at the upper left, lower left and lower right, using the
	 * shared xPoints/yPoints. The filled path has three points and closes implicitly; one more
	 * lineTo back to the start completes the outline.
	 */
	private void paintPrimitive(Graphics2D g, int x, int y) {
		int m;
		boolean redBorder = flags.contains(Modifier.RED_BORDER);
		// width1
		int border095 = pixelWidth - Math.max(2, pixelWidth / 5);
		int box = (pixelWidth - border095) / 2;
		int width1 = pixelWidth - box - box;
		int border080 = pixelHeight - Math.max(2, pixelHeight / 5);
		int top = (pixelHeight - border080) / 2;
		int height2 = pixelHeight - top - top;
		// Corners get +0.5 so the antialiased one-pixel strokes fall on pixel centers.
		xPoints[3] = x + box + 0.5f;
		xPoints[1] = xPoints[3];
		xPoints[0] = xPoints[1];
		xPoints[2] = x + box + width1 + 0.5f;
		yPoints[3] = y + top + 0.5f;
		yPoints[0] = yPoints[3];
		yPoints[2] = y + top + height2 + 0.5f;
		yPoints[1] = yPoints[2];
		g.setPaint(ColorUtil.createGradientPaint(color, x + box, y + top, width1, height2));
		GeneralPath path = new GeneralPath();
		path.moveTo(xPoints[0], yPoints[0]);
		for (int i = 1; i < 3; i++) {
			path.lineTo(xPoints[i], yPoints[i]);
		}
		// Red replaces the gradient just set, so the outer triangle is filled solid red.
		if (redBorder) {
			g.setColor(Color.red);
		}
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.fill(path);
		g.setColor(Color.black);
		path.lineTo(xPoints[3], yPoints[3]);
		g.draw(path);
		// Shrinks the triangle by m = width1 / 20 + 2 and fills it with the plain kind color,
		// leaving a red rim. The hypotenuse corners move twice as far because of the slant.
		if (redBorder) {
			g.setColor(color);
			m = width1 / 20 + 2;
			xPoints[0] += m;
			xPoints[1] += m;
			xPoints[3] += m;
			xPoints[2] -= (m * 2 + 1);
			yPoints[0] += (m * 2 + 1);
			yPoints[1] -= m;
			yPoints[2] -= m;
			yPoints[3] += (m * 2 + 1);
			path.reset();
			path.moveTo(xPoints[0], yPoints[0]);
			for (int i = 1; i < 4; i++) {
				path.lineTo(xPoints[i], yPoints[i]);
			}
			g.fill(path);
			path.lineTo(xPoints[3], yPoints[3]);
			g.draw(path);
			g.setColor(Color.black);
		}
	}

	/**
	 * Draws a spool: a narrow body three fifths wide between full-width black bars at top and
	 * bottom, with horizontal lines across it. An even height is reduced by one so the shape is
	 * symmetric; 16 becomes 15.
	 */
	private void paintThread(Graphics2D g, int x, int y) {
		// width1
		int width1 = (pixelWidth * 3 + 2) / 5;
		int box = (pixelWidth - width1) / 2;
		width1 = pixelWidth - box - box;
		int height2 = pixelHeight;
		if (pixelHeight % 2 == 0)
			height2--;
		g.setPaint(ColorUtil.createGradientPaint(color, x + box, y, width1, height2));
		// The fill is one pixel wider than width1 so it reaches the right outline column.
		g.fillRect(x + box, y, width1 + 1, height2);
		g.setColor(Color.black);
		g.drawRect(x + box, y, width1, height2 - 1);
		// For height2 15 the bars are 15 / 7 = 2 pixels high, plus one.
		int h = (height2) / 7;
		g.fillRect(x, y, pixelWidth + 1, h + 1);
		g.fillRect(x, y + height2 - h - 1, pixelWidth + 1, h + 1);
		// Lines are 2 * scale apart between the bars; at scale 1 and height2 15 they fall at y 4,
		// 6, 8 and 10.
		for (int dot = h + 2 * scale; dot < height2 - h - scale; dot += 2 * scale) {
			g.drawLine(x + box, y + dot, x + box + width1, y + dot);
		}
	}

	/**
	 * Draws a page with a folded upper-left corner for FILE, PROJECT, ACTIVE_PROJECT and CANVAS.
	 * ACTIVE_PROJECT adds a black square and CANVAS a red triangle. For 16 pixels: width1 12, box
	 * 2 and fold size m 4.
	 */
	private void paintProject(Graphics2D g, int x, int y) {
		int width1 = (pixelWidth * 11) / 16;
		int box = (pixelWidth - width1) / 2;
		width1 = pixelWidth - box - box;
		int m = width1 / 3;
		g.setPaint(ColorUtil.createGradientPaint(color, x + box, y, width1, pixelHeight));
		// Points 0 to 4 trace the page outline with its cut corner. Points 5 to 7 go from the top
		// of the fold down to its inner corner and across to the left edge.
		xPoints[2] = x + box + width1 - 0.5f;
		xPoints[1] = xPoints[2];
		xPoints[0] = x + box + m - 0.5f;
		xPoints[6] = xPoints[0];
		xPoints[5] = xPoints[6];
		xPoints[7] = x + box - 0.5f;
		xPoints[4] = xPoints[7];
		xPoints[3] = xPoints[4];
		yPoints[5] = y + 0.5f;
		yPoints[1] = yPoints[5];
		yPoints[0] = yPoints[1];
		yPoints[7] = y + 0.5f + m;
		yPoints[6] = yPoints[7];
		yPoints[4] = yPoints[6];
		yPoints[3] = y + pixelHeight - 1.5f;
		yPoints[2] = yPoints[3];
		GeneralPath path = new GeneralPath();
		path.moveTo(xPoints[0], yPoints[0]);
		for (int i = 1; i < 5; i++) {
			path.lineTo(xPoints[i], yPoints[i]);
		}
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.fill(path);
		// Only the first five points are filled; extending the same path through 5 to 7 adds the
		// fold lines to the outline.
		for (int i = 5; i < 8; i++) {
			path.lineTo(xPoints[i], yPoints[i]);
		}
		g.setColor(Color.black);
		g.draw(path);
		if (kind == IconKind.ACTIVE_PROJECT) {
			// For width1 12: s 3 and t 5, so a 5 by 5 square at (5, 7).
			int s = (1 + width1) / 4;
			int t = width1 - s - s - 1;
			g.fillRect(x + box + s, y + pixelHeight - s - t - 1, t, t);
		} else if (kind == IconKind.CANVAS) {
			// Builds a right-pointing triangle m2 wide and 2 * m2m tall, centered in the area
			// below the fold. For width1 12: m2 6, m2m 4 and m2mm 3.
			int m2 = (1 + width1) / 2;
			int m2m = (2 * m2) / 3;
			int m2mm = (width1 - m2) / 2;
			xPoints[0] = x + box + m2mm + 0.5f;
			xPoints[1] = xPoints[0] + m2;
			xPoints[2] = xPoints[0];
			xPoints[3] = xPoints[0];
			// Uses integer division on the height below the fold; for 16 pixels and m 4, centerY
			// is 4 + 5 - 0.5 = 8.5.
			float centerY = y + m + (pixelHeight - 1 - m) / 2 - 0.5f;
			yPoints[0] = centerY + m2m;
			yPoints[1] = centerY;
			yPoints[2] = centerY - m2m;
			yPoints[3] = yPoints[0];
			g.setPaint(ColorUtil.createGradientPaint(canvasColor, (int) xPoints[0], (int) yPoints[2], m2, m2m * 2));
			path = new GeneralPath();
			path.moveTo(xPoints[0], yPoints[0]);
			for (int i = 1; i < 3; i++) {
				path.lineTo(xPoints[i], yPoints[i]);
			}
			g.fill(path);
			path.lineTo(xPoints[3], yPoints[3]);
			g.setColor(Color.black);
			g.draw(path);
		}
	}

	/**
	 * Draws a small class tree: one box centered at the top and two at the bottom, joined by elbow
	 * lines, filled with the kind color. For 16 pixels: boxes 5 by 3, the top box at (5, 3), the
	 * bottom boxes at (2, 10) and (9, 10), and the connecting bar at y 8.
	 */
	private void paintUml(Graphics2D g, int x, int y) {
		int width1 = (1 + pixelWidth) / 3;
		int height2 = (3 * width1 + 2) / 5;
		int box = (pixelHeight - height2 - height2) / 3;
		int height3 = pixelHeight - height2 - height2 - box - box;
		int box2 = (pixelWidth - width1 - width1) / 3;
		int width2 = pixelWidth - width1 - width1 - box2 - box2;
		g.fillRect((pixelWidth - width1) / 2, box, width1, height2);
		g.fillRect(box2, box + height2 + height3, width1, height2);
		g.fillRect(box2 + width1 + width2, box + height2 + height3, width1, height2);
		g.setColor(Color.black);
		g.drawRect((pixelWidth - width1) / 2, box, width1, height2);
		g.drawRect(box2, box + height2 + height3, width1, height2);
		g.drawRect(box2 + width1 + width2, box + height2 + height3, width1, height2);
		int middle = box + height2 + (height3 / 2);
		g.drawLine(pixelWidth / 2, box + height2, pixelWidth / 2, middle);
		int width3 = box2 + (width1 / 2);
		int width4 = box2 + width1 + width2 + width1 - (width1 / 2);
		g.drawLine(width3, middle, width4, middle);
		g.drawLine(width3, middle, width3, box + height2 + height3);
		g.drawLine(width4, middle, width4, box + height2 + height3);
	}

	/**
	 * Fills and outlines the full frame, then adds the detail for the kind: tab panes, message
	 * lines, a title bar with an optional arrow, an inner window, or a subviewer half with a
	 * triangle.
	 */
	private void paintWindowFrame(Graphics2D g, int x, int y) {
		if (kind == IconKind.HIDE_SUBVIEWER_ACTIVE || kind == IconKind.SHOW_SUBVIEWER_ACTIVE) {
			g.setColor(activeSubviewerColor);
		}
		g.fillRect(x, y, pixelWidth-1, pixelHeight-1);
		g.setColor(Color.black);
		// ensure the whole frame is inside 0, 0, pixelWidth, pixelHeight
		g.drawRect(x, y, pixelWidth-1, pixelHeight-1);
		// Tab-pane layouts split the frame at one third of the width and height.
		int width1 = pixelWidth/3;
		int height1 = pixelHeight/3;
		if (kind == IconKind.TAB_PANE_NORMAL) {
			g.drawRect(x, y, width1, pixelHeight - height1-1);
			g.drawRect(x, y + pixelHeight - height1-1, pixelWidth-1, height1);
		} else if (kind == IconKind.TAB_PANE_FULL_HEIGHT) {
			g.drawRect(x, y, width1, pixelHeight-1);
			g.drawRect(x+width1, y + pixelHeight - height1-1, pixelWidth-width1-1, height1);
		} else if (kind == IconKind.SHORT_MESSAGES || kind == IconKind.VERBOSE_MESSAGES) {
			int width2;
			if (kind == IconKind.SHORT_MESSAGES) {
				// Short messages use lines about half the width ending halfway down; verbose ones
				// nearly fill the frame. At scale 1 and 16 pixels these are 6-wide lines at y 2,
				// 4, 6 and 11-wide lines at y 2 through 12.
				width2 = (pixelWidth - 4*scale) / 2;
			} else {
				width2 = pixelWidth - 5*scale;
			}
			g.setColor(Color.blue);
			// Frames too small to fit a line, or a non-positive line width, get no lines.
			if ((pixelHeight - 1 > 5) && (width2 > 0)) {
				int maxbottom;
				if (kind == IconKind.SHORT_MESSAGES) {
					maxbottom = (pixelHeight+1)/2;
				} else {
					maxbottom = pixelHeight - 2*scale;
				}
				for (int i = 2*scale; i < maxbottom; i+=2*scale) {
					g.drawLine(x+2*scale, y + i, x+2*scale+width2, y + i);
				}
			}
		} else if (kind == IconKind.OPEN_MAX || kind == IconKind.ESCAPE || kind == IconKind.ENTER) {
			// A blue title bar a quarter of the height tall.
			int height2 = pixelHeight/4;
			g.setColor(Color.blue);
			g.fillRect(x, y, pixelWidth-1, height2);
			g.setColor(Color.black);
			g.drawRect(x, y, pixelWidth-1, height2);
			if (kind != IconKind.OPEN_MAX) {
				paintArrow(g, kind == IconKind.ENTER);
			}
		} else if (kind == IconKind.NOT_ALWAYS_ON_TOP) {
			int box = pixelWidth/4;
			int box2 = pixelHeight/4;
			g.setColor(Color.blue);
			g.fillRect(x + box, y + box2, pixelWidth - box - box-1, pixelHeight - box2 - box2-1);
			g.setColor(Color.black);
			g.drawRect(x + box, y + box2, pixelWidth - box - box-1, pixelHeight - box2 - box2-1);
		} else if (kind == IconKind.HIDE_SUBVIEWER
				|| kind == IconKind.SHOW_SUBVIEWER
				|| kind == IconKind.HIDE_SUBVIEWER_ACTIVE
				|| kind == IconKind.SHOW_SUBVIEWER_ACTIVE) {
			// The lower rectangle starts halfway down and extends past the bottom, so only its top
			// edge and its sides land in the buffer.
			g.drawRect(x, y + pixelHeight/2, pixelWidth-1, pixelHeight-1);
			paintTriangle(g, kind == IconKind.SHOW_SUBVIEWER || kind == IconKind.SHOW_SUBVIEWER_ACTIVE);
		}
	}

	/**
	 * Draws two overlapping windows, each with a blue title bar, the second offset by a quarter of
	 * the size right and down and drawn over the first. For 16 pixels: windows of 11 by 11 at (0,
	 * 0) and (4, 4), with title bars 4 high.
	 */
	private void paintStacked(Graphics2D g, int x, int y) {
		int frameHeight = pixelHeight/4;
		int boxy2 = pixelHeight-1 - frameHeight;
		int boxx2 = pixelWidth/4;
		int boxx1 = pixelWidth-1 - boxx2;
		for (int i = 0; i < 2; i ++) {
			int boxx = i * boxx2;
			int boxy = i * frameHeight;
			g.setColor(color);
			g.fillRect(x+boxx, y+boxy, boxx1, boxy2);
			g.setColor(Color.black);
			g.drawRect(x+boxx, y+boxy, boxx1, boxy2);
			g.setColor(Color.blue);
			g.fillRect(x+boxx, y+boxy, boxx1, frameHeight);
			g.setColor(Color.black);
			g.drawRect(x+boxx, y+boxy, boxx1, frameHeight);
		}
	}

	/**
	 * Draws black window-control glyphs: an X for CLOSE, a bottom bar for MINIMIZE, and two
	 * overlapping window outlines for RESTORE. Line and edge widths scale with size but never drop
	 * below one pixel; for 16 pixels lineWidth is 2 and arrowWidth 1.
	 */
	private void paintWindowButtons(Graphics2D g, int x, int y) {
		int lineWidth = Math.min(pixelWidth, pixelHeight)/7;
		if (lineWidth < 1) {
			lineWidth = 1;
		}
		int arrowWidth = Math.min(pixelWidth, pixelHeight)/12;
		if (arrowWidth < 1) {
			arrowWidth = 1;
		}
		int borderAll = pixelWidth - Math.max(2, pixelWidth/5);
		int borderLeft = (pixelWidth-borderAll)/2;
		// borderRight and borderBottom are the inner extents less one; both are 13 for 16 pixels.
		int borderRight = (pixelWidth-borderLeft-borderLeft-1);
		int borderAllY = pixelHeight - Math.max(2, pixelHeight/5);
		int borderTop = (pixelHeight-borderAllY)/2;
		int borderBottom = pixelHeight-borderTop-borderTop-1;
		g.setColor(Color.black);
		if (kind == IconKind.CLOSE) {
			// The thick stroke is set only for the X and then put back.
			Stroke stroke = g.getStroke();
			g.setStroke(new BasicStroke(lineWidth));
			g.drawLine(x+borderLeft + lineWidth, y + borderTop + lineWidth, x+borderLeft + borderRight - lineWidth, y + borderBottom + borderTop - lineWidth);
			g.drawLine(x+borderLeft + lineWidth, y + borderBottom + borderTop - lineWidth, x+borderLeft + borderRight - lineWidth, y + borderTop + lineWidth);
			g.setStroke(stroke);
		} else if (kind == IconKind.MINIMIZE) {
			g.fillRect(x+borderLeft, y + borderBottom + borderTop - lineWidth, borderRight/2, lineWidth);
		} else if (kind == IconKind.RESTORE) {
			// For 16 pixels each window is 10 by 9. The back one spans (1, 5) to (11, 14) and the
			// front one (4, 1) to (14, 10).
			int biggerH = ((borderBottom+1)*2)/3;
			int biggerW = ((borderRight+1)*3)/4;
			int backleft = x+borderLeft;
			int backtop  = y+borderTop + borderBottom-biggerH;
			int backright = backleft + biggerW;
			int backbottom = backtop + biggerH;
			int frontleft = x+borderLeft + borderRight-biggerW;
			int frontright = frontleft + biggerW;
			int fronttop  = y+borderTop;
			int frontbottom = fronttop+biggerH;
			// back window
			g.fillRect(backleft, backtop, biggerW, lineWidth);
			g.fillRect(backleft, backbottom-arrowWidth, biggerW, arrowWidth);
			g.fillRect(backleft, backtop, arrowWidth, biggerH);
			g.fillRect(backright-arrowWidth, backtop, arrowWidth, biggerH);
			// front window, partly hidden by the back window
			g.fillRect(frontleft, fronttop, biggerW, lineWidth);
			g.fillRect(backright, frontbottom-arrowWidth, frontleft-backleft, arrowWidth);
			g.fillRect(frontleft, fronttop, arrowWidth, backtop-fronttop);
			g.fillRect(frontright-arrowWidth, fronttop, arrowWidth, biggerH);
		}
	}

	/**
	 * Draws a horizontal bar across the middle third: red for INACCESSIBLE on the left, gray for
	 * MASKED after it, then an outline. renderBuffer calls this only when at least one of the two
	 * flags is set, so nmasks is never zero in the division below. For 16 pixels the bar is 14 by
	 * 4 at (1, 6).
	 */
	private void paintMaskOverlay(Graphics2D g, int x, int y) {
		int border = pixelHeight - Math.max(2, pixelHeight/5);
		int top = (pixelHeight - border)/2;
		int boxy = (pixelHeight - top - top)/3;
		int recty1 = (pixelHeight - boxy)/2;
		int recty2 = pixelHeight - recty1-recty1;
		// The outline is black only when the bar is taller than 2 pixels; otherwise it is drawn in
		// the last fill color.
		boolean rectStroke = recty2 > 2;
		int nmasks = 0;
		if (flags.contains(Modifier.INACCESSIBLE)) {
			nmasks++;
		}
		if (flags.contains(Modifier.MASKED)) {
			nmasks++;
		}
		// Rounds the width down to an even number: pixelWidth 16 gives 14.
		int rectx2 = ((pixelWidth-1) / 2) * 2;
		int rectx1 = (rectx2 / nmasks);
		int rectx = (pixelWidth - rectx2) / 2;
		int maskX = x + rectx;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		if (flags.contains(Modifier.INACCESSIBLE)) {
			g.setColor(Color.red);
			g.fillRect(maskX, y + recty1, rectx1, recty2);
			maskX += rectx1;
			nmasks--;
			if (nmasks > 0) {
				// When both flags are set, the width left over goes to the gray part.
				rectx1 = (pixelWidth - rectx1) / nmasks;
			}
		}
		if (flags.contains(Modifier.MASKED)) {
			g.setColor(Color.gray);
			g.fillRect(maskX, y + recty1, rectx1, recty2);
		}
		if (rectStroke) {
			g.setColor(Color.black);
		}
		g.drawRect(x + rectx, y + recty1, rectx2, recty2);
	}

	/**
	 * Marks watched values with triangles inside a centered square about a third of the size:
	 * MODIFICATION_WATCHED fills the lower-left half and ACCESS_WATCHED the upper-right half. They
	 * are filled and outlined in whatever color earlier painting left current. For 16 pixels the
	 * square runs from 5.5 to 11.5 on both axes.
	 */
	private void paintWatchMarks(Graphics2D g, int x, int y) {
		int minw = (2 + pixelWidth) / 3;
		int minh = (2 + pixelHeight) / 3;
		int minx = (pixelWidth - minw) / 2;
		int miny = (pixelHeight - minh) / 2;
		int maxw = pixelWidth - minx - minx;
		int maxh = pixelHeight - miny - miny;
		xPoints[1] = x + minx + 0.5f;
		xPoints[4] = xPoints[1];
		xPoints[0] = xPoints[4];
		yPoints[3] = y + miny + 0.5f;
		yPoints[4] = yPoints[3];
		yPoints[0] = yPoints[4];
		xPoints[3] = x + minx + maxw + 0.5f;
		xPoints[2] = xPoints[3];
		yPoints[2] = y + miny + maxh + 0.5f;
		yPoints[1] = yPoints[2];
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (flags.contains(Modifier.MODIFICATION_WATCHED)) {
			GeneralPath path = new GeneralPath();
			path.moveTo(xPoints[0], yPoints[0]);
			// lower left triangle: upper left, lower left, lower right
			for (int i = 1; i < 3; i++) {
				path.lineTo(xPoints[i], yPoints[i]);
			}
			g.fill(path);
			path.lineTo(xPoints[0], yPoints[0]);
			g.draw(path);
		}
		if (flags.contains(Modifier.ACCESS_WATCHED)) {
			GeneralPath path = new GeneralPath();
			path.moveTo(xPoints[2], yPoints[2]);
			// upper right triangle: lower right, upper right, upper left
			for (int i = 3; i < 5; i++) {
				path.lineTo(xPoints[i], yPoints[i]);
			}
			g.fill(path);
			path.lineTo(xPoints[2], yPoints[2]);
			g.draw(path);
		}
	}

	private GeneralPath buildOutlinePath(int width, int height) {
		float xs[] = new float[8];
		float ys[] = new float[8];
		int myw = (width+1)/3;
		int myx = (width-myw*3)/2;
		int myh = (height+1)/3;
		int myy = (height-myh*3)/2;
		xs[1] = myx + 0.5f;
		xs[0] = xs[1];
		xs[7] = xs[0] + myw;
		xs[2] = xs[7];
		xs[6] = xs[2] + myw;
		xs[3] = xs[6];
		xs[5] = xs[3] + myw;
		xs[4] = xs[5];
		ys[6] = myy + 0.5f;
		ys[7] = ys[6];
		ys[5] = ys[7] + myh;
		ys[0] = ys[5];
		ys[4] = ys[0] + myh;
		ys[1] = ys[4];
		ys[3] = ys[1] + myh;
		ys[2] = ys[3];

		GeneralPath path = new GeneralPath();
		path.moveTo(xs[0], ys[0]);
		for (int i = 1; i < 8; i++) {
			path.lineTo(xs[i], ys[i]);
		}
		path.lineTo(xs[0], ys[0]);
		return path;
	}

	/**
	 * Uses the same fields as equals, so equal icons hash alike. Scale, spread and buffer are left
	 * out, so icons differing only in render state are treated as equal.
	 */
	@Override
	public int hashCode() {
		return color.hashCode() + flags.hashCode() + symbol[0] * 0x100 + cellWidth * 0x400 + cellHeight * 0x10000 + kind.hashCode() * 137;
	}

	/**
	 * Two icons are equal when kind, cell size, letter, color and flags all match. cached() relies
	 * on this to find shared instances.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IconFactory)) {
			return false;
		}
		IconFactory r = (IconFactory)o;
		return (kind == r.kind) && (cellWidth == r.cellWidth) && (cellHeight == r.cellHeight) && symbol[0] == r.symbol[0]
				&& color.equals(r.color) && flags.equals(r.flags);
	}

	/**
	 * Draws an arrow in the lower-right corner with arm length a1 = (2 + min size) / 4. For 16
	 * pixels a1 is 4 and a2 is 2. With right true, the shaft starts at x 14.5 and the tip (point
	 * 4) is at (6.5, 10.5); with right false, the tip is at x 14.5 and the shaft starts at 6.5.
	 */
	private void paintArrow(Graphics2D g, boolean right) {
		int a1 = (2 + Math.min(pixelHeight, pixelWidth)) / 4;
		float[] xs = new float[7];
		float[] ys = new float[7];
		if (right) {
			xs[0] = pixelWidth-1 - 0.5f;
			xs[4] = xs[0] - a1 - a1;
		} else {
			xs[4] = pixelWidth-1 - 0.5f;
			xs[0] = xs[4] - a1 - a1;
		}
		xs[1] = xs[0];
		xs[6] = xs[0] + a1*(right?-1:1);
		xs[2] = xs[6];
		xs[5] = xs[2];
		xs[3] = xs[5];
		int a2 = a1 * 2 / 3;
		ys[3] = pixelHeight-1 - 0.5f;
		ys[4] = ys[3] - a1;
		ys[5] = ys[4] - a1;
		ys[6] = ys[4] - a1 + a2;
		ys[0] = ys[6];
		ys[2] = ys[4] + a1 - a2;
		ys[1] = ys[2];
		GeneralPath path = new GeneralPath();
		path.moveTo(xs[0], ys[0]);
		for (int i = 1; i < 7; i++) {
			path.lineTo(xs[i], ys[i]);
		}
		g.setColor(arrowColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.fill(path);
		path.lineTo(xs[0], ys[0]);
		g.setColor(Color.black);
		g.draw(path);
	}

	private void paintTriangle(Graphics2D g, boolean pointingAway) {
		// At 16 pixels the apex sits at half height and a1 is 4. When pointingAway is true, the
		// apex is at y 9.5 and the base below it at 13.5; otherwise the apex is at 7.5 and the
		// base above it at 3.5.
		int height = pixelHeight/2;
		int a1 = (pixelHeight+2) / 4;
		// Only heights below 2 give a1 of 0, and then nothing is drawn.
		if (a1 < 1) {
			return;
		}
		float[] xs = new float[3];
		float[] ys = new float[3];
		if (pointingAway) {
			ys[0] = height + 1 + 0.5f;
		} else {
			ys[0] = height - 0.5f;
		}
		ys[1] = ys[0] + a1*(pointingAway?1:-1);
		ys[2] = ys[1];
		xs[0] = pixelWidth/2 + 0.5f;
		xs[1] = xs[0] + a1;
		xs[2] = xs[0] - a1;
		GeneralPath path = new GeneralPath();
		path.moveTo(xs[0], ys[0]);
		for (int i = 1; i < 3; i++) {
			path.lineTo(xs[i], ys[i]);
		}
		g.setColor(arrowColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.fill(path);
		path.lineTo(xs[0], ys[0]);
		g.setColor(Color.black);
		g.draw(path);
	}

	/**
	 * Static scratch coordinates shared by all instances. paintPrimitive, paintProject and
	 * paintWatchMarks overwrite them, and each sets every entry it reads before reading it.
	 */
	private static float xPoints[] = new float[8];

	private static float yPoints[] = new float[8];

	/**
	 * Half-opacity source-over composite used for BLENDED icons.
	 */
	private static AlphaComposite blendComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);

	/**
	 * A one-character string has its character XORed with 0x3E; strings of any other length come
	 * back unchanged as an array.
	 */
	private static char[] maskChars(String str) {
		char[] mask = str.toCharArray();
		if (mask.length == 1) {
			mask[0] = (char)(mask[0] ^ 0x3E);
		}
		return mask;
	}

	/**
	 * Font family for the letter, computed once at class load by passing the maskChars result
	 * through unmaskString.
	 */
	private static String fontName = unmaskString(maskChars(""));

	/**
	 * XORs each character in place with a key picked by its position modulo 5, so the key pattern
	 * repeats every five characters, then returns the interned String built from the changed
	 * array.
	 */
	private static String unmaskString(final char[] byteString) {
		char[] byteString2 = byteString;
		int max = byteString.length;
		for (int i = 0; max > i; i++) {
			char next = byteString2[i];
			int mask;

			switch (i % 5) {
				case 0:
					mask = 0x5;
					break;
				case 1:
					mask = 0x2B;
					break;
				case 2:
					mask = 0x40;
					break;
				case 3:
					mask = 0x4A;
					break;
				default:
					mask = 0x3E;
			}

			byteString2[i] = (char)(next ^ mask);
		}
		return new String(byteString2).intern();
	}

}
