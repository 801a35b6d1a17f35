/*
 * Swing panel that draws the editor by delegating each clip rectangle to its EditorPanel. It
 * throttles bursts of partial repaints with a 100 ms timer. It makes plain Tab reach the editor by
 * moving focus traversal to Ctrl+Tab. It also lets a global wait cursor override its own cursor
 * and keeps Swing's focus state in line with the main frame's focus owner. It creates its
 * accessibility context on first request.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/** Component that paints the editor view. */
public class EditorComponent extends JPanel { 

   /**
    * The panel that does the actual drawing and owns the textEditor whose flags are read here.
    */
   final EditorPanel editorPanel;

   /**
    * paintComponent compares this with the current time to decide whether a partial repaint
    * arrived too soon.
    */
   protected long lastPaintTime;
   protected boolean pending;
   protected boolean delayed;
   /**
    * Created on first need with a 100 ms interval and a RepaintListener for this component.
    */
   protected ActionSource repaintTimer;

   private Cursor cursor;
   /**
    * True only while paint runs paintComponent.
    */
   private boolean painting;


    public EditorComponent(EditorPanel ep) {
      this.editorPanel = ep;

      setDoubleBuffered(false);
      // Replacing the default traversal keys with Ctrl+Tab and Ctrl+Shift+Tab means a plain Tab no
      // longer moves focus and arrives as a key event.
      Set kstrokes = new HashSet();
      kstrokes.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK));
      setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, kstrokes);
      Set bstrokes = new HashSet();
      bstrokes.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
      setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, bstrokes);
   }


    public boolean isFocusable() {
      return true;
   }


    public boolean isOpaque() {
      return true;
   }


    /**
     * Calls paintComponent directly instead of the inherited paint, so borders and children are
     * not painted through it.
     */
    public void paint(Graphics g) {
      painting = true;
      paintComponent(g);
      painting = false;
   }


    public void setCursor(Cursor cursor) {

      // Identity check skips repeated requests for the same cursor object.
      if (this.cursor == cursor) {
         return;
      }

      this.cursor = cursor;

      if (cursor == Cursor.getDefaultCursor()) {

         // When the default cursor is requested, the component shows the text cursor, while the
         // field still records the default.
         super.setCursor(cursor); // Always set default cursor
         super.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));

      }
      else {
         super.setCursor(cursor);
      }
   }


    public Cursor getCursor() {

      // A non-null wait cursor takes precedence over whatever cursor the component has set.
      Cursor c = WaitCursor.getWaitCursor();

      return (c != null) ? c : super.getCursor();
   }


    protected void paintComponent(Graphics g) {

      Rectangle clip = g.getClipBounds();

      if (pending) {

         pending = false;

         // Example: a repaint 40 ms after the last one with a 100x20 clip on an 800x600 component
         // marks delayed and starts the timer; a full-size clip or a gap of 100 ms or more clears
         // delayed.
         if ((System.currentTimeMillis() - lastPaintTime < 100) &&
             ((clip.width < getWidth()) || (clip.height < getHeight()))) {

            delayed = true;

            if (repaintTimer == null) {
               repaintTimer = new ActionSource(100, new RepaintListener(this));
            }

            repaintTimer.start();
         }
         else {
            delayed = false;
         }
      }
      else if (delayed) {
        // While delayed, only a clip covering the whole component ends the delay.
        if ((clip.width >= getWidth()) && (clip.height >= getHeight())) {
          delayed = false;
        }
      }

      // The clip region is painted in every case, delayed or not, with zero offsets.
      editorPanel.paintRegion(clip.x, clip.y, clip.width, clip.height, true, g, 0, 0);

      editorPanel.textEditor.painted = true;
   }


    public void requestFocus() {
      if (isEnabled()) {
         super.requestFocus();
      }
   }


    public boolean hasFocus() {

      // With no focus host, or when native focus applies, Swing's own answer is used.
      if ((editorPanel.textEditor.focusHost == null) || editorPanel.textEditor.nativeFocus) {
         return super.hasFocus();
      }

      MainFrame jFrame = MainFrame.getInstance();

      boolean has = (jFrame.getFocusOwner() == this);

      // When the frame's focus owner disagrees with Swing's state, a synthetic focus event brings
      // listeners back in line before returning.
      if (has != super.hasFocus()) {
         dispatchEvent(new FocusEvent(this,
            has ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST));
      }

      return has;
   }


    public AccessibleContext getAccessibleContext() {

      // Created on first request and reused afterwards.
      if (accessibleContext == null) {
         accessibleContext = new AccessibleEditorText(this);
      }

      return accessibleContext;
   }


    public void refreshAccessibleName() {

      // No context has been requested yet, so there are no listeners to notify.
      if (accessibleContext == null) {
         return;
      }

      ((AccessibleEditorText) accessibleContext).firePropertyChange(propertyName, null, null);
   }

   private static final int[] keys = {33, 52, 78, 23, 106};
   private static String propertyName = xorDecode(toXorChars(""));

   private static char[] toXorChars(String xorString) {
      char[] chars = xorString.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= (char) 0x6a;
      }

      return chars;
   }

   private static String xorDecode(char[] cipher) {

      for (int k=0, len=cipher.length; len > k; k++) {
         cipher[k] ^= (char) keys[k%5];
      }

      return new String(cipher).intern();
   }


}
