/*
 * A menu item labelled with a project's name that also holds the project itself.
 */
package unnamed;

import javax.swing.JMenuItem;

class SourceRootMenuItem extends JMenuItem {
  public ProjectDocument sourceRoot;

  public SourceRootMenuItem(ProjectDocument root) {
    super(root.getName());
    sourceRoot = root;
  }
}
