/*
 * Passes every mouse press on the array view to the owner's mouse handler, which does all of the
 * handling.
 */
package solsavo.viewer.presentation;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ArrayMousePressListener 
  extends MouseAdapter
{
  final SimplePresentationArrayView owner;
  ArrayMousePressListener(SimplePresentationArrayView owner) {
    this.owner = owner;
  }
  @Override
  public void mousePressed(MouseEvent event)
  {
    owner.handleMouse(event);
  }
};
