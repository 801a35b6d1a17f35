/*
 * A Runnable that applies two stored divider positions to the main frame: the right one to the
 * bottom split and the left one to the left split.
 */
package unnamed;

class DividerLocationUpdater implements Runnable {
   private int leftDivider;
   private int rightDivider;
   final MainFrame mainFrame;

   public DividerLocationUpdater(MainFrame mainFrame, int leftDivider, int rightDivider) {
      this.mainFrame = mainFrame;
      this.leftDivider = leftDivider;
      this.rightDivider = rightDivider;
   }

   public void run() {
      // Locations at or above 16000000 are not applied.
      if (this.rightDivider < 16000000) {
         this.mainFrame.bottomSplit.setDividerLocation(this.rightDivider);
         this.mainFrame.validate();
      }

      // Each divider is checked against the threshold on its own. For example, a left value of 120
      // and a right value of 16000000 move only the left split.
      if (this.leftDivider < 16000000) {
         this.mainFrame.leftSplit.setDividerLocation(this.leftDivider);
         this.mainFrame.validate();
      }

   }
}
