package solsavo.viewer.presentation;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays the list out again when its panel moves in the viewport.
 */
class ListComponentListener
  extends ComponentAdapter
{
  final BasicPresentationListView owner;
  ListComponentListener(BasicPresentationListView owner) {
    this.owner = owner;
  }
  @Override public void componentMoved(ComponentEvent e)
  {
    owner.configure();
  }
};
