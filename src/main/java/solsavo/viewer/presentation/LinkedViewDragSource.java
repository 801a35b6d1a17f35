package solsavo.viewer.presentation;

import java.awt.Point;

import solsavo.viewer.gui.ValueDragData;
import solsavo.viewer.gui.ValueDraggerDataSource;
import solsavo.viewer.jgrdi.Value;

class LinkedViewDragSource
  implements ValueDraggerDataSource
{
  final AnimatingLinkedView owner;
  LinkedViewDragSource(AnimatingLinkedView owner) {
    this.owner = owner;
  }
  public ValueDragData getDragData(Point p)
  {
    Value selectedValue;
    String selectedExpression;
    synchronized (owner.valueLock) {
      selectedValue = owner.selectedValue;
      selectedExpression = owner.selectedExpression;
    }
    if (selectedValue == null) {
      return null;
    }
    return new ValueDragData(selectedExpression, selectedValue, 
                         null, owner.initData3.getScope(), null);
                         
  }
};
