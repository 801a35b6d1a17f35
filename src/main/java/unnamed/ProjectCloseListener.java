/*
 * Reacts to project changes for the main frame: a whole-project change closes the project and
 * records this in the shared array, while a file-level change removes those files and refreshes.
 */
package unnamed;

import java.util.List;

class ProjectCloseListener implements ProjectChangeListener {
   final boolean[] projectsWereClosed;
   final MainFrame mainFrame;


   ProjectCloseListener(MainFrame mainFrame, boolean[] projectsWereClosed) {
      this.mainFrame = mainFrame;
      this.projectsWereClosed = projectsWereClosed;
   }


   //------------------------------------------------------------------------
   public void notifyChanged(ProjectDocument project) {
      mainFrame.closeProject(project, true, false);
      // Written through a shared one-element array, so the caller that supplied it can check
      // afterwards whether any project was closed.
      projectsWereClosed[0] = true;
   }


   //------------------------------------------------------------------------
   public void notifyChangedWith(ProjectDocument project, List changedFiles) {
      // Removal comes first so the refresh sees the project without the changed files.
      project.removeFiles(changedFiles);
      mainFrame.refreshProject(project, true, false);
   }


}
