/*
 * Brings the main frame's project tree to the front. It then queues a ScrollToProjectEdtTask,
 * handing it this task, whose fields hold the target project and the two scroll flags.
 */
package unnamed;

import javax.swing.SwingUtilities;

class ScrollToProjectTask implements Runnable {
   final ProjectDocument scrollToProject;
   final boolean scrollToTop;
   final boolean scrollToActiveProject;
   final MainFrame mainFrame;

   ScrollToProjectTask(MainFrame mainFrame, ProjectDocument scrollToProject, boolean scrollToTop, boolean scrollToActiveProject) {
      this.mainFrame = mainFrame;
      this.scrollToProject = scrollToProject;
      this.scrollToTop = scrollToTop;
      this.scrollToActiveProject = scrollToActiveProject;
   }

   public void run() {
      ComponentUtils.bringToFront(this.mainFrame.projectTree, false);
      // invokeLater queues the scroll on the event thread, after events already pending there.
      SwingUtilities.invokeLater(new ScrollToProjectEdtTask(this));
   }
}
