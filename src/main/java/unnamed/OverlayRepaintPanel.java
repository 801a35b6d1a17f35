/*
 * A LabeledNumberRow that paints its visible part at once while a repaint is pending and it is
 * showing. When its owner is not frontmost it uses paintImmediately. Otherwise it draws straight
 * onto the top-level window's graphics, clipped to its own visible area, unless the owner's
 * overlay reports that region as dirty.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

class OverlayRepaintPanel extends LabeledNumberRow {
   final ContextOwner owner;

   private OverlayRepaintPanel(ContextOwner owner) {
      this.owner = owner;
   }

   private void repaintVisible(boolean flag) {
      if (this.pending && this.isShowing()) {
         Rectangle visibleRect = new Rectangle();
         Component topLevel;
         if (!this.owner.isFrontmost()) {
            this.computeVisibleRect(visibleRect);
            this.paintImmediately(visibleRect);
         } else {
            this.computeVisibleRect(visibleRect);
            if (this.owner.overlay != null && SwingUtil.isRegionDirty(this.owner.overlay, this, visibleRect)) {
               return;
            }

            // Paint directly onto the top-level ancestor, translated to its coordinates.
            topLevel = this.getTopLevelAncestor();
            Point location = this.getLocationOnScreen();
            Point topLevelLocation = topLevel.getLocationOnScreen();
            Graphics graphics = topLevel.getGraphics();
            // Converts this component's coordinates into the top-level window's. For example, a
            // component at screen (300,200) in a window at (100,50) gives an offset of (200,150),
            // and the clip is shifted by that.
            int offsetX = location.x - topLevelLocation.x;
            int offsetY = location.y - topLevelLocation.y;
            // An empty visible area skips drawing entirely.
            if (visibleRect.width > 0 && visibleRect.height > 0) {
               visibleRect.x += offsetX;
               visibleRect.y += offsetY;
               graphics.setClip(visibleRect);
               graphics.setFont(this.getFont());
               this.drawContents((Graphics2D)graphics, offsetX, offsetY, flag);
               graphics.dispose();
            }

         }
      }
   }

   /**
    * The second argument is not read; this constructor delegates to the private one.
    */
   OverlayRepaintPanel(ContextOwner owner, ClassOrderComparator unused) {
      this(owner);
   }
}
