package solsavo.viewer.presentation;

import java.awt.Point;

import solsavo.viewer.gui.ValueDragData;
import solsavo.viewer.gui.ValueDraggerDataSource;
import solsavo.viewer.jgrdi.Value;

class ArrayViewDragSource implements ValueDraggerDataSource {

    final SimplePresentationArrayView view;

    ArrayViewDragSource( SimplePresentationArrayView view ) {
        this.view = view;
    }

    public ValueDragData getDragData(Point p) {
        Value value;
        String expression;

        synchronized( view.lock ) {
            value = view.selectedValue;
            expression = view.selectedExpression;
        }
        if( value == null )
            return( null );
        return( new ValueDragData( expression, value, null, view.initData2.getScope(), null ) );
    }
}
