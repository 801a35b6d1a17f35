/*
 * Reconfigures the owning list view when its panel's parent moves or when that parent's own parent
 * is resized; bound changes from any other ancestor are ignored.
 */
package solsavo.viewer.presentation;

import java.awt.Container;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

class AncestorBoundsListener
  extends HierarchyBoundsAdapter
{
  final BasicPresentationListView owner;
  AncestorBoundsListener(BasicPresentationListView owner) {
    this.owner = owner;
  }
  
  @Override public void ancestorMoved(HierarchyEvent e)
  {
    if (e.getChanged() != owner.panel.getParent()) {
      return;
    }
    owner.configure();
  }
  @Override public void ancestorResized(HierarchyEvent e)
  {
    Container parent = owner.panel.getParent();
    // Resizes are matched one level higher than moves, and a panel with no parent has no
    // grandparent to compare, so it returns early.
    if (parent == null  ||  e.getChanged() != parent.getParent()) {
      return;
    }
    owner.configure();
  }
};
