/*
 * Holds the view state for a layout canvas: the component, its inner size, an off-screen image and
 * four 4x4 matrices (translate, scale, flip, rotate) that are combined into a transform and its
 * inverse. Panning, zooming and rotating each edit one matrix and then call updateTransforms, so
 * both combined matrices stay in step. The constructor builds the angle, scale and scroll control
 * objects. updateSize places the view only when the component size differs from lastSize, and it
 * rebuilds the image whenever it has been cleared. Static accessors expose the fields within the
 * package.
 */
package layoutui;

import flgl.util.DPoint;
import flgl.util.Matrix44;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;

class LayoutViewport
{
  JComponent component;
  /**
   * Starts at -1 by -1 so the first updateSize always sees a change. A width of 0 or less means no
   * real size has been applied yet.
   */
  Dimension lastSize;
  Rectangle bounds;
  int insetLeft;
  int insetTop;
  int innerWidth;
  int innerHeight;
  private double dragX;
  private double dragY;
  private DPoint origin;
  AngleElement angleElement;
  /**
   * Pixels per layout unit, equal to scale times the layout's globalScale. The scale matrix
   * diagonal holds the same value.
   */
  double baseScale;
  private double scale;
  ScaleElement scaleElement;
  ScrollElement scrollElement;
  Matrix44 transform;
  Matrix44 inverseTransform;
  private Matrix44 scaleMatrix;
  private Matrix44 translateMatrix;
  Matrix44 flipMatrix;
  Matrix44 rotateMatrix;
  boolean upright;
  /**
   * Off-screen image sized to lastSize. updateSize sets it to null on a resize and recreates it.
   */
  Image buffer;
  /**
   * When this is set and no size has been applied yet, the first sizing uses the stored fractional
   * offsets instead of centring the layout.
   */
  boolean adjusting;
  private double offsetX;
  private double offsetY;
  private int currentMode;
  /**
   * 0 means suspended by setAdjusting. Otherwise it follows currentMode.
   */
  int previousMode;
  boolean enabled;
  int[] pageNumbers;
  int[] buttonActions = new int[9];
  int quality;
  boolean wireframe;
  boolean showAxes;
  final Layout layout;

  public LayoutViewport(Layout owner)
  {
    this.layout = owner;
    this.lastSize = new Dimension(-1, -1);
    this.bounds = new Rectangle();
    this.origin = new DPoint(0.0D, 0.0D);
    // scale starts at 1, so baseScale starts equal to globalScale.
    this.baseScale = this.layout.globalScale;
    this.scale = 1.0D;
    this.transform = new Matrix44();
    this.inverseTransform = new Matrix44();
    this.scaleMatrix = new Matrix44();
    this.translateMatrix = new Matrix44();
    this.flipMatrix = new Matrix44();
    this.rotateMatrix = new Matrix44();
    this.upright = true;
    this.currentMode = 1;
    this.previousMode = 1;

    this.enabled = true;
    this.pageNumbers = new int[]{};

    this.angleElement = new AngleElementBridge(this, this.layout);
    this.scaleElement = new ScaleBinding(this, this.layout);
    this.scrollElement = new ScrollBinding(this, this.layout);

    // A tilt of minus pi/2 is the pose setRotation treats as upright. Tilt + pi/2 is then 0, so
    // the flip diagonal is -1 and the sine terms are 0, which matches the flip matrix built below.
    this.angleElement.setAngles(0.0D, -1.5707963267948966D, null);
    // Uniform scale on x, y and z. [3][3] is set to 1 for the homogeneous row.
    this.scaleMatrix.matrix[0][0] = (this.scaleMatrix.matrix[1][1] = this.scaleMatrix.matrix[2][2] = this.baseScale);
    this.scaleMatrix.matrix[3][3] = 1.0D;

    // Translate starts as the identity. pan later fills its column 3 offsets.
    this.translateMatrix.matrix[0][0] = (this.translateMatrix.matrix[1][1] = this.translateMatrix.matrix[2][2] = this.translateMatrix.matrix[3][3] = 1.0D);

    this.flipMatrix.setTo(this.translateMatrix);
    // Flip copies the identity and negates y and z, with both cross terms at zero.
    this.flipMatrix.matrix[1][1] = (this.flipMatrix.matrix[2][2] = -1.0D);
    this.flipMatrix.matrix[2][1] = -(this.flipMatrix.matrix[1][2] = 0.0D);

    this.rotateMatrix.setTo(this.translateMatrix);

    updateTransforms();
  }

