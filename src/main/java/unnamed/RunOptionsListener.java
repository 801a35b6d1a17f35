/*
 * Launches the frame's selected project with the DEBUG and CANVAS flags, adding J2ME when the
 * project has extra settings. When no project is selected it does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumSet;

class RunOptionsListener implements ActionListener
{
  final MainFrame frame;

  RunOptionsListener(MainFrame frame) {
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent e) {
    // A new set is built on each action, so J2ME added for one project does not carry over to the
    // next.
    EnumSet<BuildFlag> options = EnumSet.of(BuildFlag.DEBUG, BuildFlag.CANVAS);
    ProjectDocument project = frame.selectedProject();
    if (project == null)
      return;
    if (project.hasExtraSettings())
      options.add(BuildFlag.J2ME);
    DialogLauncher.launch(project, null, null, frame,
      frame.launchTarget, options, null, 544);
  }
}
