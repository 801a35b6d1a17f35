/*
 * Forwards each mouse press to the animating view's selection logic, passing the view's current
 * state along with the event.
 */
package solsavo.viewer.presentation;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AnimatingMousePressListener
  extends MouseAdapter
{
  final AnimatingLinkedView owner;
  AnimatingMousePressListener(AnimatingLinkedView owner) {
    this.owner = owner;
  }
  @Override
  public void mousePressed(MouseEvent event)
  {
    owner.selectAt(event,owner.state);
  }
};
