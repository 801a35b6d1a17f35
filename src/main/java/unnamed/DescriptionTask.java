/*
 * Runnable that, when run, builds an evaluation dialog for the reference held by the stored field
 * ref with the given description, passing null for the other arguments, and makes it visible.
 */
package unnamed;

class DescriptionTask implements Runnable {
  
  final FieldRef fieldRef;
  
  final String description;
  
  final DebugSession session;
  
  DescriptionTask(DebugSession session, FieldRef objReference,
      String description) {
    this.session = session;
    this.fieldRef = objReference;
    this.description = description;
    
  }
  
  public void run() {
    EvaluationDialog evaluationDialog =
        new EvaluationDialog(session,
        fieldRef.reference, null, null,
        description, null, null);
    evaluationDialog.setShown(true);
  }
}
