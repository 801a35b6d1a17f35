package unnamed;

/**
 * Tells the project when the user closes its class diagram window, so that the project
 * keeps the diagram's state and lets the window go.
 */
class EditorWindowListener
{
   final ProjectDocument project;

   EditorWindowListener(ProjectDocument project)
   {
      this.project = project;
   }

   void windowClosed()
   {
      project.closeEditor();
   }
}
