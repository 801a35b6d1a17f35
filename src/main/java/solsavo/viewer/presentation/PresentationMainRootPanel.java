/*
 * Plain main root bound to the given view; owner.super() supplies the enclosing instance that the
 * inner MainRoot class needs.
 */
package solsavo.viewer.presentation;

@SuppressWarnings("serial")
class PresentationMainRootPanel
  extends PresentationView.MainRoot
{
  final PresentationView owner;
  PresentationMainRootPanel(PresentationView owner) {
    owner.super();
    this.owner = owner;
  }
  
}
