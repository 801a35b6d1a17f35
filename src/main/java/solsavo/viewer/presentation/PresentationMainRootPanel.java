package solsavo.viewer.presentation;

@SuppressWarnings("serial")
class PresentationMainRootPanel
  extends PresentationView.MainRoot
{
  final PresentationView owner;
  private PresentationMainRootPanel(PresentationView owner) {
    owner.super();
    this.owner = owner;
  }
  
}