  void resize()
  {
    // The scroll extent is the scaled layout plus one inner view size of margin on each side. For
    // example, a 500-unit graph at baseScale 2 in a 300-pixel view gives 1000 + 600 = 1600.
    // setPosition then reapplies the current origin within the new extent.
    double w = this.layout.graphWidth * this.baseScale + 2.0D * this.innerWidth;
    double h = this.layout.graphHeight * this.baseScale + 2.0D * this.innerHeight;
    this.scrollElement.setSize(w, h, this.innerWidth, this.innerHeight);
    setPosition(this.origin.x, this.origin.y);
  }

  public void updateTransforms()
  {
    // The forward and inverse matrices are rebuilt together from the same four matrices, so
    // neither can lag behind a change.
    this.transform.set(this.translateMatrix, this.scaleMatrix, this.flipMatrix, this.rotateMatrix);
    this.inverseTransform.setInverse(this.translateMatrix, this.scaleMatrix, this.flipMatrix, this.rotateMatrix);

    this.transform.scalex = this.baseScale;
    this.transform.scaley = this.baseScale;
  }

  Graphics2D getGraphicsContext()
  {
    // Draws to the component itself, with the layout font and pure strokes. It creates the buffer
    // first if needed, and updateSize may also move the view if the size changed.
    Graphics2D g2 = (Graphics2D)this.component.getGraphics();
    g2.setFont(this.layout.font);
    if (this.buffer == null) updateSize();
    Layout.setPureStrokes(g2);
    return g2; }

  /**
   * Returns null until updateSize has created the buffer, either directly or through
   * getGraphicsContext or isDirty.
   */
  public Graphics2D getImageGraphics() { if (this.buffer == null) return null;
    Graphics2D g2 = (Graphics2D)this.buffer.getGraphics();
    g2.setFont(this.layout.font);
    Layout.setPureStrokes(g2);
    return g2; }

  public void pan(double x, double y)
  {
    // Turns a scroll position in pixels into the translation. For example, with baseScale 2, minX
    // 10 and innerWidth 100, a scroll x of 40 gives dragX 20 and originX (-20 - 10) * 2 + 100 =
    // 40. layout.startX and startY are shifted by the same amount the origin moved.
    this.dragX = (x / this.baseScale);
    this.dragY = (y / this.baseScale);
    double originX = -this.dragX - this.layout.minX;
    double originY = -this.dragY + this.layout.maxY;
    originX = originX * this.baseScale + this.innerWidth;
    originY = originY * this.baseScale + this.innerHeight;
    this.layout.startX -= (this.origin.x - originX);
    this.layout.startY -= (this.origin.y - originY);
    this.origin.x = originX;
    this.origin.y = originY;
    this.translateMatrix.matrix[0][3] = originX;
    this.translateMatrix.matrix[1][3] = originY;
    updateTransforms();
    this.component.repaint();
  }

  void setPosition(double x, double y)
  {
    // Reverses pan by turning an origin in pixels into the scroll position that pan maps back to
    // it. With the numbers in pan, an origin x of 40 gives -(40 - 100) - 10 * 2 = 40.
    x = -(x - this.innerWidth) - this.layout.minX * this.baseScale;
    y = -(y - this.innerHeight) + this.layout.maxY * this.baseScale;
    this.scrollElement.setPosition(x, y, null);
  }
  void setPositionScaled(double x, double y, double fractionX, double fractionY) {
    // Moves the origin by a fraction of the inner view size. Before any real size is known, the
    // fractions are kept so that the first updateSize can reapply them once innerWidth and
    // innerHeight are real.
    setPosition(x + this.innerWidth * fractionX, y + this.innerHeight * fractionY);
    if (this.lastSize.width <= 0) {
      this.offsetX = fractionX;
      this.offsetY = fractionY;
    }
  }

