/*
 * A toolbar button that reports a width of zero for its preferred, minimum and maximum sizes,
 * while keeping the height its superclass computes. Layouts that honour these sizes therefore size
 * it only by height.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;

class FixedWidthButton extends ToolButton {
   final MainFrame mainFrame;

   FixedWidthButton(MainFrame mainFrame, String text, String command, Icon icon) {
      super(text, command, icon);
      this.mainFrame = mainFrame;
   }

   @Override
   public Dimension getPreferredSize() {
      Dimension size = super.getPreferredSize();
      return new Dimension(0, size.height);
   }

   @Override
   public Dimension getMinimumSize() {
      Dimension size = super.getMinimumSize();
      return new Dimension(0, size.height);
   }

   @Override
   public Dimension getMaximumSize() {
      Dimension size = super.getMaximumSize();
      return new Dimension(0, size.height);
   }
}