  boolean updateSize()
  {
    boolean changed = false;
    Dimension size = this.component.getSize();
    if ((size.width != this.lastSize.width) || (size.height != this.lastSize.height))
    {
      Insets insets = this.component.getInsets();
      this.insetLeft = insets.left;
      this.insetTop = insets.top;

      this.innerWidth = (size.width - insets.left - insets.right);
      this.innerHeight = (size.height - insets.top - insets.bottom);
      if (this.innerWidth < 0) this.innerWidth = 0;
      if (this.innerHeight < 0) this.innerHeight = 0;

      // After an earlier real size, the origin moves by half the size change, so the content stays
      // centred; a view growing 200 pixels wider moves it 100 right. On the first sizing with
      // adjusting set, the stored fractions are used. Otherwise the layout's bounding box is
      // centred; y adds the bounds because the flip matrix negates y.
      if (this.lastSize.width > 0)
        setPosition(this.origin.x + (size.width - this.lastSize.width) / 2.0D, this.origin.y + (size.height - this.lastSize.height) / 2.0D);
      else if (this.adjusting)
        setPositionScaled(this.origin.x, this.origin.y, this.offsetX, this.offsetY); else {
        setPosition(0.5D * (size.width - (this.layout.minX + this.layout.maxX) * this.baseScale), 0.5D * (size.height + (this.layout.minY + this.layout.maxY) * this.baseScale));
      }
      this.lastSize.width = size.width;
      this.lastSize.height = size.height;

      this.bounds.setSize(size);
      // Clearing the buffer forces the allocation below at the new size.
      this.buffer = null;
      changed = true;
    }

    if (this.buffer == null) {
      // createImage is always given at least 1 by 1.
      if (this.lastSize.width <= 0) this.lastSize.width = 1;
      if (this.lastSize.height <= 0) this.lastSize.height = 1;
      this.buffer = this.component.createImage(this.lastSize.width, this.lastSize.height);
    }

    return changed;
  }

  void setRotation(double spin, double tilt)
  {
    // Tilt rotates about x in flipMatrix and spin rotates about z in rotateMatrix. upright is true
    // only when spin is within 1e-9 of 0 and tilt is within 1e-9 of minus pi/2.
    this.flipMatrix.matrix[1][1] = (this.flipMatrix.matrix[2][2] = -Math.cos(tilt + 1.5707963267948966D));
    this.flipMatrix.matrix[1][2] = (-Math.sin(tilt + 1.5707963267948966D));
    this.flipMatrix.matrix[2][1] = (-this.flipMatrix.matrix[1][2]);

    this.rotateMatrix.matrix[0][0] = (this.rotateMatrix.matrix[1][1] = Math.cos(spin));
    this.rotateMatrix.matrix[0][1] = (-Math.sin(spin));
    this.rotateMatrix.matrix[1][0] = (-this.rotateMatrix.matrix[0][1]);

    updateTransforms();
    this.upright = ((Math.abs(spin) < 1.0E-009D) && (Math.abs(tilt + 1.5707963267948966D) < 1.0E-009D));

    if (this.component != null) this.component.repaint();
  }

  void reapplyScale()
  {
    setScale(this.scale);
  }

  void setScale(double newScale)
  {
    // The old baseScale is saved before it changes so the zoom ratio can be applied to the current
    // origin.
    double oldScale = this.baseScale;
    this.scale = newScale;
    this.baseScale = (this.scale * this.layout.globalScale);
    this.scaleMatrix.matrix[0][0] = (this.scaleMatrix.matrix[1][1] = this.scaleMatrix.matrix[2][2] = this.baseScale);
    updateTransforms();

    // resize recomputes the scroll extent for the new scale before the origin is placed. In the
    // next step, for a 400-pixel view (centre 200) with origin x 100 and the zoom doubling, 200 -
    // 2 * (200 - 100) = 0, so the layout point at the centre stays there.
    resize();
    // keep the centre of the view fixed while zooming
    setPosition(this.lastSize.width / 2.0D - this.baseScale / oldScale * (this.lastSize.width / 2.0D - this.origin.x), this.lastSize.height / 2.0D - this.baseScale / oldScale * (this.lastSize.height / 2.0D - this.origin.y));

    if (this.component != null) this.component.repaint();
  }

  // Returns whether the mode was already suspended before this call.
  boolean setAdjusting(boolean active) {
    boolean wasAdjusting = this.previousMode == 0;
    // Entering adjust mode sets previousMode to 0, and leaving copies currentMode back into it.
    if (active) this.previousMode = 0; else {
      this.previousMode = this.currentMode;
    }
    return wasAdjusting;
  }

  /**
   * previousMode follows the new mode only while it equals currentMode, so a suspended 0 survives
   * a mode change.
   */
  void setMode(int mode) { if (this.currentMode == this.previousMode) this.previousMode = mode;
    this.currentMode = mode;
  }

  static JComponent getComponent(LayoutViewport v) { return v.component; }
  static void setComponent(LayoutViewport v, JComponent c) { v.component = c; }
  static Matrix44 getTransform(LayoutViewport v) { return v.transform; }
  static Matrix44 getInverseTransform(LayoutViewport v) { return v.inverseTransform; }
  static Matrix44 getFlipMatrix(LayoutViewport v) { return v.flipMatrix; }
  static Matrix44 getRotateMatrix(LayoutViewport v) { return v.rotateMatrix; }
  static double getScale(LayoutViewport v) { return v.baseScale; }
  static Dimension getLastSize(LayoutViewport v) { return v.lastSize; }
  static Rectangle getBounds(LayoutViewport v) { return v.bounds; }
  static int getInnerWidth(LayoutViewport v) { return v.innerWidth; }
  static int getInnerHeight(LayoutViewport v) { return v.innerHeight; }
  /**
   * Returns the left inset, not offsetX. getOffsetY likewise returns the top inset.
   */
  static int getOffsetX(LayoutViewport v) { return v.insetLeft; }
  static int getOffsetY(LayoutViewport v) { return v.insetTop; }
  static Image getBuffer(LayoutViewport v) { return v.buffer; }
  static Graphics2D getImageGraphics(LayoutViewport v) { return v.getImageGraphics(); }
  static boolean isUpright(LayoutViewport v) { return v.upright; }
  static int[] getButtonActions(LayoutViewport v) { return v.buttonActions; }
  static int getQuality(LayoutViewport v) { return v.quality; }
  static void setQuality(LayoutViewport v, int quality) { v.quality = quality; }
  static boolean isShowAxes(LayoutViewport v) { return v.showAxes; }
  static void setShowAxes(LayoutViewport v, boolean show) { v.showAxes = show; }
  /** Sets the wireframe mode and returns the previous one. */
  static boolean setWireframe(LayoutViewport v, boolean wireframe) {
    boolean old = v.wireframe;
    v.wireframe = wireframe;
    return old;
  }
  /** Brings the size and buffer up to date; true if the size changed. */
  static boolean isDirty(LayoutViewport v) { return v.updateSize(); }
  /**
   * Sets the adjusting flag that updateSize checks on the first sizing.
   */
  static void setNeedsRedraw(LayoutViewport v, boolean b) { v.adjusting = b; }
  static void setFractionalPosition(LayoutViewport v, double x, double y, double fractionX, double fractionY) {
    v.setPositionScaled(x, y, fractionX, fractionY);
  }
  static AngleElement getAngleControl(LayoutViewport v) { return v.angleElement; }
  static ScaleElement getScaleControl(LayoutViewport v) { return v.scaleElement; }
  static ScrollElement getScrollElement(LayoutViewport v) { return v.scrollElement; }
  static void pan(LayoutViewport v, double x, double y) { v.pan(x, y); }
  static void resize(LayoutViewport v) { v.resize(); }
  static void reapplyScale(LayoutViewport v) { v.reapplyScale(); }
}
